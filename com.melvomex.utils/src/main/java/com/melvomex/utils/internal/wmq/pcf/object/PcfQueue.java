package com.melvomex.utils.internal.wmq.pcf.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.pcf.PCFMessage;

/**
 * Stores queue information sent back from MQ.
 * 
 */
public class PcfQueue extends PcfObject
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private int queueType = 0;
	private int currentQueueDepth = 0;
	private int definitionType = 0;
	private int inhibitGet = 0;
	private int inhibitPut = 0;
	private int maxQueueDepth = 0;
	private int usage = 0;
	private String xmitQueueName = "";
	private String description = "";

	/**
	 * PcfQueue constructor from a name only
	 * 
	 * @param t
	 * @param name
	 */
	public PcfQueue(GssTrace t, String name)
	{
		super(t, name);

		return;
	}

	/**
	 * PcfQueue constructor from a PCF message response
	 * 
	 * @param t
	 * @param response
	 */
	public PcfQueue(GssTrace t, PCFMessage response)
	{
		super(t, response);

		// Save queue characteristics

		// Queue name
		setName(getStringParameter(2016).trim());

		// Queue type
		queueType = getIntParameter(20);

		// Current queue depth
		currentQueueDepth = getIntParameter(3);

		// Definition type
		definitionType = getIntParameter(7);

		// Get inhibited
		inhibitGet = getIntParameter(9);

		// Put inhibited
		inhibitPut = getIntParameter(10);

		// Max queue depth
		maxQueueDepth = getIntParameter(15);

		// Usage
		usage = getIntParameter(12);

		// Transmission queue name
		xmitQueueName = getStringParameter(2024).trim();

		// Queue description
		description = getStringParameter(2013).trim();

		return;
	}

	public int getQueueType()
	{
		return queueType;
	}

	public boolean isLocalQueue()
	{
		if (queueType == 1)
		{
			return true;
		}

		return false;
	}

	public boolean isRemoteQueue()
	{
		if (queueType == 6)
		{
			return true;
		}

		return false;
	}

	public boolean isAliasQueue()
	{
		if (queueType == 3)
		{
			return true;
		}

		return false;
	}

	public boolean isModelQueue()
	{
		if (queueType == 2)
		{
			return true;
		}

		return false;
	}

	public boolean isClusterQueue()
	{
		if (queueType == 7)
		{
			return true;
		}

		return false;
	}

	public boolean isGetInhibited()
	{
		if (inhibitGet == 1)
		{
			return true;
		}

		return false;
	}

	public boolean isPutInhibited()
	{
		if (inhibitPut == 1)
		{
			return true;
		}

		return false;
	}

	public int getCurrentQueueDepth()
	{
		return currentQueueDepth;
	}

	public int getMaxQueueDepth()
	{
		return maxQueueDepth;
	}

	public String getXmitQueueName()
	{
		return xmitQueueName;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isTemporaryDynamic()
	{
		// Only definition type 3 counts; on a queue built from its name alone this field stays 0.
		if (definitionType == 3)
		{
			return true;
		}

		return false;
	}

	public boolean isTransmissionQueue()
	{
		// Usage 1 marks a transmission queue; any other value, including -99 for a missing
		// parameter, returns false.
		if (usage == 1)
		{
			return true;
		}

		return false;
	}
}
