package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssDetail;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceFormatter;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * GssProcessServices - Provides services for GSS applications
 *
 * The mission of this class is as follows:
 *
 * <ul>
 * <li>Start up the services (GssProcessServices.initialise)</li>
 * <li>Stop the services (GssProcessServices.processTerminate)</li>
 * <li>Provide functions for determining system message severity (see GssProcessServices.getSystemMessageSeverity method)</li>
 * <li>Initialise JLog trace services</li>
 * </ul>
 *
 * Methods for this class should be called as follows:</p>
 *
 * <pre>
 * <code>
 * ...to use class constant
 * value = GssProcessServices.COPYRIGHT_NOTICE;
 * ...to use class function
 * intValue = GssProcessServices.myFunction(param1, param2);
 * </code>
 * </pre>
 */
public final class GssProcessServices
{

   public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

   /***************************************************************************************************
    *
    * Class constants
    *
    **************************************************************************************************/

   /** The unique identifier for the current operating platform */
   public static final int PLATFORM_ID = getPlatform();
   public static boolean isJLogTraceAvailable = false;

   /***************************************************************************************************
    *
    * Class variables
    *
    **************************************************************************************************/

   private static Logger traceLogger = null;
   private static ConsoleHandler consoleHandler = null;
   private static FileHandler traceFileHandler = null;
   private static File workingDir = null;
   private static String traceFilename = null;
   private static final String TRACE_LOGGER_ID = "Grail Software Solutions Utils";
   private static GssJLogProperties jlogProperties = new GssJLogProperties();
   private static boolean initialised = false;

   /***************************************************************************************************
    *
    * Class methods
    *
    **************************************************************************************************/

   /**
    * Set up the necessary default values for this instance
    *
    * @throws GssException
    */
   public static void initialise(GssTrace trace) throws GssException
   {
      // The flag is set before any setup runs, so a failure partway through (for example
      // setWorkingDir throwing) leaves it true and a later call will not retry.
      if (!initialised)
      {
         initialised = true;
         // initialize $JLOG Trace Services
         isJLogTraceAvailable = loadJLogServices(trace);
         // Must follow loadJLogServices, because the handler setup it triggers adds handlers to
         // traceLogger and needs the logger to exist.
         processJLogProperties(trace);
         setWorkingDir(trace);
      }
      else
      {
         if (GssTrace.isTracing)
            trace
                  .info(GssTrace.PGM_ID_0, "GssProcessServices.initialise", 900,
                        "GSS process initialize already called");
      }
   }

   // ---------------------------------------------------------------------------

   /**
    * Closes the trace handlers on a separate thread.
    *
    * @return boolean
    */
   public static boolean processTerminate(GssTrace trace)
   {
      trace.in(GssTrace.PGM_ID_0, "GssProcessServices.processTerminate");
      // Handlers are closed on a new thread and the method returns true without waiting, so
      // callers cannot assume the trace file is flushed when this returns.
      new Thread()
      {
         @Override
         public void run()
         {
            // The default trace is used here rather than the caller's, since this runs after
            // processTerminate may already have returned.
            GssTrace gssTrace = GssTrace.getDefault();
            if (GssTrace.isTracing)
               gssTrace.info(GssTrace.PGM_ID_0, "GssProcessServices.processTerminate", 300,
                     "Closing GSS utils");
            setName("GSS closing services");
            // Close the handlers
            if (consoleHandler != null)
               consoleHandler.close();
            if (traceFileHandler != null)
               traceFileHandler.close();
         }
      }.start();
      trace.out(GssTrace.PGM_ID_0, "GssProcessServices.processTerminate");
      return true;
   }

   // ---------------------------------------------------------------------------

   /**
    * Derives platform identifier
    *
    * @return Integer -99 if not known, else the following: NT=1, HPUX=2, AIX=3, SOLARIS=4,
    * LINUX=5 OS/390=6
    */
   private static int getPlatform()
   {
      int retValue = GssCommon.PLATFORM_NOT_KNOWN;
      // Matching uses upper-case prefixes, so OS_NAME is expected in upper case; OS/390 and z/OS
      // both map to 6, and anything unmatched gives -99.
      if (GssCommon.OS_NAME.startsWith("WINDOWS"))
         return GssCommon.PLATFORM_WINDOWS;
      else if (GssCommon.OS_NAME.startsWith("AIX"))
         return GssCommon.PLATFORM_AIX;
      else if (GssCommon.OS_NAME.startsWith("SUNOS"))
         return GssCommon.PLATFORM_SOLARIS;
      else if (GssCommon.OS_NAME.startsWith("HP-UX"))
         return GssCommon.PLATFORM_HPUX;
      else if (GssCommon.OS_NAME.startsWith("LINUX"))
         return GssCommon.PLATFORM_LINUX;
      else if (GssCommon.OS_NAME.startsWith("OS/390"))
         return GssCommon.PLATFORM_MVS390;
      else if (GssCommon.OS_NAME.startsWith("Z/OS"))
         return GssCommon.PLATFORM_MVS390;
      return retValue;
   }

   /***************************************************************************************************
    *
    * Loads the JLOG services.
    *
    **************************************************************************************************/
   private static boolean loadJLogServices(GssTrace trace)
   {
      // Once the logger is set up, repeat calls return at once and keep the existing logger and
      // its handlers.
      if (isJLogTraceAvailable)
         return true;
      try
      {
         traceLogger = Logger.getLogger(TRACE_LOGGER_ID);
         if (traceLogger == null)
         {
            System.err.println("Error intialising JLog logger");
            return false;
         }
         traceLogger.setLevel(Level.ALL);
         // Without this, records would also reach the root logger's default console handler and be
         // printed twice.
         traceLogger.setUseParentHandlers(false);

      }
      catch (Exception e)
      {
         if (GssTrace.isTracing)
            trace
                  .info(GssTrace.PGM_ID_0, "GssProcessServices.loadJLogServices", 900,
                        "Error intialising JLog logger : " + e.toString());
         return false;
      }
      isJLogTraceAvailable = true;
      return true;
   }

   /***************************************************************************************************
    *
    * Sets the working directory.
    *
    * @throws GssException
    **************************************************************************************************/
   private static void setWorkingDir(GssTrace trace) throws GssException
   {

      // Resolved only once; later calls keep the first directory even if the environment changes.
      if (workingDir == null)
      {
         String name;
         // On Windows (PLATFORM_ID 1) APPDATA is used, elsewhere HOME; for example HOME=/home/u
         // gives /home/u/GSS.
         if (PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
            name = System.getenv("APPDATA");
         else
            name = System.getenv("HOME");

         // With neither variable set there is no base directory, so initialisation fails with an
         // exception.
         if (name == null)
         {
            if (GssTrace.isTracing)
               trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setWorkingDir", 900,
                     "Error generating working directory name");
            //Error creating directory
            throw new GssException(GssSystemMessage
                  .getMessage(GssSystemMessage.ERROR_CREATING_DIRECTORY),
                  GssSystemMessage.ERROR_CREATING_DIRECTORY,
                  10002, 3);
         }

         name += GssCommon.FILE_SEPARATOR + "GSS";
         if (GssTrace.isTracing)
            trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setWorkingDir", 300,
                  "Working directory is " + name);
         workingDir = new File(name);
      }

   }

   public static File getWorkingDir()
   {
      return workingDir;
   }

   /**
    * Dynamically set JLog trace level to the level specified
    *
    * @param trace -
    *           trace reference
    * @param level -
    *           trace level
    */
   public static void setJLogTraceLevel(GssTrace trace, int level)
   {
      trace.in(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel");
      if (GssTrace.isTracing)
         trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
               "Setting JLog level to " + level);
      // Integer.MAX_VALUE acts as an "off" level: JLog tracing is disabled, but the handler level
      // below is still set.
      if (level == Integer.MAX_VALUE)
         GssTrace.setUseJLogTrace(false);
      else
         GssTrace.setUseJLogTrace(true);
      // initialize $JLOG Trace Services

      isJLogTraceAvailable = loadJLogServices(trace);
      if (jlogProperties.isTracingToConsole())
      {
         if (consoleHandler == null)
         {
            try
            {
               consoleHandler = new ConsoleHandler();
               consoleHandler.setFormatter(new GssTraceFormatter());
               consoleHandler.setLevel(Level.ALL);
               // The console handler is added only once; later calls just change its level, so no
               // handler is attached twice.
               traceLogger.addHandler(consoleHandler);
               if (GssTrace.isTracing)
                  trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
                        "Created new console handler");
            }
            catch (Exception e)
            {
               if (GssTrace.isTracing)
                  trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 900,
                        "Error intialising console handler : " + e.toString());
               // error resetting trace level
               trace.out(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", GssRC.JLOG_ERROR);
               return;
            }
         }
         else
         {
            if (GssTrace.isTracing)
               trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
                     "Old level is " + consoleHandler.getLevel());
         }
         // GssDetail maps the numeric level to a java.util.logging level for this handler only.
         consoleHandler.setLevel(GssDetail.getLevel(level));
      }

      trace.out(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 0);
   }

   /**
    * Dynamically set JLog trace level to the level specified
    *
    * @param trace -
    *           trace reference
    * @param level -
    *           trace level
    * @param filename -
    *           name of the trace file
    */
   public static void setJLogTraceLevel(GssTrace trace, int level,
         String filename)
   {
      trace.in(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel");
      if (GssTrace.isTracing)
         trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
               "Setting JLog level to " + level);
      if (level == Integer.MAX_VALUE)
         GssTrace.setUseJLogTrace(false);
      else
         GssTrace.setUseJLogTrace(true);
      // initialize $JLOG Trace Services

      isJLogTraceAvailable = loadJLogServices(trace);
      // On the first call the file handler is created; later calls reuse it unless the filename
      // changes or the last switch to a new file failed.
      if (traceFileHandler == null)
      {
         // We need a new file handler
         if (!createTraceFileHandler(trace, filename))
         {
            // error resetting trace level
            trace.out(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", GssRC.JLOG_ERROR);
            return;
         }
      }
      else
      {
         if (GssTrace.isTracing)
            trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
                  "Old level is " + traceFileHandler.getLevel());
         // traceFilename is only null while traceFileHandler is null, so this branch always has a
         // name to compare against.
         if (!traceFilename.equals(filename))
         {
            // New file - close old handler and create a new one
            if (GssTrace.isTracing)
               trace.info(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 300,
                     "Closing old file : " + traceFilename);
            // The old handler is closed but not removed from traceLogger. It is dropped, so a
            // switch that fails leaves none, and the next call creates one again.
            traceFileHandler.close();
            traceFileHandler = null;
            if (!createTraceFileHandler(trace, filename))
            {
               // error resetting trace level
               trace.out(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", GssRC.JLOG_ERROR);
               return;
            }
         }
      }
      traceFileHandler.setLevel(GssDetail.getLevel(level));
      // Recorded only after the handler was created successfully, so a failed switch keeps the
      // previous name.
      traceFilename = filename;
      trace.out(GssTrace.PGM_ID_0, "GssProcessServices.setJLogTraceLevel", 0);
   }

   /**
    * Creates a new trace file
    *
    * @param trace -
    *           reference
    * @param filename -
    *           name of new file
    * @return success indicator
    */
   private static boolean createTraceFileHandler(GssTrace trace, String filename)
   {
      trace.in(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler");
      if (GssTrace.isTracing)
         trace.info(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler", 300,
               "New file handler name is " + filename);
      try
      {
         // FileHandler can throw on a bad path or when the file cannot be opened; the failure is
         // reported by returning false.
         traceFileHandler = new FileHandler(filename);
         traceFileHandler.setFormatter(new GssTraceFormatter());
         traceFileHandler.setLevel(Level.ALL);
         traceLogger.addHandler(traceFileHandler);
         if (GssTrace.isTracing)
            trace.info(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler", 300,
                  "Created new file handler");
      }
      catch (Exception e)
      {
         if (GssTrace.isTracing)
            trace.info(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler", 900,
                  "Error intialising file handler : " + e.toString());
         // Error resetting trace level
         trace.out(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler", GssRC.JLOG_ERROR);
         return false;
      }
      trace.out(GssTrace.PGM_ID_0, "GssProcessServices.createTraceFileHandler", 0);
      return true;
   }

   /**
    * Get the severity of the given system message
    *
    * @param trace
    *           - trace
    * @param msgId
    *           - id of system message to get (excluding .SEVERITY suffix).
    *           Usually one of the GssSystemMessage errors.
    * @return the severity defined for the message, or 2 if none can be read
    */
   public static int getSystemMessageSeverity(GssTrace trace, String msgId)
   {
      trace.in(GssTrace.PGM_ID_0, "GssProcessServices.getSystemMessageSeverity");
      // default to error
      int severity = 2;
      // For example msgId "GSS1010" looks up the key "GSS1010.SEVERITY".
      String searchKey = msgId + ".SEVERITY";
      String sev = GssSystemMessage.getMessage(searchKey);
      try
      {
         severity = Integer.parseInt(sev);
      }
      catch (NumberFormatException e)
      {
         // keep the default severity
      }
      trace.out(GssTrace.PGM_ID_0, "GssProcessServices.getSystemMessageSeverity");
      return severity;
   }

   public static Logger getTraceLogger()
   {
      return traceLogger;
   }

   public static GssJLogProperties getJLogProperties()
   {
      // jlogProperties is initialised at declaration, so this only guards against it being set to
      // null.
      if (jlogProperties == null)
         jlogProperties = new GssJLogProperties();
      return jlogProperties;
   }

   private static void processJLogProperties(GssTrace trace)
   {
      // File and console tracing are handled independently, so both can be active at the same time
      // with the same detail.
      if (jlogProperties.isTracingToFile())
      {
         setJLogTraceLevel(trace, jlogProperties.getTraceDetail(), jlogProperties
               .getTraceFilename());
      }
      if (jlogProperties.isTracingToConsole())
      {
         setJLogTraceLevel(trace, jlogProperties.getTraceDetail());
      }
   }

   public static String setJLogProperty(GssTrace trace, String key, String value)
   {
      return jlogProperties.setProperty(trace, key, value);
   }

   public static void applyJLogProperties(GssTrace trace)
   {
      // The properties are processed first so that the updated settings are used by the handlers.
      jlogProperties.processProperties();
      processJLogProperties(trace);
   }

   /**
    * Simply switches off JLog tracing
    *
    * @param trace -
    *           trace ref
    */
   public static void stopTracing(GssTrace trace)
   {
      // The handlers stay open and keep their levels; only the use of JLog tracing is switched
      // off.
      GssTrace.setUseJLogTrace(false);
   }

   /**
    * Enables tracing, turns on file tracing with high detail and sets snapshot path to given directory
    *
    * @param trace -
    *           trace ref
    * @param directoryName -
    *           dir to set to
    */
   public static void startTracingToFile(GssTrace trace, String directoryName)
   {
      // These settings take effect only through applyJLogProperties at the end of this method.
      setJLogProperty(trace, "GssTrace.To.File", "enabled");
      setJLogProperty(trace, "GssTrace.Destination.Pathname", directoryName);
      // set the snapshot path to the same directory
      setJLogProperty(trace, "GssTrace.Snapshot.Pathname", directoryName);
      setJLogProperty(trace, "GssTrace.Detail", "high");
      applyJLogProperties(trace);
   }

   /**
    * Gets local application data directory
    *
    * @param id
    *           - identifier for application
    * @param write -
    *           true if want to write to this directory
    * @return the directory, or null if it is not accessible
    */
   public static File getApplicationDataDirectory(String id, boolean write)
   {
      File dataDir = null;
      // Returns null before initialise has set the working directory.
      if (getWorkingDir() != null)
      {
         File temp = new File(getWorkingDir(), id);
         try
         {
            // The mkdirs result is not checked; a failed creation shows up as a canWrite or
            // canRead failure, which leaves the result null.
            if (!temp.exists())
            {
               // need to create it
               temp.mkdirs();
            }
            if (write)
            {
               if (temp.canWrite())
                  dataDir = temp;
            }
            else
            {
               // read only acceptable
               if (temp.canRead())
                  dataDir = temp;
            }
         }
         catch (SecurityException e)
         {
            // unable to get data directory
         }
      }

      return dataDir;
   }

}
