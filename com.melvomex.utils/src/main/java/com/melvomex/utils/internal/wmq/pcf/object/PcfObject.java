package com.melvomex.utils.internal.wmq.pcf.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.base.PcfCommon;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;

/**
 * Base class for representing a queue, channel or listener object.
 * 
 */
public abstract class PcfObject
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private String objectName;
	private int objectType;

	private PCFMessage pcfMessage = null;

	/**
	 * PcfObject constructor from a PCF message response
	 * 
	 * @param t
	 * @param response
	 */
	public PcfObject(GssTrace t, PCFMessage response)
	{
		// objectName stays null until a subclass calls setName, and objectType is never assigned
		// here, so getObjectType returns 0.
		pcfMessage = response;
	}

	/**
	 * PcfObject constructor for objects which can be uniquely identified by their name only, e.g queue
	 * 
	 * @param t
	 * @param objectName
	 */
	public PcfObject(GssTrace t, String objectName)
	{
		this.objectName = objectName;
	}

	public String getObjectName()
	{
		return objectName;
	}

	protected String getStringParameter(int parameterId)
	{
		String value = "";
		try
		{
			// Called on an instance built from a name only, pcfMessage is null and this throws
			// NullPointerException, which the catch below does not handle.
			value = pcfMessage.getStringParameterValue(parameterId);
		}
		catch (PCFException e)
		{
			// Missing parameters give this text instead of an error, so callers cannot tell them
			// apart from a stored value with the same text.
			value = "[not defined]";
		}

		return value;
	}

	protected int getIntParameter(int parameterId)
	{
		int value = 0;
		try
		{
			value = pcfMessage.getIntParameterValue(parameterId);
		}
		catch (PCFException e)
		{
			// -99 marks a missing integer parameter; callers that compare against 1 or other codes
			// treat it as "no".
			value = PcfCommon.UNKNOWN_INT_VALUE;
		}

		return value;
	}

	public void setName(String name)
	{
		objectName = name;
	}

	public String getName()
	{
		return objectName;
	}

	public int getObjectType()
	{
		return objectType;
	}
}
