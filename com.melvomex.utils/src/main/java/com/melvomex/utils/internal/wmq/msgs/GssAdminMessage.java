package com.melvomex.utils.internal.wmq.msgs;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssWmqCommon;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

/**
 * <h1>GSS Admin Message</h1>
 * <p>
 * Extended MQMessage class for admin messages containing queue manager
 * information.
 * </p>
 * <p>
 * Trace IDs: 300
 * </p>
 *
 */
public class GssAdminMessage extends GssMessage
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools Ltd 2010, 2015";

	/**
	 * The defaults "[not defined]" and -99 are sentinels that isValid checks for, so a property
	 * missing from a read message leaves the field at its sentinel.
	 */
	private String uuid        = "[not defined]";  
	private int    commandLevel = GssWmqCommon.UNKNOWN_INT_VALUE;
	private int    platform   = GssWmqCommon.UNKNOWN_INT_VALUE;
	/**
	 * Constructor - get admin message information from the MQMessage object 
	 * 
	 * @param objectTrace Trace object
	 * @param msg MQMessage object containing the message to be written
	 */
	public GssAdminMessage(GssTrace objectTrace, MQMessage msg)
	{
		super(objectTrace, msg);
		// Trace entry comes after super() because Java requires the superclass constructor call to
		// be first.
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminMessage.GssAdminMessage");

		// The three reads share one try, so a failure on one property leaves that field and every
		// later one at its sentinel.
		try
		{
			commandLevel = msg.getIntProperty(MSG_PROPERTY_QM_COMMAND_LEVEL);
			platform   = msg.getIntProperty(MSG_PROPERTY_QM_PLATFORM);
			uuid         = msg.getStringProperty(MSG_PROPERTY_QM_UUID);
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssAdminMessage.GssAdminMessage", "Error getting attributes from admin queue", e);
			}
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminMessage.GssAdminMessage");
	}
	/**
	 * Constructor - create the queue manager information object for writing to queue
	 * 
	 * @param objectTrace Trace object
	 * @param uuid Queue manager UUID
	 * @param commandLevel IBM command level
	 * @param platform Operating system type
	 */
	public GssAdminMessage(GssTrace objectTrace, String uuid, int commandLevel, int platform)
	{
		// The base constructor creates a new persistent MQMessage and stamps the type, identifier,
		// version and host name before the admin properties are added.
		super(objectTrace, MSG_PROPERTY_MSG_TYPE_ADMIN);
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminMessage.GssAdminMessage");

		this.uuid      = uuid;
		this.commandLevel = commandLevel;
		this.platform  = platform;
        
		try
		{
			// A failure on any property skips the rest, but the fields above keep the values
			// passed in, so isValid can still pass for a message missing properties.
			message.setIntProperty(MSG_PROPERTY_QM_COMMAND_LEVEL, this.commandLevel);
			message.setIntProperty(MSG_PROPERTY_QM_PLATFORM, this.platform);
			message.setStringProperty(MSG_PROPERTY_QM_UUID, this.uuid);

			if (GssTrace.isTracing)
			{
				objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.GssAdminMessage", 300, "Admin message created");
			}
		 }
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssAdminMessage.GssAdminMessage", "Error writing heartbeat message details", e);
			}
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminMessage.GssAdminMessage");
	}
	/**
	 * Does the message contain all the required attribute values?
	 * 
	 * @param objectTrace Trace object
	 * @return Is the message correctly created?
	 */
	@Override
	public boolean isValid(GssTrace objectTrace)
	{
		boolean returnCode = false;

		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminMessage.isValid");
		
		// Base attributes are checked first; a failure there returns false without tracing which
		// admin attribute is absent.
		if (super.isValid(objectTrace)) 
		{
			if (platform != GssWmqCommon.UNKNOWN_INT_VALUE)
			{
				if (commandLevel != GssWmqCommon.UNKNOWN_INT_VALUE)
				{
					// The UUID is compared with the sentinel text, so a stored UUID that equals
					// "[not defined]" counts as missing.
					if (!uuid.equals("[not defined]"))
					{
						returnCode = true;
					}
					else
					{
						if (GssTrace.isTracing)
						{
							objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "UUID attribute not defined");
						}
					}
				}
				else
				{
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "Command level attribute not defined");
					}
				}
			}
			else
			{
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "Platform attribute not defined");
				}
			}
		}
		
		
		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminMessage.isValid");

		return(returnCode);
	}
	/**
	 * Get the queue manager UUID. 
	 * 
	 * @return UUID
	 */
	public String getUuid()
	{
		return(uuid);
	}

	/**
	 * Get the command level. 
	 * 
	 * @return Command level
	 */
	public int getCommandLevel()
	{
		return(commandLevel);
	}

	/**
	 * Get the operating system platform. 
	 * 
	 * @return Platform
	 */
	public int getPlatform()
	{
		return(platform);
	}
}
