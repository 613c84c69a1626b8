/*
 * Runs real programs through GssConsoleCommand and records what its listener receives: output
 * lines, error lines, and a final exit value given once by finish. The run helper starts a
 * command, waits up to 30 s for finish and returns the Recorder. Other tests cover quoted
 * arguments, a program that cannot be launched, cancel, and how GssAbstractCommand waits for
 * completion. The commands need sh, sleep and true on the path.
 */
package com.melvomex.utils.internal.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.melvomex.utils.internal.trace.GssTrace;

/** Running a program through GssConsoleCommand, as the command wrappers do. */
public class GssConsoleCommandTest
{
   private final GssTrace t = GssTrace.getDefault();

   /** The caller's listener: records what the command reports. */
   private static class Recorder implements IGssConsoleCommandListener
   {
      final List<String> out = new ArrayList<String>();
      final List<String> err = new ArrayList<String>();
      /**
       * Released by finish, so a test waits for the end of the command and not just for its
       * output.
       */
      final CountDownLatch done = new CountDownLatch(1);
      /**
       * Starts at -1 so a missing finish never reads as exit 0; it is volatile because finish may
       * set it on a thread other than the test's.
       */
      volatile int rc = -1;

      public void stdout(GssTrace trace, Object id, String text)
      {
         out.add(text);
      }

      public void stderr(GssTrace trace, Object id, String text)
      {
         err.add(text);
      }

      public void finish(GssTrace trace, Object id, int exitValue)
      {
         rc = exitValue;
         done.countDown();
      }
   }

   private Recorder run(String command, String... input) throws InterruptedException
   {
      Recorder r = new Recorder();
      // Each input string is fed to the program's standard input; here "hello" is the line that
      // read takes.
      new GssConsoleCommand(t, "test", r, command, null, input).start();
      assertTrue(r.done.await(30, TimeUnit.SECONDS));
      return r;
   }

   @Test
   public void outputInputAndExitValueReachTheListener() throws Exception
   {
      // The script prints "got hello", then an empty line, then "oops" on standard error, and
      // exits 3, so all three listener calls are checked.
      Recorder r = run("sh -c \"read line; echo got $line; echo; echo oops >&2; exit 3\"", "hello");
      assertEquals(3, r.rc);
      // the command itself comes first; empty lines are left out
      assertArrayEquals(new String[] { "/usr/bin/sh -c \"read line; echo got $line; echo; echo oops >&2; exit 3\"", "got hello" },
            r.out.toArray());
      assertArrayEquals(new String[] { "oops" }, r.err.toArray());
   }

   @Test
   public void quotedArgumentsStayWhole()
   {
      // Quotes are removed and the quoted words stay one argument; the expected value has a single
      // space where the input has two.
      assertArrayEquals(new String[] { "runmqsc", "a b", "c" },
            new GssConsoleCommandParser(t, "runmqsc \"a  b\" c").getParsedCommand());
   }

   @Test
   public void aProgramThatCannotBeLaunchedDoesNotReadAsSuccess() throws Exception
   {
      // A failed launch must still reach finish with a value other than 0, or the 30 s wait in run
      // would fail.
      assertNotEquals(0, run("no-such-program-here").rc);
   }

   @Test
   public void cancelEndsTheProgram() throws Exception
   {
      Recorder r = new Recorder();
      GssConsoleCommand command = new GssConsoleCommand(t, "test", r, "sleep 60");
      command.start();
      // cancel needs a started process, so the test polls every 10 ms until getProcess returns
      // one.
      while (command.getProcess() == null)
         Thread.sleep(10);
      command.cancel(t);
      assertTrue(r.done.await(10, TimeUnit.SECONDS));
      // sleep 60 would exit 0 if it ran to the end, so 0 here would mean cancel did not end it.
      assertNotEquals(0, r.rc);
   }

   @Test
   public void aFastCommandIsNotWaitedOnForTheFullTimeout()
   {
      GssAbstractCommand command = new GssAbstractCommand(t, "test")
      {
         public void start(GssTrace trace)
         {
            // Fills the inherited gssConsoleCommand with the command's own listenerId and
            // listener, running true, which exits 0 at once.
            gssConsoleCommand = new GssConsoleCommand(trace, listenerId, listener, "true");
            gssConsoleCommand.start();
         }
      };
      long start = System.nanoTime();
      command.start(t);
      try
      {
         Thread.sleep(500); // the command ends before the caller starts waiting
      }
      catch (InterruptedException e)
      {
         throw new AssertionError(e);
      }
      assertTrue(command.waitForCommandToComplete());
      assertEquals(0, command.getReturnCode());
      // Five seconds for the whole test means the wait must return as soon as it sees that the
      // command has already finished.
      assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
   }
}
