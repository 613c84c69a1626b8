/*
 * Formats PCF and MQ exceptions into info entries with code 900. A PCFException is traced only
 * when its source is an array of PCFMessage. One summary entry gives the caller's text, the
 * command from the first message, the reason as NAME(code) and the message count. Each message
 * then gets its own entry, including its referenced parameter id when present. An MQException
 * whose source is a PCFException is traced that way first, then the caller's text and the
 * exception message are added.
 */
package com.melvomex.utils.internal.wmq.trace;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.MQException;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFConstants;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;

/**
 * This class contains methods to help format and display PCFExceptions
 *
 * @see GssTrace
 */

public class PcfTraceException
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	public static void format( GssTrace t
			                         , String mid
			                         , String msg
			                         , PCFException pcfe
			                         )
	{
		String commandName;
		String reasonCode;
		String generalDetail;
		String msgDetail;
		PCFMessage[] msgs;

		// A null or non-array source makes this method return without writing any entry.
		if (!(pcfe.exceptionSource instanceof PCFMessage[]))
		{
			return ;
		}

		msgs = (PCFMessage[])pcfe.exceptionSource;
		// Reads only the first message, so a zero-length array fails with
		// ArrayIndexOutOfBoundsException.
		commandName = PCFConstants.lookup(msgs[0].getCommand(),"MQCMD_.*") + "(" + msgs[0].getCommand() + ")";
		reasonCode = PCFConstants.lookupReasonCode(pcfe.reasonCode) + "(" + pcfe.reasonCode + ")";
		generalDetail = msg;
		generalDetail += GssCommon.LINE_SEPARATOR;
		generalDetail += "Response = " + commandName;
		generalDetail += ", reason = " + reasonCode;
		generalDetail += ", number of exception source messages = " + msgs.length;
		t.info(GssTrace.PGM_ID_0,mid,900,generalDetail);
		for (int i=0;i<msgs.length;i++)
		{
			msgDetail = "exception source message ["+i+"]";
			msgDetail += GssCommon.LINE_SEPARATOR;
			msgDetail += msgs[i].toString();
			msgDetail += GssCommon.LINE_SEPARATOR;
			try
			{
				// getIntParameterValue throws when the message lacks MQIACF_PARAMETER_ID, which
				// leaves out only the parameter line.
				int value = msgs[i].getIntParameterValue(MQConstants.MQIACF_PARAMETER_ID);

				msgDetail += "Referenced paramater id = " + PCFConstants.lookupParameter(value) + "(" + value + ")";
				msgDetail += GssCommon.LINE_SEPARATOR;
			}
			catch (Exception e2)
			{
				// Ignore however we may not have a reference parameter id to look up
			}
			t.info(GssTrace.PGM_ID_0,mid,900,msgDetail);
		}
	}

	public static void format( GssTrace t
			                 , String mid
			                 , String msg
			                 , MQException mqe
			                 )
	{
		if (mqe.exceptionSource instanceof PCFException)
		{
			format( t
			      , mid
			      , msg
			      , (PCFException)mqe.exceptionSource
			      ) ;
		}

		// Always written last, whether or not the source was a PCFException.
		t.info(GssTrace.PGM_ID_0,mid,900,msg+GssCommon.LINE_SEPARATOR+mqe.getMessage()) ;

	}
}
