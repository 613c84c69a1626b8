package com.melvomex.utils.internal.wmq.pcf.object;

import com.melvomex.utils.internal.trace.GssTrace;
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

		return;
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
		setName(getStringParameter(2092).trim());

		// Topic type
		topicType = getIntParameter(208);

		// Topic string
		topicString = getStringParameter(2094);

		// Pub inhibited
		inhibitPub = getIntParameter(181);

		// Sub inhibited
		inhibitSub = getIntParameter(182);

		// Topic description
		description = getStringParameter(2093).trim();

		return;
	}

	public String getTopicString()
	{
		return topicString;
	}

	public boolean isLocalTopic()
	{
		// A topic built from its name alone keeps topicType 0 and is therefore reported as local.
		if (topicType == 0)
		{
			return true;
		}

		return false;
	}

	public boolean isClusterTopic()
	{
		if (topicType == 1)
		{
			return true;
		}

		return false;
	}

	public boolean isPubInhibited()
	{
		if (inhibitPub == 1)
		{
			return true;
		}

		return false;
	}

	public boolean isSubInhibited()
	{
		if (inhibitSub == 1)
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
