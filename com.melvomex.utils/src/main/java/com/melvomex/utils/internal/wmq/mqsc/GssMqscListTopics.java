package com.melvomex.utils.internal.wmq.mqsc;

import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.melvomex.utils.wmq.command.GssRunmqsc;

public class GssMqscListTopics extends GssRunmqsc {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";

	private IGssListObjectNamesListener listListener = null;

	private GssTopicListFilter listFilter = null;

	/** List topics for a specific queue manager name where the workload doesn't require notification
	 * of progress either mid operation or when the complete list is returned */
	public GssMqscListTopics(GssTrace t, Object lid, String name, GssTopicListFilter f) {
		this(t, lid, null, name, f);
	}

	/** List topics for a given queue manager and notify the listener of the result */
	public GssMqscListTopics(GssTrace t, Object lid, IGssListObjectNamesListener l, String name, GssTopicListFilter f) {
		super(t, lid, (IGssConsoleCommandListener)null, name);

		listListener = l;
		listFilter = f;

		// Create the command and issue it
		String[] commands = {GssMqscConstants.COMMAND_DISPLAY + " " + GssMqscConstants.TOPIC_TYPE_ALL + " " + "(" + GssMqscConstants.DISPLAY_ALL_NAMES + ")"};

		execute(t, commands, f.getSystemName());
	}

	public void finish(GssTrace t, Object id, int rc) {

		setFinished();

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopics.finish", 300, "rc = " + rc);
		}

		// Tell the listener that the list of objects is complete and the return code from the command
		if (listListener != null) {
			listListener.listComplete(this.listenerId, getNames(), null, rc);
		}
	}

	public void stderr(GssTrace t, Object id, String text) {

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopics.stderr", 300, "stderr : " + text);
		}
	}

	public void stdout(GssTrace t, Object id, String text) {

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopics.stdout", 300, "stdout " + text);
		}

		// Each stdout call is one output line; lines without "TOPIC(" add nothing.
		int start = text.indexOf(GssMqscConstants.DISPLAY_RESPONSE_TOPICNAME_START_STRING);

		if (start >= 0) {

			// Uses the first ")" in the line, so the name ends at it.
			int end = text.indexOf(")");

			if (end > 0) {

				// Get the topic name from the output line
				String name = text.substring(start + GssMqscConstants.DISPLAY_RESPONSE_TOPICNAME_START_STRING.length(), end);

				// Find out if the name matches that required
				if (listFilter.match(t, name)) {

					names.add(name);

					if(GssTrace.isTracing) {
						t.info(GssTrace.PGM_ID_0, "GssMqscListTopics.stdout", 300, "adding  " + name);
					}
				}
			}
		}
	}
}
