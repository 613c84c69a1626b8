/*
 * Exercises the queue-manager connection registry and connecting to two queue managers set up once
 * for the class: QMCONN, created and started, and QMDOWN, created but never started. Synchronous
 * connects return an MQ reason code, 0 on success. Asynchronous connects and disconnects report
 * through a listener whose callbacks the Events helper passes to the test thread over a bounded
 * queue. Further tests cover the status monitor's event order, reading and writing the registry
 * file, and parsing connection names.
 */
package com.melvomex.utils.internal.wmq.base;

import static com.melvomex.utils.MqTestSupport.T;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.utils.MqTestSupport;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.wmq.object.GssAdminQueue;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.object.IGssQueueManagerListener;
import com.melvomex.utils.internal.wmq.monitor.GssStatusManager;
import com.melvomex.utils.internal.wmq.monitor.GssStatusSnapshot;
import com.melvomex.utils.internal.wmq.monitor.IGssStatusListener;
import com.melvomex.utils.wmq.command.GssCrtmqm;
import com.melvomex.utils.wmq.utils.GssConnectionName;
import com.melvomex.utils.wmq.utils.GssConnectionNameList;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;

/** The connection registry and connecting to queue managers of the stand-in. */
public class GssConnectionTest
{
   /**
    * Runs once before every test in the class; all tests share the queue managers it makes.
    */
   @BeforeClass
   public static void queueManagers() throws Exception
   {
      MqTestSupport.runningQueueManager("QMCONN");
      // Exists but is not running, so connecting to it gives 2059 where an unknown name gives
      // 2058.
      new GssCrtmqm(T, GssConnectionTest.class, "QMDOWN"); // created, never started
   }

   /** The library's caller: hands the results of asynchronous connects to the test. */
   private static class Events implements IGssQueueManagerListener
   {
      /**
       * Callbacks may come on another thread; the blocking queue hands them over, and its capacity
       * of ten makes add throw IllegalStateException if more than ten events pile up unread.
       */
      final BlockingQueue<Object[]> events = new ArrayBlockingQueue<Object[]>(10);

      public void queueManagerConnected(GssQueueManager qm, GssException e)
      {
         // Each event is {kind, queue manager, exception}; the exception slot is null for a
         // connect that worked.
         events.add(new Object[] { "connected", qm, e });
      }

      public void queueManagerDisconnected(GssQueueManager qm, GssException e)
      {
         events.add(new Object[] { "disconnected", qm, e });
      }

      public void queueManagerAdded(GssQueueManager qm, GssException e)
      {
         events.add(new Object[] { "added", qm, e });
      }

      Object[] next() throws InterruptedException
      {
         // Waits up to 30 seconds; poll returns null on timeout, which the assert turns into a
         // failure instead of a hang.
         Object[] event = events.poll(30, TimeUnit.SECONDS);
         assertNotNull("no event from the connect", event);
         return event;
      }
   }

   /**
    * A connection with no connection name (the null argument), not yet connected; inquire says
    * whether connect reads attributes from the queue manager or, when false, takes them from the
    * admin queue (see the second test).
    */
   private static GssQueueManager connection(String name, boolean inquire)
   {
      return new GssQueueManager(T, new GssQueueManagerConnection(T, name, null, inquire));
   }

   @Test
   public void registryIsSavedAndReadBackWithItsDefaults() throws Exception
   {
      // Loads the registry for the named app; QMCONN counts as local because the setup created it
      // here.
      GssDataModel.init(T, "app.registry");
      assertTrue(GssDataModel.getLocalQueueManagers().contains("QMCONN"));
      assertTrue(GssDataModel.getAllQueueManagers().stream().anyMatch(q -> q.getObjectName().equals("QMCONN")));

      // The last argument true gives an object that is already connected, as the asserts check.
      GssQueueManager local = GssDataModel.getQueueManager(T, null, "QMCONN", true);
      assertTrue(local.isConnected());
      // Given host, channel and port, the same queue manager is reached as a client and is listed
      // among client connections, not local ones.
      GssQueueManager client = GssDataModel.getQueueManager(T, null, "QMCONN", "localhost", "SYSTEM.DEF.SVRCONN", 1414, true);
      assertTrue(client.isConnected());
      assertFalse(client.isLocal());
      assertTrue(GssDataModel.getClientConnectedQueueManagers().contains(client));
      assertTrue(GssDataModel.getLocalConnectedQueueManagers().contains(local));
      client.getConnectionDetails().setUserid("mquser");
      client.getConnectionDetails().setPasswordRequired(true);
      client.getConnectionDetails().addDefaultConnectionApp("app.registry");
      // Registering the client's connection as the app's default returns that same object, not a
      // copy.
      assertSame(client.getConnectionDetails(), GssDataModel.getDefaultConnectionApp("app.registry"));
      // Closing the registry disconnects its queue managers and saves them to the XML file in the
      // working directory.
      GssDataModel.close(T, "app.registry");
      assertFalse(client.isConnected());

      File saved = new File(GssProcessServices.getWorkingDir(), "GssQueueManagerConnections.xml");
      // Host and port are saved in host(port) form.
      assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("localhost(1414)"));

      // Reading the registry back restores the default connection with its user, password flag,
      // channel and port.
      GssDataModel.init(T, "app.registry");
      GssQueueManagerConnection read = GssDataModel.getDefaultConnectionApp("app.registry");
      assertNotNull(read);
      assertEquals("mquser", read.getUserid());
      assertTrue(read.isPasswordRequired());
      assertEquals("SYSTEM.DEF.SVRCONN", read.getChannel());
      assertEquals(1414, read.getPortAddress(T));
      // The uuid begins with the queue manager name and an underscore.
      assertTrue(read.getUuid().startsWith("QMCONN_"));
      GssDataModel.removeDefaultConnectionApp("app.registry");
      assertNull(GssDataModel.getDefaultConnectionApp("app.registry"));
      // Closed again, as at 276, so the registry is not left open.
      GssDataModel.close(T, "app.registry");
   }

   @Test
   public void connectReadsAttributesAndKeepsThemOnTheAdminQueue()
   {
      GssQueueManager inquired = connection("QMCONN", true);
      assertEquals(0, inquired.connect(T));
      // Command level 940 and platform 3 are read from the queue manager because inquire is true.
      assertEquals(940, inquired.getCommandLevel());
      assertEquals(3, inquired.getPlatform());
      assertTrue(inquired.getUuid().startsWith("QMCONN_"));
      inquired.createAdminQueueAndSaveAttrs(T);
      // Saving the attributes leaves exactly one message on the admin queue.
      assertEquals(1, new GssAdminQueue(T, inquired, "GSS.SYSTEM.ADMIN.QUEUE").getMessageCount(T));

      // With inquire false, uuid and command level come from the admin-queue message, so they
      // match the inquired values.
      GssQueueManager fromQueue = connection("QMCONN", false);
      assertEquals(0, fromQueue.connect(T));
      assertEquals(inquired.getUuid(), fromQueue.getUuid());
      assertEquals(940, fromQueue.getConnectionDetails().getCommandLevel());
      inquired.close(T);
      fromQueue.close(T);
      assertFalse(fromQueue.isConnected());

      GssQueueManagerConnection cleared = new GssQueueManagerConnection(T, "QMCONN", null, false);
      // A null password still lets a local connect succeed with 0.
      cleared.setPassword(null); // a password that was cleared
      GssQueueManager noPassword = new GssQueueManager(T, cleared);
      assertEquals(0, noPassword.connect(T));
      noPassword.close(T);
   }

   @Test
   public void asyncConnectAndCloseTellTheListener() throws Exception
   {
      Events events = new Events();
      GssQueueManager qm = connection("QMCONN", true);
      qm.setListener(events);
      // Returns at once; the result arrives only through the listener.
      qm.connectAsync(T);
      Object[] connected = events.next();
      assertEquals("connected", connected[0]);
      assertNull(connected[2]);
      assertTrue(qm.isConnected());
      // 2009 marks a broken connection; it closes the connection and fires the disconnected event.
      qm.disconnectOnError(T, 2009); // connection broken
      assertEquals("disconnected", events.next()[0]);
      assertFalse(qm.isConnected());
   }

   @Test
   public void aQueueManagerThatIsNotThereGivesTheReason() throws Exception
   {
      // 2059 for a queue manager that exists but is not running, 2058 for a name no queue manager
      // has.
      assertEquals(2059, connection("QMDOWN", true).connect(T));
      assertEquals(2058, connection("NO.SUCH.QM", true).connect(T));

      Events events = new Events();
      GssQueueManager down = connection("QMDOWN", true);
      down.setListener(events);
      down.connectAsync(T);
      // A failed async connect delivers no queue-manager state, only the exception in slot 2,
      // whose message holds the reason code and its constant name.
      GssException e = (GssException) events.next()[2];
      assertEquals("GSS2001: Could not connect to queue manager QMDOWN: reason code 2059 (MQRC_Q_MGR_NOT_AVAILABLE).",
            e.getMessage());
      // the wizard's text for a connect that failed without an exception fills the same inserts
      assertEquals("GSS2001: Could not connect to queue manager QMT: reason code 10009 (MQRC_UNKNOWN).",
            GssCreateSystemMessage.fromReasonCode(T, 10009, "QMT"));

      // The same listener is reused; the earlier events have been taken, so the next one belongs
      // to this connect.
      GssQueueManager badChannel = new GssQueueManager(T,
            new GssQueueManagerConnection(T, "QMCONN", null, "localhost(1414)", "NO.SUCH.CHANNEL", true));
      badChannel.setListener(events);
      badChannel.connectAsync(T);
      assertEquals("GSS2011: Channel NO.SUCH.CHANNEL is not known to queue manager QMCONN.",
            ((GssException) events.next()[2]).getMessage());
   }

   @Test
   public void monitorReportsStatusUntilClosed() throws Exception
   {
      GssQueueManager qm = connection("QMCONN", true);
      assertEquals(0, qm.connect(T));
      final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
      // The listener hears started first, then a status snapshot, then ended once the monitor
      // closes.
      GssStatusManager monitor = new GssStatusManager(T, qm, new IGssStatusListener()
      {
         public void monitorStarted(GssQueueManager q)
         {
            events.add("started");
         }

         public void monitorStatus(GssQueueManager q, GssStatusSnapshot snapshot)
         {
            events.add(snapshot);
         }

         public void monitorEnded(GssQueueManager q)
         {
            events.add("ended");
         }
      }, 1);
      assertEquals("started", events.poll(30, TimeUnit.SECONDS));
      GssStatusSnapshot snapshot = (GssStatusSnapshot) events.poll(30, TimeUnit.SECONDS);
      assertEquals("QMCONN", snapshot.getQueueManagerName());
      assertEquals("active", snapshot.getConnectionStatus());
      // Closing the queue manager does not stop the monitor; its next snapshot reports the
      // connection as inactive.
      qm.close(T);
      assertEquals("inactive", ((GssStatusSnapshot) events.poll(30, TimeUnit.SECONDS)).getConnectionStatus());
      monitor.close(T);
      // Snapshots already queued may come before "ended", so the loop skips them; a timeout gives
      // null, which ends the loop and fails the assert.
      Object last;
      do
         last = events.poll(30, TimeUnit.SECONDS);
      while (last instanceof GssStatusSnapshot);
      assertEquals("ended", last);
   }

   @Test
   public void connectionNamesAreReadFromText()
   {
      // The empty entry between the commas is dropped, and HostB, given without a port, takes
      // 1414, as toString shows.
      GssConnectionNameList names = new GssConnectionNameList(T, "hosta(1415),,HostB");
      assertEquals(2, names.size());
      assertEquals("hosta(1415),HostB(1414)", names.toString());
      // Names compare equal regardless of case: HOSTB(1414) equals the parsed HostB.
      assertEquals(new GssConnectionName(T, "HOSTB(1414)"), names.get(1));
      assertTrue(names.equals(new GssConnectionNameList(T, new String[] { "other(1)", "hostA(1415)" })));
      try
      {
         // A port that is not a number throws NumberFormatException to the caller.
         new GssConnectionName(T, "host(port)");
         throw new AssertionError("a port that is not a number was taken");
      }
      catch (NumberFormatException expected)
      {
         // the caller is told
      }
   }
}
