package com.melvomex.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.wmq.command.GssCrtmqm;
import com.melvomex.utils.wmq.command.GssDltmqm;
import com.melvomex.utils.wmq.command.GssEndmqm;
import com.melvomex.utils.wmq.command.GssStrmqm;

/** Test helpers: queue managers of the stand-in are made with the project's own commands. */
public final class MqTestSupport
{
   public static final GssTrace T = GssTrace.getDefault();

   private MqTestSupport()
   {
   }

   /** Initialises process services and creates and starts a queue manager. */
   public static void runningQueueManager(String name) throws Exception
   {
      // Process services are set up before any command runs, as the commands below take the same
      // trace.
      GssProcessServices.initialise(T);
      // Any queue manager left under this name is ended, then deleted, so the create below starts
      // from nothing. An ended queue manager is the one dltmqm deletes. Their return codes are not
      // read here.
      new GssEndmqm(T, MqTestSupport.class, name); // a fresh one: none is left from an earlier run
      new GssDltmqm(T, MqTestSupport.class, name);
      new GssCrtmqm(T, MqTestSupport.class, name);
      new GssStrmqm(T, MqTestSupport.class, name);
   }

   /** What a program's main prints. */
   public static String printed(Runnable main)
   {
      PrintStream old = System.out;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Autoflush is on so everything main prints is in the buffer when it is read.
      System.setOut(new PrintStream(out, true));
      try
      {
         main.run();
      }
      finally
      {
         // Restored even when main throws, so later tests print to the real console again.
         System.setOut(old);
      }
      // Decoded with the platform default charset.
      return out.toString();
   }
}
