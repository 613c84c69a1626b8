package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.pcf.task.IPcfListObjectsListener;
import com.melvomex.utils.internal.wmq.pcf.task.PcfGetTopics;

import java.util.ArrayList;

/**Class to get list of topics on a queue manager
 */
public class GssGetListOfTopics
{
  public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 

  /**Constructor
   * @param t the trace file
   * @param listener the listener object
   * @param listenerId the object identifier
   * @param qm the queue manager object 
   * @param topicFilter the topic filter or null
   */
  public GssGetListOfTopics(GssTrace t, IPcfListObjectsListener listener, Object listenerId, GssQueueManager qm, GssTopicListFilter topicFilter)
  {	
	// Runs on the caller's thread even though the other list tasks use their own.
	t.in(GssTrace.PGM_ID_0, "GssGetListOfTopics.GssGetListOfTopics");
    try
    {
      new PcfGetTopics(t, listenerId, listener, qm.getPcfMessageAgent(t), topicFilter);
    }
    catch (GssException e)
    {
      // Failure reaching the message agent is reported as an empty list with the exception and its
      // return code.
      if (listener != null)
      {
        listener.listComplete(listenerId, new ArrayList<>(), e,e.getReturnCode());
      }
    }
	t.out(GssTrace.PGM_ID_0, "GssGetListOfTopics.GssGetListOfTopics");
  }

}
