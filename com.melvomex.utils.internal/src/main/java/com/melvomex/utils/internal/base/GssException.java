package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;

/**
 * This exception class provides code that can be used when an error situation
 * has occured. A code is saved in an integer that can be retrieved using the method
 * {@link #getReturnCode()}.<br>
 * This exception class uses the standard exception message handling in that
 * a second exception can be provided to indicate the root cause of this exception.
 */
public class GssException extends Exception
{
   /**
    * Copyright notice showing the (c) year.
    */
   public static final  String   COPYRIGHT_NOTICE      = GssCommon.GSS_COPYRIGHT_STRING;
   
   /**
    * Serialization version.
    */
   private static final long     serialVersionUID      = 856763697374760533L;

   /**
    * Return code.
    */
   private              int      returnCode            = 0;
   
   /**
    * Severity.
    */
   private              int      severity              = 0;
   
   /**
    * Optional string containing a message identifier.
    */
   private              String   messageId             = "";

   
   /**
    * Basic exception with all three message parameters (return code, msgId and severity).
    */
   public GssException(String message, String msgId, int rc, int severityValue)
   {
      // The message id, return code and severity are stored exactly as passed; a null msgId
      // replaces the "" default with null.
      super(message);
      messageId = msgId;
      returnCode = rc;
      severity = severityValue;
   }  // GssException


   /**
    * Alternate exception without a return code (will automatically set to 10001).
    */
   public GssException(String message, String msgId, int severityValue)
   {
      super(message);
      messageId = msgId;
      // Fixed return code used whenever the caller gives none; the last constructor in this class
      // uses the same value.
      returnCode = GssRC.ERROR;
      severity = severityValue;
   }  // GssException


   /**
    * Basic exception with all three message parameters (return code, msgId and severity).
    */
   public GssException(GssTrace t, String message, String msgId, int rc, int severityValue)
   {
      // The fields are set by the delegated constructor first, so the trace entry is written only
      // after the exception is fully built.
      this(message, msgId, rc, severityValue);
      
      // t is used only when tracing is on, so a null t is accepted while tracing is off.
      if (GssTrace.isTracing)
      {
         t.info(GssTrace.PGM_ID_0, "GssException.GssException", 900,
              "Message = " + message + ", msgId = " + msgId + ", rc = " + rc + ", severity = " + severityValue);
      }
   }  // GssException


   /**
    * Basic exception with all three message parameters (return code, msgId and severity).
    */
   public GssException(String message, Throwable cause, String msgId, int rc, int severityValue)
   {
      super(message, cause);
      messageId = msgId;
      returnCode = rc;
      severity = severityValue;
   }  // GssException


   /**
    * Basic exception with all three message parameters (return code, msgId and severity).
    */
   public GssException(GssTrace t, String message, Throwable cause, String msgId, int rc, int severityValue)
   {
      // Delegates first because a call to this(...) must be the first statement in a constructor.
      this(message, cause, msgId, rc, severityValue);
      
      if (GssTrace.isTracing)
      {
         // cause.getMessage() is evaluated only when tracing is on; with tracing on, a null cause
         // throws NullPointerException from this constructor.
         t.info(GssTrace.PGM_ID_0, "GssException.GssException", 900,
              "Message = " + message + ", msgId = " + msgId + ", rc = " + rc + ", severity = " + severityValue + ", previous exception = " + cause.getMessage());
      }
   }  // GssException


   /**
    * Exception with a cause and a return code of 10001.
    */
   public GssException(GssTrace t, String message, Throwable cause, String msgId, int severityValue)
   {
      // Unlike the other traced constructors, this one never writes a trace entry; t is accepted
      // but not used.
      this(message, cause, msgId, GssRC.ERROR, severityValue);
   }  // GssException

   
   public int getReturnCode()
   {
      return returnCode;
   }  // getReturnCode


   public int getSeverity()
   {
      return severity;
   }  // getSeverity


   public String getMessageId()
   {
      return messageId;
   }  // getMessageId
   
   
}  // GssException
