package com.melvomex.utils.internal.wmq.base;

/**
 * Common values used in the GSS WebSphere MQ Utilities. Do not change any of the values in this class.
 * If you need to change a value make a copy of the value and change that.
 */

public abstract class GssWmqCommon {
	public static final String COPYRIGHT_NOTICE = "(c) Northwind Labs 2010, 2015";
	/**
	 * The GSS WMQ utils application name (for tracing)
	 */
	public static final String APPLICATION_NAME = "Northwind Labs WMQ utils";
	/**
	 * The MQ Admin Server Connection Channel name
	 */
	public static final String WMQ_ADMIN_SVRCONN = "SYSTEM.ADMIN.SVRCONN";
	/**
	 * Default Server Connection channel name
	 */
	public static final String WMQ_DEFAULT_SVRCONN = "SYSTEM.DEF.SVRCONN";
	/**
	 * The GSS admin queue name
	 */
	public static final String GSS_ADMIN_QUEUE = "GSS.SYSTEM.ADMIN.QUEUE";
	/**
	 * The Object Name prefix for system objects
	 */
	public static final String SYSTEM_OBJECT_NAME = "SYSTEM.";
	/**
	 * The unknown string value
	 */
	public static final String UNKNOWN_STRING_VALUE = "[not defined]";
	/**
	 * The unknown integer value
	 */
	public static final int UNKNOWN_INT_VALUE = -99;
	/**
	 * The empty message ID
	 */
	public static final byte[] EMPTY_MESSAGE_ID = new byte[24];
	/**
	 * The not found string
	 */
	public static final String NOT_FOUND = "[not_found]";
	/**
	 * Textual constant separating the Queue Manager name field at the start of a Queue Manager status from the rest of the data.
	 */
	public final static String COMMAND_RESPONSE_QMNAME_START_STRING = "QMNAME(";
	/**
	 * The terminator for command response fields such as QMNAME(<Queue Manager>) and STATUS(<status>)
	 */
	public final static String COMMAND_RESPONSE_END_STRING = ")";
	/**
	 * Textual constant separating the status field from the rest of the data.
	 */
	public final static String COMMAND_RESPONSE_STATUS_START_STRING = "STATUS(";
	/**
	 * Do not translate command option
	 */
	public static final String COMMAND_OPTION_DO_NOT_TRANSLATE = "-n";
}
