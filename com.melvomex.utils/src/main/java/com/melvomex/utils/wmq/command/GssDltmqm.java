/*
 * Builds and runs the dltmqm console command against one queue manager, from Java code or from the
 * command line through main. Each constructor stores the queue manager name, and optionally extra
 * arguments, then calls start and waitForCommandToComplete, so constructing an instance blocks
 * until the command has finished. start picks the prefix by platform and appends getArgs() and the
 * name. It then runs the command as a GssConsoleCommand that accepts exit value 0.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssDltmqm extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
   {
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
// --------------------------------------------------------------------------
// Data Members ---------------------------------------------------------------
   private String queueManagerName = ""; 
// Method Definitions ---------------------------------------------------------
// --------------------------------------------------------------------------
   public GssDltmqm(GssTrace gssTrace, Object caller, String queueManager)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssDltmqm.GssDltmqm");
      // Must be set before start() below, which reads it to build the command.
      queueManagerName = queueManager;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDltmqm.GssDltmqm");
      }
// --------------------------------------------------------------------------
   public GssDltmqm(GssTrace gssTrace, Object caller, String queueManager, String arguments)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssDltmqm.GssDltmqm");
      queueManagerName = queueManager;
      // Stored in the inherited field before start() builds the command, so the options appear in
      // it.
      this.arguments   = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDltmqm.GssDltmqm");
      }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
      {
      String dltmqmCommand;
      gssTrace.in(GssTrace.PGM_ID_0, "GssDltmqm.start");
      // Windows runs dltmqm directly; every other platform runs it through mqsh.
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
         {
         dltmqmCommand = "dltmqm " + getArgs() + queueManagerName;
         }
      else
         {
         // For example, name "QM1" yields "mqsh dltmqm " + getArgs() + "QM1", with nothing
         // inserted between the arguments and the name.
         dltmqmCommand = "mqsh dltmqm " + getArgs() + queueManagerName;
         } // end if
      if (GssTrace.isTracing)
         {
         gssTrace.info(GssTrace.PGM_ID_0, "GssDltmqm.start", 300, 
                       "Console command : " + dltmqmCommand);
         } // end if
      // listener and listenerId are inherited; both constructors here call the superclass
      // constructor that takes no listener.
      this.gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, listener, dltmqmCommand);
      // Exit value 0 is registered before the process is started, so it applies to this run.
      this.gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDltmqm.start");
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
         // With zero arguments the name stays "", and with one argument it is the name. With more,
         // the last argument is the name and the others are joined as options; for example {"-w",
         // "QM2"} builds "-w ", trimmed to "-w", with name "QM2".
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
               new GssDltmqm(gssTrace, GssDltmqm.class.getName(), queueManagerName, buffer.toString().trim());
               // return keeps the two-argument constructor after the switch from running the
               // command a second time.
               return;
            } // end switch
         new GssDltmqm(gssTrace, GssDltmqm.class.getName(), queueManagerName);
         }
      catch (GssException Ex)
         {
         // Catches a GssException thrown inside the try, prints it after a line separator, and
         // lets main return.
         System.out.println("An error occurred initialising process services" + 
                            GssCommon.LINE_SEPARATOR + Ex);
         } // end try
      } // end of main
// --------------------------------------------------------------------------
   } // end of class GssDltmqm
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
