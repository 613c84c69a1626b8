package com.melvomex.utils.internal.trace;

import com.melvomex.utils.internal.base.GssCommon;

/**
 * This class contains methods for the administration of exceptions.
 */

public class GssTraceException
{
	/** Copyright notice string. */
	public static final String COPYRIGHT_NOTICE = "(c) Bluefin Labs 2010, 2015";
	/**
	 * Prepares a java stack dump for output to the java trace.
	 * @param t the trace to write to
	 * @param mid the unique identifier for the method
	 * @param proc the message written before the stack
	 * @param e the exception
	 */
	public static void format(GssTrace t, String mid, String proc, Exception e)
	{
		if (GssTrace.isTracing)
		{
			// Level 900 is passed to GssDetail for the stack text; nothing is written when tracing
			// is off.
			t.info(GssTrace.PGM_ID_0, mid, 900,
					proc + GssCommon.LINE_SEPARATOR + t.getJavaStack(e));
		}
	}
}
