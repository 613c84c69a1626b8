package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class provides a way for the application to execute console commands.
 */
public class GssConsoleCommand extends Thread
{
    /**
     * Runs one external command on a daemon thread, so the JVM can exit while it runs. The
     * listener is given the command line, its output and the exit value.
     */
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

    private String [] input = null;

    private Process process = null;

    private String command = null;

    private IGssConsoleCommandListener listener = null;

    private Object listenerId = null;

    private ArrayList<Integer> expectedExitValues = new ArrayList<Integer> ();

    private String [] environmentVars = null;

    /**
     * The listener is told about the command's output and its completion
     */
    public GssConsoleCommand (GssTrace t, Object id, IGssConsoleCommandListener ccl, String cmd)
    {
	t.in (GssTrace.PGM_ID_0, "GssConsoleCommand.ConsoleCommand");

	command = cmd;
	listener = ccl;
	listenerId = id;

	// On these platforms the command is run from /usr/bin
	switch (GssProcessServices.PLATFORM_ID)
	{
	    // Only these platform ids prefix the command with /usr/bin/. A command that already holds
	    // a full path gets prefixed too.
	    case GssCommon.PLATFORM_HPUX:
	    case GssCommon.PLATFORM_AIX:
	    case GssCommon.PLATFORM_SOLARIS:
	    case GssCommon.PLATFORM_LINUX:
	    {
		command = "/usr/bin/" + command;

		break;
	    }
	}

	// Must be set before start(); Thread rejects it once the thread is running.
	setDaemon (true);

	if (GssTrace.isTracing)
	{
	    t.info (GssTrace.PGM_ID_0, "GssConsoleCommand.ConsoleCommand", 300, "Command : " + command);
	}

	t.out (GssTrace.PGM_ID_0, "GssConsoleCommand.ConsoleCommand");
    }

    /**
     * The listener is told about the command's output and its completion
     */
    public GssConsoleCommand (GssTrace t, Object id, IGssConsoleCommandListener ccl, String cmd, String [] env)
    {
	this (t, id, ccl, cmd);

	environmentVars = env;
    }

    /**
     * The listener is told about the command's output and its completion
     */
    public GssConsoleCommand (GssTrace t, Object id, IGssConsoleCommandListener ccl, String cmd, String [] env, String [] args)
    {
	this (t, id, ccl, cmd);

	environmentVars = env;
	input = args;
    }

    public void run ()
    {
	int exitValue = 0;
	GssTrace t = GssTrace.getDefault ();

	t.in (GssTrace.PGM_ID_0, "GssConsoleCommand.run");

	setName ("GSS console command " + command);

	try
	{
	    if (this.listener != null)
	    {
		// The command line itself is sent first as a stdout line.
		this.listener.stdout (t, listenerId, this.command);
	    }

	    GssConsoleCommandParser ccp = new GssConsoleCommandParser (t, command);
	    // Quoted parts stay as one argument, so paths with spaces are not split.
	    String [] cmdLine = ccp.getParsedCommand ();

	    if (environmentVars != null)
	    {
		// When an environment array is given, it is the whole environment of the child process.
		process = Runtime.getRuntime ().exec (cmdLine, environmentVars);
	    }
	    else
	    {
		process = Runtime.getRuntime ().exec (cmdLine);
	    }

	    // Create and start a thread to read the stdout from the process
	    GssConsoleStdoutReader outputReaderThread = new GssConsoleStdoutReader (this);
	    // Both output streams are drained on their own threads so the child cannot block on a full
	    // pipe.
	    outputReaderThread.start ();

	    GssConsoleStderrReader errorReaderThread = new GssConsoleStderrReader (this);
	    errorReaderThread.start ();
	    
	    GssConsoleStdinWriter inputWriterThread = new GssConsoleStdinWriter(this, input);
	    inputWriterThread.start();
	    
	    // Wait for the sub-process to complete
	    exitValue = process.waitFor ();
	    
	    // Ensure that we have finished reading stdout and stderr from the sub-process.
	    // If we don't, then we can lose these streams when we exit this thread.
	    outputReaderThread.join();
	    // Joining the readers ensures every output line reaches the listener before finish is
	    // reported.
	    errorReaderThread.join();
	    inputWriterThread.join();
	}
	catch (IOException e)
	{
	    // A command that cannot be launched finishes with an error exit value, and the listener is
	    // still told the command finished.
	    exitValue = GssRC.ERROR;
	    t.snapshot ("Acme Tools Utils", "GssConsoleCommand.run", 0, "Exception occurred executing command : " + command + GssCommon.LINE_SEPARATOR + e.toString());
	}
	catch (InterruptedException e)
	{
	    if (GssTrace.isTracing)
	    {
		t.info (GssTrace.PGM_ID_0, "GssConsoleCommand.run", 300, e.toString ());
	    }
	}

	if (GssTrace.isTracing)
	{
	    t.info (GssTrace.PGM_ID_0, "GssConsoleCommand.run", 300, "Command exit value : " + exitValue);
	}

	if (this.listener != null)
	{
	    // Always reached, so a waiting command is released even after an exception.
	    this.listener.finish (t, listenerId, exitValue);
	}

	t.out (GssTrace.PGM_ID_0, "GssConsoleCommand.run");
    }

    /**
     * Add an expected return value for the process.
     * 
     * @param value the expected process return value
     */
    public boolean addExitValue (int value)
    {
	// The values are only collected here; run() does not check the exit value against them.
	return expectedExitValues.add (new Integer (value));
    }

    /**
     * Destroy the sub-process, if one has been started
     */
    public void cancel(GssTrace t)
    {
        // Before run() has started the process there is nothing to destroy.
        if (process != null)
        {
            process.destroy ();
        }
    }

    public IGssConsoleCommandListener getListener()
    {
        return listener;
    }

    public Object getListenerId()
    {
        return listenerId;
    }

    public String getCommand()
    {
        return command;
    }

    protected Process getProcess ()
    {
        return process;
    }
}
