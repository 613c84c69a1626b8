package com.melvomex.utils.internal.wmq.pcf.base;

//*******************************************************************

/**
 * Listener notified when a PCF action has completed.
 */
public interface IGssPcfActionListener {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
    //-----------------------------------------------------------
    // Handler for asynchronous pcf action complete
	public void pcfActionComplete(GssPcfActionEvent event) ;

}
