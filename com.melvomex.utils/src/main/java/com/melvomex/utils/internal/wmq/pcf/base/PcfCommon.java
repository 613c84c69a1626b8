package com.melvomex.utils.internal.wmq.pcf.base;

//*******************************************************************

/**
 * Constants for GSS management of WebSphere MQ using native PCF messages.
 * 
 */
public abstract class PcfCommon {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
    //===============================================================
	public static final String UNKNOWN_STRING_VALUE = "[not defined]" ;
	/**
	 * A value no real attribute setting is expected to have, used to mark an integer as unknown.
	 */
	public static final int UNKNOWN_INT_VALUE = -99 ;
	public static final String DISPLAY_ALL_NAMES = "*" ;

	// filter all WMQ system queues
	public static final String WMQ_NAMES_START_WITH = "SYSTEM." ;
	// filter all GSS system queues
	public static final String GSS_NAMES_START_WITH = "GSS.SYSTEM." ;

}
