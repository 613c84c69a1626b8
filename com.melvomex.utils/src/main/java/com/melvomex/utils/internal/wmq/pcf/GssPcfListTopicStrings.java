package com.melvomex.utils.internal.wmq.pcf;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.task.IGssListObjectNamesListener;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;

import java.util.ArrayList;

/**
 * IBM PCF command to retrieve a list of topic strings. Used as
 * part of a helper task to get a complete list of topics from a queue manager.
 * <p>
 * Command asks the remote queue manager for a filtered list of topic 
 * objects. The filter parameter is passed in the PCF command and is
 * received by the remote queue manager.
 * This is then processed by the remote queue manager.
 * If there are any topic objects that match the filter, the topic strings
 * contained in the topic objects are listed in the command response.
 * <p>
 * As the command is run asynchronously, the response is presented to
 * this class for further processing. The (filtered) list of topic strings is
 * then presented to the GSS task listener with a completion notification.
 * <p>
 * Derived from <code>GssPcfListTopics</code> class.
 * 
 * @see GssPcfListTopics
 * @see GssTopicListFilter
 */
public class GssPcfListTopicStrings extends GssPcfListTopics {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;

    /**
     * Default constructor. Set up PCF command, add parameter and
     * run the command asynchronously.
     * @param qm Queue manager to run command against.
     * @param filter Filter to be sent to queue manager.
     */
	public GssPcfListTopicStrings(GssTrace t, Object id, IGssListObjectNamesListener listener, GssQueueManager qm, GssTopicListFilter filter) {
	    t.in(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.GssPcfListTopicStrings") ;
		
	    // The no-argument superclass constructor is used, so the fields are filled here instead of
	    // by GssPcfListTopics.
	    gssQueueManager = qm ;
	    listFilter      = filter ;
	    listListener 	= listener ;
	    listenerId      = id ;

	    try {
		    // Set up the PCF command with parameters
		    action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_TOPIC, gssQueueManager.getPcfMessageAgent(t)) ;
		    // Inquire Topic returns one response message per topic object, not a single list,
		    // which is why parseResponse here walks every response.
		    action.addParameter(t, MQConstants.MQCA_TOPIC_NAME, filter.getNames()) ;
	    
		    // Send the command asychronously
		    rc = action.execute(t, this) ;
	    
	    } catch (GssException e) {
    		rc = e.getReturnCode() ;
	    	if ( listener != null ) {
	    		listener.listComplete(id, new ArrayList<String>(), e, rc) ;
	    	}
	    }
	    
	    t.out(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.GssPcfListTopicStrings") ;
	}

    //---------------------------------------------------------------
	/**
	 * Parse response.
	 * Create a list of topic strings (one per object). Some topic
	 * objects may not have a topic string. Blank topic strings
	 * are not added to the list of topic strings. 
	 */
	@Override
	protected void parseResponse(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.parseResponse") ;

		PCFMessage[] response = action.getResponses() ;

		try {
	    	if ( response != null ) {
			    // For each object in the response, get the specified parameter
		        for(int j=0; j < response.length;++j){
	        		// A missing parameter throws inside the loop and stops parsing, so only topic
	        		// strings from earlier responses are kept.
	        		String topName = response[j].getStringParameterValue(MQConstants.MQCA_TOPIC_NAME).trim() ;
	        		String topStr  = response[j].getStringParameterValue(MQConstants.MQCA_TOPIC_STRING).trim() ;
	        		
	        		// The filter is checked against the topic object name, but the topic string is
	        		// what gets stored; an object with a blank string is dropped even if it
	        		// matches.
	        		if ( !"".equals(topStr) && listFilter.match(t, topName) ) {
	        			names.add(topStr) ;
	        			if ( GssTrace.isTracing )
	    		        	t.info(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.parseResponse", 300, "adding topic string " +topStr +" from topic object " +topName) ;
	        		}
		    	}
	    	} else {
	    		if ( GssTrace.isTracing )
	    			t.info(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.parseResponse", 900, "Empty response from PCF command") ;
	    	}

		} catch (Exception e) {
			if ( GssTrace.isTracing )
	    		GssTraceException.format(t, "GssPcfListTopicStrings.parseResponse", "Error getting list of topic strings from PCF response", e) ;
		} 

		t.out(GssTrace.PGM_ID_0, "GssPcfListTopicStrings.parseResponse") ;
    }

}
