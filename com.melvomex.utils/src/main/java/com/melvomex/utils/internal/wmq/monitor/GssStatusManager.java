package com.melvomex.utils.internal.wmq.monitor;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueue;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.ibm.mq.MQQueueManager;

/**
 * Monitors a IBM MQ Queue Manager and returns it's status via the associated object handler
 *
 * <br><b>Additional Information</b>
 * <pre>
 *  Source      : GssStatusManager.java
 * </pre>
 *
 */
public class GssStatusManager extends Thread  {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";
	
	private static final String NAME = "GSS Status Monitor";

	/** the GssQueueManager object that has been provided by the caller */
	private GssQueueManager gssQueueManager = null;

	/** MQ Base Java queueManager object */
	private MQQueueManager mqQueueManager = null;

	private IGssStatusListener gssStatusListener = null;

	/** the name to be used for the queue manager */
  private String queueManagerName = null;

	/** output object for holding the results of the queue manager interrogation */
	private GssStatusSnapshot snapshot = null;

	/** Indicate that the status monitoring must end */
	private boolean closing = false;

	/** Number of seconds between each status request */
	private int waitInterval = 20;

	/** Construct a status monitor for the given queue manager */
	public GssStatusManager(GssTrace t, GssQueueManager qm, IGssStatusListener listener, int interval) {

		t.in(GssTrace.PGM_ID_0, "GssStatusManager.GssStatusManager");

		// Save the input parameters
		gssQueueManager = qm;
		gssStatusListener = listener;

		queueManagerName = gssQueueManager.getObjectName();

		// The thread name carries the queue manager name so several monitors can be told apart in
		// thread dumps.
		setName(NAME + " for " + queueManagerName);

		waitInterval = interval;

		// Start the thread if a listener has been provided
		if (listener != null) {
			start();
		}

		t.out(GssTrace.PGM_ID_0, "GssStatusManager.GssStatusManager");
	}

	@Override
	public void run() {
		GssTrace t = GssTrace.getDefault();
		t.in(GssTrace.PGM_ID_0, "GssStatusManager.run");

		// The start notification is sent on the monitor thread, before the first snapshot exists.
		this.notify(t, GssStatus.STATUS_TYPE_START);

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssStatusManager.run", 300, NAME + " started");
		}

		// Loop until signalled to end
		while(!closing) {

			if(GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssStatusManager.run", 300, NAME + " worker thread starting next cycle");
			}

			// Create and populate a new snapshot
			// This will be replaced in the next cycle
			snapshot = getNewSnapshot(t);

			execute(t);

			notify(t, GssStatus.STATUS_TYPE_STATUS);

			// Wait for the externally set interval; an interval below one second
			// ends the monitoring after a single cycle
			if(waitInterval < 1) {

				closing = true;

			} else {

				try {

					// An interrupt from close only cuts the sleep short; the loop condition
					// decides whether to stop, because closing is set first.
					Thread.sleep(waitInterval * 1000);

				} catch (InterruptedException iex) {

					// Sleep has been interrupted : as the closing flag should have been set, just
					// exit and perform the normal shutdown / cleanup processes
				}
			}
		}

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssStatusManager.run", 300, NAME + " ended");
		}

		this.notify(t, GssStatus.STATUS_TYPE_END);

		t.out(GssTrace.PGM_ID_0, "GssStatusManager.run");
	}

	/**
	 * Updates the current snapshot with the status of the queue manager
	 */
	public int execute(GssTrace t) {
		int rc = 0;

		t.in(GssTrace.PGM_ID_0, "GssStatusManager.execute");

		if (gssQueueManager != null) {

			// Check the current connection status
			if (gssQueueManager.isConnected()) {
				snapshot.setConnectionStatus(GssStatus.STATUS_ACTIVE);
			} else {
				snapshot.setConnectionStatus(GssStatus.STATUS_INACTIVE);
			}

			// Get the status of the GSS admin queue
			GssQueue q = new GssQueue(t, gssQueueManager, "GSS.SYSTEM.ADMIN.QUEUE");
			snapshot.setGssAdminQueueStatus(q.exists(t));

		} 

		t.out(GssTrace.PGM_ID_0, "GssStatusManager.execute");

		return rc;
	}

	/**
	 * Unknown status types and a null listener are ignored silently.
	 */
	public void notify(GssTrace t, int statusType) {

		if (gssStatusListener != null) {

			switch (statusType) {

			case GssStatus.STATUS_TYPE_START: {

				gssStatusListener.monitorStarted(gssQueueManager);

			}
			break;

			case GssStatus.STATUS_TYPE_STATUS: {

				gssStatusListener.monitorStatus(gssQueueManager, snapshot);

			}
			break;

			case GssStatus.STATUS_TYPE_END: {

				gssStatusListener.monitorEnded(gssQueueManager);

			}
			break;
			}
		}
	}

	/**
	 *  Close the object and any implementation artifacts associated with it
	 *
	 */
	public void close(GssTrace t) {

		t.in(GssTrace.PGM_ID_0, "GssStatusManager.close");

		// Set the closing boolean, this should terminate the monitoring loop
		closing = true;

		interrupt();

		t.out(GssTrace.PGM_ID_0, "GssStatusManager.close");
	}

	/**
	 * Returns the gssQueueManager. <code>GssQueueManager</code> being monitored
	 * @return the gssQueueManager.
	 */
	public GssQueueManager getGssQueueManager() {
		return gssQueueManager;
	}

	/**
	 * Returns the mqQueueManager. <code>MQQueueManager</code> associated
	 * with the Queue Manager being monitored
	 * @return the mqQueueManager.
	 *
	 */
	public MQQueueManager getMqQueueManager() {
		return mqQueueManager;
	}

	/**
	 * Returns the gssStatusListener. Handler to call with the
	 * monitoring results
	 * @return the gssStatusListener.
	 */
	public IGssStatusListener getGssStatusListener() {
		return gssStatusListener;
	}

	/**
	 * Returns the queueManagerName. Name of the queue manager being monitored
	 * @return the queueManagerName.
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}

	/**
	 * Returns the snapshot. Latest status results obtained from this queue manager
	 * @return the snapshot.
	 */
	public GssStatusSnapshot getSnapshot() {
		return snapshot;
	}

	/**
	 * Returns a new snapshot for the QueueManager being monitored
	 * @param t - Trace object for tracking method flow
	 * @return GssStatus-Snapshot  snapshot
	 */
	public GssStatusSnapshot getNewSnapshot(GssTrace t) {
		return new GssStatusSnapshot(t, queueManagerName);
	}
}
