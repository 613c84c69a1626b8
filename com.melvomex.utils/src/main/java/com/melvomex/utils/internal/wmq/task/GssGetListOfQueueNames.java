package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.mqsc.GssMqscListQueues;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.GssPcfListQueues;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;

/**Class to get list of queues on a queue manager
 */
public class GssGetListOfQueueNames extends Thread
{
	public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 

	/**Constructor
	 * @param t the trace file
	 * @param listener the listener object
	 * @param listenerId the object identifier
	 * @param qm the queue manager object 
	 * @param queueFilter the queue filter or null
	 */
	public GssGetListOfQueueNames(GssTrace t, IGssListObjectNamesListener listener, Object listenerId, GssQueueManager qm, GssQueueListFilter queueFilter)
	{	
		t.in(GssTrace.PGM_ID_0, "GssGetListOfQueueNames.GssGetListOfObjectNames");
		
		// The local path lists queues via MQSC by queue manager name, the remote path via PCF with
		// the whole queue manager object.
		if (qm.isLocal() == true)
			new GssMqscListQueues(t, listenerId, listener, qm.getObjectName(), queueFilter);
		else
			new GssPcfListQueues(t, listenerId, listener, qm, queueFilter);
			
		t.out(GssTrace.PGM_ID_0, "GssGetListOfQueueNames.GssGetListOfObjectNames");
	}
}
