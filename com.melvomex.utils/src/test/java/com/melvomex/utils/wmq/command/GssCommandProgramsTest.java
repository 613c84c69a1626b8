/*
 * Runs the queue-manager programs as a user would, through their main methods or constructors, and
 * checks what they print or return. The class setup asks MqTestSupport for a running queue manager
 * QMCMD, which the runmqsc and authority tests share. The lifecycle test makes, starts, ends and
 * deletes its own QMLIFE, so its steps depend on their order. Printed output is captured with
 * printed, while commands built through constructors are judged by their return codes.
 */
package com.melvomex.utils.wmq.command;

import static com.melvomex.utils.MqTestSupport.T;
import static com.melvomex.utils.MqTestSupport.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.utils.MqTestSupport;
import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.task.GssAccumulatedAuthority;
import com.melvomex.utils.internal.wmq.task.GssQueueManagerStatus;
import com.melvomex.utils.internal.wmq.task.GssQueueManagers;

/** The command-line programs, run as users type them, against the queue-manager stand-in. */
public class GssCommandProgramsTest
{
   @BeforeClass
   public static void queueManager() throws Exception
   {
      // Runs once for the class, so the CMD.Q1 queue and the cmduser authorities made in later
      // tests stay on QMCMD for the rest of the run.
      MqTestSupport.runningQueueManager("QMCMD");
   }

   private static String status(String qm)
   {
      // Trimming makes the comparison independent of the line break the program prints after its
      // status.
      return printed(() -> GssQueueManagerStatus.main(new String[] { qm })).trim();
   }

   @Test
   public void lifecycleProgramsChangeTheQueueManager()
   {
      // Each later step acts on the queue manager this call makes, so the calls below must keep
      // their order.
      GssCrtmqm.main(new String[] { "-q", "QMLIFE" });
      assertTrue(printed(() -> GssQueueManagers.main(new String[0])).contains("Queue manager name: QMLIFE"));
      // A queue manager that was only made and not yet started reports the ended value.
      assertEquals("Queue manager status: 10", status("QMLIFE")); // ended
      GssStrmqm.main(new String[] { "QMLIFE" });
      assertEquals("Queue manager status: 2", status("QMLIFE")); // running
      assertTrue(GssQueueManagerStatus.isRunning(T, "QMLIFE"));
      assertEquals("Running", GssQueueManagerStatus.getStatusString(T, "QMLIFE"));
      // Nothing is asserted after GssEndmqcsv and GssStrmqcsv; the test only needs both calls to
      // return.
      GssEndmqcsv.main(new String[] { "QMLIFE" });
      GssStrmqcsv.main(new String[] { "QMLIFE" });
      // The -i option goes before the name; the queue manager must report not running before it is
      // deleted.
      GssEndmqm.main(new String[] { "-i", "QMLIFE" });
      assertFalse(GssQueueManagerStatus.isRunning(T, "QMLIFE"));
      GssDltmqm.main(new String[] { "QMLIFE" });
      assertFalse(GssQueueManagers.getListOfQueueManagers(T).contains("QMLIFE"));
   }

   @Test
   public void anUnknownQueueManagerHasNoStatus()
   {
      // An unknown name yields a reason code in the status line rather than an exception.
      assertEquals("Queue manager status: 2059", status("NO.SUCH.QM"));
      assertFalse(GssQueueManagerStatus.isRunning(T, "NO.SUCH.QM"));
   }

   @Test
   public void commandsOnAnUnknownQueueManagerFail()
   {
      // Both commands take the test instance as owner and must return nonzero for a queue manager
      // that does not exist.
      assertNotEquals(0, new GssStrmqm(T, this, "NO.SUCH.QM").getReturnCode());
      assertNotEquals(0, new GssRunmqsc(T, this, "NO.SUCH.QM", "DISPLAY Q (*)").getReturnCode());
   }

   @Test
   public void runmqscRunsItsLinesWithAndWithoutAListener() throws Exception
   {
      // The first call defines CMD.Q1 and must return 0; the second repeats the DEFINE for that
      // same queue and must fail, so the two must stay in this order.
      assertEquals(0, new GssRunmqsc(T, this, "QMCMD", new String[] { "DEFINE qlocal (CMD.Q1)" }).getReturnCode());
      assertNotEquals(0, new GssRunmqsc(T, this, "QMCMD", "DEFINE qlocal (CMD.Q1)").getReturnCode());

      final List<String> out = new ArrayList<String>();
      // rc starts at -1 so the loop below can tell that finish has not been called yet; any exit
      // value of 0 or more ends the wait.
      final int[] rc = { -1 };
      IGssConsoleCommandListener listener = new IGssConsoleCommandListener()
      {
         public void stdout(GssTrace t, Object id, String text)
         {
            out.add(text);
         }

         public void stderr(GssTrace t, Object id, String text)
         {
         }

         // Synchronizing on the listener lets notifyAll reach the test thread, which waits on this
         // same object below.
         public synchronized void finish(GssTrace t, Object id, int exitValue)
         {
            rc[0] = exitValue;
            notifyAll();
         }
      };
      // Results arrive through the listener, so out and rc are only read after finish has been
      // seen.
      new GssRunmqsc(T, this, listener, "QMCMD", new String[] { "DISPLAY QLOCAL (CMD.*)" }, 1);
      synchronized (listener)
      {
         // The loop also covers a finish that arrived before the wait started; each wait lasts at
         // most 30 seconds.
         while (rc[0] < 0)
            listener.wait(30000);
      }
      assertEquals(0, rc[0]);
      // out is the failure message, so a failing run shows every line that was printed.
      assertTrue(out.toString(), out.stream().anyMatch(l -> l.contains("QUEUE(CMD.Q1)")));
   }

   @Test
   public void authorityProgramsGrantAndShowAuthorities()
   {
      // Grants connect and inquire only; the set authority was never granted, so it must read back
      // as absent.
      GssSetmqaut.main(new String[] { "-t", "qmgr", "-p", "cmduser", "+connect", "+inq", "QMCMD" });
      GssAccumulatedAuthority held = new GssAccumulatedAuthority(T, this, "QMCMD", "cmduser");
      assertEquals(0, held.getRc());
      assertTrue(held.hasConnectAuthority() && held.hasInqAuthority());
      assertFalse(held.hasSetAuthority());

      // The display and dump programs take all their options as one string, and only their return
      // codes are checked.
      assertEquals(0, new GssDspmqaut(T, this, "QMCMD", "-m QMCMD -t qmgr -p cmduser").getReturnCode());
      assertEquals(0, new GssDmpmqaut(T, this, "QMCMD", "-p cmduser").getReturnCode());
      // An unknown queue manager gives a nonzero rc rather than an exception.
      assertNotEquals(0, new GssAccumulatedAuthority(T, this, "NO.SUCH.QM", "cmduser").getRc());
   }
}
