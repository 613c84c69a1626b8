/*
 * Base for a command that also acts as a console-command listener. By default it receives its own
 * callbacks, and finish records the exit value and raises a volatile flag.
 * waitForCommandToComplete polls that flag every 100 ms and gives up after about 30 seconds. The
 * stdout and stderr callbacks only trace the text they receive.
 */
package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssTrace;

public abstract class GssAbstractCommand implements IGssConsoleCommandListener
{

    static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

    public IGssConsoleCommandListener listener = null;

    public Object listenerId = null;

    public GssConsoleCommand gssConsoleCommand = null;

    /**
     * Volatile because finish or setFinished can run on another thread while
     * waitForCommandToComplete polls this flag.
     */
    private volatile boolean finished = false;

    private static final int SLEEP_TIME = 100;

    /**
     * Poll limit: about 300 polls of 100 ms each, roughly 30 seconds.
     */
    private static final int WAIT_TIME_FOR_COMMAND_COMPLETE = 300;

    public String arguments = null;

    /**
     * Stays -99 until finish stores an exit value, and still -99 after a wait that timed out.
     */
    private int processReturnCode = -99;

    public GssAbstractCommand(GssTrace t, Object id)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.AbstractCommand");

	// The command is its own listener, so its finish, stdout and stderr get the callbacks.
	listener = this;
	listenerId = id;

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.AbstractCommand");
    }

    public GssAbstractCommand(GssTrace t, Object id, IGssConsoleCommandListener ccl)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.AbstractCommand");

	listener = ccl;
	listenerId = id;

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.AbstractCommand");
    }

    public abstract void start(GssTrace t);

    public void cancel(GssTrace t)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.cancel");

	if (gssConsoleCommand != null)
	{
	    gssConsoleCommand.cancel(t);
	}

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.cancel");
    }

    public IGssConsoleCommandListener getListener(GssTrace t)
    {
	return listener;
    }

    public void finish(GssTrace t, Object id, int exitValue)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.finish");

	processReturnCode = exitValue;
	finished = true;

	if (GssTrace.isTracing)
	{
	    t.info(GssTrace.PGM_ID_0, "GssAbstractCommand.finish", 300, "rc = " + exitValue);
	}

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.finish");
    }

    public void stderr(GssTrace t, Object id, String text)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.stderr");

	if (GssTrace.isTracing)
	{
	    t.info(GssTrace.PGM_ID_0, "GssAbstractCommand.stderr", 300, "stderr : " + text);
	}

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.stderr");
    }

    public void stdout(GssTrace t, Object id, String text)
    {
	t.in(GssTrace.PGM_ID_0, "GssAbstractCommand.stdout");

	if (GssTrace.isTracing)
	{
	    t.info(GssTrace.PGM_ID_0, "GssAbstractCommand.stdout", 300, "stdout : " + text);
	}

	t.out(GssTrace.PGM_ID_0, "GssAbstractCommand.stdout");
    }

    public boolean waitForCommandToComplete()
    {
	// Wait for the command to execute, timeout after 30 seconds

	int counter = 0;

	while (!finished)
	{
	    try
	    {
		Thread.sleep(SLEEP_TIME);
	    }
	    catch (InterruptedException e)
	    {
		// Do nothing
	    }

	    // After the 301st sleep the counter is 300, so the flag is forced true. The counter then
	    // becomes 301 and the method returns false, but isFinished now reports true.
	    if (counter >= WAIT_TIME_FOR_COMMAND_COMPLETE)
	    {
		finished = true;
	    }

	    counter++;
	}

	// A finish before the limit leaves the counter below 300. A flag already set before the call
	// leaves the counter at 0 and gives true.
	if (counter < WAIT_TIME_FOR_COMMAND_COMPLETE)
	{
	    return true;
	}

	return false;
    }

    public String getArgs()
    {
	// The trailing space lets the result be put before more text: "-v" gives "-v ", and null gives
	// an empty string.
	if (arguments != null)
	{
	    return arguments + " ";
	}

	return "";
    }

    public boolean isFinished()
    {
	return finished;
    }

    public void setFinished()
    {
	finished = true;
    }

    public int getReturnCode()
    {
	return processReturnCode;
    }
}
