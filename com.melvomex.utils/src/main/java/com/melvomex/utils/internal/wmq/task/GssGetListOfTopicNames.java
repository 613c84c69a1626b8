package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.GssPcfListTopics;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;

/**Class to get list of topics on a queue manager
 */
public class GssGetListOfTopicNames extends Thread
{
	public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 

	/**Constructor
	 * @param t the trace file
	 * @param listener the listener object
	 * @param listenerId the object identifier
	 * @param qm the queue manager object 
	 * @param topicFilter the topic filter or null
	 */
	public GssGetListOfTopicNames(GssTrace t, IGssListObjectNamesListener listener, Object listenerId, GssQueueManager qm, GssTopicListFilter topicFilter)
	{	
		t.in(GssTrace.PGM_ID_0, "GssGetListOfTopicNames.GssGetListOfTopicNames");
			
		// Always goes through PCF, with no local MQSC path unlike the queue name listing; the
		// object is built only for its side effects.
		new GssPcfListTopics(t, listenerId, listener, qm, topicFilter);
	
		t.out(GssTrace.PGM_ID_0, "GssGetListOfTopicNames.GssGetListOfTopicNames");
	}
}
