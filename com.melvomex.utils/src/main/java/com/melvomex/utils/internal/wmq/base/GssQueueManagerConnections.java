package com.melvomex.utils.internal.wmq.base;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Class GssQueueManagerConnections<br>
 * Holds the list of Queue Manager connections and persists them as an XML
 * memento file in the process working directory.
 */
public class GssQueueManagerConnections {
	public static final String COPYRIGHT_NOTICE = "(c) Northwind Labs 2010, 2015";
	// The name of the file in which the GssQueueManagerConnections will be stored
	private File connectionFile = null;
	private static final String FILE_NAME = "GssQueueManagerConnections.xml";
	// File versioning
	private static final String KEY_FILE_VERSION = "Version";
	private static final String FILE_VERSION = "2.0.0";
	// Keys used for the memento in the persistent store
	private static final String KEY_ROOT = "Connections";
	private static final String KEY_CONNECTION = "Connection";
	private static final String KEY_NAME = "queueManagerName";
	private static final String KEY_CONNECTION_TYPE = "connnectionType";
	private static final String KEY_CONNECTION_NAME = "connName";
	private static final String KEY_CHANNEL_NAME = "channelName";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_COMMAND_LEVEL = "commandLevel";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_UNIQUE_ID = "uniqueId";
	private static final String KEY_CCDT_URL = "ccdtUrl";
	private static final String KEY_USERID = "userid";
	private static final String KEY_PASSWORD_REQUIRED = "passswordReq";
	private static final String KEY_INQUIRE_ATTRS = "inquireAttrs";
	private static final String KEY_DEFAULT_CONN_APPS = "defaultConnectionApps";
	// The array that contains the queue manager connections
	private ArrayList<GssQueueManagerConnection> gssQueueManagerConnections = new ArrayList<>();
   /**
    * Create the connection list, loading any connections already saved in the connection file.
    * @param t The GssTrace object
    */
	public GssQueueManagerConnections(GssTrace t) {
		// Create a name for the connection file
		boolean fileCreated = false;
		t.in(GssTrace.PGM_ID_0, "GssQueueManagerConnections.QueueManagerConnections");
		// The file lives in the process working directory, so each working directory keeps its own
		// list of connections.
		File f = GssProcessServices.getWorkingDir();
		String fileName = f.getAbsolutePath() + File.separator + FILE_NAME;
		if (GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssQueueManagerConnections.QueueManagerConnections", 300, "Connection file name " + fileName);
		}
		connectionFile = new File(fileName);
		// A missing file is created empty so that a later export has somewhere to write; if
		// creation fails, the error is only traced and construction still completes.
		if (!connectionFile.exists()) {
			try {
				f.mkdirs();
				connectionFile.createNewFile();
				fileCreated = true;
			} catch (IOException e) {
				if (GssTrace.isTracing) {
					t.info(GssTrace.PGM_ID_0, "GssQueueManagerConnections.QueueManagerConnections", 900, "Error creating file " + GssCommon.LINE_SEPARATOR + e.getMessage());
				}
			}
		}
		// A file created just now, or an existing empty file, has nothing to parse, so the import
		// is skipped and the list starts empty.
		if (!fileCreated && ((connectionFile.length() > 0))) {
			importData(t);
		}
		t.out(GssTrace.PGM_ID_0,"GssQueueManagerConnections.QueueManagerConnections");
	}
    /**
     * The internal method used to import Queue Manager settings data from the file. 
     * @param t The GssTrace object
     * @return Return code - non zero on error
     */
	private int importData(GssTrace t) {
		int rc = 0;
		XMLMemento rootRead = null;
		t.in(GssTrace.PGM_ID_0, "GssQueueManagerConnections.importData");
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(connectionFile);
			InputStreamReader reader = new InputStreamReader(inputStream);
			//Read the version number
			rootRead = XMLMemento.createReadRoot(reader);
			String fileVersion = rootRead.getString(KEY_FILE_VERSION);
			if (fileVersion != null) {
				// The result of the comparison is discarded, so a file of any version is read with
				// the current key layout.
				fileVersion.compareTo(FILE_VERSION);
			}
			// Clearing first makes a repeated import replace the list rather than append
			// duplicates to it.
			gssQueueManagerConnections.clear();
			IMemento[] children = rootRead.getChildren(KEY_CONNECTION);
			for (int i=0; i<children.length; i++) {
				String name = children[i].getString(KEY_NAME);
				// getInteger and getBoolean return null when the key is absent, so an entry
				// without a type or inquire flag throws here and ends the whole import with return
				// code 10004.
				int connType = children[i].getInteger(KEY_CONNECTION_TYPE).intValue();
				boolean inqure = children[i].getBoolean(KEY_INQUIRE_ATTRS).booleanValue();
				String apps = children[i].getString(KEY_DEFAULT_CONN_APPS);
				GssQueueManagerConnection qmc = null;
				// Types 1, 2 and 3 match the values written by exportData; any other type leaves
				// qmc null, so the entry is skipped.
				switch (connType) {
				case GssQueueManagerConnection.CONNECTION_TYPE_SERVER: // bindings
					qmc = new GssQueueManagerConnection(t, name, null, inqure);
					break;
				case GssQueueManagerConnection.CONNECTION_TYPE_CLIENT: // client
					String connName = children[i].getString(KEY_CONNECTION_NAME);
					String channelName = children[i].getString(KEY_CHANNEL_NAME);
					qmc = new GssQueueManagerConnection(t, name, null, connName, channelName, inqure);
					break;
				case GssQueueManagerConnection.CONNECTION_TYPE_CHANNEL_DEF_TABLE: // client channel definition table
					String ccdt = children[i].getString(KEY_CCDT_URL);
					qmc = new GssQueueManagerConnection(t, name, null, ccdt, inqure);
					break;
				default:
					if (GssTrace.isTracing) {
						t.info(GssTrace.PGM_ID_0, "GssQueueManagerConnections.importData", 300, "Connection type " + connType + " ignored for " + name);
				}
			}
				if (qmc != null) {
					// Set some info that's been loaded from the file
					qmc.setCommandLevel(children[i].getInteger(KEY_COMMAND_LEVEL).intValue());
					qmc.setPlatform(children[i].getInteger(KEY_PLATFORM).intValue());
					qmc.setUuid(children[i].getString(KEY_UUID));
					qmc.setUniqueId(children[i].getString(KEY_UNIQUE_ID));
					// Userid and password flag are optional, so older entries without them keep
					// the connection's own defaults.
					if (children[i].getString(KEY_USERID) != null) qmc.setUserid(children[i].getString(KEY_USERID));
					if (children[i].getBoolean(KEY_PASSWORD_REQUIRED) != null) qmc.setPasswordRequired(children[i].getBoolean(KEY_PASSWORD_REQUIRED).booleanValue());
					if (apps != null) {
						// Need to add in the app names
						StringTokenizer list = new StringTokenizer(apps, ",");
						while (list.hasMoreElements()) {
							String g = list.nextToken().trim();
							qmc.addDefaultConnectionApp(g);
						}
					}
					// Going through addConnection means a duplicate entry in the file updates the
					// earlier connection instead of appearing twice.
					addConnection(t, qmc);
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			// 10006 is returned without a snapshot, because a missing file is not treated as an
			// error worth recording.
			rc = GssRC.FILE_NOT_FOUND_ERROR;
		} catch (Exception e) {
			rc = GssRC.FILE_READ_ERROR;
			t.snapshot(GssWmqCommon.APPLICATION_NAME, "GssQueueManagerConnections.importData", rc,
					"Error importing data from " + connectionFile.getAbsolutePath() + GssCommon.LINE_SEPARATOR + e.getMessage());
		} 
		t.out(GssTrace.PGM_ID_0, "GssQueueManagerConnections.importData");
		return rc;
	}
    /**
     * Export the persistent Queue Manager connections to the file. 
     * @param t The GssTrace object
     * @return Return code - non zero on error
     */
	public int exportData(GssTrace t) {
		int rc = 0;
		t.in(GssTrace.PGM_ID_0, "GssQueueManagerConnections.exportData");
		XMLMemento rootWrite = XMLMemento.createWriteRoot(KEY_ROOT);
		rootWrite.putString(KEY_FILE_VERSION, FILE_VERSION);
		try {
			for (int i=0; i<gssQueueManagerConnections.size(); i++) {
				GssQueueManagerConnection qmc = gssQueueManagerConnections.get(i);
				if (qmc.isPersist()) {
					IMemento write = rootWrite.createChild(KEY_CONNECTION);
					write.putString(KEY_NAME, qmc.getQueueManagerName());
					write.putInteger(KEY_CONNECTION_TYPE, qmc.getConnectionType());
					write.putInteger(KEY_COMMAND_LEVEL, qmc.getCommandLevel());
					write.putInteger(KEY_PLATFORM, qmc.getPlatform());
					write.putString(KEY_UUID, qmc.getUuid());
					write.putString(KEY_UNIQUE_ID, qmc.getUniqueId());
					write.putBoolean(KEY_INQUIRE_ATTRS, qmc.getInquireAttrs());
					write.putString(KEY_USERID, qmc.getUserid());
					write.putBoolean(KEY_PASSWORD_REQUIRED, qmc.isPasswordRequired());
					write.putString(KEY_DEFAULT_CONN_APPS, qmc.getDefaultConnectionAppsAsString());
					// Only client and CCDT connections carry address data; bindings connections
					// need nothing beyond the common keys.
					switch (qmc.getConnectionType()) {
					case GssQueueManagerConnection.CONNECTION_TYPE_SERVER: // bindings
						break;
					case GssQueueManagerConnection.CONNECTION_TYPE_CLIENT: // client
						write.putString(KEY_CONNECTION_NAME, qmc.getConnectionName());
						write.putString(KEY_CHANNEL_NAME, qmc.getChannel());
						break;
					case GssQueueManagerConnection.CONNECTION_TYPE_CHANNEL_DEF_TABLE: // client channel definition table
						write.putString(KEY_CCDT_URL, qmc.getChannelDefTable());
						break;
					default:
						break;
					}
				}
			}
			// The file is opened only after every memento has been built, so a failure while
			// building the mementos leaves the previous file untouched.
			FileOutputStream outputStream = new FileOutputStream(connectionFile);
			OutputStreamWriter writer = new OutputStreamWriter(outputStream);
			rootWrite.save(writer);
			writer.close();
		} catch (Exception e) {
			rc = GssRC.FILE_WRITE_ERROR;
			t.snapshot(GssWmqCommon.APPLICATION_NAME, "GssQueueManagerConnections.exportData", rc,
					"Error writing data to " + connectionFile.getAbsolutePath() + GssCommon.LINE_SEPARATOR + e.getMessage());
		} 
		t.out(GssTrace.PGM_ID_0, "GssQueueManagerConnections.exportData");
		return rc;
	}
    /**
     * Add a connection to the array. If a connection to this Queue Manager already exists
     * it will be updated rather than added.
     * @param t The GssTrace object
     * @param conn The Queue Manager connection to add
     * @return true if the connection was added, false if an existing one was updated
     */   
    public boolean addConnection(GssTrace t, GssQueueManagerConnection conn) {
		boolean added = false;
		t.in(GssTrace.PGM_ID_0, "GssQueueManagerConnections.addConnection");
		// indexOf relies on GssQueueManagerConnection.equals to decide which entries count as the
		// same Queue Manager.
		int i = gssQueueManagerConnections.indexOf(conn);
		if (i == -1) {
			added = gssQueueManagerConnections.add(conn);
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssQueueManagerConnections.addConnection", 300, "Added connection " + conn.toString(t));
			}
		} else {
			GssQueueManagerConnection qmc = gssQueueManagerConnections.get(i);
			// The existing object is kept and updated in place, so references already held to it
			// by callers stay valid.
			qmc.update(t, conn);
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssQueueManagerConnections.addConnection", 300, "Connection " + conn.toString(t) + " updated in list");
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssQueueManagerConnections.addConnection");
		return added;
	}
    /**
     * Get the connections
     * @return ArrayList<GssQueueManagerConnection> The array of connections
     */
    public ArrayList<GssQueueManagerConnection> getConnections() {
    	// The live list is returned, so changes a caller makes to it take effect here and are
    	// saved by the next export.
    	return gssQueueManagerConnections;
	}
    /**
     * Remove an application name from all of the applications lists
     * @param app The application name
     */
    public void removeDefaultConnectionApp(String app) {
    	for (int i=0; i<gssQueueManagerConnections.size(); i++) {
    		GssQueueManagerConnection qmc = gssQueueManagerConnections.get(i);
    		qmc.removeDefaultConnectionApp(app);
    	}
	}
    /**
     * Get the default connection for an application
     * @param app The application name
     * @return The connection the application is set to connect to by default
     */
    public GssQueueManagerConnection getDefaultConnectionApp(String app) {
    	GssQueueManagerConnection conn = null;
       	for (int i=0; i<gssQueueManagerConnections.size(); i++) {
       		GssQueueManagerConnection qmc = gssQueueManagerConnections.get(i);
       		// The first connection listing the app wins, so the list order decides the result if
       		// the app appears in more than one list; null means no connection lists it.
       		if (qmc.getDefaultConnectionApps().contains(app)) {
       			conn = gssQueueManagerConnections.get(i);
       			break;
       		}
    	}
		return conn;
	}
}
