package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

/**
 * "Connection" to a queue manager. On the selection wizard or main view this
 * shows the display name in the combo or list via the toString method.
 * 
 * @see GssQueueManagerConnection
 */
public class ConnectionDetails {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015"; //$NON-NLS-1$

	private GssQueueManagerConnection gssQueueManagerConnection = null;
	private String displayName = null;
	private String queueManagerName = null;
	private boolean useAsDefault = false;

	/**
	 * Construct the Connection Details for a simple 'Local' queue manager
	 *
	 * @param t System trace
	 * @param qmName The name of the queue manager
	 * @param userId Userid to use
	 */
	public ConnectionDetails(GssTrace t, String qmName, String userId) {
		t.in(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$

		// Local connection: the final true distinguishes it from the client forms, which pass
		// false.
		gssQueueManagerConnection = new GssQueueManagerConnection(t, qmName, null, true);
		gssQueueManagerConnection.setUserid(userId);

		queueManagerName = qmName;
		// Display name is captured once; later changes to the connection do not update toString.
		displayName = gssQueueManagerConnection.getDisplayName();

		t.out(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$
	}

	/**
	 * Construct the Connection Details for a simple client queue manager
	 *
	 * @param t System trace
	 * @param qmName The name of the queue manager to connect to
	 * @param connName The connection name (host/ip plus listener port)
	 * @param chanName The name of the server connection channel
	 * @param userId Userid to use
	 */
	public ConnectionDetails(GssTrace t, String qmName, String connName, String chanName, String userId) {
		t.in(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$

		gssQueueManagerConnection = new GssQueueManagerConnection(t, qmName, null, connName, chanName, false);
		gssQueueManagerConnection.setUserid(userId);

		queueManagerName = qmName;
		displayName = gssQueueManagerConnection.getDisplayName();

		t.out(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$
	}

	/**
	 * Construct the Connection Details for a CCDT client queue manager
	 *
	 * @param t System trace
	 * @param qmName The name of the queue manager to connect to
	 * @param ccdt The name of the CCDT (qualified path name)
	 * @param userId Userid to use
	 */
	public ConnectionDetails(GssTrace t, String qmName, String ccdt, String userId) {
		t.in(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$

		// Same four-argument shape as a local call, but the CCDT path and false select a CCDT
		// client connection.
		gssQueueManagerConnection = new GssQueueManagerConnection(t, qmName, null, ccdt, false);
		gssQueueManagerConnection.setUserid(userId);

		queueManagerName = qmName;
		displayName = gssQueueManagerConnection.getDisplayName();

		t.out(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$
	}

	/**
	 * Construct the Connection Details when fetching an existing queue manager
	 *
	 * @param t System trace
	 * @param name The name of the queue manager to connect to
	 * @param qm Existing queue manager, connection details are taken from here
	 */
	public ConnectionDetails(GssTrace t, String name, GssQueueManager qm) {
		t.in(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$

		// Shares the existing connection object, so changes made through getConnection affect the
		// queue manager too.
		gssQueueManagerConnection = qm.getConnectionDetails();

		// The given name is kept even if it differs from the name held in the connection.
		queueManagerName = name;
		displayName = gssQueueManagerConnection.getDisplayName();

		t.out(GssTrace.PGM_ID_0, "ConnectionDetails.ConnectionDetails"); //$NON-NLS-1$
	}

	/**
	 * Return the name of the queue manager
	 *
	 * @return Name of the queue manager.
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}

	/**
	 * Return the MQ connection details
	 * 
	 * @return The MQ connection object and details thereof
	 */
	public GssQueueManagerConnection getConnection() {
		return gssQueueManagerConnection;
	}

	/**
	 * Return the display name of the connection - used typically by combo or list
	 * 
	 * @see java.lang.Object#toString()
	 * @return Display name of the connection.
	 */
	@Override
	public String toString() {
		// Lists and combos show this text, so it may be null if the connection returned no display
		// name.
		return displayName;
	}

	/**
	 * @return the use as the default connection
	 */
	public boolean isUseAsDefault() {
		return useAsDefault;
	}

	/**
	 * @param useAsDefault the use as default connection to set
	 */
	public void setUseAsDefault(boolean useAsDefault) {
		// Only records the choice; the wizard applies defaults separately via
		// setDefaultConnectionDefined.
		this.useAsDefault = useAsDefault;
	}
}
