/*
 * Splits a command string on spaces into an argument array for Runtime.exec. A token that starts
 * with the string delimiter is rejoined with the following tokens up to the one that ends with it,
 * and the delimiters are stripped. The parsing is done once in the constructor, and
 * getParsedCommand returns the stored array.
 */
package com.melvomex.utils.internal.console;

import com.melvomex.utils.internal.trace.GssTrace;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Splits a command line into its parts, keeping delimited strings together.
 */
public class GssConsoleCommandParser
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private static final String PARAMETER_DELIMETER = " ";

	private static final String STRING_DELIMETER = "\"";

	private String stringDelimeter = STRING_DELIMETER;

	private String[] parsedCommand = null;

	public GssConsoleCommandParser(GssTrace t, String input)
	{
		this(t, input, STRING_DELIMETER);
	}

	public GssConsoleCommandParser(GssTrace t, String input, String delim)
	{
		t.in(GssTrace.PGM_ID_0, "GssConsoleCommandParser.ConsoleCommandParser");

		if (GssTrace.isTracing)
		{
			t.info(GssTrace.PGM_ID_0, "GssConsoleCommandParser.ConsoleCommandParser", 300, "Command : " + input
					+ ", using delimiter " + delim);
		}

		this.stringDelimeter = delim;

		this.parsedCommand = parseCommand(t, input);

		t.out(GssTrace.PGM_ID_0, "GssConsoleCommandParser.ConsoleCommandParser");
	}

	private String[] parseCommand(GssTrace t, String cmd)
	{
		t.in(GssTrace.PGM_ID_0, "GssConsoleCommandParser.parseCommand");

		String[] ret = null;
		ArrayList<String> parts = new ArrayList<String>(10);
		String key = null;

		// The delimiter is not returned as a token, so a run of spaces counts as one separator and
		// rejoined text has single spaces.
		StringTokenizer st = new StringTokenizer(cmd, PARAMETER_DELIMETER, false);
		while (st.hasMoreTokens())
		{
			key = st.nextToken();
			if (key.startsWith(this.stringDelimeter))
			{
				// This substring and the one-character trims below expect a one-character
				// delimiter.
				key = key.substring(1);
				if (!key.endsWith(this.stringDelimeter))
				{
					// Join the following tokens until the closing delimiter is found
					while (st.hasMoreTokens())
					{
						String s = st.nextToken();
						key = key + " " + s;
						if (s.endsWith(this.stringDelimeter))
						{
							// Example: "\"my dir\" -v" gives the tokens "\"my", "dir\"" and "-v".
							// The first two are joined to "my dir\"", trimmed to "my dir", and
							// "-v" follows. If no token closes the string, all the rest of the
							// line stays joined, unstripped.
							key = key.substring(0, key.length() - 1);
							break;
						}
					}
				}
				else
				{
					key = key.substring(0, key.length() - 1);
				}
			}
			parts.add(key);
		}

		// An empty or all-space command gives an empty array.
		ret = new String[parts.size()];
		parts.toArray(ret);

		t.out(GssTrace.PGM_ID_0, "GssConsoleCommandParser.parseCommand");

		return ret;
	}

	public String[] getParsedCommand()
	{
		return this.parsedCommand;
	}
}
