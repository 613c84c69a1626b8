package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

/**
 * Utility to access system messages
 */
public class GssSystemMessage
{

   public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";
   /**
    * External messages
    */
   private static final String MESSAGE_FILE = "com.melvomex.utils.internal.base.GssSystemMessages";
   public static GssExternalMessage messages = null;

   // Errors

   public static final String ERROR_LOADING_PROPERTY_FILE = "GSS1000";
   public static final String ERROR_INIT_PROCESS_SERVICES = "GSS1001";
   public static final String ERROR_INVALID_FILE_NAME = "GSS1002";
   public static final String ERROR_INVALID_DIR_NAME = "GSS1003";
   public static final String ERROR_CREATING_FILE = "GSS1004";
   public static final String ERROR_CANNOT_WRITE_TO_FILE = "GSS1005";
   public static final String ERROR_CANNOT_READ_FROM_FILE = "GSS1006";
   public static final String ERROR_WRITING_TO_FILE = "GSS1007";
   public static final String ERROR_READING_FILE = "GSS1008";
   public static final String ERROR_READING_PROPERTY_FILE = "GSS1009";
   public static final String ERROR_CREATING_DIRECTORY = "GSS1010";
   public static final String ERROR_PROPERTY_VALUE = "GSS1011";
   public static final String ERROR_FILE_NOT_FOUND = "GSS1012";
   public static final String ERROR_BAD_URL = "GSS1013";
   public static final String ERROR_STARTING_BROWSER = "GSS1014";
   public static final String ERROR_DELETING_FILE = "GSS1015";
   public static final String ERROR_RENAMING_FILE = "GSS1016";
   public static final String ERROR_INITIALISING = "GSS1017";

   /**
    * Static initialisation
    */
   static
   {
      // Messages load when the class is first used; if loading fails, messages stays null and
      // every getMessage call throws NullPointerException.
      loadMessages(GssTrace.getDefault());
   }

   /***************************************************************************************************
    *
    * Load the messages, which is called in the static init block
    *
    **************************************************************************************************/
   public static void loadMessages(GssTrace trace)
   {
      try
      {
         // The bundle is resolved through this class's own class loader, so the properties file
         // must be on that loader's path.
         messages = new GssExternalMessage(trace, MESSAGE_FILE,
               GssSystemMessage.class.getClassLoader());
      }
      catch (Exception e)
      {
         String msg = "Error loading GSS system messages file "
               + MESSAGE_FILE;
         if (GssTrace.isTracing)
            GssTraceException.format(trace, "GssSystemMessage.loadMessages", msg, e);
      }
   }

   /***************************************************************************************************
    *
    * Get external messages for specified key
    *
    * @param key =
    *           key specified for the message
    **************************************************************************************************/
   public static String getMessage(String key)
   {
      // The lookup itself goes to GssExternalMessage; this class only passes the key on, so a
      // missing key is handled there.
      return messages.getMessage(key);
   }

   /***************************************************************************************************
    *
    * Get external message filling in the placeholder with specified value
    *
    * @param key =
    *           key specified for the message
    * @param value =
    *           value to replace placeholder with
    **************************************************************************************************/
   public static String getMessage(String key, String value)
   {
      // The single value fills in the message's placeholder.
      return messages.getMessage(key, value);
   }

   /***************************************************************************************************
    *
    * Get external message filling in the placeholder with the specified values
    *
    * @param key =
    *           key specified for the message
    * @param value =
    *           values to replace the placeholders with
    **************************************************************************************************/
   public static String getMessage(String key, String[] value)
   {
      // The array entries fill in the message's placeholders.
      return messages.getMessage(key, value);
   }

}
