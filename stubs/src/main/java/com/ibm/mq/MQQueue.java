/*
 * Unlike the MQ client classes, which pass each call to the queue manager, this stub keeps each
 * message as a file in the local queue-manager state and decodes it back on get.
 */
package com.ibm.mq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import mqstandin.QueueManagerState;

/**
 * Stand-in for the queue class of the vendor's client (not part of the product): messages are
 * files in the queue's folder of the stand-in's state, keeping body, message id, put time and
 * typed properties (String, int, long) from one connection and run to the next.
 */
public class MQQueue
{
   private static final int INPUT = 1 | 2 | 4; // input as defined, shared, exclusive
   private static final int BROWSE = 8;
   private static final int OUTPUT = 16;
   private static final int INQUIRE = 32;
   private static final int GMO_BROWSE_FIRST = 16;
   private static final int GMO_BROWSE_NEXT = 32;
   private static final SecureRandom RANDOM = new SecureRandom();

   private final MQQueueManager queueManager;
   private final String name;
   private final int options;
   private boolean open = true;

   MQQueue(MQQueueManager queueManager, String name, int options) throws MQException
   {
      this.queueManager = queueManager;
      this.name = name;
      this.options = options;
      QueueManagerState qm = queueManager.state();
      if (!qm.hasQueue(name))
         throw new MQException(2, 2085, this); // unknown object name
      if (qm.queueType(name) == 6 && (options & (INPUT | BROWSE)) != 0)
         throw new MQException(2, 2045, this); // option not valid for a remote queue
   }

   private QueueManagerState state(int needed, int reason) throws MQException
   {
      if (!open)
         throw new MQException(2, 2019, this); // object handle not valid
      QueueManagerState qm = queueManager.state();
      if ((options & needed) == 0)
         throw new MQException(2, reason, this);
      if (!qm.hasQueue(name))
         throw new MQException(2, 2085, this);
      return qm;
   }

   public void put(MQMessage message) throws MQException
   {
      QueueManagerState qm = state(OUTPUT, 2039); // not open for output
      if (qm.messages(name).length >= Integer.parseInt(qm.queueAttributes(name).getProperty("maxDepth")))
         throw new MQException(2, 2053, this); // queue full
      if (Arrays.equals(message.messageId, new byte[24]))
         RANDOM.nextBytes(message.messageId = new byte[24]);
      message.putDateTime = new GregorianCalendar();
      try
      {
         qm.addMessage(name, encode(message));
      }
      catch (IOException e)
      {
         throw new MQException(2, 2102, this, e); // resource problem
      }
   }

   public void get(MQMessage message) throws MQException
   {
      get(message, new MQGetMessageOptions());
   }

   /** Browses the first message, or takes the first one (that has the message's id, when it has one). */
   public void get(MQMessage message, MQGetMessageOptions gmo) throws MQException
   {
      // Browse-next is treated like browse-first here, so every browse returns the first matching
      // message, unlike MQ, where browse-next moves a browse cursor on to the next message.
      boolean browse = (gmo.options & (GMO_BROWSE_FIRST | GMO_BROWSE_NEXT)) != 0;
      QueueManagerState qm = browse ? state(BROWSE, 2036) : state(INPUT, 2037); // not open for browse / input
      // Only gmo.options is read, so a wait request is ignored and an empty queue fails at once.
      // Matching uses the message id alone, where MQ by default also matches the correlation id.
      boolean anyId = Arrays.equals(message.messageId, new byte[24]);
      try
      {
         for (File f : qm.messages(name))
         {
            byte[] data = Files.readAllBytes(f.toPath());
            if (!anyId && !Arrays.equals(message.messageId, Arrays.copyOf(data, 24)))
               continue;
            if (!browse && !f.delete())
               continue; // taken by another connection
            decode(data, message);
            return;
         }
      }
      catch (IOException e)
      {
         // the message went while it was read: none is left to give
      }
      throw new MQException(2, 2033, this); // no message available
   }

   public int getCurrentDepth() throws MQException
   {
      return state(INQUIRE, 2038).messages(name).length; // not open for inquire
   }

   public boolean isOpen()
   {
      return open;
   }

   public void close() throws MQException
   {
      open = false;
   }

   private static byte[] encode(MQMessage message) throws MQException, IOException
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.write(message.messageId);
      out.writeLong(message.putDateTime.getTimeInMillis());
      out.writeInt(message.expiry);
      out.writeInt(message.persistence);
      out.writeInt(message.characterSet);
      out.writeInt(message.encoding);
      out.writeUTF(message.format);
      Enumeration<String> names = message.getPropertyNames("%");
      while (names.hasMoreElements())
      {
         String property = names.nextElement();
         Object value = message.getObjectProperty(property);
         out.writeUTF(property);
         out.writeChar(value instanceof Integer ? 'I' : value instanceof Long ? 'J' : 'S');
         out.writeUTF(String.valueOf(value));
      }
      out.writeUTF("");
      int position = message.getDataOffset();
      byte[] body = new byte[message.getMessageLength()];
      message.seek(0);
      message.readFully(body);
      message.seek(position);
      out.writeInt(body.length);
      out.write(body);
      return bytes.toByteArray();
   }

   private static void decode(byte[] data, MQMessage message) throws IOException, MQException
   {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      message.clearMessage();
      message.messageId = new byte[24];
      in.readFully(message.messageId);
      message.putDateTime = new GregorianCalendar();
      message.putDateTime.setTimeInMillis(in.readLong());
      message.expiry = in.readInt();
      message.persistence = in.readInt();
      message.characterSet = in.readInt();
      message.encoding = in.readInt();
      message.format = in.readUTF();
      for (String property = in.readUTF(); !property.isEmpty(); property = in.readUTF())
      {
         char type = in.readChar();
         String value = in.readUTF();
         if (type == 'I')
            message.setIntProperty(property, Integer.parseInt(value));
         else if (type == 'J')
            message.setLongProperty(property, Long.parseLong(value));
         else
            message.setStringProperty(property, value);
      }
      byte[] body = new byte[in.readInt()];
      in.readFully(body);
      message.write(body);
      message.seek(0);
   }
}
