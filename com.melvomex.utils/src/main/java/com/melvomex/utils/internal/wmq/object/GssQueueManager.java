/*
 * Wraps one IBM MQ queue manager connection, whether a local binding, a client channel or an
 * MQQueueManager handed in through the connection details. connect builds the connect options,
 * opens the connection, then reads the command level, platform and identifier either by an MQ
 * inquiry or from an admin queue, and copies them back into the connection details. A PCF agent is
 * created lazily on the open connection. close tears both down and tells the registered listener,
 * but only after a connect call has armed that notice. connectAsync runs connect on a background
 * thread and reports the outcome to the listener.
 */
package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.base.GssWmqCommon;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessageAgent;

import java.util.Hashtable;

/**
 * Provides a managed class for all queue manager connections, local and client
 */
public class GssQueueManager extends GssObject {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015"; //$NON-NLS-1$

	/**
	 * Null until connect succeeds or the connection details supply one, and reset to null by
	 * close; isConnected and getPcfMessageAgent both depend on it.
	 */
	private MQQueueManager mqQueueManager = null;
	private PCFMessageAgent pcfMessageAgent = null;
	private GssQueueManagerConnection connectionDetails = null;
	private String uuid = "[not defined]"; //$NON-NLS-1$
	private int commandLevel = GssWmqCommon.UNKNOWN_INT_VALUE;
	private int platform = GssWmqCommon.UNKNOWN_INT_VALUE;
	private boolean local = false;
	private boolean initAttrsUsingInquire = false;
	/**
	 * Kept across calls, so a second connect overwrites the same keys; getSecurityOptions may
	 * return a different table, which then replaces this field.
	 */
	private Hashtable<String, Object> connectOptions = new Hashtable<String, Object>();
	private IGssQueueManagerListener listener = null;
	private GssAdminQueue adminQueue = null;
	/**
	 * Set by connect and cleared by close, so a listener hears of a disconnect at most once per
	 * connect, and not at all if close is called before any connect.
	 */
	private boolean notifyDisconnect = false;

	public GssQueueManager(GssTrace t, GssQueueManagerConnection qmc) {
		// The queue manager name from the connection details becomes the object name that connect
		// later passes to the MQQueueManager constructor.
		super(t, qmc.getQueueManagerName());
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.GssQueueManager"); //$NON-NLS-1$
		if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.GssQueueManager", 300, "Created GSS queue manager " + getObjectName()); //$NON-NLS-1$ //$NON-NLS-2$
		connectionDetails = qmc;
		initAttrsUsingInquire = qmc.getInquireAttrs();
		gssQueueManager = this;
		// A first guess from the details; initForBind also forces it to true when a server binding
		// is set up.
		local = !connectionDetails.isClientConnection();
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.GssQueueManager"); //$NON-NLS-1$
	} // GssQueueManager

	private void initConnect(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.initConnect"); //$NON-NLS-1$
		// A queue manager object already held by the connection details is reused, and no options
		// are built for it.
		mqQueueManager = connectionDetails.getMQQueueManager();
		if (mqQueueManager == null) {
			switch (connectionDetails.getConnectionType()) {
			case GssQueueManagerConnection.CONNECTION_TYPE_SERVER :
				initForBind(t);
				break;
			case GssQueueManagerConnection.CONNECTION_TYPE_CLIENT :
				initForClient(t, connectionDetails.getChannel(), connectionDetails.getHostName(t), connectionDetails.getPortAddress(t));
				break;
			case GssQueueManagerConnection.CONNECTION_TYPE_MQQUEUEMANAGER :
				initForMQQueueManager(t, connectionDetails.getMQQueueManager());
			}
		} else {
			if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.initConnect", 300, "Using existing connection");
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.initConnect"); //$NON-NLS-1$
	} // initConnect

	private void initForBind(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.initForBind"); //$NON-NLS-1$
		connectOptions.put("connectOptions", MQConstants.MQCNO_ISOLATED_BINDING); //$NON-NLS-1$
		connectOptions.put("CCSID", 	new Integer(1208)); //$NON-NLS-1$
		// Security settings are added after the binding options, so the table it returns is the
		// one connect uses.
		connectOptions = connectionDetails.getSecurityOptions(t, connectOptions);
		local = true;
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.initForBind"); //$NON-NLS-1$
	} // initForBind

	private void initForClient(GssTrace t, String channel, String host, int port) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.initForClient"); //$NON-NLS-1$
		// The client path uses host, port and channel keys instead of a binding option, then adds
		// the same CCSID and security settings as the binding path.
		connectOptions.put("hostname", host); //$NON-NLS-1$
		connectOptions.put("port", port); //$NON-NLS-1$
		connectOptions.put("channel", channel); //$NON-NLS-1$
		connectOptions.put("transport", "MQSeries Client"); //$NON-NLS-1$ //$NON-NLS-2$
		connectOptions.put("CCSID", new Integer(1208)); //$NON-NLS-1$
		connectOptions = connectionDetails.getSecurityOptions(t, connectOptions);
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.initForClient"); //$NON-NLS-1$
	} // initForClient

	private void initForMQQueueManager(GssTrace t, MQQueueManager qm) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.initForMQQueueManager"); //$NON-NLS-1$
		mqQueueManager = qm;
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.initForMQQueueManager"); //$NON-NLS-1$
	} // initForMQQueueManager

	public boolean isConnected() {
		if (mqQueueManager != null) return mqQueueManager.isConnected();
		return false;
	} // isConnected

	public boolean isStandby() {
		return false;
	} // isStandby

	public boolean isLocal() {
		return local;
	} // isLocal

	public MQQueueManager getMQQueueManager(){ 
		return mqQueueManager;
	} // getMQQueueManager

	public PCFMessageAgent getPcfMessageAgent(GssTrace t) throws GssException {
		// Created once and cached; with no open queue manager it returns null without throwing, so
		// callers must check the result.
		if ((pcfMessageAgent == null) && (mqQueueManager != null)) {
			try {
				pcfMessageAgent = new PCFMessageAgent(mqQueueManager);
			} catch (MQException e) {
				int rc = e.getReason();
				if (GssTrace.isTracing) GssWmqTraceException.format(t, "GssQueueManager.getPcfMessageAgent", "Error creating PCFMessageAgent for " + getObjectName(), e); //$NON-NLS-1$ //$NON-NLS-2$
				// The MQ reason code is kept in both the message and the exception so callers can
				// act on it, for example by passing it to disconnectOnError.
				throw new GssException(GssCreateSystemMessage.fromGssMessage(t, gssQueueManager, "GSS2026", rc, getObjectName()), e, "GSS2026", rc, 2); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return pcfMessageAgent;
	} //  getPcfMessageAgent

	public void close(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.close"); //$NON-NLS-1$
		if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.close", 300, "Closing " + getDisplayName());
		// Each step swallows its own MQException so that a failure in one still lets the later
		// ones run and both fields end up null.
		if (pcfMessageAgent != null) {
			try {
				if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.close", 300, "Disconnecting PCFMessageAgent");
				pcfMessageAgent.disconnect();
			} catch (MQException e) {}
			pcfMessageAgent = null;
		}
		if (mqQueueManager != null) {
			try {
				if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.close", 300, "Disconnecting MQQueueManager");
				mqQueueManager.disconnect();
			} catch (MQException e) {}
			try {
				if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.close", 300, "Closing MQQueueManager");
				mqQueueManager.close();
			} catch (MQException e) {}
			mqQueueManager = null;
		}
		if ((listener != null) && (notifyDisconnect)) {
			if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssQueueManager.close", 300, "Notifying listener " + listener);
			listener.queueManagerDisconnected(this, null);
		}
		notifyDisconnect = false;
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.close"); //$NON-NLS-1$
	} // close

	private void getAttrsUsingInquire(GssTrace t) throws MQException {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire"); //$NON-NLS-1$
		try {
			// Two integer selectors and one character selector, so the integer answers arrive in
			// selector order: command level at index 0, platform at index 1.
			int query[] = new int[3];
			int[] intResponse = new int[2];
			// Sized to the identifier length; the answer is space padded, hence the trim below.
			byte[] charResponse = new byte[MQConstants.MQ_Q_MGR_IDENTIFIER_LENGTH];
			query[0] = MQConstants.MQCA_Q_MGR_IDENTIFIER; // queue manager identifier
			query[1] = MQConstants.MQIA_COMMAND_LEVEL; // command level
			query[2] = MQConstants.MQIA_PLATFORM; // platform
			mqQueueManager.inquire(query, intResponse, charResponse);
			commandLevel = intResponse[0];
			platform = intResponse[1];
			uuid = new String(charResponse).trim();
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire", 300, "Command level : " + commandLevel); //$NON-NLS-1$ //$NON-NLS-2$
				t.info(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire", 300, "Platform : " + platform); //$NON-NLS-1$ //$NON-NLS-2$
				t.info(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire", 300, "UUID : " + uuid); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Values read by inquiry are also written to the admin queue, so later connections
			// that do not inquire can read them from there.
			saveAttrsUsingQueue(t);
		} catch (MQException e) {
			if (GssTrace.isTracing) GssWmqTraceException.format(t, "GssQueueManager.getAttrsUsingInquire", "Error getting attributes using INQ", e);  //$NON-NLS-1$//$NON-NLS-2$
			t.out(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire"); //$NON-NLS-1$
			// The trace is closed before rethrowing so that connect's handler sees the original
			// MQException.
			throw e;
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingInquire"); //$NON-NLS-1$
	} // getAttrsUsingInquire

	private void getAttrsUsingQueue(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingQueue"); //$NON-NLS-1$
		if (adminQueue == null) adminQueue = new GssAdminQueue(t, this, "GSS.SYSTEM.ADMIN.QUEUE"); //$NON-NLS-1$
		// Fields change only when the queue yields attributes; otherwise they keep their earlier
		// or unknown values.
		if (adminQueue.getQueueManagerAttributes(t)) {
			commandLevel = adminQueue.getCommandLevel();
			platform = adminQueue.getPlatform();
			uuid = adminQueue.getUuid();
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.getAttrsUsingQueue"); //$NON-NLS-1$
	} // getAttrsUsingQueue

	private void saveAttrsUsingQueue(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.saveAttrsUsingQueue"); //$NON-NLS-1$
		if (adminQueue == null) adminQueue = new GssAdminQueue(t, this, "GSS.SYSTEM.ADMIN.QUEUE");  //$NON-NLS-1$
		adminQueue.saveQueueManagerAttributes(t, commandLevel, platform, uuid);
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.saveAttrsUsingQueue"); //$NON-NLS-1$
	} // saveAttrsUsingQueue

	public void createAdminQueueAndSaveAttrs(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.createAdminQueueAndSaveAttrs"); //$NON-NLS-1$
		// Does nothing until a connect has created the admin queue through either attribute path.
		if (adminQueue != null) adminQueue.saveQueueManagerAttributes(t);
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.createAdminQueueAndSaveAttrs"); //$NON-NLS-1$
	} // createAdminQueueAndSaveAttrs

	public String getUuid() {
		return uuid;
	} // getUuid

	public int getCommandLevel() {
		return commandLevel;
	} // getCommandLevel

	public int getPlatform() {
		return platform;
	} // getPlatform

	/**
	 * Returns 0 on success or the MQ reason code on failure; the exception itself is kept in
	 * mqException for the caller.
	 */
	public int connect(GssTrace t) {
		int rc = 0;
		mqException = null;
		gssException = null;
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.connect"); //$NON-NLS-1$
		// Armed before the attempt, so a later close notifies the listener even if this connect
		// failed.
		notifyDisconnect = true;
		initConnect(t);
		try {
			if (mqQueueManager == null) {
				mqQueueManager = new MQQueueManager(getObjectName(), connectOptions);
			}
			if (initAttrsUsingInquire) {
				getAttrsUsingInquire(t);
			} else {
				getAttrsUsingQueue(t);
			}
			// The connection details are updated only after the attributes are read; on failure
			// they keep their old values.
			connectionDetails.setCommandLevel(commandLevel);
			connectionDetails.setPlatform(platform);
			connectionDetails.setUuid(uuid);
		} catch (MQException e) {
			// Drops a connection that opened but whose attribute read failed; the catch also
			// absorbs the case where no queue manager object exists yet.
			try {if (mqQueueManager.isConnected()) mqQueueManager.disconnect();} catch (Exception f) {};
			rc = e.getReason();
			mqException = e;
			if (GssTrace.isTracing) GssWmqTraceException.format(t, "GssQueueManager.connect", "Error during connection to " + getObjectName(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.connect"); //$NON-NLS-1$
		return rc;
	} // connect

	public void connectAsync(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.connectAsync"); //$NON-NLS-1$
		new Thread() {
			public void run() {
				// The worker thread uses the default trace, not the caller's, because it outlives
				// the call to connectAsync.
				GssTrace t = GssTrace.getDefault();
				this.setName("GSS connecting to " + gssQueueManager.getObjectName());
				int rc = connect(t);
				if (listener != null) {
					// Success is judged by mqException, set by connect, rather than by rc; a
					// failure is wrapped as message GSS2001 with the reason code.
					if (mqException == null) {
						listener.queueManagerConnected(gssQueueManager, null);
					} else {
						listener.queueManagerConnected(gssQueueManager, new GssException(GssCreateSystemMessage.fromGssMessage(t, gssQueueManager, "GSS2001", rc, getObjectName()), mqException, "GSS2001", rc, 2)); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					if (GssTrace.isTracing)t.info(GssTrace.PGM_ID_0, "GssQueueManager.connectAsync", 900, "Connection complete to " + gssQueueManager.getObjectName() + " with no listener, rc = " + rc); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}.start();
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.connectAsync"); //$NON-NLS-1$
	} // connectAsync

	public void setListener(IGssQueueManagerListener l) {
		listener = l;
	} // setListener

	public GssQueueManagerConnection getConnectionDetails() {
	    return connectionDetails;
	}

	public int getConnectionType() {
		return connectionDetails.getConnectionType();
	} // getConnectionType

	/**
	 * Equal to another GssQueueManager, or to a bare connection details object, when the
	 * connection details are equal, so a list of queue managers can be searched with either.
	 */
	public boolean equals(Object obj) {
		boolean retValue = false;
		if (obj == this) {
			retValue = true;
		} else {
			if (obj instanceof GssQueueManagerConnection) {
				GssQueueManagerConnection qmc = (GssQueueManagerConnection) obj;
				retValue = qmc.equals(connectionDetails);
			} else {
				if (obj instanceof GssQueueManager) {
					GssQueueManager qm = (GssQueueManager) obj;
					retValue = qm.getConnectionDetails().equals(connectionDetails);
				}
			}
		}
		return retValue;
	} // equals

	public void disconnectOnError(GssTrace t, int rc) {
		t.in(GssTrace.PGM_ID_0, "GssQueueManager.disconnectOnError"); //$NON-NLS-1$
		// Only reason codes that signal a lost or ending connection close it; any other code
		// leaves the connection open.
		switch (rc) {
		case MQConstants.MQRC_CONNECTION_BROKEN :
		case MQConstants.MQRC_CONNECTION_QUIESCING :
		case MQConstants.MQRC_CONNECTION_STOPPING :
		case MQConstants.MQRC_CONNECTION_ERROR :
		case MQConstants.MQRC_CONNECTION_STOPPED :
		case GssRC.NOT_CONNECTED :
			close(t);
			break;
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManager.disconnectOnError"); //$NON-NLS-1$
	} // disconnectOnError

	public String getDisplayName() {
		return connectionDetails.getDisplayName();
	} // getDisplayName

	public String getUniqueId() {
		return connectionDetails.getUniqueId();
	} // getUniqueId
} // class GssQueueManager
