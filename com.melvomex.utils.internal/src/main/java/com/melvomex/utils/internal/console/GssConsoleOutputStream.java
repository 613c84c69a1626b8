/*
 * Builds the writer used to encode console text. On Windows the default locale's language selects
 * the code page Cp850, Cp866 or Cp852. Other languages and platforms use the default charset,
 * which is also used when a code page is unsupported.
 */
package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * This class provides an OutputStreamWriter for console output.
 */
public class GssConsoleOutputStream
{
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

    private OutputStreamWriter outputStreamWriter = null;

    /**
     * Create an OutputStreamWriter that is suitable for console output.
     * 
     * @param t the trace object to use
     * @param os the output stream to use
     */
    public GssConsoleOutputStream (GssTrace t, OutputStream os)
    {
        t.in (GssTrace.PGM_ID_0, "GssConsoleOutputStream.ConsoleOutputStream");

        // Only the language code is compared, so a country variant such as fr_CA matches "fr".
        String language = Locale.getDefault ().getLanguage ();

        if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
        {
            try
            {
                if (language.equalsIgnoreCase ("fr") || language.equalsIgnoreCase ("pt") || language.equalsIgnoreCase ("de") || language.equalsIgnoreCase ("es"))
                {
                    // French, portuguese, german and spanish
                    outputStreamWriter = new OutputStreamWriter (os, "Cp850");
                }
                else if (language.equalsIgnoreCase ("ru"))
                {
                    outputStreamWriter = new OutputStreamWriter (os, "Cp866");
                }
                else if (language.equalsIgnoreCase ("hu") || language.equalsIgnoreCase ("pl") || language.equalsIgnoreCase ("cs"))
                {
                    // Hungarian, polish and czech
                    outputStreamWriter = new OutputStreamWriter (os, "Cp852");
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // The code page is unsupported, so the default charset is used.
                outputStreamWriter = new OutputStreamWriter (os);
            }
        }

        // Still null for an unlisted language on Windows, e.g. "en", and on every non-Windows
        // platform.
        if (outputStreamWriter == null)
        {
            outputStreamWriter = new OutputStreamWriter (os);
        }

        if (GssTrace.isTracing)
        {
            // getEncoding reports the charset the writer actually uses, including after a
            // fallback.
            t.info (GssTrace.PGM_ID_0, "GssConsoleOutputStream.ConsoleOutputStream", 300, "Using character set " + outputStreamWriter.getEncoding ());
        }

        t.out (GssTrace.PGM_ID_0, "GssConsoleOutputStream.ConsoleOutputStream");
    }

    public OutputStreamWriter getOutputStreamWriter ()
    {
        // Returns the writer set in the constructor, which always assigns one. Callers must flush
        // it themselves for text to reach the stream.
        return outputStreamWriter;
    }
}
