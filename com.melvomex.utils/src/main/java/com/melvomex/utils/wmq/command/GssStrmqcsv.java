package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

/** Runs the WebSphere MQ strmqcsv command.
 *
 * @class GssStrmqcsv
 */

public class GssStrmqcsv extends GssAbstractCommand {

    /**
     * Runs strmqcsv for one queue manager. Each constructor starts the command and waits until it
     * completes.
     */
    public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

    private String queueManagerName = "";
    
    /** Command constructor.
     *
     * @param t the trace object
     * @param id the command identifier
     * @param qm the queue manager name
     */
    public GssStrmqcsv(GssTrace t, Object id, String qm) {
    	// This form sets no arguments, so the command line contains only the command and the queue
    	// manager name, plus whatever getArgs() yields by default.
    	super(t, id);
    	t.in(GssTrace.PGM_ID_0, "GssStrmqcsv.GssStrmqcsv");
    	queueManagerName = qm;	
    	start(t);
		waitForCommandToComplete();
    	t.out(GssTrace.PGM_ID_0, "GssStrmqcsv.GssStrmqcsv");
    }

    /** Command constructor.
     *
     * @param t the trace object
     * @param id the command identifier
     * @param qm the queue manager name
     * @param args the command line arguments
     */
    public GssStrmqcsv(GssTrace t, Object id, String qm, String args) {
    	super(t, id);
    	t.in(GssTrace.PGM_ID_0, "GssStrmqcsv.GssStrmqcsv");
    	queueManagerName = qm;
    	// Arguments must be set before start, because start reads them through getArgs() while it
    	// builds the command line.
    	arguments = args;
    	start(t);
		waitForCommandToComplete();
    	t.out(GssTrace.PGM_ID_0, "GssStrmqcsv.GssStrmqcsv");
    }

    /** Launch a strmqcsv command.
    *
    * @param t the trace object
    */
	public void start(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssStrmqcsv.start");
		String strmqcsvCommand;
		
		// Platform 1 calls strmqcsv directly. Other platforms run it through mqsh.
		if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS) {
			// getArgs() is placed immediately before the name, so this code adds no separator
			// between them.
			strmqcsvCommand = "strmqcsv" + " " + getArgs() + queueManagerName;
		} else {
			strmqcsvCommand = "mqsh strmqcsv" + " " + getArgs() + queueManagerName;
		}

		if (t.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssStrmqcsv.start", 300, "Console command : " + strmqcsvCommand);
		}
		 
		gssConsoleCommand = new GssConsoleCommand(t, listenerId, listener, strmqcsvCommand);
		// Registers 0 as an accepted exit value for the command.
		gssConsoleCommand.addExitValue(0);
		gssConsoleCommand.start();
		t.out(GssTrace.PGM_ID_0, "GssStrmqcsv.start");
	}
	  
	/** Launch a strmqcsv command.
	 * 
	 * @param args the command arguments followed by the queue manager name
	 */
	public static void main(String[] args) {
		GssTrace t = GssTrace.getDefault();
		StringBuffer sb = new StringBuffer();
		String qm = "";
    	try {
			GssProcessServices.initialise(t);
			// The final argument is taken as the queue manager name. For example, {"-x","QM1"}
			// gives args "-x" and qm "QM1". A single argument is the name alone; none gives an
			// empty name.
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
				new GssStrmqcsv(t, GssStrmqcsv.class.getName(), qm, sb.toString().trim());
				return;
			}
			// With zero or one argument, the constructor without arguments is used.
			new GssStrmqcsv(t, GssStrmqcsv.class.getName(), qm);
		} catch (GssException e) {
			// Only initialisation errors are reported; the command is not attempted after one.
			System.out.println("An error occurred initialising process services" + GssCommon.LINE_SEPARATOR + e);
		}
	}
}
