package com.melvomex.utils.internal.wmq.pcf.base;

import com.melvomex.utils.internal.base.GssException;

import java.util.EventObject;

//*******************************************************************

/**
 * Event information for a complete <code>GssPcfAction</code>.
 * Contains the PCF commands return code and the GSS Exception (if any error is detected).
 * 
 * @see GssPcfAction
 * @see IGssPcfActionListener
 * @see GssException
 */
public class GssPcfActionEvent extends EventObject {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
	//--------------------------------------------------------------
	private static final long serialVersionUID = 7938276979034849674L;
	
	/**
	 * Command identifies which PCF operation finished, so one listener can handle several kinds of
	 * action.
	 */
	private int	command = 0 ;
	private int reasonCode = 0 ;
	private GssException exception = null ;
	
    // default constructor
	private GssPcfActionEvent(Object source) {
		super(source) ;
	}
	
	public GssPcfActionEvent(Object source, int command, int rc) {
		this(source) ;
		this.command = command ;
		this.reasonCode = rc ;
	}
	
	/**
	 * The exception is only attached on failure; for rc 0 getException returns null.
	 */
	public GssPcfActionEvent(Object source, int command, int rc, GssException ex) {
		this(source, command, rc) ;
		this.exception = ex ;
	}
	
    // getters
	public int getCommand() {
		return command ;
	}
	
	public int getReasonCode() {
		return reasonCode ;
	}

	public GssException getException() {
		return exception ;
	}
	

}
