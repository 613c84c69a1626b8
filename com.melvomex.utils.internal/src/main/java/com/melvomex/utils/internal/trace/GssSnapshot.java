package com.melvomex.utils.internal.trace;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssJLogProperties;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * This class produces a snapshot of the relevant data for debugging, the
 * snapshot can optionally be written to the snapshot file, or to the console
 * 
 */
public class GssSnapshot {

    /**
     * One snapshot object is meant for a single write, because writeSnapshot closes the file
     * stream when it finishes.
     */
    public static final String COPYRIGHT_NOTICE = "(c) Acme Code Labs 2010, 2015";

    // Instance variables
    private GssJLogProperties properties = null;
    private String appName;
    private String methodId;
    private int returnCode = 0;
    private String comment1 = ""; //$NON-NLS-1$
    private String comment2 = ""; //$NON-NLS-1$
    private String comment3 = ""; //$NON-NLS-1$
    private OutputStreamWriter fileStreamWriter = null;
    private PrintWriter consoleWriter = null;
    /**
     * The history buffer holds exactly 250 entries, and the constructor reads all 250 from the
     * given array. A shorter history array throws ArrayIndexOutOfBoundsException.
     */
    private GssTraceHistoryItem[] gssTraceHistoryItem = new GssTraceHistoryItem[GssTrace.NUMBER_OF_TRACE_ENTRIES];
    /**
     * This is the oldest slot in the circular history, so output starts here and wraps round to 0.
     */
    private int nextTraceHistory = 0;

    /**
     * This is the width of the text inside the box. Each boxed line is two characters wider,
     * because of the border and the pad on each side.
     */
    private static final int LINE_LENGTH = 76;

    // public instance data

    public int currentCompId = -1;

    public String currentNames[] = null;

    /**
     * Creates a GssSnapshot object for writing to.
     * 
     * @param t
     *            Tracer to use for trace messages
     * @param props
     *            The properties for the tracing
     * @param history
     *            The history of the traced entries and exits that have been
     *            stored
     * @param next
     *            The next history entry to be used in the GssTraceHistoryItem
     *            array
     */
    public GssSnapshot(GssTrace t, GssJLogProperties props,
	GssTraceHistoryItem[] history, int next) {
	properties = props;
	// The entries are copied by reference into this object's own array, so later changes to the
	// caller's array slots do not change what is printed.
	for (int i = 0; i < GssTrace.NUMBER_OF_TRACE_ENTRIES; i++) {
	    gssTraceHistoryItem[i] = history[i];
	}
	nextTraceHistory = next;
	if (properties.isTracingToFile() && properties.isSnapshotPathnameValid()) {
	    try {
		// The file is opened in append mode, so each snapshot is added after the earlier ones.
		fileStreamWriter = new OutputStreamWriter(
			new FileOutputStream(properties.getSnapshotFilename(),
				true), "UTF8"); //$NON-NLS-1$
	    } catch (UnsupportedEncodingException e) {
		// If the file can't be opened, the failure is only traced, fileStreamWriter stays null,
		// and the snapshot goes to the console only.
		if (GssTrace.isTracing) {
		    GssTraceException.format(t, "GssSnapshot.Snapshot", //$NON-NLS-1$
			    "Error writing snapshot to " + properties.getSnapshotFilename(), //$NON-NLS-1$
			    e);
		}
	    } catch (FileNotFoundException e) {
		if (GssTrace.isTracing) {
		    GssTraceException.format(t, "GssSnapshot.Snapshot", //$NON-NLS-1$
			    "Error writing snapshot to " + properties.getSnapshotFilename(), //$NON-NLS-1$
			    e);
		}
	    }
	}
	if (properties.isTracingToConsole()) {
	    try {
		// Console output goes to System.err, not System.out.
		consoleWriter = new PrintWriter(new OutputStreamWriter(System.err,
			"UTF8")); //$NON-NLS-1$
	    } catch (UnsupportedEncodingException e) {
		if (GssTrace.isTracing) {
		    GssTraceException.format(t, "GssSnapshot.Snapshot", //$NON-NLS-1$
			    "Error writing snapshot to " + properties.getSnapshotFilename(), //$NON-NLS-1$
			    e);
		}
	    }
	}
    }

    /**
     * Writes a snapshot of the current trace history and variables.
     * 
     * @param t
     *            Tracer to use for trace messages
     * @param app
     *            The application or component that we are writing the snapshot
     *            for
     * @param funID
     *            The name of the function where we are writing this snapshot
     * @param rc
     *            The return code that is to be written to the snapshot
     * @param ins1
     *            The first comment to be written to the snapshot
     * @param ins2
     *            The second comment to be written to the snapshot
     * @param ins3
     *            The third comment to be written to the snapshot
     */
    synchronized public void writeSnapshot(GssTrace t, String app,
	    String funID, int rc, String ins1, String ins2, String ins3) {

	// Save data to instance data so that all methods can access it
	appName = app;
	methodId = funID;
	returnCode = rc;
	comment1 = ins1;
	comment2 = ins2;
	comment3 = ins3;

	// When neither output could be opened, nothing is generated.
	if (fileStreamWriter != null || consoleWriter != null) {
	    generateHeader(t);
	    generateStack(t);
	    generateHistory(t);
	    if (fileStreamWriter != null) {
		try {
		    fileStreamWriter.flush();
		    // The file stream is closed after every snapshot, so a second write on this object
		    // only reaches the console.
		    fileStreamWriter.close();
		} catch (IOException e) {
		    if (GssTrace.isTracing) {
			GssTraceException.format(
				t,
				"GssSnapshot.writeSnapshot", //$NON-NLS-1$
				"Error writing snapshot to " + properties.getSnapshotFilename(), //$NON-NLS-1$
				e);
		    }
		}
	    }
	    if (consoleWriter != null) {
		consoleWriter.flush();
	    }
	}
    }

    /**
     * Header lines are all padded to LINE_LENGTH so the right border lines up, unless the content
     * is longer and gets truncated.
     */
    private void generateHeader(GssTrace t) {
	// Generate a boxed header describing the snapshot
	write(t, formatString("-", LINE_LENGTH, "+", "-")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t, formatString(" ", LINE_LENGTH, "|", " ")); // blank line //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t,
		formatString(
			"Acme Code Labs snapshot information", LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t,
		formatString(
			"---------------------------------------------", LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t, formatString(" ", LINE_LENGTH, "|", " ")); // blank line //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t,
		formatString("Date/Time       : " + new Date(), //$NON-NLS-1$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
	write(t,
		formatString("Host name       : " + "localhost", //$NON-NLS-1$ //$NON-NLS-2$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	write(t,
		formatString("Vendor          : " + "Acme Code Labs", //$NON-NLS-1$ //$NON-NLS-2$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	write(t,
		formatString("Application     : " + appName, //$NON-NLS-1$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	write(t,
		formatString("Method          : " + methodId, //$NON-NLS-1$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	write(t,
		formatString("Return code     : " + returnCode, //$NON-NLS-1$
			LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	// Comments that are null or empty are left out of the header instead of printed blank.
	if (comment1 != null && !comment1.equals("")) { //$NON-NLS-1$
	    write(t,
		    formatString("Comment1        : " + comment1, //$NON-NLS-1$
			    LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}
	if (comment2 != null && !comment2.equals("")) { //$NON-NLS-1$
	    write(t,
		    formatString("Comment2        : " + comment2, //$NON-NLS-1$
			    LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}
	if (comment3 != null && !comment3.equals("")) { //$NON-NLS-1$
	    write(t,
		    formatString("Comment3        : " + comment3, //$NON-NLS-1$
			    LINE_LENGTH, "|", " ")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
	}
	write(t, formatString(" ", LINE_LENGTH, "|", " ")); // blank line //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	write(t, formatString("-", LINE_LENGTH, "+", "-")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private void generateStack(GssTrace t) {
	write(t, ""); //$NON-NLS-1$
	write(t, "GSS function stack"); // Stack //$NON-NLS-1$
	write(t, t.getJavaStack());
    }

    // Generate the GSS internal trace history data
    private void generateHistory(GssTrace t) {
	write(t, ""); //$NON-NLS-1$
	write(t, "GSS trace history"); // GSS trace history //$NON-NLS-1$
	// The indent can drop below 1 when the history starts partway through calls and shows exits
	// without their entries. The dash formatter then falls back to the bare arrow.
	int indent = 1;
	// First display the trace history from the start point to the end
	for (int i = nextTraceHistory; i < GssTrace.NUMBER_OF_TRACE_ENTRIES; i++) {
	    int entry = gssTraceHistoryItem[i].getEntryExit();
	    switch (entry) {
	    case GssTraceHistoryItem.FIELD_IN:
		if (gssTraceHistoryItem[i].getAppId() != 0) {
		    indent++;
		    write(t,
			    formatString("-", indent, "-") + "> " + gssTraceHistoryItem[i].getMethodId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		break;
	    case GssTraceHistoryItem.FIELD_OUT:
		if (gssTraceHistoryItem[i].getAppId() != 0) {
		    write(t,
			    formatString("-", indent, "-") + "< " + gssTraceHistoryItem[i].getMethodId() + " rc=" + gssTraceHistoryItem[i].getReturnCode()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    indent--;
		}
		break;
	    }
	}
	// and now display the trace history from the beginning to the start
	// point
	for (int i = 0; i < nextTraceHistory; i++) {
	    int entry = gssTraceHistoryItem[i].getEntryExit();
	    switch (entry) {
	    case GssTraceHistoryItem.FIELD_IN:
		if (gssTraceHistoryItem[i].getAppId() != 0) {
		    indent++;
		    write(t,
			    formatString("-", indent, "-") + "> " + gssTraceHistoryItem[i].getMethodId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		break;
	    case GssTraceHistoryItem.FIELD_OUT:
		if (gssTraceHistoryItem[i].getAppId() != 0) {
		    write(t,
			    formatString("-", indent, "-") + "< " + gssTraceHistoryItem[i].getMethodId() + " rc=" + gssTraceHistoryItem[i].getReturnCode()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    indent--;
		}
		break;
	    }
	}
    }

    /*
     * Send the specified string to the console and/or file
     */
    private void write(GssTrace t, String s) {
	// The output streams are only used when both the tracing property and an open writer allow it.
	if (properties.isTracingToFile() && fileStreamWriter != null) {
	    try {
		// File lines end with GssCommon.LINE_SEPARATOR, while println on the console uses the
		// platform line separator.
		fileStreamWriter.write(s + GssCommon.LINE_SEPARATOR);
	    } catch (IOException e) {
		if (GssTrace.isTracing) {
		    GssTraceException.format(
			    t,
			    "GssSnapshot.write", //$NON-NLS-1$
			    "Error writing snapshot to " + properties.getSnapshotFilename(), //$NON-NLS-1$
			    e);
		}
	    }
	}
	if (properties.isTracingToConsole() && consoleWriter != null) {
	    consoleWriter.println(s);
	}
    }

    /*
     * Format the string to be length bytes long, the delimeter is used as the
     * first and last character of the string, and the padding string is used
     * for the gap between the delimeter and the text, any overflow in length is
     * truncated from the left of the string, allowing for verbose function
     * names to be truncated
     */
    private String formatString(String s, int length, String delimeter,
	    String pad) {
	// Returns delimiter + pad + text + pad + delimiter. With length 5, text "ab" and pad " " this
	// gives "| ab    |".
	StringBuffer sb = new StringBuffer(s);
	int actualLength = s.length();
	if (actualLength > length) {
	    // When text is too long, the left part is dropped. With length 3, "abcdef" keeps "def".
	    return delimeter + pad
		    + s.substring(actualLength - length) + pad + delimeter; // Truncate
	    // on the left hand side
	} else {
	    // Padding adds the pad string once per missing character, so a pad longer than one
	    // character makes the line longer than length.
	    for (int j = actualLength; j < length; j++) {
		sb.append(pad);
	    }
	    return delimeter + pad + sb.toString()
		    + pad + delimeter;
	}
    }

    /*
     * Format the string to be length bytes long, by padding on the right with
     * the specified padding character, if the overall length of the string
     * exceeds the length we wish to display then the string is truncated on the
     * left hand side, so that the last part of the string can be seen. This
     * allows for verbose function names such as GssChat.GssChat to be truncated
     * on the left hand side.
     */
    private String formatString(String s, int length, String pad) {
	// Unbounded variant with no delimiter. With length 3 and pad "-" it gives "---" from "", and
	// "cde" from "abcde".
	int l = length;
	StringBuffer sb = new StringBuffer(s);
	int actualLength = s.length();
	// A length below 1 means the text is returned as it is, with no padding and no truncation.
	if (l < 1) {
	    l = actualLength;
	}
	if (actualLength > l) {
	    return s.substring(actualLength - l); // Truncate on the left
	    // hand side
	} else {
	    for (int j = actualLength; j < l; j++) {
		sb.append(pad);
	    }
	    return sb.toString();
	}
    }
}
