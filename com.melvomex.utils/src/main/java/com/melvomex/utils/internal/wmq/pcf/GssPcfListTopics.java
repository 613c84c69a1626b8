package com.melvomex.utils.internal.wmq.pcf;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;

import java.util.ArrayList;

//*******************************************************************

/**
 * IBM PCF command to retrieve a list of topic object names. Used as
 * part of a helper task to get list of topic objects from a queue manager.
 * <p>
 * Command asks the remote queue manager for a filtered list of topic 
 * objects. The filter parameter is passed in the PCF command and is
 * received by the remote queue manager.
 * This is then processed by the remote queue manager.
 * If there are any topic objects that match the filter, they are listed in
 * the command response.
 * <p>
 * As the command is run asynchronously, the response is presented to
 * the action listener for further processing. The list of names is
 * then presented to the GSS task listener with a completion notification.
 * <p>
 * <code>GssPcfListTopicStrings</code> derives from this class and may
 * be used if the list is to include the topic strings
 * contained within the filtered list of topic objects.
 * 
 * @see GssPcfAction
 * @see GssPcfListTopicStrings
 * @see GssTopicListFilter
 */
public class GssPcfListTopics implements IGssPcfActionListener {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
    //===============================================================
	protected GssQueueManager	gssQueueManager = null ;
	protected int				rc = 0 ;
	protected GssPcfAction			action = null ;
	/**
	 * Subclasses add to this same list, and getNames returns it directly, so callers see it fill
	 * up as responses are parsed.
	 */
	protected ArrayList<String>			names = new ArrayList<String>() ;
    //===============================================================
	protected GssTopicListFilter	listFilter = null ;
	protected IGssListObjectNamesListener		listListener = null ;
	/**
	 * Protected here, unlike the public field in GssPcfListQueues, so GssPcfListTopicStrings can
	 * assign it.
	 */
	protected Object			listenerId = null ;
	
	/**
	 * Protected constructor for derived classes.
	 */
	protected GssPcfListTopics() {
	}

    /**
     * Default constructor. Set up PCF command, add parameter and
     * run the command asynchronously.
     * @param qm Queue manager to run command against.
     * @param filter Filter to be sent to queue manager.
     */
	public GssPcfListTopics(GssTrace t, Object id, IGssListObjectNamesListener listener, GssQueueManager qm, GssTopicListFilter filter) {
	    t.in(GssTrace.PGM_ID_0, "GssPcfListTopics.GssPcfListTopics") ;
		
	    gssQueueManager = qm ;
	    listFilter      = filter ;
	    listListener	= listener ;
	    listenerId      = id ;

	    try {
		    // Set up the PCF command with parameters
		    action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_TOPIC_NAMES, gssQueueManager.getPcfMessageAgent(t)) ;
		    // Only the name parameter is sent; there is no type parameter, unlike the queue
		    // listing.
		    action.addParameter(t, MQConstants.MQCA_TOPIC_NAME, filter.getNames()) ;
	    
		    // Send the command asychronously
		    rc = action.execute(t, this) ;
	    } catch (GssException e) {
    		rc = e.getReturnCode() ;
	    	if ( listener != null ) {
	    		listener.listComplete(id, new ArrayList<String>(), e, rc) ;
	    	}
	    } 
	    
	    t.out(GssTrace.PGM_ID_0, "GssPcfListTopics.GssPcfListTopics") ;
	}

    //---------------------------------------------------------------
	/**
	 * Parse response.
	 * Adds the topic object names from the PCF response that match the
	 * list filter to the list of names.
	 */
	protected void parseResponse(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssPcfListTopics.parseResponse") ;

		PCFMessage[] response = action.getResponses() ;

		try {
	    	//-----------------------------------------------------------
	    	// get topic names
	    	if ( response != null ) {
		
	    		// get list of topic names (topic names list parameter)
				String[] list = response[0].getStringListParameterValue(MQConstants.MQCACF_TOPIC_NAMES) ;
	    	
		        // Only response[0] is read, because Inquire Topic Names returns all names as a
		        // single list parameter.
		        for(int j=0; j < list.length;++j){
	        		String name = list[j].trim() ;
	        		// Trimmed names are matched, so padding from the reply never reaches the
	        		// filter or the list.
	        		if ( listFilter.match(t, name) ) {
	        			// have a topic name, add to list
	        			names.add(name) ;	
	        			if ( GssTrace.isTracing )
	    		        	t.info(GssTrace.PGM_ID_0, "GssPcfListTopics.parseResponse", 300, "adding topic " +name) ;
	        		}
		    	}
	    	} else {
	    		if ( GssTrace.isTracing )
	    			t.info(GssTrace.PGM_ID_0, "GssPcfListTopics.parseResponse", 900, "Empty response from PCF command") ;
	    	}

		} catch (Exception e) {
			if ( GssTrace.isTracing )
	    		GssTraceException.format(t, "GssPcfListTopics.parseResponse", "Error getting list of topic names from PCF response", e) ;
		} 

		t.out(GssTrace.PGM_ID_0, "GssPcfListTopics.parseResponse") ;
    }

	//---------------------------------------------------------------
	public int getRc() {
		return rc ;
	}
	
    //-----------------------------------------------------------
    // handler for asynchronous completion of pcf action
	@Override
	public void pcfActionComplete(GssPcfActionEvent event) {
	    // Called on the action thread; parseResponse is overridable, so GssPcfListTopicStrings
	    // changes what ends up in names without changing this method.
	    GssTrace t = GssTrace.getDefault() ;
        t.in(GssTrace.PGM_ID_0, "GssPcfListTopics.pcfActionComplete") ;
        
        rc = event.getReasonCode() ;
        
        // if ok, parse response
        if ( rc == 0 )
        	parseResponse(GssTrace.getDefault()) ;
        
        if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfListTopics.pcfActionComplete", 300, "rc=" +rc + "number of topic names=" +names.size()) ;
        
        // deliver to list listener
        if ( listListener != null ) {
        	listListener.listComplete(listenerId, names, event.getException(), rc) ;
        } else if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfListTopics.pcfActionComplete", 300, "No listener defined") ;
        
        t.out(GssTrace.PGM_ID_0, "GssPcfListTopics.pcfActionComplete") ;
	}

    //-----------------------------------------------------------
    // getters
	public ArrayList<String> getNames() {
		// Returns the live list rather than a copy; while the action thread is running it may
		// still be changing.
		return names ;
	}

}
