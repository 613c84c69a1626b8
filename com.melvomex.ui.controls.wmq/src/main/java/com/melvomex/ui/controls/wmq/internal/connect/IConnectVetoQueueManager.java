package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

import org.eclipse.swt.widgets.Shell;

/**
 *  Listener that may accept or reject a queue manager after connection
 */
public interface IConnectVetoQueueManager {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015"; //$NON-NLS-1$

	/**
	 * Once queue manager is "connected" it is passed to a listener.
	 * By returning true the listener allows the connected queue manager to be
	 * accepted for use. Returning false denies access to the queue manager.
	 * Also available is a shell to allow a message dialog to be shown if it is
	 * denied. This is optional
	 * 
	 * @param t Trace
	 * @param gssQueueManager Connected queue manager
	 * @param shell Wizard Shell (so that message dialog can be displayed)
	 * @return true if connection is allowed.
	 */
	public boolean allowConnection(GssTrace t, GssQueueManager gssQueueManager, Shell shell);
}
