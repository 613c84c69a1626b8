/*
 * Builds and runs the endmqcsv console command for one queue manager, from Java code or from the
 * command line through main. Both constructors set the queue manager name, and optionally extra
 * arguments, then call start and waitForCommandToComplete, so construction blocks until the
 * command has finished. start selects the prefix by platform, appends getArgs() and then the name,
 * and runs the command as a GssConsoleCommand that accepts exit value 0. main treats the last
 * command-line argument as the queue manager name and the earlier ones as options.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public class GssEndmqcsv extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
   {
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
// --------------------------------------------------------------------------
// Data Members ---------------------------------------------------------------
   private String queueManagerName = ""; 
// Method Definitions ---------------------------------------------------------
// --------------------------------------------------------------------------
   public GssEndmqcsv(GssTrace gssTrace, Object caller, String queueManagerName)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqcsv.GssEndmqcsv");
      // Must be assigned before start() below, since start reads it; this. separates the field
      // from the parameter of the same name.
      this.queueManagerName = queueManagerName;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqcsv.GssEndmqcsv");
      }
// --------------------------------------------------------------------------
   public GssEndmqcsv(GssTrace gssTrace, Object caller, String queueManagerName, String arguments)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqcsv.GssEndmqcsv");
      this.queueManagerName = queueManagerName;
      // Stored in the inherited field before start() builds the command string.
      this.arguments   = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqcsv.GssEndmqcsv");
      }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
      {
      String endmqcsvCommand;
      gssTrace.in(GssTrace.PGM_ID_0, "GssEndmqcsv.start");
      // Windows runs endmqcsv directly; other platforms run it through mqsh.
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
         {
         // For example, name "QM1" gives "endmqcsv " + getArgs() + "QM1", with no separator added
         // here.
         endmqcsvCommand = "endmqcsv " + getArgs() + queueManagerName;
         }
      else
         {
         endmqcsvCommand = "mqsh endmqcsv " + getArgs() + queueManagerName;
         } // end if
      // The message is concatenated only when tracing is on.
      if (GssTrace.isTracing)
         {
         gssTrace.info(GssTrace.PGM_ID_0, "GssEndmqcsv.start", 300, 
                       "Console command : " + endmqcsvCommand);
         } // end if
      // The inherited listener and listenerId go to the console command; both constructors here
      // use the superclass constructor without a listener.
      gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, listener, endmqcsvCommand);
      // Exit value 0 is registered before the process starts.
      gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssEndmqcsv.start");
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
         // With no arguments the name is "", and with one argument it is the name. With two or
         // more, all but the last are joined with spaces and trimmed; for example {"-c", "QM1"}
         // gives options "-c" and name "QM1".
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
               new GssEndmqcsv(gssTrace, GssEndmqcsv.class.getName(), queueManagerName, buffer.toString().trim());
               // return prevents the three-argument constructor below from running the command a
               // second time.
               return;
            } // end switch
         // Reached only with zero or one argument; with zero, the name passed is "".
         new GssEndmqcsv(gssTrace, GssEndmqcsv.class.getName(), queueManagerName);
         }
      catch (GssException Ex)
         {
         // Only a GssException thrown inside the try is handled; it is printed and main ends.
         System.out.println("An error occurred initialising process services" + 
                            GssCommon.LINE_SEPARATOR + Ex);
         } // end try
      } // end of main
// --------------------------------------------------------------------------
   } // end of class GssEndmqcsv
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
