/*
 * Writes trace entries for MQ and PCF exceptions at info code 900. The PCFException form acts only
 * when the exception's source is an array of PCF response messages. It writes one summary entry
 * with the caller's text, the first response's command, the reason name and code and the response
 * count, then one entry per response. The MQException form first hands a PCFException source to
 * that form, then always adds the caller's text with the exception message.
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
 * @see GssTrace
 */

public class GssWmqTraceException
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	public static void format( GssTrace t
                             , String mid
                             , String msg
                             , PCFException pcfe
                             )
    {
        String generalDetail;
        String commandName;
        String msgDetail;
        String reasonCode;

        PCFMessage[] msgs;

        // Any other source, including null, returns without writing anything.
        if (!(pcfe.exceptionSource instanceof PCFMessage[]))
        {
            return ;
        }

        msgs = (PCFMessage[])pcfe.exceptionSource;

        // Only the first response names the command, so an empty array throws
        // ArrayIndexOutOfBoundsException here. Names are formatted as NAME(code), with the lookup
        // limited to MQCMD_ constants.
        commandName = PCFConstants.lookup(msgs[0].getCommand(),"MQCMD_.*") + "(" + msgs[0].getCommand() + ")";
        reasonCode = PCFConstants.lookupReasonCode(pcfe.reasonCode) + "(" + pcfe.reasonCode + ")";

        generalDetail  = msg;
        generalDetail += GssCommon.LINE_SEPARATOR;
        generalDetail += "Response = " + commandName;
        generalDetail += ", reason = " + reasonCode;
        generalDetail += ", number of exception source messages = " + msgs.length;

        t.info(GssTrace.PGM_ID_0,mid,900,generalDetail);

        for (int i=0;i<msgs.length;++i)
        {
            msgDetail = "exception source message ["+i+"]";
            msgDetail += GssCommon.LINE_SEPARATOR;
            msgDetail += msgs[i].toString();
            msgDetail += GssCommon.LINE_SEPARATOR;

            try
            {
                // A response without this parameter throws, and the catch below still lets the
                // entry be written without the parameter line.
                int value = msgs[i].getIntParameterValue(MQConstants.MQIACF_PARAMETER_ID);
                msgDetail += "Referenced paramater id = " + PCFConstants.lookupParameter(value) + "(" + value + ")";
                msgDetail += GssCommon.LINE_SEPARATOR;
            }
            catch (Exception e2)
            {
                // the message may carry no referenced parameter id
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

		// Written whether or not the PCF details were traced, so a PCF-sourced MQException yields
		// the PCF entries followed by this one.
		t.info(GssTrace.PGM_ID_0,mid,900,msg+GssCommon.LINE_SEPARATOR+mqe.getMessage()) ;
	}

}
