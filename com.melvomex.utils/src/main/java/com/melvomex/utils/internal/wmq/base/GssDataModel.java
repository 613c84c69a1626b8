package com.melvomex.utils.internal.wmq.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;
import com.melvomex.utils.internal.wmq.task.GssQueueManagers;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;

public class GssDataModel {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";

	public static ArrayList<GssQueueManager> gssQueueManagers = new ArrayList<>(); // Known QMgrs
	public static GssQueueManagerConnections gssQueueManagerConnections = null; // Connection details

	private static boolean initialised = false;
	private static ArrayList<String> applications = new ArrayList<>();

	public static void init(GssTrace t, final String id) {
		t.in(GssTrace.PGM_ID_0, "GssDataModel.init");
		// Each application id is registered once; a repeated init with the same id neither adds it
		// twice nor reinitialises.
		if (!applications.contains(id)) {
			applications.add(id);
			if (GssTrace.isTracing)
				t.info(GssTrace.PGM_ID_0, "GssDataModel.init", 800, "GSS DataModel ready for " + id);
		}
		// Only the first caller builds the shared lists; later callers reuse them until the last
		// registered id closes.
		if (!initialised) {
			if (GssTrace.isTracing)
				t.info(GssTrace.PGM_ID_0, "GssDataModel.init", 800, "GSS DataModel initialised by " + id);
			// Clears the MQ exception log once, on first initialisation only.
			MQException.log = null;
			initialised = true;
			// QueueManagerConnections
			gssQueueManagerConnections = new GssQueueManagerConnections(t);
			for (int i = 0; i < gssQueueManagerConnections.getConnections().size(); i++) {
				gssQueueManagers
					.add(new GssQueueManager(t
					, gssQueueManagerConnections.getConnections().get(i)));
			}
			// QueueManagers
			ArrayList<String> qmgrs = GssQueueManagers.getListOfQueueManagers(t);
			for (int i = 0; i < qmgrs.size(); i++) {
				GssQueueManagerConnection qmc
					= new GssQueueManagerConnection(t, qmgrs.get(i), null, true);
				// Relies on GssQueueManager.equals accepting a GssQueueManagerConnection, so a
				// local queue manager already loaded from the saved connections is not added
				// twice.
				if (!gssQueueManagers.contains(qmc)) {
					gssQueueManagerConnections.addConnection(t, qmc); // Add to connections list
					gssQueueManagers.add(new GssQueueManager(t, qmc));
				}
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssDataModel.init");
	}

	public static void close(GssTrace t, final String id) {
		t.in(GssTrace.PGM_ID_0, "GssDataModel.close");

		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "GssDataModel.close", 800, "GSS DataModel close request for " + id);

		// Closing an id that was never registered is harmless; the shared state is torn down only
		// when no ids remain.
		applications.remove(id);
		if (initialised && !(applications.size() > 0)) {
			if (GssTrace.isTracing)
				t.info(GssTrace.PGM_ID_0, "GssDataModel.close", 800, "GSS DataModel closing now, by " + id);
			// Connection details are exported before the queue managers are closed and the list
			// cleared. The connections object itself is kept and is replaced on the next init.
			gssQueueManagerConnections.exportData(t);
			for (int i = 0; i < gssQueueManagers.size(); i++) {
				gssQueueManagers.get(i).close(t);
			}
			gssQueueManagers.clear();

			initialised = false;
		}
		t.out(GssTrace.PGM_ID_0, "GssDataModel.close");
	}
	/**
	 * Get Queue Manager - Named
	 *
	 * Connects to a named Queue Manager; returns the GssQueueManager,
	 * or null when a listener is given (asynchronous connect)
	 *
	 * @param: GssTrace t, IGssQueueManagerListener listener, String name, boolean inq
	 *
	 */
	public static GssQueueManager getQueueManager(GssTrace t
		, IGssQueueManagerListener listener
		, final String name
		, final boolean inq) {

		GssQueueManager gssQueueManager = null;
		t.in(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");
		// Search for connection details
		GssQueueManagerConnection qmc
			= new GssQueueManagerConnection(t, name, null, inq);
		// A match means this queue manager is already known, so the existing object is reused and
		// connected again rather than duplicated.
		if (gssQueueManagers.contains(qmc)) {
			for (int i = 0; i < gssQueueManagers.size(); i++) {
				if (gssQueueManagers.get(i).equals(qmc)) {
					gssQueueManager = gssQueueManagers.get(i);
					break;
				}
			}
		} else {
			gssQueueManagerConnections.addConnection(t, qmc); // Adds connection object
			gssQueueManager = new GssQueueManager(t, qmc);
			gssQueueManagers.add(gssQueueManager);
		}
		if (gssQueueManager != null)
			connectToQueueManager(t, listener, gssQueueManager);

		t.out(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");
		// With a listener the connect runs asynchronously and the result arrives through the
		// listener, so null is returned; without one the caller gets the connected object.
		return listener == null ? gssQueueManager : null;
	}

	/**
	 * Get Queue Manager - User defined connection
	 *
	 * Connects using the given connection details; returns the GssQueueManager,
	 * or null when a listener is given (asynchronous connect)
	 *
	 * @param: GssTrace t, IGssQueueManagerListener listener, GssQueueManagerConnection qmc
	 *
	 */
	public static GssQueueManager getQueueManager(GssTrace t
		, IGssQueueManagerListener listener
		, GssQueueManagerConnection qmc) {

		GssQueueManager gssQueueManager = null;
		t.in(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");
		
		// Unlike the other overloads, the connection is registered even when a matching queue
		// manager already exists.
		gssQueueManagerConnections.addConnection(t, qmc); // Adds connection object		

		// Look for existing connection
		if (gssQueueManagers.contains(qmc)) {
			for (int i = 0; i < gssQueueManagers.size(); i++) {
				if (gssQueueManagers.get(i).equals(qmc)) {
					gssQueueManager = gssQueueManagers.get(i);
					break;
				}
			}
		} else {
			gssQueueManager = new GssQueueManager(t, qmc);
			// Non-persistent connections still get a connected object, but it is kept out of the
			// shared list, so later lookups will not find it.
			if (qmc.isPersist()) {
				gssQueueManagers.add(gssQueueManager);
				if (GssTrace.isTracing)
					t.info(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager", 300,
							gssQueueManager.getObjectName() + " added to local list");
			} else {
				if (GssTrace.isTracing)
					t.info(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager", 300,
							gssQueueManager.getObjectName() + " not added to local list");
			}
		}
		if (gssQueueManager != null)
			connectToQueueManager(t, listener, gssQueueManager);

		t.out(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");
		return listener == null ? gssQueueManager : null;
	}

	/**
	 * Get Queue Manager - Client connection
	 *
	 * Connects to a named Queue Manager via host, port and channel; returns the
	 * GssQueueManager, or null when a listener is given (asynchronous connect)
	 *
	 * @param: GssTrace t, IGssQueueManagerListener listener, String name, String host, String channel, int port, boolean inq
	 *
	 */
	public static GssQueueManager getQueueManager(GssTrace t
		, IGssQueueManagerListener listener
		, final String name
		, final String host, final String channel, final int port
		, final boolean inq) {

		GssQueueManager gssQueueManager = null;

		t.in(GssTrace.PGM_ID_0, "GssDataModel.connectToQueueManager");
		// Build the connection name
		String connName = host + "(" + port + ")";
		// Search for connection details
		GssQueueManagerConnection qmc
			= new GssQueueManagerConnection(t, name, null, connName, channel, inq);
		if (gssQueueManagers.contains(qmc)) {
			for (int i = 0; i < gssQueueManagers.size(); i++) {
				if (gssQueueManagers.get(i).equals(qmc)) {
					gssQueueManager = gssQueueManagers.get(i);
					break;
				}
			}
		} else {
			gssQueueManagerConnections.addConnection(t, qmc); // Adds connection object
			gssQueueManager = new GssQueueManager(t, qmc);
			gssQueueManagers.add(gssQueueManager);
		}
		if (gssQueueManager != null)
			connectToQueueManager(t, listener, gssQueueManager);

		t.out(GssTrace.PGM_ID_0, "GssDataModel.connectToQueueManager");
		return listener == null ? gssQueueManager : null;
	}

	/**
	 * Returns the connect result for a synchronous connect, and 0 when a listener is set because
	 * the result is not yet known.
	 */
	private static int connectToQueueManager(GssTrace t, IGssQueueManagerListener listener
		, GssQueueManager qm) {

		int rc = 0;

		t.in(GssTrace.PGM_ID_0, "GssDataModel.connectToQueueManager");
		// If listener specified, we will do this asynchronously
		if (listener != null) {
			qm.setListener(listener);
			qm.connectAsync(t);
		} else {
			rc = qm.connect(t);
		}
		t.out(GssTrace.PGM_ID_0, "GssDataModel.connectToQueueManager");
		return rc;
	}

	/**
	 * Get Queue Manager - Existing MQQueueManager
	 *
	 * Creates a GssQueueManager from an existing MQQueueManager and connects it
	 *
	 * @param: GssTrace t, IGssQueueManagerListener listener, final String name, final MQQueueManager mqqm, final boolean client, final boolean inq
	 *
	 */
	public static GssQueueManager getQueueManager(
			GssTrace t
			, IGssQueueManagerListener listener
			, final String name
			, final MQQueueManager mqqm
			, final boolean client, final boolean inq) {

		GssQueueManager gssQueueManager = null;

		t.in(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");

		GssQueueManagerConnection qmc
			= new GssQueueManagerConnection(t, name, mqqm, client, inq);

		// Always creates a new object for the supplied MQQueueManager; it is neither looked up in
		// nor added to the shared list.
		gssQueueManager = new GssQueueManager(t, qmc);
		connectToQueueManager(t, listener, gssQueueManager);

		t.out(GssTrace.PGM_ID_0, "GssDataModel.getQueueManager");
		return listener == null ? gssQueueManager : null;
	}

	public static GssQueueManager getQueueManager(
			GssTrace t, IGssQueueManagerListener listener
			, final String name
			, final MQQueueManager mqqm, final boolean client) {
		// Defaults inq to false.
		return getQueueManager(t, listener, name, mqqm, client, false);
	}

	public static ArrayList<GssQueueManager> getAllQueueManagers() {
		// Returns the shared list itself, not a copy, so changes by callers alter the data model.
		return gssQueueManagers;
	}

	/**
	 * Connection type 2 marks client connections and 1 local ones, as filtered here and below.
	 */
	public static ArrayList<GssQueueManager> getClientConnectedQueueManagers() {
		ArrayList<GssQueueManager> qmgrs = new ArrayList<>();
		for (int i = 0; i < gssQueueManagers.size(); i++)
			if (gssQueueManagers.get(i).getConnectionDetails().getConnectionType()
			== GssQueueManagerConnection.CONNECTION_TYPE_CLIENT) // client connection
				qmgrs.add(gssQueueManagers.get(i));
		return qmgrs;
	}

	public static ArrayList<GssQueueManager> getLocalConnectedQueueManagers() {
		ArrayList<GssQueueManager> qmgrs = new ArrayList<>();
		for (int i = 0; i < gssQueueManagers.size(); i++)
			if (gssQueueManagers.get(i).getConnectionDetails().getConnectionType()
			== GssQueueManagerConnection.CONNECTION_TYPE_SERVER) // local connection
				qmgrs.add(gssQueueManagers.get(i));
		return qmgrs;
	}

	public static ArrayList<String> getLocalQueueManagers() {
		return GssQueueManagers.getListOfQueueManagers(GssTrace.getDefault());
	}

	public static void removeDefaultConnectionApp(String app) {
		gssQueueManagerConnections.removeDefaultConnectionApp(app);
	}

	public static GssQueueManagerConnection getDefaultConnectionApp(final String app) {
		return gssQueueManagerConnections.getDefaultConnectionApp(app);
	}

}
