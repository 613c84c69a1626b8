package com.melvomex.utils.internal.wmq.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class GssQueueManagerConnection {
	
	public final static String COPYRIGHT_NOTICE = "(c) Northwind Labs 2010, 2015";
	
	private int connectionType = 0;
	private String queueManagerName = "";
	private String connName = "";
	private String channel = "";
	private String channelDefTable = "";
	private String displayName = "";
	private String userid = "";
	private String password = "";
	private boolean passwordRequired = false;
	
	/*
	 * Connection types
	 */
	public final static int CONNECTION_TYPE_SERVER = 1;
	public final static int CONNECTION_TYPE_CLIENT = 2;
	public final static int CONNECTION_TYPE_CHANNEL_DEF_TABLE = 3;
	public final static int CONNECTION_TYPE_MQQUEUEMANAGER = 4;
	
	/**
	 *Platform
	 */
	private int platform = 0;
	
	/**
	 * Command level
	 */
	private int commandLevel = 0;
	
	/**
	 * Universal unique id
	 */
	private String uuid = "";
	
	/**
	 * Unique id of this connection, built from its connection details
	 */
	private String uniqueId = "";

	/**
	 * The queue manager
	 */
	private MQQueueManager mqQueueManager = null;
	
	/**
	 * Indicates whether attributes are inquired from this QMGR connection.
	 */
	private boolean inquireAttrs = false;
	
	/**
	 * Client connection
	 */
	private boolean clientConnection = false;
	
	/**
	 * Persist flag
	 */
	private boolean persist = true;
	
	/**
	 * Default connections apps for the queue manager
	 */
	private ArrayList<String> defaultConnectsApps = new ArrayList<String>();

	/**
	 * The GssQueueManagerConnection constructor.
	 * @param trace - the Gss trace.
	 */
	public GssQueueManagerConnection(GssTrace trace, String qmName, MQQueueManager queueManager, boolean inquire) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection");

		connectionType = CONNECTION_TYPE_SERVER;
		queueManagerName = qmName;
		mqQueueManager = queueManager;
		displayName = queueManagerName;
		// The id depends on queueManagerName, so it is built only after that field is set.
		createUniqueId(trace);
		inquireAttrs = inquire;
		
		if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection", 300, "Creating " + toString(trace));
        trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection" );	
	}
	
	/**
	 * The GssQueueManagerConnection constructor.
	 * @param trace - the Gss trace.
	 */
	public GssQueueManagerConnection(GssTrace trace, String qmName, MQQueueManager queueManager, String connectionName, String channelName, boolean inquire) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection");
		
		connectionType = CONNECTION_TYPE_CLIENT;
		queueManagerName = qmName;
		connName = connectionName;
		channel = channelName;
		mqQueueManager = queueManager;
		displayName = queueManagerName + " on '" + connName + "'";
		// Called after connName and channel are set, because the client id is made from the host,
		// port and channel.
		createUniqueId(trace);
		inquireAttrs = inquire;
		clientConnection = true;
				
        if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection", 300, "Creating " + toString(trace));
        trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection" );	
	}
	
	/**
	 * The GssQueueManagerConnection constructor.
	 * @param trace - the Gss trace.
	 */
	public GssQueueManagerConnection(GssTrace trace, String qmName, MQQueueManager queueManager, String chanDefTable, boolean inquire) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection");
		
		this.connectionType = CONNECTION_TYPE_CHANNEL_DEF_TABLE;
		this.queueManagerName = qmName;
		// Throws NullPointerException when no table name is given.
		this.channelDefTable = chanDefTable.toString();
		this.mqQueueManager = queueManager;
		this.displayName = queueManagerName + " using " + channelDefTable;
		// Called after channelDefTable is set, because the table name is part of the id.
		createUniqueId(trace);
		inquireAttrs = inquire;
		clientConnection = true;
		
        if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection", 300, "Creating " + toString(trace));
        trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection" );	
	}
	
	/**
	 * The GssQueueManagerConnection constructor.
	 * @param trace - the Gss trace.
	 */
	public GssQueueManagerConnection(GssTrace trace, String qmName, MQQueueManager queueManager, boolean client, boolean inquire) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection");
		
		// For this type clientConnection comes from the caller instead of being fixed as in the
		// client and table constructors.
		this.connectionType = CONNECTION_TYPE_MQQUEUEMANAGER;
		this.queueManagerName = qmName;
		this.mqQueueManager = queueManager;
		this.displayName = queueManagerName + " using WMQ";
		createUniqueId(trace);
		inquireAttrs = inquire;
		clientConnection = client;

		if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection", 300, "Creating " + toString(trace));

		trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.GssQueueManagerConnection" );
	}
	
	/**
	 * Compare.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean retValue = false;

		if (obj == this) {
			retValue = true;
		} else if (obj instanceof GssQueueManager) {
			GssQueueManager qm = (GssQueueManager) obj;
			retValue = qm.getConnectionDetails().equals(this);
		} else if (obj instanceof GssQueueManagerConnection) {
			GssQueueManagerConnection qmc = (GssQueueManagerConnection) obj;
            // Two connections are equal only when type, queue manager name and unique id all
            // match; connName, channel, uuid and credentials are not compared.
            if (connectionType == qmc.getConnectionType() &&
                queueManagerName.equals(qmc.getQueueManagerName()) && 
                uniqueId.equals(qmc.getUniqueId())) {
            	retValue = true;
            }
		}
		return retValue;
	}
	
	/**
	 * Gets connection name.
	 * @return String connection name.
	 */
	public String getConnectionName() {
		return connName;
	}
	
	/**
	 * Gets connection type.
	 * @return int connection type
	 */
	public int getConnectionType() {
		return connectionType;
	}
	
	/**
	 * Gets queue manager name
	 * @return String queue manager name
	 */
	public String getQueueManagerName() {
		return queueManagerName;
	}
	
	/**
	 * Gets channel name
	 * @return String channel name
	 */
	public String getChannel() {
		return channel;
	}
	
	/**
	 * Gets platform
	 * @return integer platform number
	 */
	public int getPlatform() {
		return platform;
	}
	
	/**
	 * Gets command level
	 * @return command level
	 */
	public int getCommandLevel() {
		return commandLevel;
	}
	
	/**
	 * Gets uuid
	 * @return universal unique id
	 */
	public String getUuid() {
		return uuid;
	}
	
	/**
	 * Gets channel definition table name
	 * @return channel definition table name
	 */
	public String getChannelDefTable() {
		return channelDefTable;
	}	
	
	/**
	 * Inquires host name.
	 * @param trace - the Gss trace.
	 * @return String host name.
	 */
	public String getHostName(GssTrace trace) {
		String retValue = "";
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getHostName");
		
		// host(port)
		int openParen = connName.indexOf("(");
		if (openParen < 0) {
			if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getHostName", 300, "Host name : " + connName.trim());
			trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getHostName");
			return connName.trim();
		}
		
		retValue = connName.substring(0, openParen).trim();
				
		if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getHostName", 300, "Host name : " + retValue);
		trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getHostName");
		
		return retValue;
	}
	
	/**
	 * Inquires port address.
	 * @param trace - the Gss trace.
	 * @return int port address.
	 */
	public int getPortAddress(GssTrace trace) {
		// 1414 is returned when connName has no ")" or when the text between the parentheses is
		// not an integer.
		int retValue = 1414;

		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress");

		// host(port)
		int closeParen = connName.lastIndexOf(")");
		if (closeParen < 0) {
			if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress", 300, "Using default port address");
			trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress");
			return retValue;
		}

		// When connName has ")" but no "(", openParen is -1 and the text starts at index 0.
		// Example: "host1(1415)" yields "1415" and returns 1415.
		int openParen = connName.indexOf("(");
		String temp = connName.substring(openParen + 1, closeParen);  

		try {
			retValue = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress", 300, "Invalid port address in " + connName);
		}

		if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress", 300, "Port address : " + retValue);
		trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getPortAddress");

		return retValue;
	}
	
	/**
	 * Displays string for this Queue Manager connection
	 */
    protected String toString(GssTrace trace) {
    	String retValue = null;
    	switch (connectionType) {
    		case CONNECTION_TYPE_SERVER:
    			retValue = "GssQueueManagerConnection name : " + queueManagerName;
    			break;
    		case CONNECTION_TYPE_CLIENT:
            	retValue = "GssQueueManagerConnection name : " + queueManagerName + ", at " +
                connName + ", using channel " + channel;
            	break;
    		case CONNECTION_TYPE_CHANNEL_DEF_TABLE:
            	retValue = "GssQueueManagerConnection name : " + queueManagerName + ", using table " +
                channelDefTable;
    			break;
    		case CONNECTION_TYPE_MQQUEUEMANAGER:
            	retValue = "GssQueueManagerConnection name : " + queueManagerName + ", using WMQ";
    			break;
    		default:
    			retValue = "Unknown GssQueueManagerConnection type : " + connectionType;
    			break;
    	}
    	return retValue;
    }
    
    /**
     * Prints to standard output whether or not tracing is on; the password is left out.
     */
    public void debug(GssTrace trace) {
		System.out.println("----------------------------------------------------------------------------");
		System.out.println("GssQueueManagerConnection: " + getClass().getName() + "@" + Integer.toHexString(hashCode()));
		System.out.println("      QueueManager: " + queueManagerName);
		System.out.println("          connType: " + connectionType);
		System.out.println("          connName: " + connName);
		System.out.println("           channel: " + channel);
		System.out.println("          platform: " + platform);
		System.out.println("              uuid: " + uuid);
		System.out.println("      chanDefTable: " + channelDefTable);
		System.out.println("         unique id: " + uniqueId);
		System.out.println("            userid: " + userid);
    }
    
    /**
     * Compares the uuid of two queue manager connections
     * @param trace the Gss trace
     * @param qmc the GssQueueManagerConnection to compare with
     * @return boolean true if the same
     */
    public boolean compareUUID(GssTrace trace, GssQueueManagerConnection qmc) {
    	boolean same = false;
    	
    	trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.compareUUID");
    	
    	if (uuid.equals(qmc.getUuid())) same = true;
    	
    	if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.compareUUID", 300, 
            "Comparing " + uuid + " with " + qmc.getUuid() + ", same = " + same);
    	
    	trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.compareUUID");
    	
    	// The id is built once from the connection details and kept; a value set earlier through
    	// setUniqueId is never replaced here.
    	return same;
    }
    
    private void createUniqueId(GssTrace trace) {
    	
    	trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.createUniqueId");
    	
    	if (uniqueId == null || uniqueId.equals("")) {
    		
    		switch (connectionType) {
    		case CONNECTION_TYPE_SERVER:
    			uniqueId = queueManagerName;
    			break;
    		// Host and port come from connName, so connName and channel must be assigned before
    		// this call. Example: "QM1", connName "host1(1415)", channel "SYS.CHL" gives
    		// "QM1/host1/1415/SYS.CHL".
    		case CONNECTION_TYPE_CLIENT:
    			uniqueId = queueManagerName + "/" + getHostName(trace) + "/" +
    			    getPortAddress(trace) + "/" + channel;
                break;
    		case CONNECTION_TYPE_CHANNEL_DEF_TABLE:
    			uniqueId = queueManagerName + "/" + channelDefTable;
    			break;
    		case CONNECTION_TYPE_MQQUEUEMANAGER:
    			uniqueId = queueManagerName + "/" + "WMQ";
    			break;
    		default:
    			if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.createUniqueId", 300, "unique id not defined");
    			break;
    		}
    	}
    	
		if (GssTrace.isTracing) trace.info(GssTrace.PGM_ID_0, "GssQueueManagerConnection.createUniqueId", 300, "unique id : " + uniqueId);
    	
    	trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.createUniqueId");
    }
    
	/**
	 * Gets display name
	 * @return the name for display 
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Gets unique id
	 * @return unique id
	 */
	public String getUniqueId() {
		return uniqueId;
	}
	
	/**
	 * Gets indication whether the attributes are inquired from this QMGR connection
	 * @return boolean attributes inquired from this connection
	 */
	public boolean getInquireAttrs() {
		return inquireAttrs;
	}
	
	/**
	 * Sets unique id
	 * @param value the unique id for this queue manager
	 */
	public void setUniqueId(String value) {
		uniqueId = value;
	}
	
	/**
	 * Sets platform number
	 * @param value the platform number 
	 */
	public void setPlatform(int value) {
		platform = value;
	}
	
	/**
	 * Sets command level
	 * @param value the command level
	 */
	public void setCommandLevel(int value) {
		commandLevel = value;
	}
	
	/**
	 * Sets uuid
	 * @param value the universal unique id
	 */
	public void setUuid(String value) {
		uuid = value;
	}
	
	/**
	 * Gets queue manager
	 * @return MQQueueManager queue manager
	 */
	public MQQueueManager getMQQueueManager() {
		return mqQueueManager;
	}
	
	public String getUserid() {
		return userid;
	}
	
	public void setUserid(String value) {
		userid = value;
	}
	
	public String getPassword() {
		return password;
	}
	
	/**
	 * Sets the password; a non-empty password marks it as required.
	 * @param value the password
	 */
	public void setPassword(String value) {
		password = value;
		
		// A null or empty password clears the required flag; any other value sets it.
		if (value == null) {
			passwordRequired = false;
		} else if ("".equals(value)) {
			passwordRequired = false;
		} else {
			passwordRequired = true;	
		}
	}
	
	public void setPasswordRequired(boolean value) {
		passwordRequired = value;
	}
	
	public boolean isPasswordRequired() {
		return passwordRequired;
	}
	
	public boolean isClientConnection() {
		return clientConnection;
	}
	
	/**
	 * Adds the userid and password, when set, to the connection options.
	 * @param trace the Gss trace
	 * @param options the connection options
	 * @return the connection options
	 */
	public Hashtable<String, Object> getSecurityOptions(GssTrace trace, Hashtable<String, Object> options) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getSecurityOptions");
		
		// Keys are added only for non-empty values, so an existing entry is left as it is when the
		// value here is empty (or, for the password, null). The same table passed in is changed and
		// returned.
		if (!userid.equals(""))   options.put("userID", userid);
		if (password != null && !password.equals("")) options.put("password", password);
	
		trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.getSecurityOptions");
		return options;
	}
	
	/**
	 * Based on uniqueId only, which agrees with equals because equal connections share a unique
	 * id. Changing the id with setUniqueId while the object is held in a hash collection moves it
	 * to a different bucket.
	 */
	@Override
	public int hashCode() {
	    return uniqueId.hashCode();
	}
	
	/**
	 * Copies the set details of another connection into this one.
	 * @param trace the Gss trace
	 * @param qmc the connection to take details from
	 */
	public void update(GssTrace trace, GssQueueManagerConnection qmc) {
		
		trace.in(GssTrace.PGM_ID_0, "GssQueueManagerConnection.update");
		
		// Zero and empty values count as unset, so they never overwrite details already held here.
		if (qmc.getCommandLevel() != 0)  this.commandLevel = qmc.getCommandLevel();
		if (qmc.getPlatform() != 0)      this.platform = qmc.getPlatform();
		if (!"".equals(qmc.getUuid()))   this.uuid = qmc.getUuid();
		if (!"".equals(qmc.getUserid())) this.userid = qmc.getUserid();
		if (!"".equals(qmc.getPassword())) this.password = qmc.getPassword();
		// Copied unconditionally, unlike the fields above, so the other connection's flag always
		// wins even when its password is empty.
		this.passwordRequired = qmc.isPasswordRequired();
		// The list object itself is shared, not copied, so later changes through either connection
		// show in both.
		if (qmc.getDefaultConnectionApps().size() > 0) this.defaultConnectsApps = qmc.getDefaultConnectionApps();
		
		// Update the MQQueueManager
		if (this.mqQueueManager == null) {
			this.mqQueueManager = qmc.getMQQueueManager();
		} else if (this.mqQueueManager != null && !mqQueueManager.isConnected()) {
			this.mqQueueManager = qmc.getMQQueueManager();
		}
		
		// Connection details are merged only for the types that have them; server and
		// MQQueueManager connections keep no connName, channel or table.
		switch (connectionType) {
			case CONNECTION_TYPE_SERVER:
				break;
			case CONNECTION_TYPE_CLIENT:
				if (!"".equals(qmc.getConnectionName())) this.connName = qmc.getConnectionName();
				if (!"".equals(qmc.getChannel()))        this.channel = qmc.getChannel();
				break;
			case CONNECTION_TYPE_CHANNEL_DEF_TABLE:
				if (!"".equals(qmc.getChannelDefTable())) this.channelDefTable = qmc.getChannelDefTable();
				break;
		    default:
				break;
		}
		
		trace.out(GssTrace.PGM_ID_0, "GssQueueManagerConnection.update");
	}
	
	public boolean isPersist() {
		return persist;
	}

	/**
	 * 
	 * @param value
	 */
	public void setPersist(boolean value) {
		this.persist = value;
	}
	
	/**
	 * Null, empty and duplicate names are ignored, so the list holds each app once.
	 */
	public void addDefaultConnectionApp(String app) {
		if (app == null || app.equals("")) return;
		
		if (defaultConnectsApps.contains(app)) return;
		defaultConnectsApps.add(app);
	}
	
	public void removeDefaultConnectionApp(String app) {
		if (app == null || app.equals("")) return;
		
		if (defaultConnectsApps.contains(app)) defaultConnectsApps.remove(app);
	}
	
	/**
	 * Gets the default connection apps as a comma separated list
	 * @return the apps separated by commas
	 */
	public String getDefaultConnectionAppsAsString() {
		StringBuffer apps = new StringBuffer();
		for (int index = 0; index < defaultConnectsApps.size(); index++) {
			apps.append(defaultConnectsApps.get(index));
			// A comma goes between entries only, never at the end; an empty list gives "".
			if (index < defaultConnectsApps.size()-1) apps.append(",");
		}
		return apps.toString();
	}
	
	/**
	 * Returns the live list, so callers can change it without going through the add and remove
	 * checks.
	 */
	public ArrayList<String> getDefaultConnectionApps() {
		return defaultConnectsApps;
	}
	
	/**
	 * Returns false for null, because each stored entry is non-null and equals(null) is false.
	 */
	public boolean isDefaultConnectionApp(String app) {
		boolean defConnection = false;
		for (int index = 0; index < defaultConnectsApps.size(); index++) {
			if (defaultConnectsApps.get(index).equals(app)) {
				defConnection = true;
				break;
			}
		}
		return defConnection;
	}
}
