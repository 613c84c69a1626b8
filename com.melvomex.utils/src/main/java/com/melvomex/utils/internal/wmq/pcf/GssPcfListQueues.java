package com.melvomex.utils.internal.wmq.pcf;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;

import java.util.ArrayList;

/**
 * IBM PCF command to retrieve a list of queue names. Used as
 * part of a helper task to get list of queues from a queue manager.
 * <p>
 * Command asks the remote queue manager for a filtered list of queue 
 * objects. The filter parameter is passed in the PCF command and is
 * received by the remote queue manager.
 * This is then processed by the remote queue manager.
 * If there are any queues that match the filter, they are listed in
 * the command response.
 * <p>
 * As the command is run asynchronously, the response is presented to
 * the action listener for further processing. The list of names is
 * then presented to the GSS task listener with a completion notification.
 * 
 * @see GssPcfAction
 * @see GssQueueListFilter
 */
public class GssPcfListQueues implements IGssPcfActionListener {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
    //===============================================================
	private GssQueueManager	gssQueueManager = null ;
	/**
	 * Holds the synchronous result of execute (0, since the command runs on its own thread) until
	 * pcfActionComplete overwrites it with the reason code from the response.
	 */
	private int				rc = 0 ;
	private GssPcfAction			action = null ;
	/**
	 * Only filled by parseResponse on the action thread, and this same list object is handed to
	 * the listener, so it is shared rather than copied.
	 */
	private ArrayList<String>			names = new ArrayList<String>() ;
    //===============================================================
	private GssQueueListFilter	listFilter = null ;
	private IGssListObjectNamesListener		listListener = null ;
	/**
	 * Public and set once in the constructor; passed back unchanged to the listener so the caller
	 * can tell which request completed.
	 */
	public  Object 			listenerId = null ;
	
    /**
     * Default constructor. Set up PCF command, add parameters and
     * run the command asynchronously.
     * @param qm Queue manager to run command against.
     * @param filter Filter to be sent to queue manager.
     */
	public GssPcfListQueues(GssTrace t, Object id, IGssListObjectNamesListener listener, GssQueueManager qm, GssQueueListFilter filter) {
	    // The filter supplies both the name pattern sent to the queue manager and the local match
	    // applied to the reply, so a null filter fails here with NullPointerException before any
	    // command is built.
	    t.in(GssTrace.PGM_ID_0, "GssPcfListQueues.GssPcfListQueues") ;
		
	    gssQueueManager = qm ;
	    listFilter      = filter ;
	    listListener	= listener ;
	    listenerId      = id ;

	    try {
		    // Set up the PCF command with parameters
		    action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_Q_NAMES, gssQueueManager.getPcfMessageAgent(t)) ;
		    // Both parameters must be added before execute, because execute starts the thread that
		    // sends the message.
		    action.addParameter(t, MQConstants.MQCA_Q_NAME, filter.getNames()) ;
		    action.addParameter(t, MQConstants.MQIA_Q_TYPE, filter.getSubtype()) ;
	    
		    // Send the command asychronously
		    rc = action.execute(t, this) ;
	    
	    } catch (GssException e) {
    		// When setup fails no thread is started, so this is the only notification the listener
    		// receives, and it gets an empty list.
    		rc = e.getReturnCode() ;
	    	if ( listener != null ) {
	    		listener.listComplete(id, new ArrayList<String>(), e, rc) ;
	    	}
	    }
	    
	    t.out(GssTrace.PGM_ID_0, "GssPcfListQueues.GssPcfListQueues") ;
	}

    //---------------------------------------------------------------
	/**
	 * Parse response.
	 * Adds the queue names from the PCF response that match the
	 * list filter to the list of names.
	 */
	private void parseResponse(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssPcfListQueues.parseResponse") ;

		PCFMessage[] response = action.getResponses() ;

		try {
	    	//-----------------------------------------------------------
	    	// get queue names
	    	if ( response != null ) {
	    		// get list of queue names
				String[] list = response[0].getStringListParameterValue(MQConstants.MQCACF_Q_NAMES) ;
	    	
		        // Names from the response are trimmed before matching, so a padded name such as
		        // "Q1    " is matched and stored as "Q1".
		        for(int j=0; j < list.length;++j){
		        	String name = list[j].trim() ;
		        	// The queue manager has already filtered by name and type; this second check
		        	// narrows the list locally with whatever rules the filter applies.
		        	if ( listFilter.match(t, name) ) {
		        		// have a queue name, add to list of names
		        		names.add(name) ;
		        		if ( GssTrace.isTracing )
		        			t.info(GssTrace.PGM_ID_0, "GssPcfListQueues.parseResponse", 300, "adding queue " + name) ;
		        	}
		    	}
	    	} else {
	    		if ( GssTrace.isTracing )
	    			t.info(GssTrace.PGM_ID_0, "GssPcfListQueues.parseResponse", 900, "Empty response from PCF command") ;
	    	}

		} catch (Exception e) {
			// A malformed response is only traced, so the listener still gets rc 0 with whatever
			// names were added before the failure.
			if ( GssTrace.isTracing )
	    		GssTraceException.format(t, "GssPcfListQueues.parseResponse", "Error getting list of queue names from PCF response", e) ;
		} 

		t.out(GssTrace.PGM_ID_0, "GssPcfListQueues.parseResponse") ;
    }

	//---------------------------------------------------------------
	public int getRc() {
		return rc ;
	}
	
    //-----------------------------------------------------------
    // handler for asynchronous completion of pcf action
	@Override
	public void pcfActionComplete(GssPcfActionEvent event) {
	    // Runs on the action thread, not the caller's thread, so a listener that touches shared
	    // state must synchronise.
	    GssTrace t = GssTrace.getDefault() ;
        t.in(GssTrace.PGM_ID_0, "GssPcfListQueues.pcfActionComplete") ;
        
        // A nonzero reason code skips parsing, so the listener receives an empty list together
        // with the exception from the event.
        rc = event.getReasonCode() ;
        
        // if ok, parse response
        if ( rc == 0 )
        	parseResponse(GssTrace.getDefault()) ;
        
        if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfListQueues.pcfActionComplete", 300, "rc=" +rc + "number of queue names=" +names.size()) ;
        
        // deliver to list listener
        if ( listListener != null ) {
        	// Called at most once per action; if no listener was given, the result is only
        	// available through getRc and the names field.
        	listListener.listComplete(listenerId, names, event.getException(), rc) ;
        } else if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfListQueues.pcfActionComplete", 300, "No listener defined") ;
        
        t.out(GssTrace.PGM_ID_0, "GssPcfListQueues.pcfActionComplete") ;
	}

}
