/*
 * Supplies the MQSC command words, object type keywords and response prefixes used to build
 * runmqsc commands and to parse their output. The listing classes join a command, a type and a
 * name pattern, for example "DISPLAY" + " " + "QLOCAL" + " " + "(*)", and then look for a prefix
 * such as "QUEUE(" in each output line. getTypeAsString translates a PCF queue type code into the
 * matching MQSC queue keyword.
 */
package com.melvomex.utils.internal.wmq.mqsc;

import com.ibm.mq.constants.MQConstants;

/**
 *
 * Collection of constants useful when running MQSC commands or parsing the results
 * that they return
 *
 *
 */
public class GssMqscConstants {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";

	public static final String COMMAND_DEFINE = "DEFINE";

	public static final String COMMAND_DELETE = "DELETE";

	public static final String COMMAND_DISPLAY = "DISPLAY";

	/**
	 * Wildcard name pattern; wrapped in parentheses it asks DISPLAY for every object of the given
	 * type.
	 */
	public static final String DISPLAY_ALL_NAMES = "*";

	// Queues
	public static final String QUEUE_TYPE_ALL = "Q";

	public static final String QUEUE_TYPE_ALIAS = "QALIAS";

	public static final String QUEUE_TYPE_LOCAL = "QLOCAL";

	public static final String QUEUE_TYPE_MODEL = "QMODEL";

	public static final String QUEUE_TYPE_REMOTE = "QREMOTE";

	public static final String QUEUE_TYPE_CLUSTER = "QCLUSTER";

	/**
	 * Prefix searched for in DISPLAY output; the listing code takes the name from just after it up
	 * to the first ")" on the line.
	 */
	public static final String DISPLAY_RESPONSE_QNAME_START_STRING = "QUEUE(";

	// Channels
	public static final String CHANNEL_TYPE_ALL = "CHL";

	public static final String CHANNEL_TYPE_SDR = "SDR";

	public static final String CHANNEL_TYPE_SVR = "SVR";

	public static final String CHANNEL_TYPE_RCVR = "RCVR";

	public static final String CHANNEL_TYPE_RQSTR = "RQSTR";

	public static final String CHANNEL_TYPE_CLNTCONN = "CLNTCONN";

	public static final String CHANNEL_TYPE_SVRCONN = "SVRCONN";

	public static final String CHANNEL_TYPE_CLUSSDR = "CLUSSDR";

	public static final String CHANNEL_TYPE_CLUSRCVR = "CLUSRCVR";

	public static final String DISPLAY_RESPONSE_CHLNAME_START_STRING = "CHANNEL(";

	// Topic objects
	public static final String TOPIC_TYPE_ALL = "TOPIC";

	public static final String TOPIC_TYPE_LOCAL = "LOCAL";

	public static final String DISPLAY_RESPONSE_TOPICNAME_START_STRING = "TOPIC(";

	// Topic strings
	public static final String TOPIC_STRING = "TOPICSTR";

	public static final String DISPLAY_RESPONSE_TOPICSTR_START_STRING = "TOPICSTR(";

	/**
	 * Returns the mqsc string equivalent of the PCF object type
	 */
	public static String getTypeAsString(int typeCode) {

		// Any code not listed below returns this empty string rather than failing.
		String type = "";

		switch (typeCode) {
		// The generic "Q" keyword covers every queue type at once.
		case MQConstants.MQQT_ALL: // all objects
			type = QUEUE_TYPE_ALL;
			break;
		case MQConstants.MQQT_ALIAS: // alias queue
			type = QUEUE_TYPE_ALIAS;
			break;
		case MQConstants.MQQT_LOCAL: // local queue
			type = QUEUE_TYPE_LOCAL;
			break;
		case MQConstants.MQQT_MODEL: // model queue
			type = QUEUE_TYPE_MODEL;
			break;
		case MQConstants.MQQT_REMOTE: // remote queue
			type = QUEUE_TYPE_REMOTE;
			break;
		case MQConstants.MQQT_CLUSTER: // cluster queue
			type = QUEUE_TYPE_CLUSTER;
			break;
		}

		return type;
	}
}
