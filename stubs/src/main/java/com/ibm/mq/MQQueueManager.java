package com.ibm.mq;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Hashtable;

import mqstandin.QueueManagerState;

/**
 * Stand-in for the queue manager connection class of the vendor's client (not part of the product):
 * only the members the project calls, working on the stand-in's state folder (QueueManagerState).
 * A local connection needs the queue manager to exist and run; a client connection (a "transport"
 * key) also needs a host of this machine, a port and a known server-connection channel.
 */
public class MQQueueManager
{
   private final String name;
   private final QueueManagerState state;
   private boolean connected;

   public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException
   {
      this.name = queueManagerName;
      if (properties != null && properties.containsKey("transport"))
         checkClientRoute(properties);
      state = QueueManagerState.find(queueManagerName);
      if (state == null)
         throw new MQException(2, 2058, this); // queue manager name error
      if (!state.isRunning())
         throw new MQException(2, 2059, this); // queue manager not available
      connected = true;
   }

   private void checkClientRoute(Hashtable properties) throws MQException
   {
      Object host = properties.get("hostname");
      Object port = properties.get("port");
      try
      {
         InetAddress address = InetAddress.getByName(String.valueOf(host));
         boolean here = address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
         int p = port instanceof Integer ? (Integer) port : Integer.parseInt(String.valueOf(port));
         if (host == null || !here || p < 1 || p > 65535)
            throw new MQException(2, 2538, this); // host not available
      }
      catch (java.io.IOException | NumberFormatException e)
      {
         throw new MQException(2, 2538, this, e);
      }
      if (!QueueManagerState.DEFAULT_CHANNEL.equals(properties.get("channel")))
         throw new MQException(2, 2540, this); // unknown channel name
   }

   /** The queue manager's state; fails when the connection is gone or the queue manager ended. */
   QueueManagerState state() throws MQException
   {
      if (!connected)
         throw new MQException(2, 2018, this); // connection handle not valid
      if (!state.isRunning())
         throw new MQException(2, 2009, this); // connection broken
      return state;
   }

   public boolean isConnected()
   {
      return connected;
   }

   public void disconnect() throws MQException
   {
      connected = false;
   }

   public void close() throws MQException
   {
      connected = false;
   }

   public String getName() throws MQException
   {
      return name;
   }

   /** Queue manager name (2015) and identifier (2032), 48 characters each; command level (31) and platform (32). */
   public void inquire(int[] selectors, int[] intAttrs, byte[] charAttrs) throws MQException
   {
      QueueManagerState qm = state();
      int ints = 0;
      StringBuilder chars = new StringBuilder();
      for (int selector : selectors)
      {
         // Command level and platform are fixed here; the MQ client reports the queue manager's
         // own.
         if (selector == 31)
            intAttrs[ints++] = 940;
         else if (selector == 32)
            intAttrs[ints++] = 3; // UNIX
         else if (selector == 2015 || selector == 2032)
            chars.append(String.format("%-48s", selector == 2015 ? name : qm.getIdentifier()));
         else
            throw new MQException(2, 2067, this); // selector error
      }
      byte[] text = chars.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      if (charAttrs == null ? text.length > 0 : text.length > charAttrs.length)
         throw new MQException(2, 2008, this); // char attribute length error
      if (text.length > 0)
         System.arraycopy(text, 0, charAttrs, 0, text.length);
   }

   public MQQueue accessQueue(String queueName, int openOptions) throws MQException
   {
      return new MQQueue(this, queueName, openOptions);
   }

   public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
         String dynamicQueueName, String alternateUserId) throws MQException
   {
      // The last three arguments are ignored here; the MQ client uses them to resolve the queue
      // and the user.
      return new MQQueue(this, queueName, openOptions);
   }

   public MQTopic accessTopic(String topicString, String topicName, int openAs, int options) throws MQException
   {
      return new MQTopic(this, topicString, topicName, openAs);
   }
}
