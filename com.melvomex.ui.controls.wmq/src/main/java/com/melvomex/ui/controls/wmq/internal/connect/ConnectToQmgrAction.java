package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * <p>
 * Title: ConnectToQmgrAction
 * <p>
 * Description: An action to connect to a queue manager while showing progress.
 */
public class ConnectToQmgrAction implements IRunnableWithProgress, IGssQueueManagerListener {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE =
		"(c) Northwind Labs 2010, 2015";

	/**
	 * Total steps in this action.
	 */
	private static final int TOTAL_STEPS = 10;

	/**
	 * Time between steps milliseconds.
	 */
	private static final int SLEEP_TIME = 500;

	/**
	 * Queue Manager connection to use.
	 */
	private GssQueueManagerConnection gssQmgrConn = null;

	/**
	 * Message to show in the progress monitor.
	 */
	private String taskName = null;

	/**
	 * Set to true once the connection attempt has completed.
	 */
	private volatile boolean isComplete = false;

	/**
	 * Step counter.
	 */
	private int stepCount = 0;

	/**
	 * Contains the returned GssQueueManager object.
	 */
	private GssQueueManager gssQueueManager = null;

	/**
	 * Contains the returned Gss Exception object if an error occurred.
	 */
	private GssException gssException = null;

	/**
	 * The name of the queue manager required.
	 */
	private String queueManagerName = null;

	/**
	 * Connects to a queue manager.
	 * 
	 * @param t The current trace object.
	 * @param conn The connection details to use.
	 * @param msg Message text to show in the dialog.
	 */
	public ConnectToQmgrAction(GssTrace t,
			ConnectionDetails conn,
			String msg) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrAction.ConnectToQmgrAction"); //$NON-NLS-1$
		
		this.gssQmgrConn = conn.getConnection();
		// Marked not to persist, so a connection made through this wizard action is not saved by
		// the data model.
		this.gssQmgrConn.setPersist(false);
		this.taskName = msg;
		// The name is fixed here and the listener callbacks compare events against it.
		this.queueManagerName = gssQmgrConn.getQueueManagerName();

		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "ConnectToQmgrAction.ConnectToQmgrAction", 300, "Will connect to queue manager " + conn); //$NON-NLS-1$  //$NON-NLS-2$
		
		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrAction.ConnectToQmgrAction"); //$NON-NLS-1$
	}

	/**
	 * This action displays a progress bar and connects to the queue manager.
	 * 
	 * @param monitor Progress monitor for showing the dialog.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Get current trace object
		GssTrace t = GssTrace.getDefault();
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrAction.run"); //$NON-NLS-1$
		
		// Create the monitor for this type of connection
		monitor.beginTask(
				taskName, 
				TOTAL_STEPS);

		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "ConnectToQmgrAction.run", 300, "Connecting to queue manager " + gssQmgrConn); //$NON-NLS-1$  //$NON-NLS-2$
		
		// Start the connection of the queue manager. 
		// A listener event will be delivered when complete.
		GssDataModel.getQueueManager(t, this, gssQmgrConn);
		
		// Now wait 
		while (!isComplete) {
			// Wait a while
			Thread.sleep(SLEEP_TIME);
			
			// Increment monitor
			stepCount++;
			// The progress bar cycles: after 10 steps, about 5 seconds, the task is restarted,
			// since the real duration is unknown.
			monitor.worked(1);
			
			// All steps used up, so start the progress bar again
			if (stepCount >= TOTAL_STEPS) {
				// Reset the monitor and continue
				monitor.done();
				monitor.beginTask(
						taskName, 
						TOTAL_STEPS);
				// Reset count
				stepCount = 0;
			}
		} // endwhile
		
		// Complete the monitor
		monitor.worked(TOTAL_STEPS);
		monitor.done();
		
		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrAction.run"); //$NON-NLS-1$
	}

	/**
	 * Called when a queue manager is added to the data model.
	 * 
	 * @param qm The GssQueueManager object.
	 * @param ex If an error occurred, the exception ref.
	 */
	@Override
	public void queueManagerAdded(GssQueueManager qm, GssException ex) {
		if (qm.getObjectName().equals(queueManagerName)) {
			// Completion is flagged after the result fields are written, so the polling loop
			// sees them set.
			gssException = ex;
			gssQueueManager = qm;
			isComplete = true;
		}
	}

	/**
	 * Called when a queue manager is connected to the data model.
	 * 
	 * @param qm The GssQueueManager object.
	 * @param ex If an error occurred, the exception ref.
	 */
	@Override
	public void queueManagerConnected(GssQueueManager qm, GssException ex) {
		if (qm.getObjectName().equals(queueManagerName)) {
			// A connect event ends the wait the same way as an add event.
			gssException = ex;
			gssQueueManager = qm;
			isComplete = true;
		}
	}

	/**
	 * Called when a queue manager is disconnected from the data model.
	 * 
	 * @param qm The GssQueueManager object.
	 * @param ex If an error occurred, the exception ref.
	 */
	@Override
	public void queueManagerDisconnected(GssQueueManager qm, GssException ex) {
		if (qm.getObjectName().equals(queueManagerName)) {
			// A disconnect for the same name also ends the wait, passing on its exception.
			gssException = ex;
			gssQueueManager = qm;
			isComplete = true;
		}
	}

	/**
	 * @return the gssQueueManager.
	 */
	public GssQueueManager getGssQueueManager() {
		return gssQueueManager;
	}

	/**
	 * @return the queueManagerName.
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}

	/**
	 * @return the gssException.
	 */
	public GssException getGssException() {
		return gssException;
	}
	
} // End ConnectToQmgrAction
