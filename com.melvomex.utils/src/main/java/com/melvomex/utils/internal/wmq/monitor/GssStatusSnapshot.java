package com.melvomex.utils.internal.wmq.monitor;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.constants.MQConstants;

/**
 *  Snapshot of the status of an MQ System at the time the status is being requested
 *
 * <br><b>Additional Information</b>
 * <pre>
 *  Source      : GssStatusSnapshot.java
 * </pre>
 *
 */
public class GssStatusSnapshot {

	public final static String COPYRIGHT_NOTICE = "(c) Sample Company 2010, 2015";
	
	/** Name of the queue manager */
  private String queueManagerName = null;

	/** status of the connection to the queue manager */
	private int connectionStatus = GssStatus.STATUS_UNKNOWN;

	/**
	 * The admin queue is reported as not existing until a cycle has set it.
	 */
	private boolean gssAdminQueueStatus = false;

	/** version of the GSS-WMQ provider */
	private String gssVersion = "1.0.1";

	/** user id under which the status is being obtained */
	private String userid = "unknown";

	/**
	 * Construct a status snapshot for a queue manager
	 * @param t Trace object for method tracking etc.
	 * @param name Name of the QM being monitored
	 *
	 */
	public GssStatusSnapshot(GssTrace t, String name) {

		t.in(GssTrace.PGM_ID_0, "GssStatusSnapshot.GssStatusSnapshot");

		// Save the input parameters
		queueManagerName = name;

		if(GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0, "GssStatusSnapshot.GssStatusSnapshot", 300, "Status snapshot created for " + name);
		}

		t.out(GssTrace.PGM_ID_0, "GssStatusSnapshot.GssStatusSnapshot");
	}

	/**
	 * Returns the gssVersion. String
	 * @return the gssVersion.
	 */
	public String getGssVersion() {
		return gssVersion;
	}

	/**
	 * Returns the text equivalent of a status code
	 * @param code -int the status code being converted
	 * @return String
	 */
	public String getStatusText(int code) {

		// a default based on the code being returned by the other
		// status text methods
		String text = String.valueOf(code);

		switch(code) {

		case GssStatus.STATUS_ACTIVE: text = GssStatus.STATUS_ACTIVE_TEXT; break;
		case GssStatus.STATUS_INACTIVE: text = GssStatus.STATUS_INACTIVE_TEXT; break;
		case GssStatus.STATUS_UNKNOWN: text = GssStatus.STATUS_UNKNOWN_TEXT; break;

		// MQ reason codes
		case MQConstants.MQRC_UNKNOWN_OBJECT_NAME: text = GssStatus.STATUS_DOES_NOT_EXIST_TEXT; break;
		case 0: text = GssStatus.STATUS_EXISTS_TEXT; break;

		case GssRC.NOT_CONNECTED: text = GssStatus.STATUS_UNKNOWN_TEXT; break;
		}

		return text;
	}

	/**
	 * Returns the text equivalent of a status boolean
	 * @param status - codeboolean the status code being converted
	 * @return String
	 */
	public String getStatusText(boolean status) {
		return (status ? GssStatus.STATUS_ACTIVE_TEXT : GssStatus.STATUS_INACTIVE_TEXT);
	}

	public String toString() {
		return "GSS status snapshot for " + queueManagerName;
	}


	/**
	 * Returns the connectionStatus. Indicates whether a connection to the queue manager
	 * exists, still exists or whether it doesn't exist
	 * @return the connectionStatus.
	 */
	public String getConnectionStatus() {
		return getStatusText(connectionStatus);
	}

	/**
	 * Sets the connectionStatus. Status of the connection to the queue manager
	 * @param status The connectionStatus to set.
	 */
	public void setConnectionStatus(int status) {
		this.connectionStatus = status;
	}

	/**
	 * Returns the gssAdminQueueStatus. Boolean indicator of whether the GSS admin queue exists
	 * @return the gssAdminQueueStatus.
	 */
	public String getGssAdminQueueStatus() {
		return getStatusText(gssAdminQueueStatus);
	}

	/**
	 * Sets the gssAdminQueueStatus. Boolean status of the GSS admin queue
	 * @param status The gssAdminQueueStatus to set.
	 */
	public void setGssAdminQueueStatus(boolean status) {
		this.gssAdminQueueStatus = status;
	}




	/**
	 * Sets the userid. userid under which the status is being obtained
	 * @param userid The userid to set.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns the userid. String
	 * @return the userid.
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Returns the queueManagerName. Name of the queue manager for which this status
	 * has been obtained
	 * @return the queueManagerName.
	 */
	public String getQueueManagerName() {
	  return queueManagerName;
  }

	/**
	 * Sets the gssVersion. Version to be associated with the 
	 * GSS WebSphere MQ code
	 *
	 * @param gssVersion The gssVersion to set.
	 */
	public void setVersion(String gssVersion) {
		// Named setVersion rather than setGssVersion, unlike its getter.
		this.gssVersion = gssVersion;
	}

	/**
	 * Prints the status information to STDOUT
	 */
	public void printStatus() {
		
		System.out.println("Queue manager name   : " + getQueueManagerName());
		System.out.println("Connection to QM     : " + getConnectionStatus());
		System.out.println("GSS Admin Queue      : " + getGssAdminQueueStatus());	
	}

}
