package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.melvomex.utils.wmq.command.GssRunmqsc;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQTopic;
import com.ibm.mq.constants.MQConstants;

/**
 * GssTopic models a WebSphere MQ topic
 */
public class GssTopic extends GssObject {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";
	private String topicString;
	private static final int TOPIC_SUBSCRIBE_OPTIONS = 0x2022;
	private static final int TOPIC_PUBLISH_OPTIONS = 0x2010;

	/**
	 * Constructor for class GssTopic
	 * 
	 * @param t
	 *            Holds trace object for error tracing
	 * @param qm
	 *            The GssQueueManager class containing this
	 * @param name
	 *            The name of of the object
	 * @param topStr
	 *            The topic string
	 */
	public GssTopic(GssTrace t, GssQueueManager qm, String name, String topStr) {
		super(t, name);
		t.in(GssTrace.PGM_ID_0, "GssTopic.GssTopic");
		gssQueueManager = qm;
		topicString = topStr;
		t.out(GssTrace.PGM_ID_0, "GssTopic.GssTopic");
	}

	/**
	 * Get the topic
	 * 
	 * @param t
	 *            The current trace
	 * @param pub
	 *            If true, accessTopic for publish, else for subscribe
	 * @return The MQTopic
	 */
	public MQTopic getTopic(GssTrace t, boolean pub) {
		MQTopic topic = null;
		int openAs = 0;
		int options = 0;
		t.in(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		if (pub) {
			openAs = MQConstants.MQTOPIC_OPEN_AS_PUBLICATION; // open as publication
			options = TOPIC_PUBLISH_OPTIONS;
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssTopic.getTopic", 300,
						"Open topic " + getObjectName()
								+ " to publish messages");
			}
		} else {
			openAs = MQConstants.MQTOPIC_OPEN_AS_SUBSCRIPTION; // open as subscription
			options = TOPIC_SUBSCRIBE_OPTIONS;
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssTopic.getTopic", 300,
						"Open topic " + getObjectName()
								+ " to subscribe messages");
			}
		}
		// This overload never creates the topic. Use the three-argument overload with create set
		// to true for that.
		topic = getTopic(t, openAs, options, false); // No need to attempt to
														// create if create not
														// specified
		t.out(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		return topic;
	}

	/**
	 * Get the topic
	 * 
	 * @param t
	 *            The current trace
	 * @param pub
	 *            If true, accessTopic for publish, else for subscribe
	 * @param create
	 *            True if the topic should be created if not found
	 * @return The MQTopic
	 */
	public MQTopic getTopic(GssTrace t, boolean pub, boolean create) {
		MQTopic topic = null;
		int openAs = 0;
		int options = 0;
		t.in(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		if (pub) {
			openAs = MQConstants.MQTOPIC_OPEN_AS_PUBLICATION; // open as publication
			options = TOPIC_PUBLISH_OPTIONS;
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssTopic.getTopic", 300,
						"Open topic " + getObjectName()
								+ " to publish messages and create is "
								+ create);
			}
		} else {
			openAs = MQConstants.MQTOPIC_OPEN_AS_SUBSCRIPTION; // open as subscription
			options = TOPIC_SUBSCRIBE_OPTIONS;
			if (GssTrace.isTracing) {
				t.info(GssTrace.PGM_ID_0, "GssTopic.getTopic", 300,
						"Open topic " + getObjectName()
								+ " to subscribe messages and create is "
								+ create);
			}
		}
		topic = getTopic(t, openAs, options, create);
		t.out(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		return topic;
	}

	/**
	 * Get the topic
	 * 
	 * @param t
	 *            The current trace
	 * @param openAs
	 *            Whether to open for publication or subscription
	 * @param options
	 *            The open options
	 * @param create
	 *            True if the topic should be created if not found
	 * @return The MQTopic
	 */
	public MQTopic getTopic(GssTrace t, int openAs, int options, boolean create) {
		MQTopic topic = null;
		t.in(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		try {
			if (gssQueueManager.isConnected()) {
				topic = gssQueueManager.getMQQueueManager().accessTopic(
						topicString, getObjectName(), openAs, options);
				// A successful open clears errors left by an earlier call, so callers that inspect
				// mqException or gssException see only the outcome of this attempt.
				mqException = null;
				gssException = null;
			} else {
				// When not connected, the method returns null without touching mqException or
				// gssException, so errors from earlier calls stay in place.
				if (GssTrace.isTracing) {
					t.info(GssTrace.PGM_ID_0, "GssTopic.getTopic", 300,
							"Will not try to open topic " + getObjectName()
									+ ", not connected to queue manager "
									+ gssQueueManager.getObjectName());
				}
			}
		} catch (MQException e) {
			mqException = e;
			gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
					"GSS2015", mqException.getReason(), topicString),
					"GSS2015", mqException.getReason(),
					2);
			// 2085: unknown object name, create it and retry once
			if (e.getReason() == MQConstants.MQRC_UNKNOWN_OBJECT_NAME && create
					&& createTopic(t) == 0) {
				// The retry passes create as false, so a second unknown-object failure cannot
				// trigger another create, and recursion stops after one attempt.
				topic = getTopic(t, openAs, options, false);
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.getTopic");
		return topic;
	}

	/**
	 * Create the topic on the queue manager
	 * 
	 * @param t
	 *            The current trace
	 * @return The return code
	 */
	public int createTopic(GssTrace t) {
		// This value is returned only if neither branch assigns rc, which cannot happen here,
		// because both the local and the PCF path set it.
		int rc = MQConstants.MQRCCF_UNKNOWN_Q_MGR;
		t.in(GssTrace.PGM_ID_0, "GssTopic.createTopic");
		// A local queue manager is changed through runmqsc. Any other queue manager goes through
		// the PCF path with no listener.
		if (gssQueueManager.isLocal()) {
			GssRunmqsc cmd = new GssRunmqsc(t, GssTopic.class,
					gssQueueManager.getObjectName(),
					new String[] { "DEFINE TOPIC ("
							+ getObjectName()
							+ ") "
							+ "TOPICSTR"
							+ " (" + topicString + ")" });
			rc = cmd.getReturnCode();
			if (rc != 0) {
				gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
						"GSS2009", rc, topicString), "GSS2009", rc,
						2);
			}
		} else {
			rc = createTopicPcf(t, null);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.createTopic");
		return rc;
	}

	/**
	 * Delete the topic on the queue manager
	 * 
	 * @param t
	 *            The current trace
	 * @return The return code
	 */
	public int deleteTopic(GssTrace t) {
		int rc = MQConstants.MQRCCF_UNKNOWN_Q_MGR;
		t.in(GssTrace.PGM_ID_0, "GssTopic.deleteTopic");
		if (gssQueueManager.isLocal()) {
			GssRunmqsc cmd = new GssRunmqsc(t, GssTopic.class,
					gssQueueManager.getObjectName(),
					new String[] { "DELETE TOPIC (" + getObjectName() + ")" });
			rc = cmd.getReturnCode();
			if (rc != 0) {
				gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
						"GSS2007", rc, topicString), "GSS2007", rc,
						2);
			}
		} else {
			rc = deleteTopicPcf(t, null);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.deleteTopic");
		return rc;
	}

	/**
	 * Create the topic on the queue manager using PCF
	 * 
	 * @param t
	 *            The current trace
	 * @param listener
	 *            Notified when the action completes, may be null
	 * @return The return code
	 */
	public int createTopicPcf(GssTrace t, IGssPcfActionListener listener) {
		int rc = 0;
		GssPcfAction cmd;
		t.in(GssTrace.PGM_ID_0, "GssTopic.createTopicPcf");
		try {
			// The same action code is passed to GssPcfActionEvent below, so the two values must be
			// kept in step.
			cmd = new GssPcfAction(t, MQConstants.MQCMD_CREATE_TOPIC,
					gssQueueManager.getPcfMessageAgent(t));
			cmd.addParameter(t, MQConstants.MQCA_TOPIC_NAME, getObjectName()); // topic name
			cmd.addParameter(t, MQConstants.MQCA_TOPIC_STRING, topicString); // topic string
			rc = cmd.execute(t, listener);
			if (rc != 0) {
				gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
						"GSS2009", rc, topicString), "GSS2009", rc,
						2);
			}
		} catch (GssException e) {
			gssException = e;
			rc = e.getReturnCode();
			// The listener is told about a failure that happened before execute() ran, such as a
			// failure to get the PCF agent. Failures inside execute are reported through the
			// listener passed to execute.
			if (listener != null) {
				listener.pcfActionComplete(new GssPcfActionEvent(this,
						MQConstants.MQCMD_CREATE_TOPIC, rc, e));
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.createTopicPcf");
		return rc;
	}

	/**
	 * Delete the topic on the queue manager using PCF
	 * 
	 * @param t
	 *            The current trace
	 * @param listener
	 *            Notified when the action completes, may be null
	 * @return The return code
	 */
	public int deleteTopicPcf(GssTrace t, IGssPcfActionListener listener) {
		int rc = 0;
		GssPcfAction cmd;
		t.in(GssTrace.PGM_ID_0, "GssTopic.deleteTopicPcf");
		try {
			// The same action code is passed to GssPcfActionEvent below, so the two values must be
			// kept in step.
			cmd = new GssPcfAction(t, MQConstants.MQCMD_DELETE_TOPIC,
					gssQueueManager.getPcfMessageAgent(t));
			// Mandatory parameters
			cmd.addParameter(t, MQConstants.MQCA_TOPIC_NAME, getObjectName()); // topic name
			rc = cmd.execute(t, listener);
			if (rc != 0) {
				gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
						"GSS2007", rc, topicString), "GSS2007", rc,
						2);
			}
		} catch (GssException e) {
			gssException = e;
			rc = e.getReturnCode();
			if (listener != null) {
				listener.pcfActionComplete(new GssPcfActionEvent(this,
						MQConstants.MQCMD_DELETE_TOPIC, rc, e));
			}
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.deleteTopicPcf");
		return rc;
	}

	/**
	 * Get the status of the topic
	 * 
	 * @param t
	 *            The trace object to use
	 * @return 0 for success, 10009 if not connected, else the MQ reason code
	 */
	public int getTopicStatus(GssTrace t) {
		// Opening the topic serves only as a probe. The handle is always closed in the finally
		// block, and the return code is the result.
		MQTopic topic = null;
		int rc = 0;
		t.in(GssTrace.PGM_ID_0, "GssTopic.getTopicStatus");
		try {
			if (gssQueueManager.isConnected()) {
				topic = gssQueueManager.getMQQueueManager().accessTopic(
						topicString, getObjectName(),
						MQConstants.MQTOPIC_OPEN_AS_SUBSCRIPTION,
						TOPIC_SUBSCRIBE_OPTIONS);
			} else {
				// When not connected, rc is set but mqException and gssException are left
				// unchanged.
				rc = GssRC.NOT_CONNECTED;
			}
		} catch (MQException e) {
			if (GssTrace.isTracing) {
				GssWmqTraceException.format(t, "GssTopic.getTopicStatus",
						"Error accessing topic " + getObjectName(), e);
			}
			rc = e.getReason();
			mqException = e;
			gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
					"GSS2015", mqException.getReason(), topicString),
					"GSS2015", mqException.getReason(),
					2);
		} finally {
			close(topic);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.getTopicStatus");
		return rc;
	}

	/***************************************************************************
	 * Publish a message on the topic
	 * 
	 * @param t
	 * @param message
	 * @return 0 for success, else an error code
	 */
	public int publish(GssTrace t, MQMessage message) {
		// This defaults to a non-retained publication.
		return publish(t, message, false);
	}

	/***************************************************************************
	 * Publish a message on the topic
	 * 
	 * @param t
	 * @param message
	 * @param retain
	 *            If true, set the message to be retained
	 * @return 0 for success, 10009 if not connected, else the MQ reason code
	 */
	public int publish(GssTrace t, MQMessage message, boolean retain) {
		MQTopic topic = null;
		int rc = 0;
		t.in(GssTrace.PGM_ID_0, "GssTopic.publish");
		try {
			if (gssQueueManager.isConnected()) {
				topic = gssQueueManager.getMQQueueManager().accessTopic(
						topicString, getObjectName(),
						MQConstants.MQTOPIC_OPEN_AS_PUBLICATION,
						TOPIC_PUBLISH_OPTIONS);
				if (retain) {
					MQPutMessageOptions pmo = new MQPutMessageOptions();
					pmo.options = MQConstants.MQPMO_RETAIN; // retain the publication
					topic.put(message, pmo);
				} else {
					// The message is put with default put options, so it is not retained.
					topic.put(message);
				}
			} else {
				rc = GssRC.NOT_CONNECTED;
			}
		} catch (MQException e) {
			if (GssTrace.isTracing) {
				GssWmqTraceException.format(t, "GssTopic.publish",
						"Error publishing on topic " + getObjectName(), e);
			}
			rc = e.getReason();
			mqException = e;
			gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
					"GSS2017", mqException.getReason(), topicString),
					"GSS2017", mqException.getReason(),
					2);
			// Only the publish path asks the queue manager to decide whether this reason code
			// needs a disconnect. The probe methods never disconnect.
			gssQueueManager.disconnectOnError(t, rc);
		} finally {
			// The topic is opened and closed on every publish, so each call pays for a full open.
			close(topic);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.publish");
		return rc;
	}

	/***************************************************************************
	 * Close a topic
	 * 
	 * @param topic
	 */
	public void close(MQTopic topic) {
		// A null topic is allowed here, which happens when the open failed or was never attempted.
		// Errors on close are swallowed so they cannot replace the error from the operation
		// itself.
		if (topic != null && topic.isOpen()) {
			try {
				topic.close();
			} catch (Exception e) {
				// Just ignore it
			}
		}
	}

	/**
	 * Does the current user have authority to publish on the topic? try to open
	 * it.
	 * 
	 * @param t
	 * @return true, false, query mqe
	 */
	public boolean canPublish(GssTrace t) {
		// The open uses the same open type and options as a real publish, so the check matches
		// what publish() will try.
		return can(t, MQConstants.MQTOPIC_OPEN_AS_PUBLICATION,
				TOPIC_PUBLISH_OPTIONS);
	}

	/**
	 * Does the current user have authority to subscribe to the topic? try to
	 * open it.
	 * 
	 * @param t
	 * @return true, false, query mqe
	 */
	public boolean canSubscribe(GssTrace t) {
		// The open uses the same open type and options as getTopic for subscribe.
		return can(t, MQConstants.MQTOPIC_OPEN_AS_SUBSCRIPTION,
				TOPIC_SUBSCRIBE_OPTIONS);
	}

	/**
	 * Does the current user have authority to publish and / or subscribe to the
	 * topic? try to open it.
	 * 
	 * @param t
	 * @return true, false, query mqe
	 */
	private boolean can(GssTrace t, int openAs, int openOptions) {
		// A false result can mean either that the user is not connected or that the open failed.
		// Only the failure case sets mqException, so the two can be told apart through it.
		MQTopic topic = null;
		boolean can = false;
		t.in(GssTrace.PGM_ID_0, "GssTopic.can");
		try {
			if (gssQueueManager.isConnected()) {
				topic = gssQueueManager.getMQQueueManager().accessTopic(
						topicString, getObjectName(), openAs,
						openOptions);
				// Reaching this line means the open succeeded, which is taken as proof of
				// authority. The topic is then closed right away.
				can = true;
			}
		} catch (MQException e) {
			if (GssTrace.isTracing) {
				GssWmqTraceException.format(t, "GssTopic.can",
						"Error accessing topic " + getObjectName(), e);
			}
			mqException = e;
			gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
					"GSS2015", mqException.getReason(), topicString),
					"GSS2015", mqException.getReason(),
					2);
		} finally {
			close(topic);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.can");
		return can;
	}

	/**
	 * Does the topic exist?
	 * 
	 * @param t
	 * @return true, false, query mqe
	 */
	public boolean exists(GssTrace t) {
		// A false result when not connected leaves mqException untouched. A false result after an
		// exception means the open failed for a reason other than authority.
		MQTopic topic = null;
		boolean can = false;
		t.in(GssTrace.PGM_ID_0, "GssTopic.exists");
		try {
			if (gssQueueManager.isConnected()) {
				topic = gssQueueManager.getMQQueueManager().accessTopic(
						topicString, getObjectName(), MQConstants.MQTOPIC_OPEN_AS_PUBLICATION,
						MQConstants.MQOO_OUTPUT);
				can = true;
			}
		} catch (MQException e) {
			if (GssTrace.isTracing) {
				GssWmqTraceException.format(t, "GssTopic.exists",
						"Error accessing topic " + getObjectName(), e);
			}
			// 2035: not authorized, so the topic does exist
			if (e.getReason() == MQConstants.MQRC_NOT_AUTHORIZED) {
				can = true;
			}
			// The exception is recorded even when the topic is judged to exist, so gssException is
			// not a sign that the result is false.
			mqException = e;
			gssException = new GssException(GssCreateSystemMessage.fromGssMessage(t,
					"GSS2015", mqException.getReason(), topicString),
					"GSS2015", mqException.getReason(),
					2);
		} finally {
			close(topic);
		}
		t.out(GssTrace.PGM_ID_0, "GssTopic.exists");
		return can;
	}

	/**
	 * Get the value of topicString
	 *
	 * @return The value of topicString
	 */
	public String getTopicString() {
		return topicString;
	}

}
