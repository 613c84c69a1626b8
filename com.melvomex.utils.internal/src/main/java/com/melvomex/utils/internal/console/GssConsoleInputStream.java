/*
 * Builds the reader used to decode console text. On Windows the default locale's language selects
 * the code page Cp850, Cp866 or Cp852. Other languages and other platforms fall back to the
 * default charset, and so does a code page the runtime does not support.
 */
package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * This class provides an InputStreamReader for console input.
 */
public class GssConsoleInputStream
{
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

    private InputStreamReader inputStreamReader = null;

    /**
     * Create an InputStreamReader that is suitable for console input.
     * 
     * @param t the trace object to use
     * @param is the input stream to use
     */
    public GssConsoleInputStream (GssTrace t, InputStream is)
    {
        t.in (GssTrace.PGM_ID_0, "GssConsoleInputStream.ConsoleInputStream");

        // Only the language code is compared, so every country variant of a listed language gets
        // the same code page.
        String language = Locale.getDefault ().getLanguage ();

        if (GssProcessServices.PLATFORM_ID == GssCommon.PLATFORM_WINDOWS)
        {
            try
            {
                if (language.equalsIgnoreCase ("fr") || language.equalsIgnoreCase ("pt") || language.equalsIgnoreCase ("de") || language.equalsIgnoreCase ("es"))
                {
                    // French, portuguese, german and spanish
                    inputStreamReader = new InputStreamReader (is, "Cp850");
                }
                else if (language.equalsIgnoreCase ("ru"))
                {
                    inputStreamReader = new InputStreamReader (is, "Cp866");
                }
                else if (language.equalsIgnoreCase ("hu") || language.equalsIgnoreCase ("pl") || language.equalsIgnoreCase ("cs"))
                {
                    // Hungarian, polish and czech
                    inputStreamReader = new InputStreamReader (is, "Cp852");
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // The named code page is unsupported, so the default charset is used.
                inputStreamReader = new InputStreamReader (is);
            }
        }

        // Still null on Windows for a language outside the lists, e.g. "en" or "ja", and on every
        // other platform.
        if (inputStreamReader == null)
        {
            inputStreamReader = new InputStreamReader (is);
        }

        if (GssTrace.isTracing)
        {
            // getEncoding reports the charset the reader actually uses, including after a
            // fallback.
            t.info (GssTrace.PGM_ID_0, "GssConsoleInputStream.ConsoleInputStream", 300, "Using character set " + inputStreamReader.getEncoding ());
        }

        t.out (GssTrace.PGM_ID_0, "GssConsoleInputStream.ConsoleInputStream");
    }

    public InputStreamReader getInputStreamReader ()
    {
        // Returns the reader set in the constructor, which always assigns one.
        return inputStreamReader;
    }
}
