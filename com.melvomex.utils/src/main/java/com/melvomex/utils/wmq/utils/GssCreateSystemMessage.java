/*
 * Turns an MQ reason code, optionally combined with a caller-chosen message id, into formatted
 * message text through GssWmqSystemMessage.getMessage. fromReasonCode picks the message id from
 * the reason code alone. fromGssMessage starts from the given id and swaps in a narrower id for
 * certain reason codes. Generic messages get three inserts: the numeric code, its symbolic name
 * from getPcfReasonCode and the first caller insert; narrower messages get the caller's inserts,
 * or channel and queue manager names from getChannelName. Anything unmatched ends in GSS2013, with
 * the code as its only insert.
 */
package com.melvomex.utils.wmq.utils;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssWmqSystemMessage;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFConstants;

public class GssCreateSystemMessage {

	public final static String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

	public static String fromReasonCode(GssTrace t, int rc, String insert) {
		// Wraps the single insert in a one-element array and passes no queue manager, so GSS2011
		// uses the caller's inserts.
		return fromReasonCode(t, null, rc, new String[] { insert });
	}

	public static String fromReasonCode(GssTrace t, int rc, String[] insert) {
		return fromReasonCode(t, null, rc, insert);
	}

	public static String fromReasonCode(GssTrace t, GssQueueManager qmgr, int rc, String insert) {
		return fromReasonCode(t, qmgr, rc, new String[] { insert });
	}

	public static String fromReasonCode(GssTrace t, GssQueueManager qmgr, int rc, String[] insert) {
		String message = null;

		t.in(GssTrace.PGM_ID_0, "CreateSystemMessage.fromReasonCode");
		if (GssTrace.isTracing)
			t.info(GssTrace.PGM_ID_0, "CreateSystemMessage.fromReasonCode", 300,
					"Reason code is " + rc);

		// The generic branches read insert[0], so an empty insert array makes them throw; this
		// method has no catch, so the exception reaches the caller.
		switch (rc) {
			// Basic checked reason codes
			case MQConstants.MQRC_CONNECTION_BROKEN:
			case MQConstants.MQRC_CONNECTION_QUIESCING:
			case MQConstants.MQRC_CONNECTION_STOPPING:
			case MQConstants.MQRC_CONNECTION_NOT_AUTHORIZED:
			case MQConstants.MQRC_CONNECTION_ERROR:
			case MQConstants.MQRC_CONNECTION_SUSPENDED:
			case MQConstants.MQRC_CONNECTION_STOPPED:
			case GssRC.NOT_CONNECTED:
				// For MQRC_CONNECTION_BROKEN the inserts are, in order, the code as decimal text,
				// "MQRC_CONNECTION_BROKEN" and the caller's first insert.
				message = GssWmqSystemMessage.getMessage(
						"GSS2001", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
				break;
			// Special reason codes
			case MQConstants.MQRC_NOT_AUTHORIZED:
				// MQRC_NOT_AUTHORIZED gives GSS2012 here, the same id fromGssMessage uses under
				// GSS2001, whereas under GSS2004 and GSS2015 that method gives GSS2019 and
				// GSS2018.
				message = GssWmqSystemMessage.getMessage(
						"GSS2012", insert);
				break;
			case MQConstants.MQRC_UNKNOWN_CHANNEL_NAME:
				// Channel and queue manager names are taken from the queue manager when one is given
				message = GssWmqSystemMessage.getMessage(
						"GSS2011", getChannelName(t, qmgr, insert));
				break;
			case MQConstants.MQRC_Q_FULL:
				message = GssWmqSystemMessage.getMessage(
						"GSS2014", insert);
				break;
			default:
				// Any other code falls to GSS2013, including codes that fromGssMessage treats
				// specially, such as MQRC_GET_INHIBITED.
				message = GssWmqSystemMessage.getMessage(
						"GSS2013", String.valueOf(rc));
		}
		// End switch
		t.out(GssTrace.PGM_ID_0, "CreateSystemMessage.fromReasonCode");
		return message;
	}

	private static String[] getChannelName(GssTrace t, GssQueueManager qm, String[] ins) {
		// A queue manager replaces the caller's inserts with its channel name and then its object
		// name, and GSS2011 receives them in that order from both callers.
		if (qm != null) {
			String[] inserts = new String[2];
			inserts[0] = qm.getConnectionDetails().getChannel();
			inserts[1] = qm.getObjectName();
			return inserts;
		} else {
			return ins;
		}
	}

	/**
	 * The overloads differ only in wrapping one insert into an array or setting the queue manager
	 * to null.
	 */
	public static String fromGssMessage(GssTrace t, GssQueueManager qmgr, String msgId, int rc,
			String insert) {
		return fromGssMessage(t, qmgr, msgId, rc, new String[] { insert });
	}

	public static String fromGssMessage(GssTrace t, String msgId, int rc, String insert) {
		return fromGssMessage(t, null, msgId, rc, new String[] { insert });
	}

	public static String fromGssMessage(GssTrace t, String msgId, int rc, String[] insert) {
		return fromGssMessage(t, null, msgId, rc, insert);
	}

	public static String fromGssMessage(GssTrace t, GssQueueManager qmgr, String msgId, int rc,
			String[] insert) {
		String message = null;

		try {
			// The id is upper-cased first, so "gss2005" matches; an id not in GssMessageId, or a
			// null id, throws and lands in the catch below.
			GssMessageId messageId = GssMessageId.valueOf(GssMessageId.class, msgId.toUpperCase());
			switch (messageId) {
				case GSS2001:
					// Within each id, a few reason codes select a narrower message fed the raw
					// caller inserts, and every other code keeps the id with the three generic
					// inserts.
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_NOT_AUTHORIZED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2012", insert);
							break;
						case MQConstants.MQRC_UNKNOWN_CHANNEL_NAME:
							// Channel and queue manager names are taken from the queue manager when one is given
							message = GssWmqSystemMessage.getMessage(
									"GSS2011", getChannelName(t, qmgr, insert));
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2001", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2002:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_GET_INHIBITED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2021", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2002", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2003:
					message = GssWmqSystemMessage.getMessage(
							"GSS2003", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2004:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_NOT_AUTHORIZED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2019", insert);
							break;
						case MQConstants.MQRC_OBJECT_IN_USE:
							message = GssWmqSystemMessage.getMessage(
									"GSS2016", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2004", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2005:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_PUT_INHIBITED:
							// E.g. id GSS2005 with MQRC_PUT_INHIBITED gives GSS2020, with
							// MQRC_Q_FULL gives GSS2014, and with any other code gives GSS2005.
							message = GssWmqSystemMessage.getMessage(
									"GSS2020", insert);
							break;
						case MQConstants.MQRC_Q_FULL:
							message = GssWmqSystemMessage.getMessage(
									"GSS2014", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2005", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2006:
					message = GssWmqSystemMessage.getMessage(
							"GSS2006", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2007:
					message = GssWmqSystemMessage.getMessage(
							"GSS2007", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2008:
					message = GssWmqSystemMessage.getMessage(
							"GSS2008", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2009:
					message = GssWmqSystemMessage.getMessage(
							"GSS2009", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2010:
					message = GssWmqSystemMessage.getMessage(
							"GSS2010", new String[] { String.valueOf(rc), getPcfReasonCode(rc), insert[0] });
					break;
				case GSS2015:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_NOT_AUTHORIZED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2018", insert);
							break;
						case MQConstants.MQRC_SUB_INHIBITED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2023", insert);
							break;
						case MQConstants.MQRC_PUBSUB_INHIBITED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2024", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2015", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2017:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_PUT_INHIBITED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2022", insert);
							break;
						case MQConstants.MQRC_PUBSUB_INHIBITED:
							message = GssWmqSystemMessage.getMessage(
									"GSS2024", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2017", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				case GSS2026:
					switch (rc) {
						// Special reason codes
						case MQConstants.MQRC_NO_MSG_AVAILABLE:
							message = GssWmqSystemMessage.getMessage(
									"GSS2027", insert);
							break;
						default:
							message = GssWmqSystemMessage.getMessage(
									"GSS2026", new String[] { String.valueOf(rc), getPcfReasonCode(rc),
											insert[0] });
					}
					break;
				default:
					message = GssWmqSystemMessage.getMessage(
							"GSS2013", String.valueOf(rc));
			}
		} catch (Exception e) {
			message = GssWmqSystemMessage.getMessage(
					"GSS2013", String.valueOf(rc));
		}
		return message;
	}

	public static String getPcfReasonCode(int i) {
		String text = PCFConstants.lookupReasonCode(i);
		// When the PCF lookup yields null or an empty string, the fixed text "MQRC_UNKNOWN" is
		// used, so the generic message always has a name insert.
		if (text == null || "".equals(text)) {
			text = "MQRC_UNKNOWN";
		}
		return text;
	}

	/**
	 * Holds the message ids that fromGssMessage accepts; an id missing here, such as GSS2011,
	 * yields GSS2013 there.
	 */
	private enum GssMessageId {

		GSS2001,

		GSS2002,

		GSS2003,

		GSS2004,

		GSS2005,

		GSS2006,

		GSS2007,

		GSS2008,

		GSS2009,

		GSS2010,

		GSS2015,

		GSS2017,

		GSS2026;
	}
}
