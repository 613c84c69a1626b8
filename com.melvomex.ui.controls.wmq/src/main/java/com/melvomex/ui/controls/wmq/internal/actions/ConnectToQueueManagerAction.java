package com.melvomex.ui.controls.wmq.internal.actions;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssBusyDialog;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;

/**
 * <p>
 * Title: ConnectToQueueManagerAction
 * <p>
 * Description: An action to connect to a local or remote queue manager.
 */
public class ConnectToQueueManagerAction implements IGssQueueManagerListener {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE =
		"(c) Northwind Labs 2010, 2015";

	/**
	 * Queue Manager connection to use.
	 */
	private GssQueueManagerConnection gssQmgrConn = null;

	/**
	 * Title for the busy dialog.
	 */
	private String busyDlgTitle = null;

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
	 * Busy dialog shown to the user.
	 */
	private GssBusyDialog busyDlg = null;

	/**
	 * Connects to a queue manager.
	 * 
	 * @param t The current trace object.
	 * @param conn The Queue Manager connection to use.
	 * @param title Dialog title.
	 */
	public ConnectToQueueManagerAction(GssTrace t,
			GssQueueManagerConnection conn,
			String title) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.ConnectToQueueManagerAction"); //$NON-NLS-1$
		
		this.gssQmgrConn = conn;
		this.busyDlgTitle = title;
		// The name is captured once here and every listener callback matches events against it, so
		// a connection whose name changes later is not tracked.
		this.queueManagerName = gssQmgrConn.getQueueManagerName();

		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.ConnectToQueueManagerAction", 300, "Will connect to queue manager using " + conn); //$NON-NLS-1$  //$NON-NLS-2$
		
		// The whole connect runs inside the constructor, so by the time it returns the result
		// getters already hold the outcome.
		execute(t);
		
		t.out(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.ConnectToQueueManagerAction"); //$NON-NLS-1$
	}

	/**
	 * Executes this action.
	 * 
	 * @param t The current trace object.
	 */
	private void execute(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.execute"); //$NON-NLS-1$

		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.execute", 300,	"Connecting to queue manager " + gssQmgrConn); //$NON-NLS-1$ //$NON-NLS-2$

		String task;

		// Get the task message to show in the dialog
		if (gssQmgrConn.isClientConnection()) {
			task = UiString.getMessage("Wizard.ConnectToQmgr.Client.Action.Text", gssQmgrConn.getDisplayName());
		} else {
			task = UiString.getMessage("Wizard.ConnectToQmgr.Local.Action.Text", queueManagerName);
		}

		// Block in the busy dialog until a listener callback closes it
		busyDlg = new GssBusyDialog(
				UiActivator.getShell(),
				UiIcons.get("com.melvomex.chat.icon.grail.32"),
				busyDlgTitle,
				task,
				false);

		// Start the task once the dialog exists, since the callbacks close it
		GssDataModel.getQueueManager(t, this, gssQmgrConn);
		// This blocks until one of the listener callbacks closes the dialog; if no matching event
		// ever arrives the call does not return.
		busyDlg.openDialog();
		
		// Check to see if there was an exception
		if (gssException != null) {
			// The error is reported here, but the queue manager reference is still whatever the
			// callback supplied, so callers should check getGssException as well.
			GssMessageDialog.openError(UiActivator.getShell(),
					UiString.getMessage("Wizard.ConnectToQmgr.Title"), //$NON-NLS-1$
					gssException.getMessage());
		}

		t.out(GssTrace.PGM_ID_0, "ConnectToQueueManagerAction.execute"); //$NON-NLS-1$
	}

	/**
	 * Called when a queue manager is added to the data model.
	 * 
	 * @param qm The GssQueueManager object.
	 * @param ex If an error occurred, the exception ref.
	 */
	@Override
	public void queueManagerAdded(GssQueueManager qm, GssException ex) {
		// Events for other queue managers are ignored, so only the one named by this action's
		// connection ends the wait.
		if (qm.getObjectName().equals(queueManagerName)) {
			gssException = ex;
			gssQueueManager = qm;
			// The result fields are set before the dialog closes so that execute sees them once
			// openDialog returns.
			busyDlg.closeDialog();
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
			gssException = ex;
			gssQueueManager = qm;
			// A connect event ends the wait in the same way as an add event; whichever arrives
			// first wins.
			busyDlg.closeDialog();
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
			gssException = ex;
			gssQueueManager = qm;
			// A disconnect for the same name also ends the wait, carrying any exception it
			// reports.
			busyDlg.closeDialog();
		}
	}

	/**
	 * Returns the GssQueueManager object.
	 * 
	 * @return GssQueueManager or null if an error occurred.
	 */
	public GssQueueManager getGssQueueManager() {
		return gssQueueManager;
	}

	/**
	 * Returns the queue manager name.
	 * 
	 * @return queue manager name.
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}

	/**
	 * Returns the exception object, if an error occurred.
	 * 
	 * @return GssException if error occurred or null if no error.
	 */
	public GssException getGssException() {
		return gssException;
	}
	
} // End ConnectToQueueManagerAction
