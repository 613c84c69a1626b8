package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.PrintStream;

/**
 * This class provides a thread used to write the stdin to the process.
 */
public class GssConsoleStdinWriter extends Thread
{
	/**
	 * Writes the given lines to the child's stdin, then closes it so the child sees end of input.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private GssConsoleCommand gssConsoleCommand = null;

    private String [] input = null;

	private IGssConsoleCommandListener listener = null;

	/**
	 * Constructs a stream handler thread
	 * 
	 * @param aJob
	 *            command object waiting for completion
	 * @param aText
	 *            lines to send to the process, may be null
	 */
	public GssConsoleStdinWriter(GssConsoleCommand aJob, String [] aText)
	{
		this.gssConsoleCommand = aJob;
		this.input = aText;
		this.listener = gssConsoleCommand.getListener();

		this.setName("GSS stdin for " + gssConsoleCommand.getCommand());
	}

	public void run()
	{
		GssTrace t = GssTrace.getDefault();

		t.in(GssTrace.PGM_ID_0, "GssConsoleStdinWriter.run");

		// Get a print stream for the data going to the stdin of the process
		PrintStream ps = new PrintStream(gssConsoleCommand.getProcess().getOutputStream());
		
		if (GssTrace.isTracing)
		{
            t.info(GssTrace.PGM_ID_0, "GssConsoleStdinWriter.run", 300, "Sending stdin to sub-process");
        }

		try
		{
		    // With no input, stdin is closed at once.
		    if (input != null)
		    {
    		    for (int i = 0; i < input.length; i++)
    		    {
    	            if (GssTrace.isTracing)
    	            {
    	                t.info(GssTrace.PGM_ID_0, "GssConsoleStdinWriter.run", 300, "input = " + input [i]);
    	            }

    	            // PrintStream never throws on write errors, so a child that has exited does
    	            // not end the loop.
    	            ps.println(input [i]);
    	            // A 100 ms pause between lines gives the child time to read each one before
    	            // the next.
    	            Thread.sleep (100);
    		    }
		    }
		}
		catch (Exception e)
		{
			String caller = null;

			if (listener != null)
			{
				caller = listener.toString();
			}

			t.snapshot("Acme Tools Utils", "GssConsoleStdinWriter.run", GssRC.ERROR, caller,
					gssConsoleCommand.getCommand(), e.toString());
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					// Closing stdin signals end of input; a child reading to the end would wait
					// forever without it.
					ps.close();
				}
			}
			catch (Exception e)
			{
				String caller = null;

				if (listener != null)
				{
					caller = listener.toString();
				}

				t.snapshot("Acme Tools Utils", "GssConsoleStdinWriter.run", GssRC.ERROR, caller,
						gssConsoleCommand.getCommand(), e.toString());
			}
		}

		t.out(GssTrace.PGM_ID_0, "GssConsoleStdinWriter.run");
	}
}
