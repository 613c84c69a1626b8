package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class passes the tracing properties to the Logger class.<br>
 * These tracing properties are generally defined in a text file that was set using
 * the system property variable PROPERTY_NAME.<br>
 * Default properties are defined for testing and development.
 */

@SuppressWarnings("nls")
public class GssJLogProperties
{
   /**
    * Copyright notice showing the (c) year.
    */
   public static final  String   COPYRIGHT_NOTICE                       = GssCommon.GSS_COPYRIGHT_STRING;
   
   /**
    * Default file name
    */
   public static final  String   FILE_NAME                              = "GSS";
   
   /**
    * String that appears in all trace output files
    */
   public static final  String   TRACE_SUFFIX                           = "trace";
   
   /**
    * String that appears in all snapshot output files
    */
   public static final  String   SNAPSHOT_SUFFIX                        = "snapshot";
   
   /**
    * Maximum number for the suffix counter appearing in trace and snapshot output files
    */
   public static final  int      MAXIMUM_COUNTER_VALUE                  = 0xFFFF;
   
   /**
    * Name of the system property that identifies the
    * file that contains the java logging properties.<br>
    * "com.melvomex.trace"
    */
   public static final  String   PROPERTY_NAME                          = "com.melvomex.trace";

   /**
    * Name of the property that enables tracing<br>
    * "GssTrace.Enable"
    */
   public static final  String   PROPERTY_TRACE_ENABLE                  = "GssTrace.Enable";      //$NON-NLS-1$
   
   /**
    * Name of the property that defines the amount of tracing detail<br>
    * "GssTrace.Detail"
    */
   public static final  String   PROPERTY_TRACE_DETAIL                  = "GssTrace.Detail";      //$NON-NLS-1$
   
   /**
    * Name of the property that indicates whether tracing is to go to a file<br>
    * "GssTrace.To.File"
    */
   public static final  String   PROPERTY_TRACE_TO_FILE                 = "GssTrace.To.File";     //$NON-NLS-1$
   
   /**
    * Name of the property that indicates whether tracing is to go to the console<br>
    * "GssTrace.To.Console"
    */
   public static final  String   PROPERTY_TRACE_TO_CONSOLE             = "GssTrace.To.Console";  //$NON-NLS-1$
   
   /**
    * Name of the property that indicates trace destination information
    * when output is to go to the a file<br>
    * "GssTrace.Destination.Pathname"
    */
   public static final  String   PROPERTY_TRACE_DESTINATION_PATH        = "GssTrace.Destination.Pathname";  //$NON-NLS-1$
   
   /**
    * Name of the property that indicates snapshot destination information<br>
    * "GssTrace.Snapshot.Pathname"
    */
   public static final  String   PROPERTY_SNAPSHOT_DESTINATION_PATH     = "GssTrace.Snapshot.Pathname";     //$NON-NLS-1$
   
   /**
    * Property value indicating an enabled state.   
    */
   public static final  String   PROPERTY_ENABLED                       = "enabled";              //$NON-NLS-1$
   
   /**
    * Property value indicating an disabled state.   
    */
   public static final  String   PROPERTY_DISABLED                      = "disabled";             //$NON-NLS-1$
   
   /*
    * Property value indicating value not known   
    */
   public static final  String PROPERTY_NONE                            = "[none]";

   
   /**
    * Property value for trace detail off.
    */
   public static final  String   PROPERTY_OFF                           = "off";                      //$NON-NLS-1$


   /**
    * Level for low trace value.<br>
    */
   public static final  String   PROPERTY_LOW                           = "low";                      //$NON-NLS-1$
   
   /**
    * Level for high trace value.<br>
    */
   public static final  String   PROPERTY_HIGH                          = "high";           //$NON-NLS-1$


   /**
    * Trace level value for OFF
    */
   public static final  int      TRACE_DETAIL_OFF                       = Integer.MAX_VALUE;

   /**
    * Trace level value for LOW
    */
   public static final  int      TRACE_DETAIL_LOW                       = 500;

   /**
    * Trace level value for MEDIUM
    */
   public static final  int      TRACE_DETAIL_MEDIUM                    = 400;

   /**
    * Trace level value for HIGH
    */
   public static final  int      TRACE_DETAIL_HIGH                      = Integer.MIN_VALUE;

   
   /**
    * Turn diag java tracing on/off.
    * This defaults to true (turned on)
    */
   private              boolean  diagJavaAll          = true;
   
   /**
    * The level of trace detail to provide<br>
    * By default, the detail is high.
    * @see #PROPERTY_TRACE_DETAIL
    * @see #PROPERTY_OFF
    * @see #PROPERTY_LOW
    * @see #PROPERTY_HIGH
    */
   private              int       traceDetail             = TRACE_DETAIL_HIGH;
   

   /**
    * Tracing is to go to a file.<br>
    * By default, tracing is disabled.
    */
   private              boolean   traceToFile             = false;
   
   /**
    * Tracing is to go to the console.<br>
    * By default, tracing is disabled.
    */
   private              boolean   traceToConsole          = false;
   
   /**
    * Pathname to be used with tracing.<br>
    * This must be an existing, writable directory. This path does not include the filename.
    */
   private              File      traceDestPathname       = null;
   
   /**
    * Pathname for snapshot data.<br>
    * This must be an existing, writable directory. This path does not include the filename.
    */
   private              File      snapshotDestPathname    = null;
   
   /**
    * Filename to be used with tracing.<br>
    * This is the trace destination combined with the generated filename.
    */
   private              File      traceFile               = null;
   
   /**
    * Filename to be used with snapshot information.<br>
    * This is the snapshot destination combined with the generated filename.
    */
   private              File      snapshotFile            = null;

   /**
    * Java property filename containing the properties.
    */
   private              String    propFilename            = null;

   /**
    * Property file containing logging properties.
    */
   private              File         propertyFile            = null;

   /**
    * Properties containing the logging information.
    */
   private              Properties   properties         = new Properties();

   /**
    * Constants used to format the data.
    */
   private static       SimpleDateFormat  dateFormat    = new SimpleDateFormat("yyyyMMddHHmmssSSS");
   /**
    * One timestamp is taken per instance, so the trace and snapshot filenames from one instance
    * share the same date part.
    */
   private              Date              filenameDate  = new Date();



   /**
    * Default constructor used to load the properties from the
    * property file and flip the switches to the appropriate default value.
    * The property file is named by the system property {@link #PROPERTY_NAME}.
    */
   public GssJLogProperties()
   {
      /*
       * Get the filename containing the properties
       * used to set the logging level.
       */
      propFilename = System.getProperty(PROPERTY_NAME, PROPERTY_NONE);

      // load default properties and overwrite with values from file later
      loadDefaultProperties();

      // When the system property is absent, processProperties is not run. Trace and snapshot paths
      // and files then stay null, and traceDetail stays high, even though defaults were loaded.
      if (propFilename.equals(PROPERTY_NONE))
      {
         // do nothing here. Default properties were loaded above
      }
      else
      {
         // has property file??
         try
         {
            // get the property file
            propertyFile = validateFile(propFilename, false/*file not directory*/, false/*read*/);

            // load the properties from the file
            loadProperties();
         }
         catch(GssException exc)
         {
            // keep the default properties
         }

         // process the properties
         processProperties();
      }
   }  // GssJLogProperties


   /**
    * Parses the loaded properties and generates the trace and
    * snapshot filenames.
    */
   public void processProperties()
   {
      // parse the properties from the file
      parseProperties();

      // generate filenames
      traceFile = generateFilename(traceDestPathname, TRACE_SUFFIX);
      // Each name is built independently. A path that failed validation leaves its file null, and
      // a file is also null when its name cannot be generated.
      snapshotFile = generateFilename(snapshotDestPathname, SNAPSHOT_SUFFIX);
   }  // processProperties


   /**
    * Load the properties from a text file into a set of properties<br>
    * @throws GssException when the property file can not be opened or read
    */
   private void loadProperties() throws GssException
   {
      // Opened before the load try block so that its finally can close it. Reaching that finally
      // implies the open succeeded.
      FileInputStream   input = null;  // property file input
      
      try
      {
         // propertyFile is set by validateFile before this method is called. When called from the
         // constructor, an earlier validation failure skips this method entirely.
         input = new FileInputStream(propertyFile.getAbsolutePath());
      }
      catch(FileNotFoundException ioe)
      {
         System.err.println("Error reading " + propertyFile.toString() + GssCommon.LINE_SEPARATOR + ioe);
         // The file-not-found cause is kept on the exception, unlike the read errors below, which
         // drop it.
         throw new GssException(GssSystemMessage.getMessage("GSS1000"), ioe, "GSS1000", GssRC.FILE_READ_ERROR, 3);
      }
      catch(SecurityException se)
      {
         System.err.println("SecurityException loading " + propertyFile.toString() + GssCommon.LINE_SEPARATOR + se);
         throw new GssException(GssSystemMessage.getMessage("GSS1000"), se, "GSS1000", GssRC.FILE_READ_ERROR, 3);
      }


      // load the values into the property variable
      try
      {
         // Read into a temporary set so only non-null entries are trimmed and copied over the
         // defaults already in properties.
         Properties  temp = new Properties();
         
         // load all properties from the file
         temp.load(input);
         
         // Keys are cast to String. A Properties object filled by load() holds only String keys
         // and values.
         Enumeration<Object> e = temp.keys();
         
         while (e.hasMoreElements())
         {
            String   key = (String)e.nextElement();
            String   value = (String)temp.get(key);
            
            // A key that is blank after trimming is still stored, under "".
            if (value != null)
            {
               // a system property with the same key overrides the value from the file
               String   s = System.getProperty(key.trim());
               
               // The lookup uses the trimmed key. A system property with that name takes
               // precedence over the file's value.
               if (s == null)
               {
                  properties.setProperty(key.trim(), value.trim());
               }
               else
               {
                  properties.setProperty(key.trim(), s.trim());
               }
            }
         }
      }
      catch(IOException ioe)
      {
         System.err.println("Error reading " + propertyFile.toString() + GssCommon.LINE_SEPARATOR + ioe);
         // The underlying IOException is printed but not attached as the cause.
         throw new GssException(GssSystemMessage.getMessage("GSS1009"), "GSS1009", GssRC.FILE_READ_ERROR, 3);
      }
      catch(IllegalArgumentException iae)
      {
         System.err.println("Error reading " + propertyFile.toString() + GssCommon.LINE_SEPARATOR + iae);
         throw new GssException(GssSystemMessage.getMessage("GSS1009"), "GSS1009", GssRC.FILE_READ_ERROR, 3);
      }
      finally
      {
         try
         {
            // input is never null here, because a failed open throws before this try block is
            // entered.
            input.close();
         }
         catch(IOException exc)
         {
            // nothing more to do
         }
      }
   }  // loadProperties


   /**
    * Parses the loaded properties for trace attributes
    */
   private void parseProperties()
   {
      // Every value read below is dereferenced without a null check. loadDefaultProperties
      // guarantees each key exists, and setProperty must not be given null values for them.
      String   value;  // property name's value

      // get the trace property to get the desired tracing level to apply
      value = (String)properties.get(PROPERTY_TRACE_DETAIL);

      // With the default "high", the detail is set to TRACE_DETAIL_HIGH again. Unknown words leave
      // the current level unchanged.
      if (!value.equalsIgnoreCase(PROPERTY_NONE))
      {
        setTraceDetailValue(value);
      }

      value = (String)properties.get(PROPERTY_TRACE_TO_FILE);
      // Case-insensitive; any value other than "enabled" leaves file tracing off. It never turns
      // it back off once set.
      if (value.equalsIgnoreCase(PROPERTY_ENABLED))
      {
         traceToFile = true;
      }

      value = (String)properties.get(PROPERTY_TRACE_TO_CONSOLE);
      if (value.equalsIgnoreCase(PROPERTY_ENABLED))
      {
         traceToConsole = true;
      }

      value = (String)properties.get(PROPERTY_TRACE_DESTINATION_PATH);
      // The default is the working directory. "[none]" in any case skips validation, leaving the
      // path null.
      if (!value.equalsIgnoreCase(PROPERTY_NONE))
      {
         try
         {
            // The directory must exist and be writable. A failure is swallowed, so traceFile later
            // becomes null.
            traceDestPathname = validateFile(value, true/*directory*/, true/*write*/);
         }
         catch(GssException exc)
         {
            // invalid path, so leave variable null
         }
      }

      value = (String)properties.get(PROPERTY_SNAPSHOT_DESTINATION_PATH);
      if (!value.equalsIgnoreCase(PROPERTY_NONE))
      {
         try
         {
            // The same rules as the trace path. A failure leaves the snapshot path null and
            // snapshotFile null.
            snapshotDestPathname = validateFile(value, true/*directory*/, true/*write*/);
         }
         catch(GssException exc)
         {
            // invalid path, so leave variable null
         }
      }
   }  // parseProperties


   /**
    * Returns a validated file.<br>
    * <ul>
    *    <li>When checkDir is set, the name must be an existing directory;
    *        otherwise it must be a regular file, which is created if missing.<br></li>
    *    <li>When checkRW is set, the file must be writable;
    *        otherwise it must be readable.<br></li>
    * </ul>
    */
   private File validateFile(String name, boolean checkDir, boolean checkRW) throws GssException
   {
      // Set to null so it is definitely assigned when it is returned below; every path that
      // reaches the return replaces it first.
      File  file = null;  // temp file

      // check whether we have file property. Note that NullPointerException is thrown
      // when the name was not defined
      try
      {
         // new File(null) throws NullPointerException, which is turned into GSS1002 here.
         file = new File(name);
      }
      catch(NullPointerException exc)
      {
         // Written to stderr directly, since this class configures tracing and may run before
         // tracing is available.
         System.err.println("NullPointerException - name not defined");
         throw new GssException(GssSystemMessage.getMessage("GSS1002"), "GSS1002", GssRC.JLOG_ERROR, 3);
      }
      
      try
      {
         // file must be a directory??
         if (checkDir && !file.isDirectory())
         {
            // The directory must already exist; it is never created.
            throw new GssException(GssSystemMessage.getMessage("GSS1003", name), "GSS1003", GssRC.JLOG_ERROR, 3);
         }

         // file must be a regular file??
         if (!checkDir && !file.isFile() && !file.createNewFile())
         {
            // In file mode, a missing file is created empty as a side effect of validation.
            // Checking isFile first keeps an existing file from being touched.
            throw new GssException(GssSystemMessage.getMessage("GSS1004", name), "GSS1004", GssRC.JLOG_ERROR, 3);
         }

         // file must be writable??
         if (checkRW && !file.canWrite())
         {
            // Write and read checks are exclusive: checkRW=true checks only write access, false
            // checks only read access.
            throw new GssException(GssSystemMessage.getMessage("GSS1005", name), "GSS1005", GssRC.JLOG_ERROR, 3);
         }

         // file must be readable??
         if (!checkRW && !file.canRead())
         {
            // Unlike the other checks, a failed read check uses return code 10004.
            throw new GssException(GssSystemMessage.getMessage("GSS1006", name), "GSS1006", GssRC.FILE_READ_ERROR, 3);
         }
      }
      catch(SecurityException se)
      {
         // A SecurityException can come from any of the checks above, including the file creation.
         System.err.println("SecurityException reading " + name + GssCommon.LINE_SEPARATOR + se);
         throw new GssException(GssSystemMessage.getMessage("GSS1008", name), "GSS1008", GssRC.FILE_READ_ERROR, 3);
      }
      catch(IOException ioe)
      {
         System.err.println("IOException creating " + name + GssCommon.LINE_SEPARATOR + ioe);
         throw new GssException(GssSystemMessage.getMessage("GSS1004", name), "GSS1004", GssRC.FILE_READ_ERROR, 3);
      }
      
      // The returned File has passed every check that was requested.
      return file;
   }  // validateFile


   /**
    * Sets the trace detail for the passed property value.<br>
    * Unknown values leave the detail unchanged.
    * @param value PROPERTY_OFF, PROPERTY_LOW or PROPERTY_HIGH.
    */
   private void setTraceDetailValue(String value)
   {
      // Matching is case-insensitive. There is no word for TRACE_DETAIL_MEDIUM, so it cannot be
      // set through properties.
      if (value.equalsIgnoreCase(PROPERTY_LOW))
      {
         traceDetail =  TRACE_DETAIL_LOW;
      }
      else if (value.equalsIgnoreCase(PROPERTY_HIGH))
      {
         traceDetail =  TRACE_DETAIL_HIGH;
      }
      else if (value.equalsIgnoreCase(PROPERTY_OFF))
      {
         // OFF is Integer.MAX_VALUE, while HIGH is Integer.MIN_VALUE.
         traceDetail =  TRACE_DETAIL_OFF;
      }
   }  // setTraceDetailValue


   /**
    * Loads the default properties, each taken from the system property
    * of the same name when it is set.
    */
   private void loadDefaultProperties()
   {
      // Each default comes from the system property of the same name when it is set. The file's
      // entries overwrite these later in loadProperties.
      properties.setProperty(PROPERTY_TRACE_ENABLE, System.getProperty(PROPERTY_TRACE_ENABLE, PROPERTY_NONE));
      properties.setProperty(PROPERTY_TRACE_TO_FILE, System.getProperty(PROPERTY_TRACE_TO_FILE, PROPERTY_DISABLED));
      properties.setProperty(PROPERTY_TRACE_TO_CONSOLE, System.getProperty(PROPERTY_TRACE_TO_CONSOLE, PROPERTY_DISABLED));
      properties.setProperty(PROPERTY_TRACE_DETAIL, System.getProperty(PROPERTY_TRACE_DETAIL, PROPERTY_HIGH));
      // USER_DIR is "" when user.dir is unset. An empty path then fails directory validation and
      // leaves the trace path null.
      properties.setProperty(PROPERTY_TRACE_DESTINATION_PATH, System.getProperty(PROPERTY_TRACE_DESTINATION_PATH, GssCommon.USER_DIR));
      properties.setProperty(PROPERTY_SNAPSHOT_DESTINATION_PATH, System.getProperty(PROPERTY_SNAPSHOT_DESTINATION_PATH, GssCommon.USER_DIR)); 
   }  // loadDefaultProperties


   /**
    * Returns the state of the property that indicates trace output is to go to a file.
    */
   public boolean isTracingToFile()
   {
      return traceToFile;
   }  // isTracingToFile

   
   /**
    * Returns the state of the property that indicates trace output is to go to the console.
    */
   public boolean isTracingToConsole()
   {
      return traceToConsole;
   }  // isTracingToConsole


   /**
    * Returns boolean indicating whether or not trace all is enabled.
    */
   public boolean isTracingAll()
   {
      return diagJavaAll;
   }  // isTracingAll


   /**
    * Returns an integer with the level of detail to trace.
    */
   public int getTraceDetail()
   {
      return traceDetail;
   }  // getTraceDetail


   /**
    * Returns the pathname to use for trace output.
    */
   public String getTracePathname()
   {
      // Null whenever the path was "[none]", invalid, or never processed.
      if (traceDestPathname != null)
      {
         return traceDestPathname.toString();
      }
      return null;
   }  // getTracePathname

   
   /**
    * Returns the filename to use for trace output.<br>
    * This is a combination of the pathname and trace filename
    */
   public String getTraceFilename()
   {
      // Null whenever the pathname is null, and also when all names up to the counter limit
      // already exist.
      if (traceFile != null)
      {
         return traceFile.toString();
      }
      return null;
   }  // getTraceFilename

   
   /**
    * Returns the pathname to use for snapshot output.
    */
   public String getSnapshotPathname()
   {
      if (snapshotDestPathname != null)
      {
         return snapshotDestPathname.toString();
      }

      return null;
   }  // getSnapshotPathname


   /**
    * Returns the filename as a string to use for snapshot output.<br>
    * This is a combination of the pathname and snapshot filename
    */
   public String getSnapshotFilename()
   {
      if (snapshotFile != null)
      {
         return snapshotFile.toString();
      }
      return null;
   }  // getSnapshotFilename
   
   
   /**
    * Returns the properties object containing the properties used for
    * debugging.
    */
   public Properties getProperties()
   {
      // The live object is returned, so changes made by callers affect later parseProperties runs.
      return properties;
   }  // getProperties


   /**
    * Returns the property filename as a string containing the properties used for
    * debugging.
    */
   public String getPropertyFilename()
   {
      return propFilename;
   }  // getPropertyFilename


   /**
    * Returns true if a validated, writable trace pathname is set.
    */
   public boolean isTracePathnameValid()
   {
      // Non-null only after validateFile succeeded in directory and writable mode.
      if (traceDestPathname == null)
      {
         return false;
      }
      return true;
   }  // isTracePathnameValid


   /**
    * Returns true if a validated, writable snapshot pathname is set.
    */
   public boolean isSnapshotPathnameValid()
   {
      if (snapshotDestPathname == null)
      {
         return false;
      }
      return true;
   }  // isSnapshotPathnameValid


   /**
    * Generates an unique filename with the passed suffix using the date
    * and time.<br>
    * This is a combination of the pathname + base name + date and time + counter + suffix<br>
    */
   private File generateFilename(File destPathname, String suffix)
   {
      // Null unless at least one name is built. A null destPathname returns null.
      String   filename = null;  // temp filename
      File     file = null;      // temp file

      // generate a filename with date and time stamp based on current date and time
      if (destPathname != null)
      {
         // increment the counter until a filename is found that does not exist yet
         for (int counter = 0; counter < MAXIMUM_COUNTER_VALUE; ++counter)
         {
            // The name is built as base name, timestamp, an underscore, the counter, a dot and the
            // suffix, e.g. GSS20150101120000000_0.trace. dateFormat is static and shared;
            // SimpleDateFormat is not thread-safe.
            filename = dateFormat.format(filenameDate) + "_" + counter + "." + suffix;
   
            // add file and base name
            filename = destPathname.toString() + File.separator + FILE_NAME + filename;
            // The existence check and the later file creation are separate steps, so the name is
            // not reserved.
            file = new File(filename);
            if (!file.exists())
            {
               // Stops at the first free name. When all counters from 0 to 65534 exist, the loop
               // ends and the last, existing name is returned.
               break;
            }
         }
      }
      // Null only when destPathname is null.
      return file;
   }  // generateFilename


   
   /**
    * Sets the property overwriting any existing value in the set.<br>
    * @param t - instance of GssTrace
    * @param instance - property key
    * @param value - property value
    * @return
    * Previous value for this key in the properties or null if none
    */
   public String setProperty(GssTrace t, String instance, String value)
   {
      // Properties.setProperty returns the previous value, or null when the key was new.
      // It rejects a null value with NullPointerException, which keeps parseProperties from ever
      // reading a null.
      return (String)properties.setProperty(instance, value);
   }  // setProperty

   
   /**
    * The derived fields are not recomputed after setProperty; processProperties must be called
    * again to refresh them.
    */
   public void debug()
   {
      System.out.println("Property filename  : " + propFilename);
      System.out.println("            detail : " + traceDetail);
      System.out.println("     trace to file : " + traceToFile);
      System.out.println("  trace to console : " + traceToConsole);
      System.out.println("        trace path : " + traceDestPathname + ", " + isTracePathnameValid());
      System.out.println("     snapshot path : " + snapshotDestPathname + ", " + isSnapshotPathnameValid());
      System.out.println("        trace file : " + traceFile);
      System.out.println("     snapshot file : " + snapshotFile);
   }
}  // GssJLogProperties
