package com.melvomex.utils.internal.trace;

/**
 * One slot of GssTrace's history ring; slots are made once and reused, each holding the latest in
 * or out call written to it.
 */
public class GssTraceHistoryItem
{
	/** Copyright notice string. */
	public static final String COPYRIGHT_NOTICE = "(c) Bluefin Labs 2010, 2015";

	/**
	 * Written to entryExit by GssTrace: FIELD_IN for in calls and FIELD_OUT for out calls.
	 */
	protected static final int FIELD_IN = 0; 
	protected static final int FIELD_OUT = 1;
 
	// The item is either an in or out record
	//
	private int entryExit; 

	/** Identifier of the calling application. */
	private int appId; 

	/** Identifier of the calling method. */
	private String methodId; 

	/** Return code set as a result of called method execution */
	private int returnCode; 
	
	/**
	 * Get the entry/exit flag 
	 * @return int set with FIELD_IN or FIELD_OUT depending on whether 
	 * the record represents an ENTRY or EXIT.
	 */
	public int getEntryExit()
	{
		return this.entryExit;
	}

	/**
	 * Set the entry/exit flag 
	 */
	public void setEntryExit(int value)
	{
		this.entryExit = value;
	}

	/**
	 * Get the calling application ID
	 * @return int representing the calling application id
	 */
	public int getAppId()
	{
		return this.appId;
	}

	/**
	 * Set the calling application ID
	 */
	public void setAppId(int value)
	{
		this.appId = value;
	}

	/**
	 * Get the calling a method ID
	 * @return String representing the calling method id.
	 */
	public String getMethodId()
	{
		return this.methodId;
	}

	/**
	 * Set the calling method ID
	 */
	public void setMethodId(String id)
	{
		this.methodId = id;
	}

	/**
	 * Get the method return code
	 * @return int representing the return code from the calling method.
	 */
	public int getReturnCode()
	{
		return this.returnCode;
	}

	/**
	 * Set the method return code
	 */
	public void setReturnCode(int value)
	{
		// Entry records always store 0 here, since in passes no return code.
		this.returnCode = value;
	}
}
