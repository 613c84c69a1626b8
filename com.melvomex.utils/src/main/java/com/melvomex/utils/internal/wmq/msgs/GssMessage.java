package com.melvomex.utils.internal.wmq.msgs;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.trace.GssWmqTraceException;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import java.io.IOException;
import java.util.Date;

/**
 * <h1>Abstract Message class for all GSS messages</h1>
 * <p>
 * Abstract MQMessage class for all GSS messages.
 * </p>
 *
 */
public abstract class GssMessage 
{
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools Ltd 2010, 2015";

    /**
     * Either built here and stamped with GSS properties, or the message as received when read from
     * a queue.
     */
    protected MQMessage message       = null;    // The underlying MQ message
    protected String    gssVersion    = "[not defined]";
    /**
     * Zero is the "not set" value for isValid; a created message uses the creation time in
     * milliseconds.
     */
    protected long       identifier   = 0L;
    protected String    msgType       = "[not defined]";
    protected String    hostName      = "[not defined]";

    public static final String MSG_PROPERTY_MSG_TYPE         = "GSS_Msg_Type";
    public static final String MSG_PROPERTY_MSG_TYPE_ADMIN   = "GSS_Msg_Type_Admin";
    public static final String MSG_PROPERTY_MSG_IDENTIFIER   = "GSS_Msg_Identifier";
    public static final String MSG_PROPERTY_QM_PLATFORM      = "GSS_QM_Platform";
    public static final String MSG_PROPERTY_QM_COMMAND_LEVEL = "GSS_QM_CommandLevel";
    public static final String MSG_PROPERTY_QM_UUID          = "GSS_QM_UUID";
    public static final String MSG_PROPERTY_VERSION          = "GSS_Version";
    public static final String MSG_PROPERTY_HOST_NAME        = "GSS_Host_Name";

    /**
     * Caches the text read by the single-argument getMessageText so later calls skip reading the
     * message body.
     */
    private String messageText      = null; 
	/**
	 * Create the GSS base message properties
	 * 
	 * @param objectTrace Trace object
	 * @param messageType Type of GSS message
	 */
	public GssMessage(GssTrace objectTrace, String messageType)
	{
		objectTrace.in(GssTrace.PGM_ID_0, "GssMessage.GssMessage");

		message = new MQMessage();
		
		try
		{
			msgType = messageType;
			// The identifier is the creation time in milliseconds, so two messages built in the
			// same millisecond share one identifier.
			identifier = (new Date()).getTime();
			gssVersion = "1.0.1";
			hostName = GssCommon.MY_LOCAL_HOST.toString();
			// Set the message to be persistent
			message.persistence = MQConstants.MQPER_PERSISTENT;
	        // Properties are set in order; an exception stops the remaining ones, while the fields
	        // above keep their values.
	        message.setStringProperty(MSG_PROPERTY_MSG_TYPE, msgType);
	        message.setLongProperty(MSG_PROPERTY_MSG_IDENTIFIER, identifier);
	        message.setStringProperty(MSG_PROPERTY_VERSION, gssVersion);
	        message.setStringProperty(MSG_PROPERTY_HOST_NAME, hostName);
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssMessage.GssMessage", "Error setting GSS attributes on a message", e);
			}
		}
		
		if (GssTrace.isTracing)
		{
			objectTrace.info(GssTrace.PGM_ID_0, "GssMessage.GssMessage", 300, "Create GSS message type " + messageType);
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssMessage.GssMessage");
	}
	/**
	 * Set the message properties (as messages are most often RETURNED from the 
	 * queue) extract the GSS attributes from the message, normally an admin message
	 * 
	 * @param objectTrace Trace object
	 * @param msg MQMessage object containing the message to be written
	 */
	public GssMessage(GssTrace objectTrace, MQMessage msg)
	{
		objectTrace.in(GssTrace.PGM_ID_0, "GssMessage.GssMessage");

		// The received message is kept as is, so later reads of its body move its shared read
		// position.
		message = msg;
		
		try
		{
	        // Each property read failing stops the rest; unread fields keep their "[not defined]"
	        // or zero defaults.
	        msgType = msg.getStringProperty(MSG_PROPERTY_MSG_TYPE);
	        identifier = msg.getLongProperty(MSG_PROPERTY_MSG_IDENTIFIER);
	        gssVersion = msg.getStringProperty(MSG_PROPERTY_VERSION);
	        hostName = msg.getStringProperty(MSG_PROPERTY_HOST_NAME);
		}
		catch (MQException e)
		{
			if (GssTrace.isTracing)
			{
				GssWmqTraceException.format(objectTrace, "GssMessage.GssMessage", "Error getting GSS attributes from a message", e);
			}
		}
		
		objectTrace.out(GssTrace.PGM_ID_0, "GssMessage.GssMessage");
	}
	/**
     * This method will read the user's message and return it as a String.<br>
     * 
	 * 
	 * @param objectTrace Trace object
     * @return Message text, or an error text if the message could not be read
     */
	public String getMessageText(GssTrace objectTrace)
	{
        String msgText = "";  

		objectTrace.in(GssTrace.PGM_ID_0, "GssMessage.getMessageText");
		
		// With no message the result is the empty string, not an error text.
		if (message != null)
		{
			if (messageText == null)
			{
				try
				{
					// Reading from offset 0 and seeking back afterwards leaves the position at the
					// start for other readers.
					message.seek(0);                    // Always read from start of message
					msgText      = message.readUTF();
					// Only a successful read is cached; after an error the next call tries the
					// read again.
					messageText  = msgText; 
					message.seek(0);                    // Reset to the start of message
				}
				catch (IOException e)
				{
					// The message was unable to be read.  
					msgText = "<i/o error reading message>";
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssMessage.getMessageText", 300, "I/O error reading message : " + GssCommon.LINE_SEPARATOR + e.getMessage());
						GssTraceException.format(objectTrace, "GssMessage.getMessageText", "I/O Error reading Chat message", e);
					}
				}
				catch (Exception e)
				{
					// The message was unable to be read.  
					msgText = "<unknown error reading message>";
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssMessage.getMessageText", 300, "Error reading message : " + GssCommon.LINE_SEPARATOR + e.getMessage());
						GssTraceException.format(objectTrace, "GssMessage.getMessageText", "Error reading Chat message", e);
					}
				}
			}
			else
			{
				msgText = messageText;
			}
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssMessage.getMessageText");
		
		return(msgText); 
	}
	/**
     * This method will read the user's message and return it as a String.<br> 
     * 
	 * If the message is to be processed serially set the firstTime indicator to 
	 * true the first time this method is called, afterwards set it to false to 
	 * read the next part of the message.
	 * 
	 * @param objectTrace Trace object
	 * @param firstTime Is the message being read sequentially True/False
     * @return Message text, or an error text if the message could not be read
     */
	public String getMessageText(GssTrace objectTrace, boolean firstTime)
	{
        String msgText = "";  

		objectTrace.in(GssTrace.PGM_ID_0, "GssMessage.getMessageText");
		
		if (message != null)
		{
			try
			{
				// Seeking only on the first call lets repeated calls with false read successive
				// UTF strings in order.
				if (firstTime)
				{
					message.seek(0);                    // Always read from start of message
				}
				
				// Only IOException is caught here; other exceptions from the read reach the
				// caller.
				msgText = message.readUTF();
			}
			catch (IOException e)
			{
				// The message was unable to be read.  
				msgText = "<error reading message>";
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssMessage.getMessageText", 300, "I/O error reading message : " + GssCommon.LINE_SEPARATOR + e.getMessage());
					GssTraceException.format(objectTrace, "GssMessage.getMessageText", "I/O error reading Chat message", e);
				}
			}
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssMessage.getMessageText");
		
		return(msgText); 
	}
	/**
	 * Does the message contain all the required attribute values?
	 * 
	 * @param objectTrace Trace object
	 * @return Is the message correctly created?
	 */
	public boolean isValid(GssTrace objectTrace)
	{
		boolean returnCode = false;

		objectTrace.in(GssTrace.PGM_ID_0, "GssAdminMessage.isValid");

		// All four base attributes must be set; the first missing one is traced and the result is
		// false.
		if (!msgType.equals("[not defined]"))
		{
			if (!gssVersion.equals("[not defined]"))
			{
				if (!hostName.equals("[not defined]"))
				{
					if (identifier != 0L)
					{
						returnCode = true;
					}
					else
					{
						if (GssTrace.isTracing)
						{
							objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "GSS identifier not defined");
						}
					}
				}
				else
				{
					if (GssTrace.isTracing)
					{
						objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "host name not defined");
					}
				}
			}
			else
			{
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "GSS version not defined");
				}
			}
		}
		else
		{
			if (GssTrace.isTracing)
			{
				objectTrace.info(GssTrace.PGM_ID_0, "GssAdminMessage.isValid", 300, "Message type not defined");
			}
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssAdminMessage.isValid");

		return(returnCode);
	}
	/**
	 * Get the MQ message object. 
	 * 
	 * @return MQMessage
	 */
	public MQMessage getMessage()
	{
		return(message);
	}
	/**
	 * Get the unique message identifier  
	 * 
	 * @return Identifier
	 */
	public long getIdentifier()
	{
		return(identifier);
	}
	/**
	 * Get the GSS version for this message. 
	 * 
	 * @return GSS version
	 */
	public String getGssVersion()
	{
		return(gssVersion);
	}
	/**
	 * Get the message type for this transport  
	 * 
	 * @return Message type
	 */
	public String getMessageType()
	{
		return(msgType);
	}	
	/**
	 * Write the message text to the MQMessage object
	 * 
	 * @param objectTrace Trace object
	 * @param msgText Message text
	 * @return Return code, 0 = success 
	 */
	public int writeMessageText(GssTrace objectTrace, String msgText) 
	{
        int returnCode = 0;
		 
		objectTrace.in(GssTrace.PGM_ID_0, "GssMessage.writeMessageText");
		
		if (message != null)
		{
			try
			{
				// Each call appends another UTF string after those already written.
				message.writeUTF(msgText);
			 }
	    	catch (IOException e)
	    	{
			   // The message text could not be written
				returnCode = GssRC.ERROR;
				if (GssTrace.isTracing)
				{
					objectTrace.info(GssTrace.PGM_ID_0, "GssMessage.writeMessageText", 300, "Error writing message : " + GssCommon.LINE_SEPARATOR + e.getMessage());
				}
		    } 
		}

		objectTrace.out(GssTrace.PGM_ID_0, "GssMessage.writeMessageText");
		
		return(returnCode); 
	}

}
