package com.melvomex.utils.internal.wmq.monitor;

import com.melvomex.utils.internal.wmq.object.GssQueueManager;

/**
 * Handler for object status message
 * <p>
 * These methods are called when monitoring starts, for every cycle of status
 * requests and when monitoring ends.
 *
 */
public interface IGssStatusListener {
	
	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";
 
 /**
  * Called once on the monitor thread before any status cycle.
  */
 public void monitorStarted(GssQueueManager qm);

 /**
  * Called after every cycle with a new snapshot for that cycle.
  */
 public void monitorStatus(GssQueueManager qm, GssStatusSnapshot snapshot);

 /**
  * Called once after the loop ends, whether through close or a sub-second interval.
  */
 public void monitorEnded(GssQueueManager qm);
}
