package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.base.GssException;

/**
 * An interface to listen to the status of a queue manager
 */
public interface IGssQueueManagerListener {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";

	/**
	 * The method indicating the queue manager has connected
	 * 
	 * @param qm
	 *            The queue manager which is connected
	 * @param e
	 *            The GssException object containing any exceptions
	 */
	public void queueManagerConnected(GssQueueManager qm, GssException e);

	/**
	 * The method indicating the queue manager has disconnected
	 * 
	 * @param qm
	 *            The queue manager which is disconnected
	 * @param e
	 *            The GssException object containing any exceptions
	 */
	public void queueManagerDisconnected(GssQueueManager qm, GssException e);

	/**
	 * The method indicating a queue manager has been added
	 * 
	 * @param qm
	 *            The queue manager which has been added
	 * @param e
	 *            The GssException object containing any exceptions
	 */
	public void queueManagerAdded(GssQueueManager qm, GssException e);
}
