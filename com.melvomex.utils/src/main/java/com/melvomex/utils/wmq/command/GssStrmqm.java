package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

/** Start the WebSphere MQ queue manager command.
 * 
 * @class GssStrmqm
 *
 */

public class GssStrmqm extends GssAbstractCommand {

    /**
     * Starts a queue manager with strmqm. Both constructors block until the process ends.
     */
    public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";
    
    /** Queue manager startup type: interactive.
     *
     */
    public final static int QMGR_STARTUP_INTERACTIVE = 0;
    
    /** Queue manager startup type: automatic.
     *
     */
    public final static int QMGR_STARTUP_AUTOMATIC   = 1;
    
    /** Queue manager startup type: service.
     *
     */
    public final static int QMGR_STARTUP_SERVICE     = 2;
    
    /** Queue manager startup type: as created.
     *
     */
    public final static int QMGR_STARTUP_AS_CREATED  = 3;
    
    private String queueManagerName = "";
    
    /** Command constructor.
     *
     * @param t the trace object
     * @param id the command identifier
     * @param qm the queue manager name
     */
    public GssStrmqm(GssTrace t, Object id, String qm) {
    	// The constructor runs start and then waits, so building the object has the side effect of
    	// starting the queue manager.
    	super(t, id);
    	t.in(GssTrace.PGM_ID_0, "GssStrmqm.GssStrmqm");
    	queueManagerName = qm;
    	start(t);
		waitForCommandToComplete();
    	t.out(GssTrace.PGM_ID_0, "GssStrmqm.GssStrmqm");
    }

    /** Command constructor.
     *
     * @param t the trace object
     * @param id the command identifier
     * @param qm the queue manager name
     * @param args the command line arguments
     */
    public GssStrmqm(GssTrace t, Object id, String qm, String args) {
    	super(t, id);
    	t.in(GssTrace.PGM_ID_0, "GssStrmqm.GssStrmqm");
    	queueManagerName = qm;
    	// Must be assigned before start(t), which reads the arguments when it builds the command
    	// string.
    	arguments = args;
    	start(t);
		waitForCommandToComplete();
    	t.out(GssTrace.PGM_ID_0, "GssStrmqm.GssStrmqm");
    }
    
    /** Launch a start WebSphere MQ queue manager command.
     *
     * @param t the trace object
     */
	public void start(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssStrmqm.start");
		String strmqmCommand;
		
		// Platform 1 runs strmqm directly. Every other platform prefixes the command with mqsh.
		if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS) {
			// No space is added between getArgs() and the name. For example, with qm "QM1" the
			// command is "strmqm " + getArgs() + "QM1".
			strmqmCommand = "strmqm" + " "  + getArgs() + queueManagerName;
		} else {
			strmqmCommand = "mqsh strmqm" + " " + getArgs() + queueManagerName;			
		}
		if (t.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssStrmqm.start", 300, "Console command : " + strmqmCommand);
		}

		gssConsoleCommand = new GssConsoleCommand(t, listenerId, listener, strmqmCommand);
		// Registers 0 as an accepted exit value for the command.
		gssConsoleCommand.addExitValue(0);
		gssConsoleCommand.start();
		t.out(GssTrace.PGM_ID_0, "GssStrmqm.start");
	}

	  /** Launch a start WebSphere MQ queue manager command.
	   *
	   * @param args the command arguments followed by the queue manager name
	   */
	public static void main(String[] args) {
		GssTrace t = GssTrace.getDefault();
		StringBuffer sb = new StringBuffer();
		String qm = "";
    	try {
			GssProcessServices.initialise(t);
			// The last argument is always the queue manager name and earlier ones are joined with
			// single spaces. For example, {"-c","QM1"} gives args "-c" and qm "QM1".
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
				// Returns at once so the argument-less constructor below does not start the queue
				// manager a second time.
				new GssStrmqm(t, GssStrmqm.class.getName(), qm, sb.toString().trim());
				return;
			}
			// Covers zero or one argument. With zero, the queue manager name is empty.
			new GssStrmqm(t, GssStrmqm.class.getName(), qm);
		} catch (GssException e) {
			// Only a GssException from initialisation is caught; it is printed and the method
			// returns without starting anything.
			System.out.println("An error occurred initialising process services" + GssCommon.LINE_SEPARATOR + e);
		}
	}
	  
}
