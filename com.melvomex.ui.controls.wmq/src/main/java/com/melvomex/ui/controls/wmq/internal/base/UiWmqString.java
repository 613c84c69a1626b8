package com.melvomex.ui.controls.wmq.internal.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * <p>Title: UiWmqString.</p>
 * <p>Description: Used to manage all the UI WMQ strings.</p>
 */
public class UiWmqString {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Northwind Labs 2010, 2015";

	/*
     * Messages used by this class.
     */
	public static GssExternalMessage messages = null;
    
    /*
     * General message codes
     */
    public static final String WIZARD_CONNECT_TO_QM_PASSWORD = "Wizard.ConnectToQmgr.Password";
    public static final String DIALOG_PASSWORD_MESSAGE_INFO  = "Dialog.Password.Message.Info";
    public static final String DIALOG_PASSWORD_MESSAGE_PROMPT  = "Dialog.Password.Message.Prompt";
    public static final String DIALOG_PASSWORD_TITLE         = "Dialog.Password.Title";
    public static final String DIALOG_PASSWORD_PASSWORD_TEXT = "Dialog.Password.Password.Text";
    public static final String DIALOG_PASSWORD_PROMPT        = "Dialog.Password.Prompt";
    public static final String DIALOG_PASSWORD_PROMPT_MIN_LENGTH      = "Dialog.Password.Prompt.Min.Length";

    /*
     * Static initialisation.
     */
	static {
		// Messages load when the class is first used; if loading fails, messages stays null and
		// every getMessage call will throw.
		loadMessages(GssTrace.getDefault());
	}
	
    /**
     * Loads the messages for this class.
     *
     * @param t The current trace object.
     */
	public static void loadMessages(GssTrace t) {
		try {
			// The bundle name matches this class's full name and is resolved through this class's
			// loader so it is found inside this plugin.
			messages = new GssExternalMessage(t, "com.melvomex.ui.controls.wmq.internal.base.UiWmqString", UiWmqString.class.getClassLoader()); //$NON-NLS-1$
		} catch (Exception e) {
			if (GssTrace.isTracing) GssTraceException.format(t, "UiWmqString.loadMessages", "Error loading UI WMQ strings", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
    /**
     * Retrieves a message. 
     *
     * @param code Message code identifying the message to retrieve.
     * @return Message.
     */
    public static String getMessage(String code) {
        // Depends on the static initialiser having loaded messages successfully.
        return messages.getMessage(code);
    }

    /**
     * Retrieves a message. 
     *
     * @param code Message code identifying the message to retrieve.
     * @param insert Insert for the message.
     * @return Message.
     */
    public static String getMessage(String code, String insert) {
        return messages.getMessage(code, insert);
    }

    /**
     * Retrieves a message. 
     *
     * @param code Message code identifying the message to retrieve.
     * @param inserts Array of inserts for the message.
     * @return Message.
     */
    public static String getMessage(String code, String[] inserts) {
        return messages.getMessage(code, inserts);
    }
    
} // End UiWmqString.
