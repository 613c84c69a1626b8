package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.GssPcfListTopicStrings;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;

/**Class to get list of topic strings on a queue manager
 */
public class GssGetListOfTopicStrings extends Thread
{
	public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 
	  private IGssListObjectNamesListener pcfListener = null;
	  private Object listenerId = null;
	  private GssQueueManager gssQueueManager = null;
	  private GssTopicListFilter topicFilter = null;

	  /**Constructor
	   * @param t the trace file
	   * @param listener the listener object
	   * @param listenerId the object identifier
	   * @param qm the queue manager object 
	   * @param topicFilter the topic filter or null
	   */
	  public GssGetListOfTopicStrings(GssTrace t, IGssListObjectNamesListener listener, Object listenerId, GssQueueManager qm, GssTopicListFilter topicFilter)
	  {	
		t.in(GssTrace.PGM_ID_0, "GssGetListOfTopicStrings.GssGetListOfTopicStrings");
		
	    this.pcfListener = listener;
	    this.listenerId = listenerId;
	    this.gssQueueManager = qm;
	    this.topicFilter = topicFilter;
	    // Fields are assigned before start so run sees them all.
	    start();	
			
		t.out(GssTrace.PGM_ID_0, "GssGetListOfTopicStrings.GssGetListOfTopicStrings");
	}
	
	/**Run method to get topic strings on a queue manager
	 */
	public void run()
	{
	  GssTrace t = GssTrace.getDefault();

	  t.in(GssTrace.PGM_ID_0, "GssGetListOfTopicStrings.run");
	      
	  // Unlike the queue listing, no GssException is caught here, so reporting any failure to the
	  // listener is left to GssPcfListTopicStrings.
	  new GssPcfListTopicStrings(t, listenerId, pcfListener, gssQueueManager, topicFilter);
	  
	  t.out(GssTrace.PGM_ID_0, "GssGetListOfTopicStrings.run");
	}
}
