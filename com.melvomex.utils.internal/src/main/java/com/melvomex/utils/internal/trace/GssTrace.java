package com.melvomex.utils.internal.trace;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;

/**
 * The GssTrace class contains methods required to write trace
 * entries and to format and output trace records.
 */

public class GssTrace
{
	/** Copyright notice string. */
	public static final String COPYRIGHT_NOTICE = "(c) Bluefin Labs 2010, 2015";

	/** Is the trace is active? */
	public static boolean isTracing = false;

	/** Has the consoleHandler been attached to the java trace lgger? */
	private boolean usingConsoleHandler = false;

	/** The java console handler */
	private static ConsoleHandler consoleHandler = new ConsoleHandler();

	/** Length of longest line of trace data that can be output. */
	private static final int MAXIMUM_LINE_LENGTH = 1024;

	/** For JLog based trace functions. */
	public static final int PGM_ID_0 = 1;
	
	private static ThreadLocal<GssTrace> threadLocalTrace = new ThreadLocal<GssTrace>();

	private static int[] traceComponents = null;

	/** Throwable Cause if there was any. */
	private Throwable cause = null;

	private Object addHistoryRecordLock = new Object();

	private String identity = "";

	/** Maximum number of trace history items that will be maintained. */
	public static final int NUMBER_OF_TRACE_ENTRIES = 250;

	/**	Reference to an array of trace history items. */
	private GssTraceHistoryItem[] gssTraceHistoryItem = new GssTraceHistoryItem[NUMBER_OF_TRACE_ENTRIES];

	/**	The next empty position in the gssTraceHistoryItem array. */
	private int nextTraceHistoryRecord = 0;

	/**
	 * Constructor - Builds a new GssTrace object.
	 */
	public GssTrace()
	{
		for (int count = 0; count < NUMBER_OF_TRACE_ENTRIES; count++)
			gssTraceHistoryItem[count] = new GssTraceHistoryItem();

		// Only the first instance made on a thread becomes that thread's default; later ones leave
		// it as it is.
		GssTrace existing = GssTrace.threadLocalTrace.get();
		if (existing == null)
			GssTrace.threadLocalTrace.set(this);
	}

	/**
	 * Writes an ENTRY record to the java trace.
	 * @param appId the application identifier
	 * @param mid the unique identifier for the method
	 */
	public void in(int appId, String mid)
	{
		in(appId, mid, 0, null);
	}

	/**
	 * Writes an ENTRY record to the java trace.
	 * @param appId the application identifier
	 * @param mid the unique identifier for the method
	 * @param details the details of the ENTRY record
	 * The value is returned from the GssDetail class.
	 */
	public void in(int appId, String mid, int details)
	{
		in(appId, mid, details, null);
	}

	/**
	 * Adds a formatted ENTRY record to the java trace.
	 * @param appId the application identifier
	 * @param mid the unique identifier for the method
	 * @param details the details of the ENTRY record
	 * The value is returned from the GssDetail class.
	 * @param params the input parameters to the method
	 */
	public void in(int appId, String mid, int details, String params)
	{
		// History is recorded before the isTracing check, so the ring buffer fills even while
		// trace output is off.
		addHistoryRecord(GssTraceHistoryItem.FIELD_IN, appId, mid, 0);

		if (!isTracing)
			return;

		if (GssProcessServices.isJLogTraceAvailable)
		{
			if (isApplicationTraced(appId))
			{
				GssProcessServices.getTraceLogger().entering(
						getClassName(mid), getMethodName(mid), identity);
			}
		} 
		else
		{
			System.err.print("*** GSS JLog trace not available *** ");
			System.err.println("Entry into " + mid + "()");
		}
	}

	/**
	 * Adds a history record of java trace entry/exit calls.
	 * @param entryExit indicates if the entry is an entry or an exit.
	 * @param applicationId the application identifier
	 * @param mid the module id
	 * @param rc the return code passed back from the called method
	 */
	private void addHistoryRecord(int entryExit, int applicationId, String mid,
			int rc)
	{
		// The index is read, written and advanced under one lock so that concurrent callers never
		// share a slot.
		synchronized (addHistoryRecordLock)
		{
			gssTraceHistoryItem[nextTraceHistoryRecord].setEntryExit(entryExit);
			gssTraceHistoryItem[nextTraceHistoryRecord]
					.setAppId(applicationId);
			gssTraceHistoryItem[nextTraceHistoryRecord].setMethodId(mid);
			gssTraceHistoryItem[nextTraceHistoryRecord].setReturnCode(rc);

			nextTraceHistoryRecord++;

			// Wraps to 0 after NUMBER_OF_TRACE_ENTRIES records, overwriting the oldest;
			// nextTraceHistoryRecord then marks the oldest surviving entry.
			if (nextTraceHistoryRecord >= gssTraceHistoryItem.length)
				nextTraceHistoryRecord = 0;
		}
	}
	
	/**
	 * Writes an exit record to the java trace.
	 *@param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param rc the return code passed back from the called method
	 */
	public void out(int applicationId, String mid, int rc, int detail)
	{
		out(applicationId, mid, rc, detail, null);
	}

	/**
	 * Writes an exit record to the java trace.
	 *@param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param rc the return code passed back from the called method
	 */
	public void out(int applicationId, String mid, int rc)
	{
		out(applicationId, mid, rc, 0, null);
	}

	/**
	 * Writes an exit record to the java trace.
	 *@param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 */
	public void out(int applicationId, String mid)
	{
		out(applicationId, mid, 0, 0, null);
	}

	/**
	 * Adds a formatted (RETURN) EXIT record to the java trace.
	 * @param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param rc the return code passed back from the called method
	 * @param parms the output parameters passed back
	 * from the called method
	 */
	public void out(int applicationId, String mid, int rc, int detail,
			String parms)
	{
		// The return code is kept in history even when nothing is logged.
		addHistoryRecord(GssTraceHistoryItem.FIELD_OUT, applicationId, mid, rc);

		if (!isTracing)
			return;

		if (GssProcessServices.isJLogTraceAvailable)
		{
			if (isApplicationTraced(applicationId))
			{
				if (parms != null)
				{
					GssProcessServices.getTraceLogger().logp(
							GssDetail.getLevel(detail), getClassName(mid),
									getMethodName(mid), parms, identity);
				}
				
				// The exiting result is an array of rc and identity; GssTraceFormatter reads
				// params[0] as that array and its element 0 as the Integer rc.
				GssProcessServices.getTraceLogger().exiting(
					getClassName(mid), getMethodName(mid),
						new Object[] {new Integer(rc), identity});
			}
		} 
		else
		{
			System.err.print("*** GSS JLog trace not available *** ");
			System.err.println("Exit from " + mid + "()");
		}
	}

	/**
	 * Formats and writes a line of java trace.
	 * @param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param data the data to be written
	 */
	private void writeData(int applicationId, String mid, int detail, String data)
	{
		if (!isTracing)
			return;

		if (GssProcessServices.isJLogTraceAvailable)
		{
			if (isApplicationTraced(applicationId))
			{
				GssProcessServices.getTraceLogger().logp(
						GssDetail.getLevel(detail), getClassName(mid),
							getMethodName(mid), data, identity);
			}
		} 
		else
		{
			System.err.print("*** GSS JLog trace not available *** ");
			System.err.println("Data from " + mid + "() - " + data);
		}
	}

	/**
	 * Writes a diagnostic string to the JLog trace.
	 * @param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param detail the amount of detail
	 * @param data the data to be output.
	 */
	public void info(int applicationId, String mid, int detail, String data)
	{
		if (!isTracing)
			return;

		// Line separators split the data into lines, and empty lines are dropped by the tokenizer;
		// any line over MAXIMUM_LINE_LENGTH is split again.
		StringTokenizer tokenizedString = new StringTokenizer(data,
				GssCommon.LINE_SEPARATOR);
		String token = null;

		while (tokenizedString.hasMoreTokens())
		{
			token = tokenizedString.nextToken();

			if (token.length() > MAXIMUM_LINE_LENGTH)
				parseData(applicationId, mid, detail, token);
			else
				writeData(applicationId, mid, detail, token);
		}
	}

	/**
	 * Writes a diagnostic string from a byte array to the JLog trace.
	 * @param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param detail the amount of detail
	 * @param data the data to be output.
	 */
	public void info(int applicationId, String mid, int detail, byte[] data)
	{
		int[] segment = new int[16];
		boolean eol = false;
		int offset = 0;

		ByteBuffer bb = ByteBuffer.allocate(data.length);
		StringBuffer formattedString = new StringBuffer();

		// The buffer above is allocated before this check, so a null array throws even when
		// tracing is off.
		if (!isTracing)
			return;

		bb.put(data, 0, data.length);
		bb.flip();

		while (!eol)
		{
			int c = 0;

			// A read past the last byte throws BufferUnderflowException, which ends the loop; the
			// bytes already read in this row stay and the rest of the row is zeroed.
			try
			{
				for (c = 0; c < 16; c++)
				{
					segment[c] = bb.get();
					
					if(segment[c] < 0) {
						// Java sign-extends negative bytes; shifting left then unsigned-right by
						// 24 keeps the low 8 bits, so -1 becomes 255 and prints as "ff".
						segment[c] = (segment[c] << 24);
						segment[c] = (segment[c] >>> 24);
					}
				}
			} 
			catch (BufferUnderflowException e)
			{
				// A partial final row is formatted with zeros after the data; an empty one is not,
				// so an input of 32 bytes gives two rows.
				eol = true;
				if (c == 0)
					break;

				for (; c < 16; c++)
					segment[c] = 0;
			}

			formattedString.append(formatSegment(segment, offset));
			
			// Offset counts rows, and formatSegment multiplies it by 16, so the third row is
			// labelled 00020.
			offset = offset + 1;
		}
		
		info(applicationId, mid, detail, formattedString.toString());
	}

	/**
	 * Writes a diagnostic string within a box on the JLog trace.
	 * @param applicationId the application identifier
	 * @param mid the unique identifier for the method
	 * @param data the data to be output.
	 */
	public void infoBox(int applicationId, String mid, String[] data)
	{
		if (!isTracing)
			return;

		// Starting at 1 keeps the box at least one column wide when every line is empty or the
		// array is empty.
		int lineLength = 1;
		for (int count = 0; count < data.length; count++)
		{
			if (data[count].length() > lineLength)
				lineLength = data[count].length();
		}

		info(applicationId, mid, 300, formatString("-",
				lineLength, "+", "-"));
		info(applicationId, mid, 300, formatString(" ",
				lineLength, "|", " "));

		for (int count = 0; count < data.length; count++)
		{
			info(applicationId, mid, 300, formatString(
					data[count], lineLength, "|", " "));
		}

		info(applicationId, mid, 300, formatString(" ",
				lineLength, "|", " "));
		info(applicationId, mid, 300, formatString("-",
				lineLength, "+", "-"));
	}

	/**
	 * Formats a string using a left and right delimeter having filled the
	 * gaps with the string pad.
	 * @param s the string to segment
	 * @param length the length of the segment to make
	 * @param delimeter the character to place on each side of the string
	 * @param pad the character to pad the string with.
	 */
	private String formatString(String s, int length, String delimeter,
			String pad)
	{
		StringBuffer sb = new StringBuffer(s);
		int actualLength = s.length();

		// An over-long string keeps only its last length characters, so the box edges stay
		// aligned.
		if (actualLength > length)
			return delimeter + pad
					+ s.substring(actualLength - length) + pad
					+ delimeter;

		for (int count = actualLength; count < length; count++)
			sb.append(pad);

		return delimeter + pad + sb.toString() + pad + delimeter;
	}

	/**
	 * Writes a snapshot record to the gss java trace.
	 * @param procName the name of the procedure
	 * @param modName the name of the module
	 * @param rc the return code passed back from the called method
	 * @param text1 the first text comment
	 */
	public void snapshot(String procName, String modName, int rc, String text1)
	{
		snapshot(procName, modName, rc, text1, null, null, null);
	}

	/**
	 * Writes a snapshot record to the gss java trace.
	 * @param procName the name of the procedure
	 * @param modName the name of the module
	 * @param rc the return code passed back from the called method
	 * @param text1 the first comment
	 * @param text2 the second comment
	 */
	public void snapshot(String procName, String modName, int rc,
			String text1, String text2)
	{
		snapshot(procName, modName, rc, text1, text2, null, null);
	}

	/**
	 * Writes a snapshot record to the gss java trace.
	 * @param procName the name of the procedure
	 * @param modName the name of the module
	 * @param rc the return code passed back from the called method
	 * @param text1 the first comment
	 * @param text2 the second comment
	 * @param text3 the third comment
	 */
	public void snapshot(String procName, String modName, int rc,
			String text1, String text2, String text3)
	{
		snapshot(procName, modName, rc, text1, text2, text3, null);
	}

	/**
	 * Writes a snapshot record to the gss trace.
	 * @param procName the name of the procedure
	 * @param modName the name of the module
	 * @param rc the return code passed back from the called method
	 * @param text1 the first comment
	 * @param text2 the second comment
	 * @param text3 the third comment
	 * @param ex the throwable (not written to the snapshot)
	 */
	public void snapshot(String procName, String modName, int rc,
			String text1, String text2, String text3, Throwable ex)
	{
		// The live history array and the current index are passed over, so the snapshot can read
		// entries oldest-first from that index; ex is not used.
		GssSnapshot gssSnapshot = new GssSnapshot(this,
				GssProcessServices.getJLogProperties(),	gssTraceHistoryItem,
						nextTraceHistoryRecord);
		gssSnapshot.writeSnapshot(this, procName, modName, rc, text1, text2, text3);
	}

	/**
	 * Releases the trace history and closes the console handler if it was used.
	 */
	public void close()
	{
		// After close the history slots are null, and a later in or out on this instance throws a
		// NullPointerException in addHistoryRecord; so it stops being this thread's default, and
		// getDefault makes a new one.
		for (int count = 0; count < NUMBER_OF_TRACE_ENTRIES; count++)
			gssTraceHistoryItem[count] = null;
		if (threadLocalTrace.get() == this)
			threadLocalTrace.remove();
		
		if (usingConsoleHandler)
			consoleHandler.close();
	}
	
	/**
	 * Sets whether trace is on and if so to what extent.
	 * @param level the trace level; Integer.MAX_VALUE turns tracing off.
	 * The level must correspond to a level known to the GssDetail class.
	 */
	public void setJLogTraceLevel(int level)
	{
		// The shared static handler is added to the logger only once per instance; a second
		// instance adds it again.
		if (!usingConsoleHandler) 
		{
			GssProcessServices.getTraceLogger().addHandler(consoleHandler);
			usingConsoleHandler = true;
		}
		
		// Integer.MAX_VALUE switches tracing off for every instance, because isTracing is static,
		// yet it is still passed to GssDetail.getLevel.
		if (level == Integer.MAX_VALUE)
		    isTracing = false;
		else
		isTracing = true;
		
		consoleHandler.setLevel(GssDetail.getLevel(level));
	}

	/**
	 * Sets whether Java Logger internal trace can be used or not.
	 * @param useJLogTrace the boolean switch.
	 */
	public static void setUseJLogTrace(boolean useJLogTrace)
	{
		isTracing = useJLogTrace;
	}

	/**
	 * Gets the stack frames of the given throwable as a string.
	 * @param throwable the throwable in question, may be null.
	 * @return String containing the stack frames, one per line.
	 */
	public String getJavaStack(Throwable throwable)
	{
		StringBuffer sb = new StringBuffer();
		
		if(throwable != null) {
			StackTraceElement[] elements = throwable.getStackTrace();
		
			for (int count = 0; count < elements.length; count++)
				sb = sb.append(elements[count].toString() + GssCommon.LINE_SEPARATOR);
		}
		
		return sb.toString();
	}
	
	/**
	 * Return all the stacks.
	 * @return String all stack frames.
	 */
	public String getJavaStack()
	{
		// A new Throwable records the calling thread's current stack.
		Throwable th = new Throwable();
		StringBuffer sb = new StringBuffer(getJavaStack(th));

		if (cause != null)
		{
			th = cause;

			sb.append(GssCommon.LINE_SEPARATOR + "Cause is :");

			while (th != null) 
			{
				sb.append(GssCommon.LINE_SEPARATOR + th.toString());

				sb.append(GssCommon.LINE_SEPARATOR + getJavaStack(th));

				// Stops a cause that names itself from looping forever; longer cause cycles are
				// not detected.
				if (th.equals(th.getCause()))
					break; 
				else 
				th = th.getCause();

				if (th != null)
					sb.append(GssCommon.LINE_SEPARATOR + "Caused by :");
			}
		}

		return sb.toString();
	}

	/**
	 * Gets the default GssTrace instance for this thread.
	 * @return GssTrace object
	 */
	public static synchronized GssTrace getDefault()
	{
		// Synchronization here does not share instances; each thread gets its own via the
		// ThreadLocal.
		GssTrace trace = threadLocalTrace.get();
		
		if(trace == null ) {
			trace = new GssTrace();
			threadLocalTrace.set(trace);
		}
		
		return trace;
	}

	/**
	 * Sets the default GssTrace instance for this thread.
	 */
	public static synchronized void setDefault(GssTrace trace)
	{
		threadLocalTrace.set(trace);
	}

	/**
	 * Strips the class name from the method string identifier.
	 * @param name the string containing the module_id. The module id has
	 * the format: <class name>.<method name>.
	 * @return String class name contained in the method string id.
	 */
	private String getClassName(String name)
	{
		int i = name.indexOf(".");
		// An id with no dot, or one that starts with a dot, is used as both the class and method
		// name.
		if (i < 1)
			return name;
		else
			return name.substring(0, i);
	}

	/**
	 * Strips the method name from the method string identifier.
	 * @param name the string containing the module_id. The module id has
	 * the format: <class name>.<method name>.
	 * @return String method name contained in the method string id.
	 */
	private String getMethodName(String name)
	{
		int i = name.indexOf(".");
		if (i < 1)
			return name;
		else
			return name.substring(i + 1);
	}

	/**
	 * Determines if a java based component (application) has been
	 * selected to be traced by checking the components array.
	 * @param applicationId the application identifier
	 * @return boolean, true if the application is being traced.
	 */
	private boolean isApplicationTraced(int applicationId)
	{
		// A null component list means all components are traced.
		if (traceComponents == null)
			return true;

		for (int count = 0; count < traceComponents.length; count++)
		{
			if (traceComponents[count] == applicationId)
				return true;
		}

		return false;
	}

	/**
	 * Formats a segment of the data.
	 * @param segment Array containing the segment of data.
	 * @param offset from the beginning of the array
	 * @return String containing the formatted segment of data.
	 */
	private String formatSegment(int[] segment, int offset)
	{
		int i = 0;
		String line = "";

		// The address column is the row offset in hex, padded with zeros to 5 digits; offset 2
		// gives "00020".
		line = line + rightJustify(Integer.toHexString(offset * 16), 5)
				+ "   ";

		for (i = 0; i < 7; i++)
			line = line + rightJustify(Integer.toHexString(segment[i]), 2)
					+ " ";

		// The eighth byte is printed without a trailing space and followed by "--", which splits
		// each row into two groups of eight.
		line = line + rightJustify(Integer.toHexString(segment[i++]), 2);
		line = line + "--";

		for (; i < 16; i++)
			line = line + rightJustify(Integer.toHexString(segment[i]), 2)
					+ " ";

		line = line + " |";

		for (i = 0; i < 8; i++)
		{
			// A segment value is 0..255, so this cast yields a Latin-1 character; control
			// characters are shown as '.'.
			char c = (char) segment[i];
			if (!isPrintableAscii(c))
				c = '.';
			line = line + c;
		}

		for (; i < 16; i++)
		{
			char c = (char) segment[i];
			if (!isPrintableAscii(c))
				c = '.';
			line = line + c;
		}

		line = line + "|" + GssCommon.LINE_SEPARATOR;

		return line;
	}

	/**
	 * Right justify a string.
	 * @param str string to right justify.
	 * @param width to right justify to
	 * @return String right justify to format
	 */
	private String rightJustify(String str, int width)
	{
		StringBuffer retValue = new StringBuffer(str);

		// This only pads; a string longer than width is returned unchanged.
		for (int i = width - str.length(); i > 0; i--)
		{
			retValue.insert(0, "0");
		}

		return retValue.toString();
	}

	/**
	 * Checks if a character is printable.
	 * @param c character to check
	 * @return boolean indicating if the character is printable.
	 */
	private boolean isPrintableAscii(char c)
	{
		return !Character.isISOControl(c);
	}

	/**
	 * Parses data of greater length than the maximum line length
	 * and outputs it over several lines.
	 * @param applicationId the application identifier
	 * @param functionID the unique identifier for the method
	 * @param data the data to be output.
	 */
	private void parseData(int applicationId, String functionID, int detail,
			String data)
	{
		String theData = data;

		// Writes chunks of exactly 1024 characters; the remainder, which may be empty, goes out
		// last, so 2048 characters give two full chunks and one empty line.
		while (theData.length() > MAXIMUM_LINE_LENGTH)
		{
			String chunk = theData.substring(0, MAXIMUM_LINE_LENGTH);
			writeData(applicationId, functionID, detail, chunk);

			theData = theData.substring(MAXIMUM_LINE_LENGTH);
		}

		writeData(applicationId, functionID, detail, theData);
	}
}
