/*
 * Thread that reads a child process's error stream line by line, decoding it with the console
 * charset from GssConsoleInputStream. Each non-empty line goes, with the command's listener id, to
 * the listener's stderr callback. GssConsoleCommand starts this thread after exec and joins it
 * after waitFor, so error output reaches the listener before finish. Failures go to trace
 * snapshots, and the streams are closed in finally.
 */
package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

/**
 * This class provides a thread used to get the stderr from the process.
 */
public class GssConsoleStderrReader extends Thread
{
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

    private GssConsoleCommand gssConsoleCommand = null;

    private IGssConsoleCommandListener listener = null;

    /**
     * Constructs a stream reader thread
     * 
     * @param aJob command object waiting for completion
     */
    public GssConsoleStderrReader (GssConsoleCommand aJob)
    {
        this.gssConsoleCommand = aJob;
        // Taken once here. A null listener means lines are only traced.
        this.listener = gssConsoleCommand.getListener ();

        this.setName ("GSS stderr for " + gssConsoleCommand.getCommand ());
    }

    public void run ()
    {
        InputStreamReader isr = null;
        GssTrace t = GssTrace.getDefault ();

        t.in (GssTrace.PGM_ID_0, "GssConsoleStderrReader.run");

        // Get an input stream reader object for the data coming from stderr
        InputStream is = gssConsoleCommand.getProcess ().getErrorStream ();
        isr = new GssConsoleInputStream (t, is).getInputStreamReader ();
        BufferedReader reader = new BufferedReader (isr);
        String line = "";

        try
        {
            // readLine returns null at end of stream, once the process closes stderr.
            line = reader.readLine ();

            while (line != null)
            {
                if (GssTrace.isTracing)
                {
                    t.info (GssTrace.PGM_ID_0, "GssConsoleStderrReader.run", 300, "stderr data : " + line);
                }

                if (listener != null)
                {
                    // Empty lines are traced but not passed on.
                    if (line.length () > 0)
                    {
                        listener.stderr (t, gssConsoleCommand.getListenerId (), line);
                    }
                }

                // Stop reading once this thread has been interrupted
                if (isInterrupted ())
                {
                    // The interrupt flag is checked only after a line is handled; a readLine that
                    // is already waiting is not ended by it.
                    break;
                }

                line = reader.readLine ();
            }
        }
        catch (InterruptedIOException e)
        {
            if (GssTrace.isTracing)
            {
                t.info (GssTrace.PGM_ID_0, "GssConsoleStderrReader.run", 300, e.toString ());
            }
        }
        catch (Exception e)
        {
            // The listener's toString names the caller in the snapshot, or null when there is no
            // listener.
            String caller = null;

            if (listener != null)
            {
                caller = listener.toString ();
            }

            t.snapshot ("Acme Tools Utils", "GssConsoleStderrReader.run", GssRC.ERROR, caller, gssConsoleCommand.getCommand (), e.toString ());
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the reader and stream it wraps, so the
                // next two closes repeat that.
                reader.close ();
                isr.close ();
                is.close ();
            }
            catch (IOException e)
            {
                String caller = null;

                if (listener != null)
                {
                    caller = listener.toString ();
                }

                t.snapshot ("Acme Tools Utils", "GssConsoleStderrReader.run", GssRC.ERROR, caller, gssConsoleCommand.getCommand (), e.toString ());
            }
        }

        t.out (GssTrace.PGM_ID_0, "GssConsoleStderrReader.run");
    }
}
