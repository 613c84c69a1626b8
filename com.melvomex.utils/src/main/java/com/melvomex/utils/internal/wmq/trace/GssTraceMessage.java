/*
 * Writes diagnostics for an MQ message. traceMessageDetails collects every message property plus
 * the length, version, expiry, user, put application and put date into one array and shows it as a
 * trace info box. print writes similar lines, followed by the MQMD and the parsed header list, to
 * standard output. Both catch any Exception and report it through the trace instead of throwing
 * it.
 */
package com.melvomex.utils.internal.wmq.trace;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQHeaderList;
import com.ibm.mq.headers.MQMD;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

public class GssTraceMessage
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	/**
	 * A null message produces no output and no error.
	 */
	public static void traceMessageDetails( GssTrace t
			                              , String mid
			                              , MQMessage msg
			                              )
	{
		String
		s[] ;

		ArrayList<String>
		a ;

		Enumeration<?>
		e ;

		Object
		o ;

		try
		{
			if (msg!=null)
			{
				a = new ArrayList<String>() ;

				// The "%" pattern matches every property name, so all message properties are
				// listed first, each as "name = value".
				e = msg.getPropertyNames("%");

				while (e.hasMoreElements())
				{
					o = e.nextElement() ;
					a.add(o.toString()+" = "+msg.getObjectProperty(o.toString())) ;
				}

				a.add("Length" + "     : " + msg.getMessageLength());
				a.add("Tot Length"+ " : " + msg.getTotalMessageLength());
				a.add("Version"   + "    : " + msg.getVersion());
				a.add("Expiry"    + "     : " + msg.expiry);
				a.add("User"      + "       : " + msg.userId);
				a.add("Put app"   + "    : " + msg.putApplicationName);
				// putDateTime is converted to a Date so that it prints in Date's default text
				// form.
				a.add("Put date"  + "   : " + new Date(msg.putDateTime.getTimeInMillis()));

				// Copies the list into a presized array for infoBox, keeping the properties ahead
				// of the fixed fields.
				s = new String[a.size()] ;
				s = a.toArray(s) ;

				t.infoBox(GssTrace.PGM_ID_0,mid,s);
			}
		}
		catch (Exception e2)
		{
			// Any lines collected before the failure are not shown; only this error entry with the
			// exception message is written.
			t.info(GssTrace.PGM_ID_0,mid,900,"Error tracing message details"+GssCommon.LINE_SEPARATOR+e2.getMessage()) ;
		}
	}

	/**
	 * Has no null check, so a null message raises NullPointerException inside the try and is
	 * handled by the catch below.
	 */
	public static void print( GssTrace t
                            , MQMessage msg
                            )
    {
        t.in(GssTrace.PGM_ID_0,"GssTraceMessage.print");

        try
        {
            System.out.println("--------------------------------") ;
            Enumeration<?> e = msg.getPropertyNames("%");
            while (e.hasMoreElements())
            {
                Object s = e.nextElement() ;
                System.out.println(s + " = " + msg.getObjectProperty(s.toString()));
            }
            System.out.println("Length" + "     : " + msg.getMessageLength());
            System.out.println("Tot Length"+ " : " + msg.getTotalMessageLength());
            System.out.println("Version"   + "    : " + msg.getVersion());
            System.out.println("Userid"    + "     : " + msg.userId);
            System.out.println("Expiry"    + "     : " + msg.expiry);
            System.out.println("Put app"   + "    : " + msg.putApplicationName);

            // The descriptor fields are copied into an MQMD so that its toString can print them
            // ahead of the header list.
            MQMD md = new MQMD() ;
            md.copyFrom(msg) ;
            System.out.println(md + "\n" + new MQHeaderList(msg, true)) ;
        }
        catch (Exception e2)
        {
            // When tracing is off, the error is dropped without any output.
            if (GssTrace.isTracing)
                t.info(GssTrace.PGM_ID_0, "GssTraceMessage.print", 300, "Error reading message details : " + GssCommon.LINE_SEPARATOR + e2.getMessage());
        }

        t.out(GssTrace.PGM_ID_0,"GssTraceMessage.print");
    }
}
