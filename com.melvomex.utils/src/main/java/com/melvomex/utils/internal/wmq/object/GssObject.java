package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.MQException;

/**
 * <h1>GSS Object</h1>
 * <p>
 * Extended GSS class for all objects on the queue manager.
 * </p>
 *
 */
public abstract class GssObject
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools Ltd 2010, 2015";

	/**
	 * Private and set only by the constructor, so the name cannot change afterwards.
	 */
	private String name;
	protected int type;
	protected int subType;
	/**
	 * Not set by the constructor shown, so getParent returns null until a subclass assigns it.
	 */
	protected GssQueueManager gssQueueManager; // Parent queue manager
	/**
	 * Both exception fields hold only the last error stored by a subclass and stay null until one
	 * is recorded.
	 */
	protected MQException     mqException       = null;
	protected GssException    gssException      = null;

	/**
	 * Constructor
	 * 
	 * @param objectTrace Trace object
	 * @param objectName Object name
	 */
	public GssObject(GssTrace objectTrace, String objectName)
	{
		this.name = objectName;
	}

	/**
	 * Get the unqualified object name 
	 * 
	 * @return Object name 
	 */
	public String getObjectName()
	{
		return(this.name);
	}

	/**
	 * Get the object name for display
	 * 
	 * @return Object name 
	 */
	public String getDisplayName()
	{
		return(this.name);
	}

	/**
	 * Get the queue manager that contains this object
	 * 
	 * @return Parent queue manager 
	 */
	public GssQueueManager getParent()
	{
		return(this.gssQueueManager);
	}

	/**
	 * Get the most recent MQException thrown by this object
	 * 
	 * @return MQException 
	 */
	public MQException getMqException()
	{
		return(this.mqException);
	}

	/**
	 * Get the most recent GssException thrown by this object
	 * 
	 * @return GssException 
	 */
	public GssException getGssException()
	{
		return(this.gssException);
	}
}
