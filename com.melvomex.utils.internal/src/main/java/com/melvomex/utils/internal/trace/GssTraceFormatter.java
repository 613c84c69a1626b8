/*
 * Turns java.util.logging records into trace lines. Records whose message starts with "ENTRY" or
 * "RETURN" are indented by the depth of a per-thread call stack, kept in a map keyed by the
 * record's thread id. Other records print as timestamp, padded thread id and message. An entry
 * pushes its class.method name after it is formatted; a return is formatted at the current depth,
 * then unwinds the stack.
 */
package com.melvomex.utils.internal.trace;

import com.melvomex.utils.internal.base.GssCommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats the java trace.
 */
public class GssTraceFormatter extends Formatter
{
	/** Copyright notice string. */
	public static final String COPYRIGHT_NOTICE = "(c) Bluefin Labs 2010, 2015";

	/**
	 * The pattern holds only the time of day, read in GMT.
	 */
	private static final SimpleDateFormat dateFormat;

	private static final String DEPTH_SIGN = "-";
	private static final String IN_SIGN = "->";
	private static final String OUT_SIGN = "<";
	private static final String OUT = "RETURN";
	private static final String IN = "ENTRY";

	static
	{
		dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	private Stack<String> callStack = null;
	private final Hashtable<Integer, Stack<String>> callStacks =
		new Hashtable<>();

	@Override
	public String format(LogRecord record)
	{
		String method;
		StringBuffer buf = new StringBuffer();
		int threadId = record.getThreadID();

		callStack = callStacks.get(new Integer(threadId));
		if (callStack == null) {
			callStack = new Stack<String>();
			callStacks.put(new Integer(threadId), callStack);
		}

		if (record.getMessage().startsWith(IN))
		{
			method = formatEntryExitCall(record, buf, IN_SIGN, true);
			callStack.push(method);
		}
		else if (record.getMessage().startsWith(OUT))
		{
			method = formatEntryExitCall(record, buf, OUT_SIGN, false);

			try
			{
				// Frames above the matching name are dropped. A return whose entry was never seen
				// therefore empties the stack, and the resulting EmptyStackException ends the
				// unwinding and is ignored.
				while (!callStack.peek().equals(method)) 
					callStack.pop();
				callStack.pop();
			}
			catch (EmptyStackException ese) 
			{
			}
		}
		else
		{
			buf.append(dateFormat.format(new Date(record.getMillis())) + " ");
			buf.append(" " + formatThreadId(threadId) + " " + " ");
			buf.append("  " + record.getMessage());
		}

		buf.append(GssCommon.LINE_SEPARATOR);
		return buf.toString();
	}

	private String formatEntryExitCall(LogRecord record, StringBuffer buf,
			String eChar,
			boolean entry)
	{
		Object[] params = null;
		int rc = 0;
		
		if (entry) 
		{
			params = record.getParameters();
		}
		else 
		{
			params = record.getParameters();
			
			// Logger.exiting wraps its result in a one-element parameter array, and GssTrace.out
			// passes an Object array whose first element is the Integer return code.
			Object[] callArgs = (Object[]) params[0];
			rc = ((Integer) callArgs[0]).intValue();
		}

		String method =
			record.getSourceClassName() + "."
			+ record.getSourceMethodName();

		buf.append(dateFormat.format(new Date(record.getMillis())) + " ");
		buf.append(" " + formatThreadId(record.getThreadID()) + " "
				+ " ");

		// Example: with two frames stacked, an entry prints "--->" before its name. The outermost
		// entry gets no dashes, because the push follows formatting.
		for (int i = 0, stop = callStack.size(); i < stop; ++i)
		{
			buf.append(DEPTH_SIGN);
		}

		buf.append(eChar);
		buf.append(" " + method + "()");

		if (!entry)
		{
			if (params != null)
				buf.append(" rc=" + rc);
			else
				buf.append(" rc=<unknown>");
		}
		return method;
	}

	private String formatThreadId(int i)
	{
		String threadId = String.valueOf(i);
		switch (threadId.length())
		{
			// Ids are left-padded to width four, so 7 becomes "   7".
			case 1:
				return "   " + threadId;
			case 2:
				return "  " + threadId;
			case 3:
				return " " + threadId;
			default:
				return threadId;
		}
	}
}
