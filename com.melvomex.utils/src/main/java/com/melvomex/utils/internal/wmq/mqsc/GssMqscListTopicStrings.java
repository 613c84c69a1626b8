package com.melvomex.utils.internal.wmq.mqsc;

import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.melvomex.utils.wmq.command.GssRunmqsc;

public class GssMqscListTopicStrings extends GssRunmqsc {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";
	
	private IGssListObjectNamesListener listListener = null;

	private GssTopicListFilter listFilter = null;

	/**
	 * Holds the last topic object name seen, so a TOPICSTR line is tied to the TOPIC line before
	 * it.
	 */
	private String topicName = "";

	/**
	 * List topic strings for a specific queue manager name where the workload doesn't require notification
	 * of progress either mid operation
	 */
	public GssMqscListTopicStrings(GssTrace t, Object lid, String name, GssTopicListFilter f) {
		this(t, lid, null, name, f);
	}

	/** List topic strings for a given queue manager and notify the listener of the result */
	public GssMqscListTopicStrings(GssTrace t, Object lid, IGssListObjectNamesListener l, String name, GssTopicListFilter f) {
		super(t, lid, (IGssConsoleCommandListener)null, name);
		
		listListener = l;
		listFilter = f;

		// Create the command and issue it
		String[] commands = {GssMqscConstants.COMMAND_DISPLAY + " " + GssMqscConstants.TOPIC_TYPE_ALL + " " + "(" + GssMqscConstants.DISPLAY_ALL_NAMES + ")" + " " + GssMqscConstants.TOPIC_STRING};
		
		execute(t, commands, f.getSystemName());
	}

	public void finish(GssTrace t, Object id, int rc) {
		
		setFinished();
		
		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.finish", 300, "rc = " + rc);
		}
		
		// Tell the listener that the list of objects is complete and the return code from the command
		if (listListener != null) {
			listListener.listComplete(this.listenerId, getNames(), null, rc);
		}
	}

	public void stderr(GssTrace t, Object id, String text) {
		
		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.stderr", 300, "stderr : " + text);
		}
	}

	public void stdout(GssTrace t, Object id, String text) {

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.stdout", 300, "stdout " + text);
		}

		// Get the topic name - if that's what's been returned
		String topName = getString(t, text, GssMqscConstants.DISPLAY_RESPONSE_TOPICNAME_START_STRING, ")");

		// A line with a TOPIC( name starts a new topic; the TOPICSTR check is skipped for that
		// line.
		if(!topName.equals("")) {

			// This is a new topic name that doesn't have a topic string yet
			topicName = topName;

		} else {

			// Now get the topic string - if that's what has been returned
			String topStr = getString(t, text, GssMqscConstants.DISPLAY_RESPONSE_TOPICSTR_START_STRING, ")");

			if(!topStr.equals("")) {

				// DO the match here as the topic name is now know (topic strings are only known when
				// the topic object name has been found)
				if (listFilter.match(t, topicName)) {

					names.add(topStr);

					if(GssTrace.isTracing) {
						t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.stdout", 300, "adding topic string " + topStr + " from topic object " + topicName);
					}

					// Cleared only after a match, so a non-matching name stays until the next
					// TOPIC( line replaces it.
					topicName = "";
				}
			}
		}
	}

	/**
	 * Returns an empty string when the start marker or end marker is absent, which callers treat
	 * as no value.
	 */
	private String getString(GssTrace t, String text, String start, String end) {

		String name = "";

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.getString", 300, "stdout " + text);
		}

		int startIndex = text.indexOf(start);

		if (startIndex >= 0) {

			// Searches for the first end marker in the whole line, not after the start marker.
			int endIndex = text.indexOf(end);

			if (endIndex > 0) {

				// Get the text between the start and end markers from the output line
				name = text.substring(startIndex + start.length(), endIndex);

				if(GssTrace.isTracing) {
					t.info(GssTrace.PGM_ID_0, "GssMqscListTopicStrings.getString", 300, "Found '"+ name + "'" );
				}
			}
		}

		return name;
	}
}
