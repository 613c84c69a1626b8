/*
 * Lists objects and reads and grants authorities on QMLIST along two routes, MQSC through a local
 * connection and PCF through a client one, and expects the same answers from both. The setup
 * defines a local queue, an alias queue and a topic with runmqsc, connects both routes and puts
 * one message on LIST.LOCAL. Each listing task reports through a listener; the Lists helper turns
 * both listener kinds into one result on a single-slot queue and waits for it. The authority test
 * grants to a different user per route and reads the grants back through user authorities and
 * accumulated authority.
 */
package com.melvomex.utils.internal.wmq.task;

import static com.melvomex.utils.MqTestSupport.T;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.mq.constants.MQConstants;
import com.melvomex.utils.MqTestSupport;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueue;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.filter.GssListFilter;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.pcf.task.IPcfListObjectsListener;
import com.melvomex.utils.internal.wmq.pcf.object.PcfQueue;
import com.melvomex.utils.internal.wmq.pcf.object.PcfTopic;
import com.melvomex.utils.wmq.command.GssRunmqsc;

/** Listing objects and reading and granting authorities, on the MQSC/local and PCF/client routes. */
public class GssListingAuthorityTest
{
   private static GssQueueManager local;
   private static GssQueueManager client;

   @BeforeClass
   public static void objects() throws Exception
   {
      MqTestSupport.runningQueueManager("QMLIST");
      // Return code 0 means all three MQSC definitions ran.
      assertEquals(0, new GssRunmqsc(T, GssListingAuthorityTest.class, "QMLIST", new String[] {
            "DEFINE qlocal (LIST.LOCAL)", "DEFINE qalias (LIST.ALIAS)",
            "DEFINE TOPIC (LIST.TOPIC) TOPICSTR (list/one)" }).getReturnCode());
      local = new GssQueueManager(T, new GssQueueManagerConnection(T, "QMLIST", null, true));
      client = new GssQueueManager(T,
            new GssQueueManagerConnection(T, "QMLIST", null, "localhost(1414)", "SYSTEM.DEF.SVRCONN", true));
      assertEquals(0, local.connect(T));
      assertEquals(0, client.connect(T));
      // The one message that fullObjectsCarryTheirAttributes later sees as a queue depth of 1.
      assertEquals(0, new GssQueue(T, local, "LIST.LOCAL").putMessage(T, "one"));
   }

   /** The library's caller for name lists and object lists. */
   private static class Lists
   {
      /**
       * Capacity 1: a second result would make add throw IllegalStateException, so each Lists
       * serves one listing.
       */
      final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
      /**
       * Both listeners store {list, rc} and drop the exception.
       */
      final IGssListObjectNamesListener names = (owner, list, e, rc) -> results.add(new Object[] { list, rc });
      final IPcfListObjectsListener objects = (id, list, e, rc) -> results.add(new Object[] { list, rc });

      /**
       * The caller picks the element type; a wrong choice shows up only when the elements are
       * used.
       */
      @SuppressWarnings("unchecked")
      <T> List<T> list() throws InterruptedException
      {
         Object[] result = results.poll(30, TimeUnit.SECONDS);
         assertNotNull("no list came back", result);
         // rc arrives boxed, so it is compared as an Integer with 0.
         assertEquals(0, result[1]);
         return (List<T>) result[0];
      }
   }

   private static List<String> queueNames(GssQueueManager qm, GssQueueListFilter filter) throws Exception
   {
      Lists lists = new Lists();
      // Constructing the task starts the listing, and the result comes through the listener.
      new GssGetListOfQueueNames(T, lists.names, "test", qm, filter);
      return lists.list();
   }

   @Test
   public void queueNamesOnBothRoutesFollowTheFilter() throws Exception
   {
      for (GssQueueManager qm : Arrays.asList(local, client))
      {
         // Ignoring system objects leaves the two defined queues; MQQT_ALL keeps the alias, and
         // the names are expected in alphabetical order.
         List<String> user = queueNames(qm, new GssQueueListFilter(T, "*", MQConstants.MQQT_ALL, GssListFilter.FILTER_LIST_IGNORE_SYSTEM));
         assertEquals(qm.getDisplayName(), Arrays.asList("LIST.ALIAS", "LIST.LOCAL"), user);
         // Only system objects of local type, so the model queue is left out.
         List<String> system = queueNames(qm, new GssQueueListFilter(T, "*", MQConstants.MQQT_LOCAL, GssListFilter.FILTER_LIST_SYSTEM));
         assertTrue(system.contains("SYSTEM.DEFAULT.LOCAL.QUEUE"));
         assertFalse(system.contains("SYSTEM.DEFAULT.MODEL.QUEUE")); // a model queue, not a local one
      }
      // a name pattern is sent to the command server on the PCF route
      assertEquals(Arrays.asList("LIST.LOCAL"), queueNames(client, new GssQueueListFilter(T, "LIST.L*", MQConstants.MQQT_ALL, 0)));
   }

   @Test
   public void topicNamesAndStringsOnBothRoutes() throws Exception
   {
      for (GssQueueManager qm : Arrays.asList(local, client))
      {
         Lists names = new Lists();
         // Topic names and topic strings are separate listings with the same filter: LIST.TOPIC
         // and list/one.
         new GssGetListOfTopicNames(T, names.names, "test", qm, new GssTopicListFilter(T, GssListFilter.FILTER_LIST_IGNORE_SYSTEM));
         assertEquals(qm.getDisplayName(), Arrays.asList("LIST.TOPIC"), names.list());
         Lists strings = new Lists();
         new GssGetListOfTopicStrings(T, strings.names, "test", qm, new GssTopicListFilter(T, GssListFilter.FILTER_LIST_IGNORE_SYSTEM));
         assertEquals(qm.getDisplayName(), Arrays.asList("list/one"), strings.list());
      }
   }

   @Test
   public void fullObjectsCarryTheirAttributes() throws Exception
   {
      Lists queues = new Lists();
      // Pattern LIST.*, local type only and no dynamic queues, so the alias drops out and only
      // LIST.LOCAL is left.
      new GssGetListOfQueues(T, queues.objects, "test", client, new GssQueueListFilter(T, "LIST.*", MQConstants.MQQT_LOCAL, 0,
            GssQueueListFilter.FILTER_LIST_IGNORE_DYNAMIC));
      List<PcfQueue> found = queues.list();
      assertEquals(1, found.size());
      assertEquals("LIST.LOCAL", found.get(0).getObjectName());
      assertTrue(found.get(0).isLocalQueue());
      // Depth 1 from the message put in the setup.
      assertEquals(1, found.get(0).getCurrentQueueDepth());

      Lists topics = new Lists();
      new GssGetListOfTopics(T, topics.objects, "test", client, new GssTopicListFilter(T, "LIST.*", 0));
      List<PcfTopic> topic = topics.list();
      assertEquals("list/one", topic.get(0).getTopicString());
      assertTrue(topic.get(0).isLocalTopic());
   }

   @Test
   public void listingWithoutAConnectionTellsTheListener() throws Exception
   {
      GssQueueManager closed = new GssQueueManager(T,
            new GssQueueManagerConnection(T, "QMLIST", null, "localhost(1414)", "SYSTEM.DEF.SVRCONN", true));
      Lists lists = new Lists();
      // Polled directly because list() would assert rc 0; a listing without a connection must
      // still reach the listener, with a nonzero rc.
      new GssGetListOfQueueNames(T, lists.names, "test", closed, new GssQueueListFilter(T));
      Object[] result = lists.results.poll(30, TimeUnit.SECONDS);
      assertNotNull("the listener was never told", result);
      assertNotEquals(0, result[1]);
   }

   @Test
   public void authoritiesAreGrantedAndReadOnBothRoutes()
   {
      for (GssQueueManager qm : Arrays.asList(local, client))
      {
         // A different user on each route, so grants made on the first route do not already
         // satisfy hasGssAuthorities on the second.
         String user = qm.isLocal() ? "localuser" : "clientuser";
         GssUserAuthorities authorities = new GssUserAuthorities(T, qm, user, true);
         // Before any grant the user has none of the authorities; setting them returns 0.
         assertFalse(authorities.hasGssAuthorities());
         assertEquals(0, authorities.setGssAuthorities(T));

         // A new object reads the grants back from the queue manager rather than reusing the one
         // that set them.
         GssUserAuthorities read = new GssUserAuthorities(T, qm, user, true);
         assertTrue(qm.getDisplayName(), read.hasGssAuthorities());
         assertTrue(read.hasConnectToQueueManager() && read.hasInquireToQueueManager());
         assertTrue(read.hasBrowseFromGssAdminQueue() && read.hasPutToGssAdminQueue());

         // Accumulated authority on the admin queue includes crt but not set.
         GssGetAccumulatedAuthority queue = new GssGetAccumulatedAuthority(T, this, qm, "GSS.SYSTEM.ADMIN.QUEUE",
               MQConstants.MQOT_Q, user);
         assertEquals(0, queue.getRc());
         assertTrue(queue.hasCrtAuthority());
         assertFalse(queue.hasSetAuthority());

         // a client-connection channel profile, named with its own object-type keyword
         assertEquals(0, new GssSetAuthority(T, this, qm, "APP.CLNTCONN", 1014, user, new String[] { "dsp" }).getRc());
         // Reading back the channel profile shows the dsp authority just granted.
         assertTrue(new GssGetAccumulatedAuthority(T, this, qm, "APP.CLNTCONN", 1014, user).hasDspAuthority());
      }
   }
}
