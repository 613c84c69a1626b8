/*
 * Runs the dspmqaut console command, where the queue manager is passed inside the argument string
 * instead of being appended by start. The four-parameter constructor stores the name and
 * arguments, calls start and then waitForCommandToComplete. The two-parameter constructor only
 * calls the superclass. start builds the command from the platform prefix and getArgs() alone, and
 * runs it as a GssConsoleCommand that accepts exit value 0. main puts "-m" and the name in front
 * of any other options.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssDspmqaut extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
{
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
   // --------------------------------------------------------------------------
   // Data Members ---------------------------------------------------------------
   protected String queueManagerName = "";

   // Method Definitions ---------------------------------------------------------
   public GssDspmqaut(GssTrace gssTrace, Object caller)
   {
      // Leaves queueManagerName "" and starts nothing, so the caller must call start itself.
      super(gssTrace, caller);
   }
   // --------------------------------------------------------------------------
   public GssDspmqaut(GssTrace gssTrace, Object caller, String queueManagerName, String arguments)
   {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssDspmqaut.GssDspmqaut");
      this.queueManagerName = queueManagerName;
      // Set before start() so that the command it builds includes these options; main puts "-m
      // name" at the front.
      this.arguments        = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDspmqaut.GssDspmqaut");
   }
   // --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
   {
      String dspmqautCommand;

      gssTrace.in(GssTrace.PGM_ID_0, "GssDmpmqaut.start");
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
      {
         // Nothing follows getArgs(), so the queue manager must already be inside the argument
         // string.
         dspmqautCommand = "dspmqaut " + getArgs();
      }
      else
      {
         dspmqautCommand = "mqsh dspmqaut " + getArgs();
      } // end if
      if (GssTrace.isTracing)
      {
         gssTrace.info(GssTrace.PGM_ID_0, "GssDmpmqaut.start", 300,
                        "Console command : " + dspmqautCommand);
      } // end if
      // listener and listenerId are inherited; both constructors here use the superclass
      // constructor without a listener.
      this.gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, this.listener, dspmqautCommand);
      // Registered before start() so it is in place for this run.
      this.gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDmpmqaut.start");
   } // end of start 
   // --------------------------------------------------------------------------
   public static void main(String[] args) 
   {
      int           argNum;
      GssTrace      gssTrace;
      StringBuffer  buffer;
      String        queueManagerName;

      // Get the GssTrace object.
      gssTrace  = GssTrace.getDefault();
      buffer    = new StringBuffer();
      try
      {
         GssProcessServices.initialise(gssTrace);
         // With no arguments the name stays "", and the argument string becomes "-m " with nothing
         // after the flag.
         queueManagerName = "";
         // The last command-line argument is the queue manager name, passed on with -m.
         switch (args.length)
         {
         case 0:
            break;
         case 1:
            queueManagerName = args[0];
            break;
         default:
            // For example, {"-t", "queue", "QM1"} builds "-t queue " in the loop, and the
            // constructor gets "-m QM1 -t queue".
            for (argNum = 0; argNum < args.length; argNum++)
            {
               if (argNum == args.length - 1)
               {
                  queueManagerName = args[args.length - 1];
               }
               else
               {
                  buffer.append(args[argNum] + " ");
               } // end if
            } // end for
            new GssDspmqaut(gssTrace, GssDspmqaut.class.getName(), queueManagerName, "-m " + queueManagerName + " " + buffer.toString().trim());
            // return skips the constructor call after the switch, so the command runs only once.
            return;
         } // end switch
         // With zero or one argument, only the queue manager name is passed.
         new GssDspmqaut(gssTrace, GssDspmqaut.class.getName(), queueManagerName, "-m " + queueManagerName);
      }
      catch (GssException Ex)
      {
         // Only a GssException thrown inside the try is caught; it is printed and main returns.
         System.out.println("An error occurred initialising process services" + 
                             GssCommon.LINE_SEPARATOR + Ex);
      } // end try
   } // end of main
   // --------------------------------------------------------------------------
} // end of class GssDspmqaut
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
