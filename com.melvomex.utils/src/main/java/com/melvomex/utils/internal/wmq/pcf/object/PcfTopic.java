package com.melvomex.utils.internal.wmq.pcf.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;

/**
 * Stores topic information sent back from MQ.
 * 
 */
public class PcfTopic extends PcfObject
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private int topicType = 0;
	private String topicString = "";
	private int inhibitPub = 0;
	private int inhibitSub = 0;
	private String description = "";

	/**
	 * PcfTopic constructor from a name only
	 * 
	 * @param t
	 * @param name
	 */
	public PcfTopic(GssTrace t, String name)
	{
		super(t, name);
	}

	/**
	 * PcfTopic constructor from a PCF message response
	 * 
	 * @param t
	 * @param response
	 */
	public PcfTopic(GssTrace t, PCFMessage response)
	{
		super(t, response);

		// Save topic characteristics

		// Topic name
		setName(getStringParameter(MQConstants.MQCA_TOPIC_NAME).trim());

		// Topic type
		topicType = getIntParameter(MQConstants.MQIA_TOPIC_TYPE);

		// Topic string
		topicString = getStringParameter(MQConstants.MQCA_TOPIC_STRING);

		// Pub inhibited
		inhibitPub = getIntParameter(MQConstants.MQIA_INHIBIT_PUB);

		// Sub inhibited
		inhibitSub = getIntParameter(MQConstants.MQIA_INHIBIT_SUB);

		// Topic description
		description = getStringParameter(MQConstants.MQCA_TOPIC_DESC).trim();
	}

	public String getTopicString()
	{
		return topicString;
	}

	public boolean isLocalTopic()
	{
		// A topic built from its name alone keeps topicType 0 and is therefore reported as local.
		if (topicType == MQConstants.MQTOPT_LOCAL)
		{
			return true;
		}

		return false;
	}

	public boolean isClusterTopic()
	{
		if (topicType == MQConstants.MQTOPT_CLUSTER)
		{
			return true;
		}

		return false;
	}

	public boolean isPubInhibited()
	{
		if (inhibitPub == MQConstants.MQTA_PUB_INHIBITED)
		{
			return true;
		}

		return false;
	}

	public boolean isSubInhibited()
	{
		if (inhibitSub == MQConstants.MQTA_SUB_INHIBITED)
		{
			return true;
		}

		return false;
	}

	public String getDescription()
	{
		return description;
	}
}
