/*
 * Runs the dspmq console command, which here is given only the text returned by getArgs() and
 * never a queue manager name. The class is abstract, so it is used through subclasses. Only the
 * constructor that takes an argument string runs start and waits for the command to finish. The
 * other three constructors just call the superclass, storing arguments if given, and leave the
 * call to start to the caller. start chooses the platform prefix and runs the command as a
 * GssConsoleCommand that accepts exit value 0.
 */
package com.melvomex.utils.wmq.command;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.console.GssAbstractCommand;
import com.melvomex.utils.internal.console.GssConsoleCommand;
import com.melvomex.utils.internal.console.IGssConsoleCommandListener;
import com.melvomex.utils.internal.trace.GssTrace;

// Class Definition -----------------------------------------------------------
public abstract class GssDspmq extends GssAbstractCommand
// Copyright ------------------------------------------------------------------
   {
   public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Ltd 2010, 2015";
// --------------------------------------------------------------------------
// Method Definitions ---------------------------------------------------------
// --------------------------------------------------------------------------
   public GssDspmq(GssTrace gssTrace, Object caller, String arguments)
      {
      super(gssTrace, caller);
      gssTrace.in(GssTrace.PGM_ID_0, "GssDspmq.GssDspmqm");
      // Set before start() below so the arguments are part of the command.
      this.arguments   = arguments;
      start(gssTrace);
      waitForCommandToComplete();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDspmq.GssDspmqm");
      }
// --------------------------------------------------------------------------
   public GssDspmq(GssTrace gssTrace, Object caller)
      {
      // Nothing runs here and no trace entry or exit is written; the command runs only when
      // start(gssTrace) is called later.
      super(gssTrace, caller);
      }
// --------------------------------------------------------------------------
   public GssDspmq(GssTrace gssTrace, Object caller, IGssConsoleCommandListener listener)
      {
      // The listener is handed to the superclass, and start later passes it on to the console
      // command.
      super(gssTrace, caller, listener);
      }
// --------------------------------------------------------------------------
   public GssDspmq(GssTrace gssTrace, Object caller, IGssConsoleCommandListener listener, String arguments)
      {
      super(gssTrace, caller, listener);
      // Stored for a later start() call; this constructor runs nothing.
      this.arguments   = arguments;
      }
// --------------------------------------------------------------------------
   public void start(GssTrace gssTrace)
      {
      String dspmqCommand;
      gssTrace.in(GssTrace.PGM_ID_0, "GssDspmq.start");
      if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
         {
         // No queue manager name is appended, so any target must come through the arguments.
         dspmqCommand = "dspmq " + getArgs();
         }
      else
         {
         dspmqCommand = "mqsh dspmq " + getArgs();
         } // end if
      if (GssTrace.isTracing)
         {
         gssTrace.info(GssTrace.PGM_ID_0, "GssDspmq.start", 300, 
                       "Console command : " + dspmqCommand);
         } // end if
      gssConsoleCommand = new GssConsoleCommand(gssTrace, listenerId, listener, dspmqCommand);
      // Exit value 0 is added before start so it is in place for the run.
      gssConsoleCommand.addExitValue(0);
      gssConsoleCommand.start();
      gssTrace.out(GssTrace.PGM_ID_0, "GssDspmq.start");
      } // end of start 
// --------------------------------------------------------------------------
   } // end of class GssDspmq
// End of File ----------------------------------------------------------------
// ----------------------------------------------------------------------------
