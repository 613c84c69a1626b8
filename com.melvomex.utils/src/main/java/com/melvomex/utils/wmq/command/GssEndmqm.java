/*
 * Builds and runs the endmqm console command for one queue manager, from Java code or from the
 * command line through main. Each constructor stores the queue manager name, and optionally an
 * argument string, then calls start and waitForCommandToComplete, so the call returns only once
 * the command has finished. start picks the prefix by platform and appends getArgs() and the name.
 * It then trims the resulting string and runs it as a GssConsoleCommand that accepts exit value 0.
 * main takes the last command-line argument as the name and the rest as options.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssEndmqm extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
   {
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
// --------------------------------------------------------------------------
// Data Members ---------------------------------------------------------------
   private String queueManagerName = ""; 
// Method Definitions ---------------------------------------------------------
// --------------------------------------------------------------------------
   public GssEndmqm(GssTrace gssTrace, Object caller, String queueManagerName)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqm.GssEndmqm");
      // Set before start() below, which reads it when building the command.
      this.queueManagerName = queueManagerName;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqm.GssEndmqm");
      }
// --------------------------------------------------------------------------
   public GssEndmqm(GssTrace gssTrace, Object caller, String queueManagerName, String arguments)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqm.GssEndmqm");
      this.queueManagerName = queueManagerName;
      // Stored in the inherited field before start() so the options are part of the command.
      this.arguments        = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqm.GssEndmqm");
      }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
      {
      String endmqmCommand;
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqm.start");
      // Windows runs endmqm directly; any other platform runs it through mqsh.
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
         {
         // For example, name "QM1" gives "endmqm " + getArgs() + "QM1", with nothing inserted
         // between the arguments and the name.
         endmqmCommand = "endmqm " + getArgs() + queueManagerName;
         }
      else
         {
         endmqmCommand = "mqsh endmqm " + getArgs() + queueManagerName;
         } // end if
      // The trace message shows the command before the trim applied below, so it may still carry
      // leading or trailing spaces.
      if (GssTrace.isTracing)
         {
         gssTrace.info(GssTrace.PGM_ID_0, "GssEndmqm.start", 300, 
                       "Console command : " + endmqmCommand);
         } // end if
      // trim() strips leading and trailing whitespace before the command is run; for example, with
      // an empty name any trailing spaces from the concatenation are removed.
      this.gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, listener, endmqmCommand.trim());
      // Exit value 0 is registered before start() so it applies to this run.
      this.gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqm.start");
      } // end of start 
// --------------------------------------------------------------------------
   public static void main(String[] args) 
      {
      int argNum;
      GssTrace     gssTrace;
      StringBuffer buffer;
      String       queueManagerName;
      // Get the GssTrace object.
      gssTrace  = GssTrace.getDefault();
      buffer    = new StringBuffer();
      try
         {
         GssProcessServices.initialise(gssTrace);
         queueManagerName = "";
         // With no arguments the name stays "", and with one argument it is the name. With more,
         // the last argument is the name and the rest are joined; for example {"-i", "QM1"} gives
         // options "-i" and name "QM1".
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
               new GssEndmqm(gssTrace, GssEndmqm.class.getName(), queueManagerName, buffer.toString().trim());
               // return keeps the constructor call after the switch from running the command a
               // second time.
               return;
            } // end switch
         // Reached only with zero or one argument; with zero, the name passed is "".
         new GssEndmqm(gssTrace, GssEndmqm.class.getName(), queueManagerName);
         }
      catch (GssException Ex)
         {
         // Only a GssException thrown inside the try reaches here; it is printed after a line
         // separator and main returns.
         System.out.println("An error occurred initialising process services" + 
                            GssCommon.LINE_SEPARATOR + Ex);
         } // end try
      } // end of main
// --------------------------------------------------------------------------
   } // end of class GssEndmqm
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
