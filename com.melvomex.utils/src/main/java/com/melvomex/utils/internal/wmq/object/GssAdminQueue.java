package com.melvomex.utils.internal.wmq.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssWmqCommon;
import com.melvomex.utils.internal.wmq.msgs.GssAdminMessage;
import com.melvomex.utils.internal.wmq.msgs.GssMessage;
import com.melvomex.utils.internal.wmq.task.GssDeleteMessage;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.constants.MQConstants;

import java.util.ArrayList;

/**
 * <h1>GSS Admin Queue</h1>
 * <p>
 * Extended GSS queue class for the admin queue.
 * </p>
 * <p>
 * Trace IDs: 300
 * </p>
 *
 */
public class GssAdminQueue extends GssQueue
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools Ltd 2010, 2015";

	private String         uuid                = "[not defined]";  
	private int            commandLevel        = GssWmqCommon.UNKNOWN_INT_VALUE;
	private int            platform            = GssWmqCommon.UNKNOWN_INT_VALUE;
	private GssAdminMessage gssAdminMessage = null; 
	private int            messageCount        = 0;
	 	        
	/**
	 * Constructor, no messages are read or written at this stage
	 * 
	 * @param objectTrace Trace object
	 * @param manager GSS Queue manager object
	 * @param queueName Name of the queue object
	 */
	public GssAdminQueue(GssTrace objectTrace, GssQueueManager manager, String queueName)
	{
		super(objectTrace, manager, queueName);
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminQueue.GssAdminQueue");

		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminQueue.GssAdminQueue");
	}

	/**
	 * Read the queue manager GSS attributes from the admin queue. 
	 * 
	 * @param objectTrace Trace object
	 * @return Were the attributes retrieved successfully?
	 */
	public boolean getQueueManagerAttributes(GssTrace objectTrace)
	{
		MQQueue          queue = null;
        boolean     returnCode = false;
        MQMessage          msg = null;
        MQGetMessageOptions gmo = null;
        
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminQueue.getQueueManagerAttributes");

		msg = new MQMessage();
		gmo = new MQGetMessageOptions();
		// Browse the first message, leaving it on the queue
		gmo.options = MQConstants.MQGMO_BROWSE_FIRST;

		try
		{
			queue = getQueue(objectTrace, true);
			
			if (queue != null)
			{
				// An empty queue raises MQException here, leaving returnCode false and the cached
				// attributes unchanged.
				queue.get(msg, gmo);

				gssAdminMessage  = new GssAdminMessage(objectTrace, msg);
				
				// The admin attributes are taken only when the message type matches; any other
				// message leaves them as they were.
				if (gssAdminMessage.getMessageType().equals(GssMessage.MSG_PROPERTY_MSG_TYPE_ADMIN))
				{
					commandLevel = gssAdminMessage.getCommandLevel();
					platform     = gssAdminMessage.getPlatform();
					uuid         = gssAdminMessage.getUuid();

					returnCode = true;
					
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.getQueueManagerAttributes", 300, "Command level : " + commandLevel);
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.getQueueManagerAttributes", 300, "Platform : "      + platform);
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.getQueueManagerAttributes", 300, "UUID : "          + uuid);
					}
				}
			}			
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssAdminQueue.getQueueManagerAttributes", "Error getting attributes from admin queue", e);
			}
		}
		finally
		{
			// The queue is closed in every case, including when no queue was opened and queue is
			// still null.
			close(queue);
		}
		
		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminQueue.getQueueManagerAttributes");
		
		return (returnCode);
	}
	/**
	 * Write the queue manager GSS attributes to the admin queue. Checks that 
	 * the queue is clear first otherwise messages may be built up in here.  
	 * 
	 * @param objectTrace Trace object
	 * @param commandLevel IBM command level
	 * @param platform Operating system type
	 * @param uuid Queue manager UUID
	 * @return Were the attributes saved successfully?
	 */
	public boolean saveQueueManagerAttributes(GssTrace objectTrace, int commandLevel, int platform, String uuid)
	{
		MQQueue  queue = null;
        boolean  returnCode = false;
        boolean  queueCleared = true;
        
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes");

		try
		{
			// Rewriting only when a value differs keeps a single admin message on the queue
			// instead of adding one per save. When nothing could be read, the message is written,
			// whatever values are left from an earlier read.
			if (getQueueManagerAttributes(objectTrace) &&
				this.commandLevel == commandLevel &&
				this.platform == platform &&
				this.uuid.equals(uuid))
			{
				// Existing message is valid, don't overwrite
				returnCode = true;
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "Attributes not saved, existing message is valid");
				}
			}
			else
			{
				// Stored details differ or could not be read, so clear the queue and write the new
				// details
				messageCount = getMessageCount(objectTrace);
				
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, messageCount + " messages on " + getObjectName());
				}
				
				// Clearing first keeps the new message as the only one, so a later browse of the
				// first message reads it.
				if (messageCount > 0)
				{
					queueCleared = clearQueue(objectTrace);
				}
				
				// If clearing fails nothing is written and false is returned, so stale and new
				// details never sit side by side.
				if (queueCleared)
				{
					this.commandLevel = commandLevel;
					this.platform     = platform;
					this.uuid         = uuid;

					gssAdminMessage  = new GssAdminMessage(objectTrace, this.uuid, this.commandLevel, this.platform);

					queue = getQueue(objectTrace, false);

					if (queue != null)
					{
						queue.put(gssAdminMessage.getMessage());
						returnCode = true;
						
						if (GssTrace.isTracing)
						{
							objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "Command level : " + this.commandLevel);
							objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "Platform : "      + this.platform);
							objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "UUID : "          + this.uuid);
						}
					}
				}
			}
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssAdminQueue.saveQueueManagerAttributes", "Error getting attributes from admin queue", e);
			}
		}
		finally
		{
			close(queue);
		}
		
		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes");
		
		return (returnCode);
	}
	/**
	 * Write the queue manager GSS attributes to the admin queue.  
	 * 
	 * @param objectTrace Trace object
	 * @return Were the attributes saved successfully?
	 */
	public boolean saveQueueManagerAttributes(GssTrace objectTrace)
	{
		MQQueue  queue = null;
        boolean  returnCode = false;
        boolean  queueCleared = true;
        
		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes");

		try
		{
			messageCount = getMessageCount(objectTrace);
			
			if (GssTrace.isTracing)
			{
				objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, messageCount + " messages on " + getObjectName());
			}
			
			if (messageCount > 0)
			{
				queueCleared = clearQueue(objectTrace);
			}
			
			if (queueCleared)
			{
				gssAdminMessage  = new GssAdminMessage(objectTrace, this.uuid, this.commandLevel, this.platform);

				// Unlike the other save, this one writes the attributes already held by this
				// object without comparing them to the queue.
				queue = getQueue(objectTrace, true, true);

				if (queue != null)
				{
					queue.put(gssAdminMessage.getMessage());
					returnCode = true;
					
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "Command level : " + this.commandLevel);
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "Platform : "      + this.platform);
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes", 300, "UUID : "          + this.uuid);
					}
				}
			}
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssAdminQueue.saveQueueManagerAttributes", "Error getting attributes from admin queue", e);
			}
		}
		finally
		{
			close(queue);
		}
		
		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminQueue.saveQueueManagerAttributes");
		
		return (returnCode);
	}
	/**
	 * Clear all messages from the GSS admin queue
	 * 
	 * @param objectTrace Trace object
	 * @return Deletion is successful?
	 */
	private boolean clearQueue(GssTrace objectTrace)
	{
		int rc  = 0;
	    GssDeleteMessage deleteMsgs = null;    // Used to delete consumed messages

		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminQueue.clearQueue");

		// A null listener and a null list are passed; the deletion is run synchronously through
		// execute.
		deleteMsgs   = new GssDeleteMessage(objectTrace, null, this, (ArrayList) null); 
    	rc           = deleteMsgs.execute(objectTrace);
    	
    	// A non-zero code records a snapshot and makes this method return false, which stops the
    	// following write.
    	if (rc != 0)
		{
			objectTrace.snapshot("Acme Tools Ltd WMQ utils", "GssAdminQueue.clearQueue", rc, "Error clearing queue GSS.SYSTEM.ADMIN.QUEUE");
		}
		
		if (GssTrace.isTracing)
		{
			objectTrace.info(GssTrace.PGM_ID_0, "GssAdminQueue.clearQueue", 300, "GSS admin queue cleared, rc = " + rc);
		}
		
        objectTrace.out(GssTrace.PGM_ID_0, "GssAdminQueue.clearQueue");
        
        return (rc == 0);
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
	/**
	 * Get the number of messages found on the queue when the attributes were last saved. 
	 * 
	 * @return Number of messages 
	 */
	public int getMessageCount()
	{
		return(messageCount);
	}
}
