/*
 * Turns tracing on once for the class and then checks what lands in the trace and snapshot files,
 * how detail numbers map to logging levels, and how system messages are built. The setup writes a
 * properties file into a fresh temporary directory, names it in the system property and
 * initialises process services with the default trace. Each test then gets the default trace and
 * reads back the file whose name the loaded properties report. All tests share that one directory
 * and trace configuration, so the detail test sets detail back to high before it asserts anything.
 */
package com.melvomex.utils.internal.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.utils.internal.base.GssJLogProperties;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.base.GssSystemMessage;

/** Trace and snapshot output as a user turns it on: -Dcom.melvomex.trace=<properties file>. */
public class GssTraceTest
{
   /**
    * Temporary directory that holds the properties file and serves as both the trace and the
    * snapshot destination.
    */
   private static File dir;

   @BeforeClass
   public static void traceOn() throws Exception
   {
      // A new, uniquely named directory on each run, so files left by an earlier run are never
      // read back.
      dir = Files.createTempDirectory("gsstrace").toFile();
      File props = new File(dir, "trace.properties");
      try (FileWriter w = new FileWriter(props))
      {
         // Detail high maps to Level.ALL (see detailNumbersAreLoggingLevels), so records at every
         // detail number, down to 300, are written.
         w.write("GssTrace.To.File=enabled\nGssTrace.Detail=high\n");
         // Trace and snapshot files both go under dir; the tests get their exact names from the
         // loaded properties rather than building them from dir.
         w.write("GssTrace.Destination.Pathname=" + dir + "\nGssTrace.Snapshot.Pathname=" + dir + "\n");
      }
      // Set before initialise, so the properties file is already named when process services
      // start.
      System.setProperty(GssJLogProperties.PROPERTY_NAME, props.getPath());
      GssProcessServices.initialise(GssTrace.getDefault());
   }

   /**
    * Reads the whole file on each call, so it also contains records written earlier, including
    * those from other tests.
    */
   private static List<String> lines(String file) throws Exception
   {
      return Files.readAllLines(new File(file).toPath());
   }

   /**
    * Returns the first line that contains the text; on no match it fails with every line in the
    * message, so the output shows what was actually written.
    */
   private static String line(List<String> lines, String text)
   {
      for (String l : lines)
         if (l.contains(text))
            return l;
      throw new AssertionError("no line with " + text + " in " + lines);
   }

   @Test
   public void detailNumbersAreLoggingLevels()
   {
      // Numbers between the named levels map onto java.util.logging levels: 300 gives FINEST and
      // 900 gives WARNING, while the LOW, HIGH and OFF constants give FINE, ALL and OFF.
      assertEquals(Level.FINEST, GssDetail.getLevel(300));
      assertEquals(Level.FINE, GssDetail.getLevel(GssJLogProperties.TRACE_DETAIL_LOW));
      assertEquals(Level.WARNING, GssDetail.getLevel(900));
      assertEquals(Level.ALL, GssDetail.getLevel(GssJLogProperties.TRACE_DETAIL_HIGH));
      assertEquals(Level.OFF, GssDetail.getLevel(GssJLogProperties.TRACE_DETAIL_OFF));
   }

   @Test
   public void entriesExitsAndHexDumpReachTheTraceFile() throws Exception
   {
      GssTrace t = GssTrace.getDefault();
      // Static flag set by the setup; with it false nothing would be written and every line lookup
      // below would fail.
      assertTrue(GssTrace.isTracing);
      t.in(1, "Outer.run");
      t.in(1, "Inner.work");
      t.info(1, "Inner.work", 500, "working");
      t.info(1, "Inner.work", 500, "0123456789abcdef".getBytes("US-ASCII"));
      // An exit given a return code prints it as rc=7; the exit below gives none and prints rc=0.
      t.out(1, "Inner.work", 7);
      t.out(1, "Outer.run");
      String file = GssProcessServices.getJLogProperties().getTraceFilename();
      List<String> lines = lines(file);

      // an exit's "<" stands under its entry's ">": the exit's own entry is still on the stack
      line(lines, "  -> Outer.run()");
      // Depth shows as dashes: the outer entry at depth one writes "->", and the nested one at
      // depth two writes "-->".
      line(lines, "  --> Inner.work()");
      line(lines, "  --< Inner.work() rc=7");
      line(lines, "  -< Outer.run() rc=0");
      // sixteen bytes make one row of the dump, with no empty row after it
      line(lines, "00000   30 31 32 33 34 35 36 37--38 39 61 62 63 64 65 66  |0123456789abcdef|");
      // A second row would begin at hex offset 00010 (byte 16), so its absence shows that 16 bytes
      // fill exactly one row.
      assertFalse(String.join("\n", lines).contains("00010"));
   }

   @Test
   public void aClosedDefaultTraceGivesWayToANewOne()
   {
      GssTrace closed = GssTrace.getDefault();
      closed.close();
      // After close, getDefault hands out a new instance instead of the closed one, and tracing
      // goes on through it.
      GssTrace next = GssTrace.getDefault();
      next.in(1, "After.close"); // the thread's later code traces on
      next.out(1, "After.close");
      assertNotSame(closed, next);
   }

   @Test
   public void lowDetailLeavesOutTheFinestRecords() throws Exception
   {
      GssTrace t = GssTrace.getDefault();
      // Detail is changed and applied before the two records, so both are written at low detail.
      GssProcessServices.setJLogProperty(t, "GssTrace.Detail", "low");
      GssProcessServices.applyJLogProperties(t);
      t.info(1, "Low.work", 300, "finest detail");
      t.info(1, "Low.work", 500, "fine detail");
      // The file is read before detail is restored, so the text reflects only what low detail let
      // through.
      String text = String.join("\n", lines(GssProcessServices.getJLogProperties().getTraceFilename()));
      // Restored before the asserts, so a failing assert cannot leave the shared trace at low
      // detail for other tests.
      GssProcessServices.setJLogProperty(t, "GssTrace.Detail", "high");
      GssProcessServices.applyJLogProperties(t);
      assertTrue(text.contains("fine detail"));
      // 300 is FINEST, below the FINE level that low detail maps to, so it is dropped while 500
      // passes.
      assertFalse(text.contains("finest detail"));
   }

   @Test
   public void snapshotIsWrittenToTheSnapshotFile() throws Exception
   {
      // A snapshot goes to the snapshot file, not the trace file, and carries both its text and
      // its probe name.
      GssTrace.getDefault().snapshot("GssTraceTest", "GssTraceTest.snapshot", 10001, "something failed");
      String file = GssProcessServices.getJLogProperties().getSnapshotFilename();
      String text = String.join("\n", lines(file));
      assertTrue(text, text.contains("something failed"));
      assertTrue(text, text.contains("GssTraceTest.snapshot"));
   }

   @Test
   public void systemMessagesCarryTheirInsertsAndSeverity()
   {
      assertEquals("GSS1003: /no/dir is not a directory.", GssSystemMessage.getMessage("GSS1003", "/no/dir"));
      assertEquals(3, GssProcessServices.getSystemMessageSeverity(GssTrace.getDefault(), "GSS1010"));
      // An id with no message still gets a severity: 2, against the 3 of a known message.
      assertEquals(2, GssProcessServices.getSystemMessageSeverity(GssTrace.getDefault(), "GSS9999")); // no such message
   }
}
