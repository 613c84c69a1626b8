/*
 * Runs the dmpmqaut console command for a queue manager with options supplied by the caller. The
 * single constructor stores the name and the argument string, calls start and then
 * waitForCommandToComplete, so the command has finished by the time construction returns. start
 * chooses the prefix by platform, places getArgs() before the queue manager name and runs the
 * result as a GssConsoleCommand that accepts exit value 0. main takes the last command-line
 * argument as the name and joins the rest into the argument string.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssDmpmqaut extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
{
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
   // --------------------------------------------------------------------------
   // Data Members ---------------------------------------------------------------
   private String queueManagerName = "";

   // Method Definitions ---------------------------------------------------------
   // --------------------------------------------------------------------------
   public GssDmpmqaut(GssTrace gssTrace, Object caller, String queueManagerName, String arguments)
   {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssDmpmqaut.GssDmpmqaut");
      // this. is needed because the parameter has the same name as the field.
      this.queueManagerName = queueManagerName;
      // Set before start() so that the options are included in the command it builds.
      this.arguments        = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDmpmqaut.GssDmpmqaut");
   }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
   {
      String dmpmqautCommand;

      gssTrace.in(GssTrace.PGM_ID_0, "GssDmpmqaut.start");
      // Windows uses the bare command; any other platform goes through mqsh.
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
      {
         dmpmqautCommand = "dmpmqaut " + getArgs() + queueManagerName;
      }
      else
      {
         // For example, name "QM1" gives "mqsh dmpmqaut " + getArgs() + "QM1".
         dmpmqautCommand = "mqsh dmpmqaut " + getArgs() + queueManagerName;
      } // end if
      if (GssTrace.isTracing)
      {
         gssTrace.info(GssTrace.PGM_ID_0, "GssDmpmqaut.start", 300,
                        "Console command : " + dmpmqautCommand);
      } // end if
      // this.listener is the inherited field; the constructor above calls the superclass
      // constructor without a listener.
      this.gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, this.listener, dmpmqautCommand);
      // Registered before start() so it applies to this run of the command.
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
         queueManagerName = "";
         // For example, {"-t", "queue", "QM1"} gives options "-t queue" and name "QM1". With a
         // single argument, that argument is the name and the options are empty.
         switch (args.length)
         {
         case 0:
            break;
         case 1:
            queueManagerName = args[0];
            break;
         default:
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
            new GssDmpmqaut(gssTrace, GssDmpmqaut.class.getName(), queueManagerName, buffer.toString().trim());
            // return prevents the second constructor call below from running the command again.
            return;
         } // end switch
         // With zero or one argument the argument string is "", because the class has only the
         // four-parameter constructor.
         new GssDmpmqaut(gssTrace, GssDmpmqaut.class.getName(), queueManagerName, "");
      }
      catch (GssException Ex)
      {
         // Only a GssException raised inside the try reaches here; it is printed and main returns.
         System.out.println("An error occurred initialising process services" + 
                             GssCommon.LINE_SEPARATOR + Ex);
      } // end try
   } // end of main
   // --------------------------------------------------------------------------
} // end of class GssDmpmqaut
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
