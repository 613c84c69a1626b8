/*
 * Runs queue and topic operations on QMQT through two connections opened once for the class: a
 * local one and a client one through localhost port 1414 on SYSTEM.DEF.SVRCONN. Objects opened
 * with create set are made through MQSC on the local route and through PCF on the client route,
 * and the other connection then sees them. Asynchronous tasks report through callbacks, and the
 * tests wait for them on a monitor that is locked before the task starts. Failures come back as MQ
 * reason codes, or as "" and -99 where text or a count is asked for.
 */
package com.melvomex.utils.internal.wmq.object;

import static com.melvomex.utils.MqTestSupport.T;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.melvomex.utils.MqTestSupport;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.task.GssDeleteMessage;
import com.melvomex.utils.internal.wmq.task.GssGetListOfTopicStrings;

/** Queue and topic operations on a local and a client connection to the stand-in. */
public class GssQueueTopicTest
{
   /**
    * Set once in connect() and shared by every test; both reach the same queue manager.
    */
   private static GssQueueManager local;
   private static GssQueueManager client;

   @BeforeClass
   public static void connect() throws Exception
   {
      MqTestSupport.runningQueueManager("QMQT");
      local = new GssQueueManager(T, new GssQueueManagerConnection(T, "QMQT", null, true));
      assertEquals(0, local.connect(T));
      client = new GssQueueManager(T,
            new GssQueueManagerConnection(T, "QMQT", null, "localhost(1414)", "SYSTEM.DEF.SVRCONN", true));
      assertEquals(0, client.connect(T));
   }

   @Test
   public void messagesArePutBrowsedCountedAndDeleted() throws Exception
   {
      GssQueue queue = new GssQueue(T, local, "QT.WORK");
      assertFalse(queue.exists(T));
      // Both flags true create the queue if it is missing when it is opened.
      assertNotNull(queue.getQueue(T, true, true)); // created on open, through MQSC
      assertTrue(queue.exists(T));
      assertEquals(0, queue.putMessage(T, "first"));
      MQMessage second = new MQMessage();
      second.writeString("second");
      assertEquals(0, queue.putMessage(T, second));
      // Two messages, one put as a string and one as an MQMessage.
      assertEquals(2, queue.getMessageCount(T));
      assertEquals("first", queue.getFirstMessageText(T));
      assertTrue(queue.canGet(T) && queue.canPut(T) && queue.canBrowse(T) && queue.canInquire(T));

      // a chosen message, by its id, then all that are left
      final List<MQMessage> deleted = new ArrayList<MQMessage>();
      // With no listener, the given message is deleted by its id before the call returns, leaving
      // "first".
      assertEquals(0, new GssDeleteMessage(T, null, queue, second).execute(T));
      assertEquals(1, queue.getMessageCount(T));
      assertEquals("first", queue.getFirstMessageText(T));
      // The lock is taken before the task starts, so the callback, which needs the same lock,
      // cannot notify before the wait; wait releases it.
      synchronized (deleted)
      {
         new GssDeleteMessage(T, (msg, e, count) -> {
            synchronized (deleted)
            {
               deleted.add(msg);
               deleted.notifyAll();
            }
         }, queue, (ArrayList<MQMessage>) null); // runs on its own thread
         // A null message marks the end of the deletion; each deleted message is reported before
         // it, and the loop re-checks after every wakeup or 30-second timeout.
         while (!deleted.contains(null))
            deleted.wait(30000);
      }
      assertEquals(0, queue.getMessageCount(T));
      // The first report is the message that was left, "first".
      assertTrue(Arrays.equals("first".getBytes(), body(deleted.get(0))));

      assertEquals(0, queue.deleteQueue(T));
      assertFalse(queue.exists(T));
   }

   private static byte[] body(MQMessage msg) throws Exception
   {
      // seek(0) because reading starts at the message's current position, which writing or an
      // earlier read may have moved.
      byte[] b = new byte[msg.getMessageLength()];
      msg.seek(0);
      msg.readFully(b);
      return b;
   }

   @Test
   public void aQueueThatCannotBeOpenedGivesItsReason()
   {
      GssQueue missing = new GssQueue(T, local, "QT.NOT.THERE");
      assertEquals(MQConstants.MQRC_UNKNOWN_OBJECT_NAME, missing.putMessage(T, "text"));
      assertEquals(MQConstants.MQRC_UNKNOWN_OBJECT_NAME, missing.putMessage(T, new MQMessage()));
      // A queue that cannot be opened gives "" for the text, keeps the MQException with its
      // reason, and gives -99 for the count.
      assertEquals("", missing.getFirstMessageText(T));
      assertEquals(MQConstants.MQRC_UNKNOWN_OBJECT_NAME, missing.getMqException().getReason());
      assertEquals(-99, missing.getMessageCount(T));
      assertFalse(missing.canPut(T));
   }

   @Test
   public void clientQueuesAreCreatedAndDeletedWithPcf()
   {
      // On the client route the queue is created through PCF, and the local connection then finds
      // it.
      GssQueue queue = new GssQueue(T, client, "QT.CLIENT");
      assertNotNull(queue.getQueue(T, true, true));
      assertTrue(new GssQueue(T, local, "QT.CLIENT").exists(T));
      assertEquals(0, queue.deleteQueuePcf(T, null));
      assertFalse(queue.exists(T));
   }

   /**
    * Same lock-before-start pattern as the delete, but with one 30-second wait, so after a timeout
    * the list comes back empty.
    */
   private static List<String> topicStrings(GssQueueManager qm) throws Exception
   {
      final List<String> names = new ArrayList<String>();
      final Object done = new Object();
      synchronized (done)
      {
         new GssGetListOfTopicStrings(T, (owner, list, e, rc) -> {
            synchronized (done)
            {
               names.addAll(list);
               done.notifyAll();
            }
         }, "test", qm, new GssTopicListFilter(T));
         done.wait(30000);
      }
      return names;
   }

   @Test
   public void topicsAreCreatedPublishedAndDeleted() throws Exception
   {
      GssTopic topic = new GssTopic(T, local, "QT.SPORTS", "sports/news");
      // Before creation the status call returns the unknown-object reason; after it, 0.
      assertEquals(MQConstants.MQRC_UNKNOWN_OBJECT_NAME, topic.getTopicStatus(T));
      assertEquals(0, topic.createTopic(T));
      // The listing holds topic strings such as "sports/news", not object names such as QT.SPORTS.
      assertTrue(topicStrings(local).contains("sports/news")); // the topic string, not the name
      assertEquals(0, topic.getTopicStatus(T));
      assertTrue(topic.exists(T) && topic.canPublish(T) && topic.canSubscribe(T));
      MQMessage message = new MQMessage();
      message.writeString("score");
      assertEquals(0, topic.publish(T, message));
      assertEquals(0, topic.publish(T, message, true));
      assertEquals(0, topic.deleteTopic(T));
      assertFalse(topic.exists(T));

      // On the client route the topic is created through PCF when opened with both flags true.
      GssTopic created = new GssTopic(T, client, "QT.WEATHER", "weather");
      assertNotNull(created.getTopic(T, true, true)); // created on open, through PCF
      assertTrue(topicStrings(client).contains("weather"));
      assertEquals(0, created.deleteTopicPcf(T, null));
      assertFalse(created.exists(T));
   }

   @Test
   public void publishingWithoutAConnectionIsRefused()
   {
      GssQueueManager closed = new GssQueueManager(T, new GssQueueManagerConnection(T, "QMQT", null, true));
      // Publishing on a queue manager that was never connected returns 10009.
      assertEquals(10009, new GssTopic(T, closed, "QT.NONE", "none").publish(T, new MQMessage()));
   }
}
