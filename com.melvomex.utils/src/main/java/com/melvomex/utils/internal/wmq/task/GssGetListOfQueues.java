package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.pcf.task.IPcfListObjectsListener;
import com.melvomex.utils.internal.wmq.pcf.task.PcfGetQueues;

import java.util.ArrayList;

/**Class to get list of queues on a queue manager
 */
public class GssGetListOfQueues extends Thread
{
  public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 
  private IPcfListObjectsListener pcfListener = null;
  private Object listenerId = null;
  private GssQueueManager gssQueueManager = null;
  private GssQueueListFilter queueFilter = null;

  /**Constructor
   * @param t the trace file
   * @param listener the listener object
   * @param listenerId the object identifier
   * @param qm the queue manager object 
   * @param queueFilter the queue filter or null
   */
  public GssGetListOfQueues(GssTrace t, IPcfListObjectsListener listener, Object listenerId, GssQueueManager qm, GssQueueListFilter queueFilter)
  {	
	t.in(GssTrace.PGM_ID_0, "GssGetListOfQueues.GssGetListOfQueues");
		
    this.pcfListener = listener;
    this.listenerId = listenerId;
    this.gssQueueManager = qm;
    this.queueFilter = queueFilter;
    // The thread starts inside the constructor after all fields are set; moving start above the
    // assignments would let run see nulls.
    start();
		
    t.out(GssTrace.PGM_ID_0, "GssGetListOfQueues.GssGetListOfQueues");
  }

  /**Run method to get queue objects on a queue manager
   */
  public void run()
  {
    // run uses the default trace, not the one passed to the constructor.
    GssTrace t = GssTrace.getDefault();

    t.in(GssTrace.PGM_ID_0, "GssGetListOfQueues.run");

    try
    {
      new PcfGetQueues(t,listenerId, pcfListener, gssQueueManager.getPcfMessageAgent(t), queueFilter);
    }
    catch (GssException e)
    {
      // On failure the listener still gets listComplete with an empty list, the exception and its
      // return code; with no listener the failure is only traced.
      if (pcfListener != null)
      	pcfListener.listComplete(listenerId, new ArrayList<>(), e,e.getReturnCode());
    }

    t.out(GssTrace.PGM_ID_0, "GssGetListOfQueues.run");
  }
}
