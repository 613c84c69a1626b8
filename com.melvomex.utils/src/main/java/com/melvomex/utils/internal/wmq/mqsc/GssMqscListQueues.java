package com.melvomex.utils.internal.wmq.mqsc;

import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.melvomex.utils.wmq.command.GssRunmqsc;

/**
 * Issues runmqsc command to get a list of the queues for a queue manager, uses the
 * results to add them to a list
 * <p>
 * <br><b>Additional Information</b>
 * <pre>
 *  Source      : GssMqscListQueues.java
 * </pre>
 *
 */
public class GssMqscListQueues extends GssRunmqsc {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";

	/** object listener**/
	private IGssListObjectNamesListener listListener = null;

	/** Filter to be used by the "match" method when the queue name has been extracted */
	private GssQueueListFilter listFilter = null;

	/**
	 * List queues for a specific queue manager name where the workload doesn't require notification
	 * of progress either mid operation
	 */
	public GssMqscListQueues(GssTrace t, Object lid, String name, GssQueueListFilter f) {
		this(t, lid, null, name, f);
	}

	/** List queues for a given queue manager and notify the listener of the result */
	public GssMqscListQueues(GssTrace t, Object lid, IGssListObjectNamesListener l, String name, GssQueueListFilter f) {
		super(t, lid, (IGssConsoleCommandListener)null, name);

		t.in(GssTrace.PGM_ID_0, "GssMqscListQueues.GssMqscListQueues");

		listListener = l;
		listFilter = f;

		// Issue the runmqsc command to display all queues of the filter's type
		String[] commands = {GssMqscConstants.COMMAND_DISPLAY + " " + GssMqscConstants.getTypeAsString(f.getSubtype()) + " " + "(" + GssMqscConstants.DISPLAY_ALL_NAMES + ")"};

		execute(t, commands, f.getSystemName());

		t.out(GssTrace.PGM_ID_0, "GssMqscListQueues.GssMqscListQueues");
	}

	/**
	 * Called when runmqsc ends; the collected names are handed over with the command's return code
	 * and a null third argument.
	 */
	public void finish(GssTrace t, Object id, int rc) {

		t.in(GssTrace.PGM_ID_0, "GssMqscListQueues.finish");

		setFinished();

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0,"GssMqscListQueues.finish", 300, "rc = " + rc);
		}

		// Tell the listener that the list of objects is complete and the return code from the command
		if (listListener != null) {
			listListener.listComplete(this.listenerId, getNames(), null, rc);
		}

		t.out(GssTrace.PGM_ID_0, "GssMqscListQueues.finish");
	}

	public void stderr(GssTrace t, Object id, String text) {

		t.in(GssTrace.PGM_ID_0, "GssMqscListQueues.stderr");

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListQueues.stderr", 300, "stderr : " + text);
		}

		t.out(GssTrace.PGM_ID_0, "GssMqscListQueues.stderr");
	}

	public void stdout(GssTrace t, Object id, String text) {

		t.in(GssTrace.PGM_ID_0, "GssMqscListQueues.stdout");

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListQueues.stdout", 300, "stdout " + text);
		}

		// Each stdout call is one output line; lines without "QUEUE(" are skipped.
		int start = text.indexOf(GssMqscConstants.DISPLAY_RESPONSE_QNAME_START_STRING);

		if (start >= 0) {

			// Takes the first ")" in the line, so a name is cut at it and a ")" before "QUEUE("
			// makes substring throw.
			int end = text.indexOf(")");

			if (end > 0) {

				// Get the queue name from the output line
				String name = text.substring(start + GssMqscConstants.DISPLAY_RESPONSE_QNAME_START_STRING.length(), end);

				// Find out if the name matches that required
				if (listFilter.match(t, name)) {

					names.add(name);

					if(GssTrace.isTracing) {
						t.info(GssTrace.PGM_ID_0, "GssMqscListQueues.stdout", 300, "adding queue " + name);
					}
				}
			}
		}

		t.out(GssTrace.PGM_ID_0, "GssMqscListQueues.stdout");
	}
}
