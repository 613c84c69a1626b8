package com.ibm.mq;

import mqstandin.QueueManagerState;

/**
 * Stand-in for the topic class of the vendor's client (not part of the product): a topic opened
 * for publication takes publications; with no subscriptions in the stand-in, they reach no one.
 */
public class MQTopic
{
   private final MQQueueManager queueManager;
   private final boolean forPublication;
   private boolean open = true;

   MQTopic(MQQueueManager queueManager, String topicString, String topicName, int openAs) throws MQException
   {
      this.queueManager = queueManager;
      QueueManagerState qm = queueManager.state();
      boolean named = topicName != null && !topicName.trim().isEmpty();
      if (named ? qm.topicString(topicName.trim()) == null : topicString == null || topicString.isEmpty())
         throw new MQException(2, 2085, this); // unknown object name
      forPublication = openAs == 2;
   }

   public void put(MQMessage message) throws MQException
   {
      put(message, new MQPutMessageOptions());
   }

   public void put(MQMessage message, MQPutMessageOptions options) throws MQException
   {
      if (!open)
         throw new MQException(2, 2019, this); // object handle not valid
      queueManager.state();
      if (!forPublication)
         throw new MQException(2, 2039, this); // not open for output
   }

   public boolean isOpen()
   {
      return open;
   }

   public void close() throws MQException
   {
      open = false;
   }
}
