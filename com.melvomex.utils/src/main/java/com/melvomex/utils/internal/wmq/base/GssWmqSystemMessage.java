package com.melvomex.utils.internal.wmq.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * Methods to access the GSS WMQ external messages contained in the
 * GssWmqSystemMessages file.
 */

public class GssWmqSystemMessage {
	public static final String COPYRIGHT_NOTICE = "(c) Northwind Labs 2010, 2015";
	/**
	 * Internal GSS system error messages
	 */
	public static GssExternalMessage messages = null;
	static {
		// Loading happens once when the class is first used, through the default trace.
		loadMessages(GssTrace.getDefault());
	}
    /**
     * Load the messages from the external file 
     * @param t The GssTrace
     */
	public static void loadMessages(GssTrace t) {
		try {
			// The class's own loader is passed so that the message bundle is found beside this
			// class.
			messages = new GssExternalMessage(t, "com.melvomex.utils.internal.wmq.base.GssWmqSystemMessages", GssWmqSystemMessage.class.getClassLoader() );
		} catch(Exception e) {
			if (GssTrace.isTracing) {
				GssTraceException.format(t, "GssWmqSystemMessage.loadMessages", "Error loading GSS WMQ system messages", e);
			}
		}
	}
   /**
    * Get a formatted text message from the external message file, given its identifier.
    *
    * @param key The resource identifier used to lookup a message
    *
    * @return The formatted text message
    */
	public static String getMessage(String key) {
		return messages.getMessage(key);
	}
    /**
     * Get a formatted text message from the external message file, given its identifier, a String parameter value will be substituted into the
     * message.
     *
     * @param key The resource identifier used to lookup a message
     * @param arg0 The String substitution parameter for the message
     *
     * @return The formatted text message
     */
	public static String getMessage(String key, String arg0) {
		return messages.getMessage(key, arg0);
	}
   /**
     * Get a formatted text message from the external message file, given its identifier, String parameter values will be substituted into the
     * message.
     *
     * @param key The resource identifier used to lookup a message
     * @param args The String substitution parameters for the message
     *
     * @return The formatted text message
     */
	public static String getMessage(String key, String[] args) {
		return messages.getMessage(key, args);
	}
}
