package com.melvomex.utils.internal.wmq.pcf.base;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.trace.PcfTraceException;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

/**
 * Run a PCF command.
 * The command is defined by the action (pcfCommand)
 * and a collection of parameters (pcf message parameters) which are added to
 * the PCF message one at a time.
 * <p>
 * Examples of commands are Inquire command to get configuration information
 * of an MQ object or one of the administration commands to create and 
 * deploy queues and channels to the queue manager.
 * <p>
 * Commands may be run synchronously or asynchronously.
 * <p>
 * A synchronous command is run on the caller's thread. The caller is blocked
 * until the command is complete and the response is available. 
 * <p>
 * An Asycnhronous command starts a new thread to do the actual work. The caller
 * is then notified through its listener when the command completes, either
 * normally or with an error.
 */
public class GssPcfAction extends Thread {
	/**
	 * Each instance is a Thread and can be started only once, so a new action must be built for
	 * every command.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015" ;
	//============================================================
	// IBM MQ objects
	private PCFMessageAgent pcfMessageAgent = null ;
	private PCFMessage pcfMessage = null ;
	
	//============================================================
	// GSS objects
	private int	pcfCommand = 0 ;
	private IGssPcfActionListener actionListener = null ;
	private int reasonCode = 0 ;
	private GssException exception = null ;
	private PCFMessage[] responses 	= null ;

    /**
     * Constructor, creates an empty PCF message.
     * <p>
     * The client is responsible for adding any parameters necessary.
     * @param command
     * @param qm
     */
	public GssPcfAction(GssTrace t, int command, PCFMessageAgent qm){
		t.in(GssTrace.PGM_ID_0, "GssPcfAction.PcfAction") ;

		pcfMessageAgent = qm ;
		pcfCommand = command ;
		// The message is created empty; addParameter must be called for every required parameter
		// before execute.
		pcfMessage = new PCFMessage(command) ;

		if ( GssTrace.isTracing )
			t.info(GssTrace.PGM_ID_0, "GssPcfAction.PcfAction", 300, "Creating PCFAction " +pcfCommand +" for " +getQManagerName()) ;

		t.out(GssTrace.PGM_ID_0, "GssPcfAction.PcfAction") ;
	}
	
    //-----------------------------------------------------------
    // run pcf command as an asynchronous task
	@Override
    public void run() {
	    GssTrace t = GssTrace.getDefault() ;
        t.in(GssTrace.PGM_ID_0, "GssPcfAction.run") ;
        
        if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfAction.run", 300, "Running asynchronous PCFAction " +pcfCommand +" for " +getQManagerName()) ;

        // Result is stored in a field so it is visible to the listener call below.
        reasonCode = execute(t) ;
        
        if ( GssTrace.isTracing )
        	t.info(GssTrace.PGM_ID_0, "GssPcfAction.run", 300, "Notifying listener, rc=" +reasonCode) ;

        // call the registered handler when the PCF command completes
        // Note: calling run() directly will also call the handler 
        // The agent is null when the queue manager is not connected; the event then comes from this action.
        Object source = (pcfMessageAgent == null) ? this : pcfMessageAgent ;
        if ( reasonCode == 0 ) {
            // actionListener is only set by execute with a listener; calling run directly without
            // one fails with NullPointerException.
            actionListener.pcfActionComplete(new GssPcfActionEvent(source, pcfCommand, reasonCode)) ;
        } else {
        	actionListener.pcfActionComplete(new GssPcfActionEvent(source, pcfCommand, reasonCode, exception)) ;
        }

        t.out(GssTrace.PGM_ID_0, "GssPcfAction.run") ;
    }
    
    // run pcf command synchronously (no listener) or asynchronously (listener given)
	public int execute(GssTrace t, IGssPcfActionListener listener) {
		// Asynchronous runs always return 0 here; the real reason code arrives later in the event.
		int rc = 0 ;
		
	    t.in(GssTrace.PGM_ID_0, "GssPcfAction.execute") ;
        
        if ( listener == null ) {
        	// run the action synchronously
        	// caller will be blocked until command response is received
        	if ( GssTrace.isTracing )
    			t.info(GssTrace.PGM_ID_0, "GssPcfAction.execute", 300, "PCF command will be run synchronously") ;

        	// Synchronous mode never notifies a listener; the caller reads the result from the
        	// return value and getResponses.
        	rc = execute(t) ;
        } else {
        	// run the action asychronously
        	// completion will be notified to the listener
        	if ( GssTrace.isTracing )
    			t.info(GssTrace.PGM_ID_0, "GssPcfAction.execute", 300, "PCF command will be run asynchronously") ;

        	// save the listener
        	actionListener = listener ;
        	
        	// start a new thread to do the work
        	this.start() ;
        }

        t.out(GssTrace.PGM_ID_0, "GssPcfAction.execute") ;
        return rc ;
	}

    /**
     * Execute the pcf command.
     * If the command is synchronous,
     * this method is invoked directly by <code>execute(GssTrace, IGssPcfActionListener)</code>.
     * If the command is asynchronous,
     * this method is invoked by the thread's <code>run method</code>.
     * <p>
     * Response parameters are parsed depending on the particular command issued.
     * @see com.ibm.mq.pcf.PCFMessageAgent
     * @see com.ibm.mq.pcf.PCFMessage
     */
	private int execute(GssTrace t){
		// 2149 is returned when send gives back a null array or an unexpected exception occurs, so
		// a failure never looks like success.
		int rc = MQConstants.MQRC_PCF_ERROR ;
		
		t.in(GssTrace.PGM_ID_0, "GssPcfAction.execute") ;

		if ( GssTrace.isTracing ) {
	    	t.info(GssTrace.PGM_ID_0, "GssPcfAction.execute", 300, "Sending PCF command " +pcfCommand +" to " +getQManagerName() +"\n" +pcfMessage.toString()) ;		    		
		}

	    try {

	    	// Send request and wait for response
	    	// This will be an array of PCF messages
	        responses = pcfMessageAgent.send(pcfMessage) ;
	        
	        // Take the reason code from the first response message
	        if ( responses != null ) {
	            // Only the first response decides the reason code; reasons carried in later
	            // messages are not checked.
	            PCFMessage message = responses[0] ;
	            rc = message.getReason() ;
	        }

	    } catch (MQException e){
	    	// MQ errors keep their own reason code, while other exceptions are reported as 2149
	    	// with the same GSS2026 message.
	    	rc = e.getReason() ;
	    	exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2026", rc, getQManagerName()), "GSS2026", rc, 2)  ;
	    	if ( GssTrace.isTracing )
	    		PcfTraceException.format(t, "GssPcfAction.execute", "Error executing PCF command", e) ;
	    } catch (Exception e){
		    // Unknown error - normally a bug
	    	if ( GssTrace.isTracing )
	    		GssTraceException.format(t, "GssPcfAction.execute", "Error executing PCF command", e) ;
	    	// responses keeps whatever value it had before, normally null, so parsers must handle
	    	// a null array.
	    	exception = new GssException(GssCreateSystemMessage.fromGssMessage(t, "GSS2026", MQConstants.MQRC_PCF_ERROR, getQManagerName()), "GSS2026", MQConstants.MQRC_PCF_ERROR, 2)  ;
	    }

		t.out(GssTrace.PGM_ID_0, "GssPcfAction.execute") ;
	    return rc ;
    }

    /**
     * Add a parameter to a PCF message.
     * Implemented using the appropriate version of <code>addParameter</code>
     * for each data type.
     * 
     */
    public void addParameter(GssTrace t, int id, String value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, int value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, long value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, int[] value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, String[] value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, long[] value) {
	    pcfMessage.addParameter(id, value) ;
    }
    public void addParameter(GssTrace t, int id, byte[] value) {
	    pcfMessage.addParameter(id, value) ;
    }
    
    // The agent is null when the queue manager is not connected.
    private String getQManagerName() {
    	return (pcfMessageAgent == null) ? null : pcfMessageAgent.getQManagerName() ;
    }

    public PCFMessage[] getResponses() {
    	// Null until a send has returned; the array belongs to the action and is not copied.
    	return responses ;
    }
  
}
