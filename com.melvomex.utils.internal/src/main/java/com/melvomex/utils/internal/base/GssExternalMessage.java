package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A container of resource bundle text messages the application can get
 * from an external resource bundle.<br>
 * In addition, inserts can be made in a message prior to returning it.<br>
 * The numbered inserts {0}, {1}, ... are replaced in the string using
 * {@link MessageFormat}.
 */
public class GssExternalMessage
{
   /**
    * Copyright notice showing the (c) year.
    */
   public static final  String   COPYRIGHT_NOTICE      = GssCommon.GSS_COPYRIGHT_STRING;
   
   /**
    * Resource bundle.<br>
    * Used to obtain the pre-defined external messages
    */
   private              ResourceBundle  messages       = null;


   /**
    * Public constructor.<br>
    * The messages are loaded from the named resource bundle,
    * which needs to be available in the execution CLASSPATH.
    */
   public GssExternalMessage(GssTrace t, String name)
   {
      // t is used without a null check, so a trace object is required here even when tracing is
      // off.
      t.in(GssTrace.PGM_ID_0, "GssExternalMessage.ExternalMessages");
      // A missing bundle is only traced, never thrown. messages then stays null and every
      // getMessage call returns the id unchanged.
      loadResourceBundle(t, name);
      t.out(GssTrace.PGM_ID_0, "GssExternalMessage.ExternalMessages");
   }  // GssExternalMessage


   /**
    * Public constructor that allows clients to provide their own location to look for
    * the message file.
    */
   public GssExternalMessage(GssTrace t, String name, ClassLoader classLoader)
   {
      t.in(GssTrace.PGM_ID_0, "GssExternalMessage.ExternalMessages");
      loadResourceBundle(t, name, classLoader);
      t.out(GssTrace.PGM_ID_0, "GssExternalMessage.ExternalMessages");
   }  // GssExternalMessage


   /**
    * Get the resource text file from the CLASSPATH <br>
    * 
    * 
    * @param name The resource bundle name
    */
   private void loadResourceBundle(GssTrace t, String name)
   {
      t.in(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle");
      if (GssTrace.isTracing)
      {
         t.info(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle", 300,
              "Loading resources from " + name + " for locale " + GssCommon.LOCALE);
      }

      // Only MissingResourceException is caught. A null name throws NullPointerException, which
      // reaches the constructor's caller.
      try
      {
         // get the text file using the default locale for this system
         messages = ResourceBundle.getBundle(name, GssCommon.LOCALE);
      }
      catch(MissingResourceException mre)
      {
         if (GssTrace.isTracing)
         {
            t.info(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle", 900,
                 "Error loading resources" + GssCommon.LINE_SEPARATOR + mre);
         }
      }

      t.out(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle");
   }  // loadResourceBundle


   /**
    * Get the text file from a source location other than the CLASSPATH.<br>
    * @param bundleName - default resource bundle categorisation
    * @param loader - the JVM Classloader application used to load the resources
    */
   private void loadResourceBundle(GssTrace t, String bundleName, ClassLoader loader)
   {
      t.in(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle");
      if (GssTrace.isTracing)
      {
         t.info(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle", 300,
              "Loading resources from " + bundleName + " for locale " + GssCommon.LOCALE);
      }

      // Same as the classpath overload, but the lookup goes through the given loader. A missing
      // bundle again leaves messages null.
      try
      {
         // get the text file using the default locale for this system
         messages = ResourceBundle.getBundle(bundleName, GssCommon.LOCALE, loader);
      }
      catch(MissingResourceException mre)
      {
         if (GssTrace.isTracing)
         {
            t.info(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle", 900,
                 "Error loading resources" + GssCommon.LINE_SEPARATOR + mre);
         }
      }

      t.out(GssTrace.PGM_ID_0, "GssExternalMessage.loadResourceBundle");
   }  // loadResourceBundle


   /**
    * Search the identifier in the text file <br>
    * 
    * @param id a string containing the identifier to search
    * 
    * @param inserts an array of inserts used to replace {<b>x</b>} symbols where <b>x</b>
    *                is the element number in the array
    * 
    * @return
    * <ul>
    *    <li>When the identifier is found the associate text is returned<br></li>
    *    <li>When the identifier is not found, the id is returned.<br></li>
    * </ul>
    */
   public String getMessage(String id, String[] inserts)
   {
      // Starts as null; it is only read after getString succeeds, so a null value is never
      // formatted.
      String formattedText = null;  // formatted text
      
      // Both a null messages (bundle not loaded) and a null id raise NullPointerException here.
      // Both are mapped to returning the id, which is null when the id itself is null.
      try
      {
         // get the text using the default locale for this system
         formattedText = messages.getString(id);
      }
      catch(NullPointerException npe)
      {
         // if the parameter was null, messages was not intialised, return the message id
         return id;
      }
      catch(MissingResourceException mre)
      {
         // resource is not found, return the string <id> used
         return id;
      }
      
      // if the inserts is null just return the string
      if (inserts == null)
      {
         // With no inserts the raw text is returned as is, so quoting rules such as doubled
         // apostrophes are not applied. The same text can read differently with and without
         // inserts.
         return formattedText;
      }
      
      // MessageFormat applies its own rules: a single quote starts a quoted section, and
      // placeholders with no matching insert are left in place. For example, "File {0} missing"
      // with {"a.txt"} gives "File a.txt missing".
      return MessageFormat.format(formattedText, inserts);
   }  // getMessage

   
   /**
    * Search the identifier in the text file <br>
    * 
    * @param id a string containing the identifier to search
    * 
    * @return
    * <ul>
    *    <li>When the identifier is found the associate text is returned<br></li>
    *    <li>When the identifier is not found, the id is returned.<br></li>
    * </ul>
    */
   public String getMessage(String id)
   {
      // The same lookup as the overload with inserts, but the text is never passed through
      // MessageFormat.
      String formattedText = null;  // formatted text
      
      try
      {
         // get the text using the default locale for this system
         formattedText = messages.getString(id);
      }
      catch(NullPointerException exc)
      {
         // if the parameter was null, messages was not intialised, return the message id
         return id;
      }
      catch(MissingResourceException exc)
      {
         // resource is not found, return the string <id> used
         return id;
      }
      
      // Returned verbatim, so any {n} placeholders and quotes stay in the text.
      return formattedText;
   }  // getMessage

   
   /**
    * Static method that merges an text constant and a single insert.
    * The text constant may not be null or empty. The insert value
    * may be null, pointing to the entire array or single or empty data.
    * 
    * @param textConstant - text constant to format
    * @param insertData - data array or a single item to insert into the text
    */
   public static String format(String textConstant, String insertData)
   {
      // A one-element array is used so that a null insert still goes through MessageFormat and
      // prints as "null", instead of taking the null-array shortcut that returns the text
      // unformatted.
      String[]  dataValue = new String[1];    // insertData formatted into an array
      
      dataValue[0] = insertData;
      return format(textConstant, dataValue);
   }  // format


   /**
    * Search the identifier in the text file <br>
    * 
    * @param id a string containing the identifier to search
    * @param value. Single insert used to replace {0} in the returned string.
    * @return
    * <ul>
    *    <li>When the identifier is found the associate text is returned<br></li>
    *    <li>When the identifier is not found, the id is returned.<br></li>
    * </ul>
    */
   public String getMessage(String id, String value)
   {
      // Wrapping the value in an array means a null value still formats, giving "null" in place of
      // {0}.
      String[]  inserts = new String[1];    // insertData formatted into an array
      
      inserts[0] = value;  // load the value input
      return getMessage(id, inserts);
   }  // getMessage


   /**
    * Static method that merges an text constant and a data array.
    * The text constant may not be null or empty. The data array
    * may be null, pointing to the entire array or single or empty data.
    * 
    * @param textConstant - text constant to format
    * @param insertData - data array or a single item to insert into the text
    */
   public static String format(String textConstant, String[] insertData)
   {
      // A null array returns the text unformatted. MessageFormat would otherwise still process
      // quotes and braces in it.
      if (insertData == null)
      {
         return textConstant;
      }
      return MessageFormat.format(textConstant, insertData);
   }  // format

}  // GssExternalMessage
