package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

/** Set Grant or Revoke WebSphere MQ authority command.
*
* @class GssSetmqaut
*
*/

public class GssSetmqaut extends GssAbstractCommand {

    /**
     * Grants or revokes queue manager authority by running setmqaut once per instance.
     */
    public final static String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

    private String queueManagerName = "";
    
    /** Command constructor.
     *
     * @param t the trace object
     * @param id the command identifier
     * @param qm the queue manager name
     * @param args the command line arguments
     */
    public GssSetmqaut(GssTrace t, Object id, String qm, String args) {
    	// The constructor starts the command and blocks until it completes, so it returns only
    	// after setmqaut has ended.
    	super(t, id);
    	t.in(GssTrace.PGM_ID_0, "GssSetmqaut.GssSetmqaut");
    	queueManagerName = qm;
    	arguments = args;
    	start(t);
		waitForCommandToComplete();
    	t.out(GssTrace.PGM_ID_0, "GssSetmqaut.GssSetmqaut");
    }
    
	/** Launch a Set Grant or Revoke WebSphere MQ authority command.
	 * 
	 * @param t the trace object
	 */
	public void start(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssSetmqaut.start");
		String setmqautCommand;
		
		// Platform 1 runs setmqaut directly. Other platforms prefix the command with mqsh.
		if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS) {
			// The queue manager is named with -m, ahead of the other arguments.
			setmqautCommand = "setmqaut -m " + queueManagerName + " " + getArgs();
		} else {
			setmqautCommand = "mqsh setmqaut -m " + queueManagerName + " " + getArgs();
		}
		if (t.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssSetmqaut.start", 300, "Console command : " + setmqautCommand);
		}

		gssConsoleCommand = new GssConsoleCommand(t, listenerId, listener, setmqautCommand);
		gssConsoleCommand.addExitValue(0);
		gssConsoleCommand.start();
		t.out(GssTrace.PGM_ID_0, "GssSetmqaut.start");
	}

	/** Launch a Set Grant or Revoke WebSphere MQ authority command.
	 * 
	 * @param args the command arguments followed by the queue manager name
	 */
	public static void main(String[] args) {
		GssTrace t = GssTrace.getDefault();
		StringBuffer sb = new StringBuffer();
		String qm = "";
    	try {
			GssProcessServices.initialise(t);
			// The last argument is the queue manager name and the rest are joined with single
			// spaces. For example, {"-t","qmgr","-g","grp","QM1"} gives args "-t qmgr -g grp" and
			// qm "QM1". With no arguments the name is empty.
			switch (args.length) {
			case 0: break;
			case 1: qm = args[0]; break;
			default:
				for (int i = 0; i < args.length; i++) {
					if (i == args.length - 1) {
						qm = args[args.length - 1];
					} else {
						sb.append(args[i] + " ");
					}
				}
				new GssSetmqaut(t, GssSetmqaut.class.getName(), qm, sb.toString().trim());
				return;
			}
			// Reached only with zero or one argument, so no command arguments are passed.
			new GssSetmqaut(t, GssSetmqaut.class.getName(), qm, "");
		} catch (GssException e) {
			// Only initialisation failures are caught here; the message goes to standard output.
			System.out.println("An error occurred initialising process services" + GssCommon.LINE_SEPARATOR + e);
		}
	}
}
