package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssTrace;

/**
 * Callback for console commands; the stdout and stderr readers may call it from their own threads.
 */
public interface IGssConsoleCommandListener {

    public static final String COPYRIGHT_NOTICE =
	"(c) Acme Code Labs 2010, 2015"; //$NON-NLS-1$

    /**
     * Receives and handles a line of data from the stdout stream of the command
     * 
     * @param traceObject
     *            The tracer which is used for trace message that are produced
     *            and returned
     * @param listenerId
     *            An Id that was specified in the call to the console command
     * @param line
     *            The line that was retrieved from stdout stream
     */
    public abstract void stdout(GssTrace traceObject, Object listenerId,
	    String line);

    /**
     * Receives and handles a line of data from the stderr stream of the command
     * 
     * @param traceObject
     *            The tracer which is used for trace message that are produced
     *            and returned
     * @param listenerId
     *            An Id that was specified in the call to the console command
     * @param line
     *            The line that was retrieved from stderr stream
     */
    public abstract void stderr(GssTrace traceObject, Object listenerId,
	    String line);

    /**
     * Invoked when the processing of the command has completed
     * 
     * @param traceObject
     *            The tracer which is used for trace message that are produced
     *            and returned
     * @param listenerId
     *            An Id that was specified in the call to the console command
     * @param rc
     *            The return code that was passed back from the command
     */
    public abstract void finish(GssTrace traceObject, Object listenerId, int rc);

}
