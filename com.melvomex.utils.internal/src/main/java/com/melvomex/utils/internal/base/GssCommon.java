package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.utils.GssVersion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * Defines many global values used throughout GSS <br>
 * <br>
 * <b style="text-decoration: underline;">Version</b>: {@value #GSS_VERSION}
 */
@SuppressWarnings("nls")
public abstract class GssCommon
{
   /**
    * String containing the current version of GSS Utils
    */
   public static final  String      GSS_VERSION         = "1.0.1";

   /**
    * GssVersion object containing the current version of GSS Utils
    */
   public static final  GssVersion  GSS_VERSION_OBJECT  = new GssVersion(GSS_VERSION);

   /**
    * The copyright string.
    */
   public static final String GSS_COPYRIGHT_STRING   = "(c) Acme Tools Group 2010, 2015";

   /**
    * String containing application usually used by GUI.
    */
   public static final  String         APPLICATION_NAME        = "Acme Tools Group Utils";

   /**
    * String containing the empty string.
    */
   public static final  String         EMPTY_STRING            = "";
   
   /**
    * Default locale for this JVM.
    */
   public static final  Locale         LOCALE                  = Locale.getDefault();
   
   /**
    * Value for the default line separator for this JVM.
    */
   public static final  String         LINE_SEPARATOR          = System.getProperty("line.separator", "\n");
   
   /**
    * Value for the default file separator for this JVM.
    */
   public static final  String         FILE_SEPARATOR          = System.getProperty("file.separator", "/");

   /**
    * Value for the user identification for this JVM.
    */
   public static       String          USER_ID                 = System.getProperty("user.name", "");
   
   /**
    * Value for the user working directory for this JVM.
    */
   public static final String         USER_DIR                = System.getProperty("user.dir", "");
   
   /**
    * String containing the name of the company.
    */
   public static final  String         COMPANY_NAME            = "Acme Tools Group";
   

   /**
    * String containing Microsoft Windows PLATFORM_NAME.
    */
   public static final  String         PLATFORM_WINDOWS_NAME   = "WINDOWS";

   /**
    * String containing HP UX PLATFORM_NAME.
    */
   public static final String PLATFORM_HPUX_NAME      = "HP-UX";

   /**
    * String containing AIX PLATFORM_NAME.
    */
   public static final String PLATFORM_AIX_NAME       = "AIX";

   /**
    * String containing Solaris PLATFORM_NAME.
    */
   public static final String PLATFORM_SOLARIS_NAME   = "SUNOS";

   /**
    * String containing Linux PLATFORM_NAME.
    */
   public static final String PLATFORM_LINUX_NAME     = "LINUX";

   /**
    * String containing OS/390 PLATFORM_NAME.
    */
   public static final String PLATFORM_OS390_NAME     = "OS/390";

   /**
    * String containing z/OS PLATFORM_NAME.
    */
   public static final String PLATFORM_ZOS_NAME       = "Z/OS";

   /**
    * String containing the name of the operating system.
    */
   public static final String OS_NAME                 = System.getProperty("os.name").toUpperCase(new Locale("", ""));

   /**
    * Integer Id indicating the platform NOT Known.
    * The platform is unknown or not supported by GSS.
    */
   public static final  int             PLATFORM_NOT_KNOWN      = -99;

   /**
    * Integer Id indicating the platform is Microsoft Windows.
    */
   public static final  int             PLATFORM_WINDOWS        = 1;

   /**
    * Integer Id indicating the platform is HPUX.
    */
   public static final int PLATFORM_HPUX = 2;

   /**
    * Integer Id indicating the platform is IBM AIX.
    */
   public static final int PLATFORM_AIX = 3;

   /**
    * Integer Id indicating the platform is Sun Solaris.
    */
   public static final int PLATFORM_SOLARIS = 4;

   /**
    * Integer Id indicating the platform is Linux.
    */
   public static final int PLATFORM_LINUX = 5;

   /**
    * Integer Id indicating the platform is MVS.
    */
   public static final int PLATFORM_MVS390 = 6;


   /**
    * String containing the space character.
    */
   public static final  String         SPACE                   = " ";
   
   /**
    * String containing the plus (+) character.
    */
   public static final  String         PLUS                    = "+";
   
   /**
    * String containing the dash (-) character.
    */
   public static final  String         DASH                    = "-";
   
   /**
    * String containing the bar (|) character.
    */
   public static final  String         BAR                     = "|";
   
   /**
    * String containing the open-bracket (() character.
    */
   public static final  String         OPEN_BRACKET            = "(";
   
   /**
    * String containing the close-bracket ()) character.
    */
   public static final  String         CLOSE_BRACKET           = ")";
   
   /**
    * String containing the dot period (.) character.
    */
   public static final  String         DOT                     = ".";
   
   /**
    * String containing the comma (,) character.
    */
   public static final  String         COMMA                   = ",";
   
   /**
    * String containing the underscore (_) character.
    */
   public static final  String         UNDERSCORE              = "_";
   
   /**
    * String containing the forward slash (/) character.
    */
   public static final  String         SLASH                   = "/";
   
   /**
    * String containing the single quote (') character.
    */
   public static final  String         SINGLE_QUOTE            = "'";

   /**
    * Character encoding type = {@value #CCSID_UTF8}
    */
   public static final String CCSID_UTF8                 = "UTF8";

   /**
    * String containing the asterisk (*).
    */
   public static final  String         ASTERISK                = "*";

   /**
    * String containing the asterisks (*********).
    */
   public static final  String         ASTERISKS               = "*********";

   /**
    * String containing the seperator, {@value #SEPARATOR_OPTIONS}, used to
    * separate from a series of options on a tool tip.  For example, ' | '.
    */
   public static final  String         SEPARATOR_OPTIONS       = " | ";
   
   /**
    * String containing the seperator, {@value #SEPARATOR_SELECTORS}, used to
    * separate from a series of selections.  For example, ', '.
    */
   public static final  String         SEPARATOR_SELECTORS     = ", ";


   /**
    * String containing the extension, {@value #FILETYPE_XML_LC},
    * used for XML data.
    * This is given in lowercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   public static final  String         FILETYPE_XML_LC         = ".xml";
   
   /**
    * String containing the extension, {@value #FILETYPE_XML_UC},
    * used for XML data.
    * This is given in uppercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   @SuppressWarnings("javadoc")
   public static final  String         FILETYPE_XML_UC         = ".XML";
   
   /**
    * String containing the extension, {@value #FILETYPE_XML_ALL_FILES},
    * used for XML data.
    * This is given in lowercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   public static final  String         FILETYPE_XML_ALL_FILES  = "*.xml";
   
   /**
    * String containing the extension, {@value #FILETYPE_TEXT_LC},
    * used for text data.
    * This is given in lowercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   public static final  String         FILETYPE_TEXT_LC        = ".txt";
   
   /**
    * String containing the extension, {@value #FILETYPE_TEXT_UC},
    * used for text data.
    * This is given in uppercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   @SuppressWarnings("javadoc")
   public static final  String         FILETYPE_TEXT_UC        = ".TXT";
   
   /**
    * String containing the extension, {@value #FILETYPE_TEXT_ALL_FILES},
    * used for text data.
    * This is given in lowercase.
    * <br><br>
    * Most files known by GSS have both a lower and
    * uppercase extension value.
    */
   public static final  String         FILETYPE_TEXT_ALL_FILES = "*.txt";
   
   /**
    * Integer Id indicating that the notification data should be sent as a string.
    */
   public static final  int             NOTIFY_MESSAGES_AS_STRING    = 1;

   /**
    * Integer Id indicating that the notification data should be sent as a byte array.
    */
   public static final  int             NOTIFY_MESSAGES_AS_BYTES     = 2;
   
   /**
    * Boolean indicator determines whether notification between client and server
    * should be by byte array or string.<br>
    * The default is {@link #NOTIFY_MESSAGES_AS_BYTES}.
    */
   private static       boolean         notificationDataAsBytes      = true;
   
   /**
    * Byte array length for notification messages.<br>
    * The default size is 64K bytes.
    */
   private static       int             notificationBytesLength      = 65536;
   
   /**
    * String length in number of characters for notification messages.<br>
    * The default size is 1024 characters.
    */
   private static       int             notificationStringLength     = 1024;
   
   /**
    * The local host, or null if it could not be resolved.
    */
   public static        InetAddress     MY_LOCAL_HOST                = null;
   
   
   /**
    * Runs once at class load, after the field initialisers above, so MY_LOCAL_HOST is already null
    * here and stays null when the host name cannot be resolved.
    */
   static
   {
      // if an exception is thrown, just continue
      try
      {
         // Done in a static block because the lookup throws a checked exception, which a field
         // initialiser cannot catch. Callers must test MY_LOCAL_HOST for null before use.
         MY_LOCAL_HOST = InetAddress.getLocalHost();
      }
      catch (@SuppressWarnings("unused") UnknownHostException exc)
      {}
   }  // static


   /**
    * Can be used to set the notification message type as an integer value<br>
    * If this method is not called, the default behavior is to send messages
    * as byte arrays ({@link #NOTIFY_MESSAGES_AS_BYTES}).
    */
   public static void setNotificationDataType(int messageType)
   {
      // The trace object is fetched before branching so both trace branches share it; it is only
      // used when GssTrace.isTracing is set.
      GssTrace t = GssTrace.getDefault();
      
      // Only NOTIFY_MESSAGES_AS_BYTES selects byte mode. Any other value, including
      // NOTIFY_MESSAGES_AS_STRING, 0 or a negative number, selects string mode.
      if (messageType == GssCommon.NOTIFY_MESSAGES_AS_BYTES)
      {
         notificationDataAsBytes = true;
         
         if (GssTrace.isTracing)
         {
            t.info(GssTrace.PGM_ID_0, "GssCommon.setNotificationDataType", 300, "Message notification as bytes");
         }
      }
      else
      {
         // Reached for every value other than NOTIFY_MESSAGES_AS_BYTES, so an out-of-range id
         // silently switches to strings rather than being rejected.
         notificationDataAsBytes = false;
         
         if (GssTrace.isTracing)
         {
            t.info(GssTrace.PGM_ID_0, "GssCommon.setNotificationDataType", 300, "Message notification as strings");
         }
      }
   }  // setNotificationDataType


   /**
    * Returns true until setNotificationDataType is called with a value other than
    * NOTIFY_MESSAGES_AS_BYTES.
    */
   public static boolean isNotificationDataAsBytes()
   {
      return notificationDataAsBytes;
   }  // isNotificationDataAsBytes


   /**
    * Sets the length of the notification data when transferred as bytes.<br>
    * If this method is not called, the default length is 64K (65536).
    */
   public static void setNotificationByteLength(int defaultListMessageLength)
   {
      // The old length is traced before it is overwritten, so the message shows both values, e.g.
      // "changed from 65536 to 4096".
      GssTrace t = GssTrace.getDefault();
      
      if (GssTrace.isTracing)
      {
         t.info(GssTrace.PGM_ID_0, "GssCommon.setNotificationByteLength", 300, "Byte message length changed from " + notificationBytesLength + " to " + defaultListMessageLength);
      }
      // No range check is made: zero or negative lengths are stored as given and left to the
      // callers of getNotificationBytesLength.
      notificationBytesLength = defaultListMessageLength;
   }  // setNotificationByteLength


   /**
    * Sets the length of the notification data when transferred as a string.<br>
    * If this method is not called, the default length is 1024 characters.
    */
   public static void setNotificationStringLength(int defaultStringMessageLength)
   {
      // The old length is traced before it is overwritten, so the message shows both values, e.g.
      // "changed from 1024 to 256".
      GssTrace t = GssTrace.getDefault();
      
      if (GssTrace.isTracing)
      {
         t.info(GssTrace.PGM_ID_0, "GssCommon.setNotificationStringLength", 300, "String message length changed from " + notificationStringLength + " to " + defaultStringMessageLength);
      }
      // No range check is made: zero or negative lengths are stored as given and left to the
      // callers of getNotificationStringLength.
      notificationStringLength = defaultStringMessageLength;
   }  // setNotificationStringLength
   

   /**
    * Defaults to 65536 until setNotificationByteLength is called.
    */
   public static int getNotificationBytesLength()
   {
      return notificationBytesLength;
   }  // getNotificationBytesLength
   

   /**
    * Defaults to 1024 until setNotificationStringLength is called.
    */
   public static int getNotificationStringLength()
   {
      return notificationStringLength;
   }  // getNotificationStringLength
   
   
}  // GssCommon
