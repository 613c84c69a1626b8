/*
 * Builds and runs the crtmqm console command for one queue manager, either from Java code or from
 * the command line through main. start assembles the command from a platform-dependent prefix, the
 * inherited argument text returned by getArgs() and the queue manager name. It then runs the
 * command as a GssConsoleCommand that accepts exit value 0. The two constructors without a
 * listener call start and then waitForCommandToComplete, so they return only after the command has
 * finished. The two listener constructors only store their values, and the caller must then call
 * start itself.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssCrtmqm extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
   {
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
// --------------------------------------------------------------------------
// Data Members ---------------------------------------------------------------
   private String queueManagerName = ""; 
// Method Definitions ---------------------------------------------------------
// --------------------------------------------------------------------------
   public GssCrtmqm(GssTrace gssTrace, Object caller, String queueManager)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      // Assigned after super() returns and before start(), because start reads this field when it
      // builds the command string.
      queueManagerName = queueManager;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      }
// --------------------------------------------------------------------------
   public GssCrtmqm(GssTrace gssTrace, Object caller, String queueManager, String arguments)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      queueManagerName = queueManager;
      // The extra argument text goes into the inherited field before start() runs, so it is part
      // of the command that start builds.
      this.arguments   = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      }
// --------------------------------------------------------------------------
   public GssCrtmqm(GssTrace gssTrace, Object caller, IGssConsoleCommandListener listener, String queueManager)
      {
      // Listener variant: nothing is started or awaited here. The caller must invoke
      // start(gssTrace) after construction, and the listener given to the superclass is passed to
      // the console command that start creates.
      super(gssTrace, caller, listener);
      gssTrace.in(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      queueManagerName = queueManager;
      gssTrace.out(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      }
// --------------------------------------------------------------------------
   public GssCrtmqm(GssTrace gssTrace, Object caller, IGssConsoleCommandListener listener, 
                    String queueManager, String arguments)
      {
      super(gssTrace, caller, listener);
      gssTrace.in(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      queueManagerName = queueManager;
      this.arguments   = arguments;
      gssTrace.out(GssTrace.PGM_ID_0, "GssCrtmqm.GssCrtmqm");
      }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
      {
      String crtmqmCommand;
      gssTrace.in(GssTrace.PGM_ID_0, "GssCrtmqm.start");
      // On Windows the bare command name is used; on every other platform the command is run
      // through mqsh.
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
         {
         // The name follows getArgs() directly with no separator added here; for example, name
         // "QM1" gives "crtmqm " + getArgs() + "QM1".
         crtmqmCommand = "crtmqm " + getArgs() + queueManagerName;
         }
      else
         {
         crtmqmCommand = "mqsh crtmqm " + getArgs() + queueManagerName;
         } // end if
      // Guarding on isTracing means the trace message is only concatenated when tracing is
      // enabled.
      if (GssTrace.isTracing)
         {
         gssTrace.info(GssTrace.PGM_ID_0, "GssCrtmqm.start", 300, 
                       "Console command : " + crtmqmCommand);
         } // end if
      // Each call to start assigns a new GssConsoleCommand to the inherited field, so after a
      // second call only the latest command is reachable through it.
      gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, listener, crtmqmCommand);
      // Exit value 0 is registered before start() so it is already in place when the process runs.
      gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssCrtmqm.start");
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
         // With no arguments the name stays "", and with one argument it is the name. With two or
         // more, the last is the name and the rest become options; for example {"-q", "-c", "QM1"}
         // builds "-q -c " in the loop, trimmed to "-q -c", with name "QM1".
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
               // return skips the constructor call after the switch, so the command runs only
               // once.
               new GssCrtmqm(gssTrace, GssCrtmqm.class.getName(), queueManagerName, buffer.toString().trim());
               return;
            } // end switch
         // Reached only with zero or one argument; with zero the queue manager name passed is "".
         new GssCrtmqm(gssTrace, GssCrtmqm.class.getName(), queueManagerName);
         }
      catch (GssException Ex)
         {
         // Only a GssException thrown inside the try is caught here; it is printed on the line
         // after the message and main then returns.
         System.out.println("An error occurred initialising process services" + 
                            GssCommon.LINE_SEPARATOR + Ex);
         } // end try
      } // end of main
// --------------------------------------------------------------------------
   } // end of class GssCrtmqm
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
