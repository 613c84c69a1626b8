package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

/**
 * Runs as its own thread so the child process's stdout keeps being drained while other work goes
 * on; the thread name carries the command text.
 */
public class GssConsoleStdoutReader extends Thread {

    public static final String COPYRIGHT_NOTICE =
	"(c) Acme Code Labs 2010, 2015"; //$NON-NLS-1$

    // Instance variables
    private GssConsoleCommand gssConsoleCommand = null;
    private IGssConsoleCommandListener listener = null;

    /**
     * Creates a thread that reads from the stdout stream of the process of the
     * specified job.
     */
    public GssConsoleStdoutReader(GssConsoleCommand aJob) {
	super();
	gssConsoleCommand = aJob;
	// The listener is captured once here, so a listener set on the command after this thread is
	// built is never called.
	listener = gssConsoleCommand.getListener();
	setName("GSS stdout for " + gssConsoleCommand.getCommand());
    }

    /**
     * Reads the process output stream until there is no more output.
     * 
     * The run methods checks if the thread is set to be interrupted, this
     * happens if this GssConsoleCOmmand itself has been interrupted, and exits
     * if so.
     */
    public void run() {

	InputStreamReader isr = null;
	
	// Trace all methods
	GssTrace t = GssTrace.getDefault();
	t.in(GssTrace.PGM_ID_0, "GssConsoleStdoutReader.run"); //$NON-NLS-1$

	// The process must already have been started before run, because its stdout stream is taken
	// from it here.
	InputStream is = gssConsoleCommand.getProcess().getInputStream();
	isr = new GssConsoleInputStream(t, is).getInputStreamReader();
	BufferedReader reader = new BufferedReader(isr);

	String line;
	try {

	    // A null from readLine means end of stream, which happens once the process closes its
	    // stdout.
	    line = reader.readLine();
	    while (line != null) {
		if (GssTrace.isTracing) {
		    t.info(GssTrace.PGM_ID_0, "GssConsoleStdoutReader.run", 300,
			    "stdout data : " + line); //$NON-NLS-1$
		}
		// Empty lines are still traced but never passed to the listener.
		if ((listener != null) && (line.length() > 0)) {
		    listener.stdout(t, gssConsoleCommand.getListenerId(),
			    line);
		}
		// The interrupt flag is only checked after a line has been handled, so a thread blocked in
		// readLine only stops when the next line or end of stream arrives.
		if (isInterrupted()) {
		    break;
		}
		line = reader.readLine();
	    }

	} catch (InterruptedIOException e) {
	    if (GssTrace.isTracing) {
		t.info(GssTrace.PGM_ID_0, "GssConsoleStdoutReader.run", 300, e.toString());
	    }
	} catch (Exception e) {
	    // Any other failure is recorded as a snapshot with GssRC.ERROR, naming the listener when
	    // there is one and the command text.
	    String objectName = null;
	    if (listener != null) {
		objectName = listener.toString();
	    }
	    t.snapshot(
		    "Acme Code Labs Utils", //
		    "GssConsoleStdoutReader.run", GssRC.ERROR, objectName, //$NON-NLS-1$
		    gssConsoleCommand.getCommand(), e.toString());
	} finally {
	    // A failure closing the reader skips the remaining closes and is recorded as a snapshot in
	    // the same way.
	    try {
		reader.close();
		isr.close();
		is.close();
	    } catch (IOException ioe) {
		String objectName = null;
		if (listener != null) {
		    objectName = listener.toString();
		}
		t.snapshot(
			"Acme Code Labs Utils",
			"GssConsoleStdoutReader.run", GssRC.ERROR, objectName, //$NON-NLS-1$
			gssConsoleCommand.getCommand(), ioe.toString());
	    }
	}
	// The trace exit is written on every path, including after an exception has been recorded.
	t.out(GssTrace.PGM_ID_0, "GssConsoleStdoutReader.run"); //$NON-NLS-1$
    }
}
