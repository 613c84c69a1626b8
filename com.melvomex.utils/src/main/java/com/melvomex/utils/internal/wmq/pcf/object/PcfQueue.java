/*
 * Holds the attributes of one queue, read from a PCF inquire-queue response or set up from a name
 * alone. The response constructor reads each attribute through the PcfObject getters. A missing
 * string comes back as "[not defined]", and a missing int comes back as
 * PcfCommon.UNKNOWN_INT_VALUE, so building a queue never fails on absent parameters. The is*
 * predicates compare the stored ints with MQConstants values. GssQueueListFilter.match reads the
 * name and isTemporaryDynamic from these objects.
 */
package com.melvomex.utils.internal.wmq.pcf.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.constants.MQConstants;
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
		// Only the name is set here, so every attribute keeps its 0 or empty-string default and no
		// PCF message is stored to read from.
		super(t, name);
	}

	/**
	 * PcfQueue constructor from a PCF message response
	 * 
	 * @param t
	 * @param response
	 */
	public PcfQueue(GssTrace t, PCFMessage response)
	{
		// super must store the response first because getStringParameter and getIntParameter read
		// it. The queue name is trimmed because the string attributes in the response can carry
		// trailing padding.
		super(t, response);

		// Save queue characteristics

		// Queue name
		setName(getStringParameter(MQConstants.MQCA_Q_NAME).trim());

		// Queue type
		queueType = getIntParameter(MQConstants.MQIA_Q_TYPE);

		// Current queue depth
		currentQueueDepth = getIntParameter(MQConstants.MQIA_CURRENT_Q_DEPTH);

		// Definition type
		definitionType = getIntParameter(MQConstants.MQIA_DEFINITION_TYPE);

		// Get inhibited
		inhibitGet = getIntParameter(MQConstants.MQIA_INHIBIT_GET);

		// Put inhibited
		inhibitPut = getIntParameter(MQConstants.MQIA_INHIBIT_PUT);

		// Max queue depth
		maxQueueDepth = getIntParameter(MQConstants.MQIA_MAX_Q_DEPTH);

		// Usage
		usage = getIntParameter(MQConstants.MQIA_USAGE);

		// Transmission queue name
		xmitQueueName = getStringParameter(MQConstants.MQCA_XMIT_Q_NAME).trim();

		// Queue description
		description = getStringParameter(MQConstants.MQCA_Q_DESC).trim();
	}

	public int getQueueType()
	{
		return queueType;
	}

	public boolean isLocalQueue()
	{
		if (queueType == MQConstants.MQQT_LOCAL)
		{
			return true;
		}

		return false;
	}

	public boolean isRemoteQueue()
	{
		if (queueType == MQConstants.MQQT_REMOTE)
		{
			return true;
		}

		return false;
	}

	public boolean isAliasQueue()
	{
		if (queueType == MQConstants.MQQT_ALIAS)
		{
			return true;
		}

		return false;
	}

	public boolean isModelQueue()
	{
		if (queueType == MQConstants.MQQT_MODEL)
		{
			return true;
		}

		return false;
	}

	public boolean isClusterQueue()
	{
		if (queueType == MQConstants.MQQT_CLUSTER)
		{
			return true;
		}

		return false;
	}

	public boolean isGetInhibited()
	{
		if (inhibitGet == MQConstants.MQQA_GET_INHIBITED)
		{
			return true;
		}

		return false;
	}

	public boolean isPutInhibited()
	{
		if (inhibitPut == MQConstants.MQQA_PUT_INHIBITED)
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

	/**
	 * GssQueueListFilter relies on this check to drop temporary dynamic queues when
	 * FILTER_LIST_IGNORE_DYNAMIC is set.
	 */
	public boolean isTemporaryDynamic()
	{
		if (definitionType == MQConstants.MQQDT_TEMPORARY_DYNAMIC)
		{
			return true;
		}

		return false;
	}

	public boolean isTransmissionQueue()
	{
		if (usage == MQConstants.MQUS_TRANSMISSION)
		{
			return true;
		}

		return false;
	}
}
