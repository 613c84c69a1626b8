package com.melvomex.utils.internal.trace;

import java.util.logging.Level;

/**
 * Maps the numeric trace detail used by GssTrace to a java.util.logging level.
 * The detail numbers are the logging level values: 300 FINEST, 400 FINER, 500 FINE, 800 INFO,
 * 900 WARNING, Integer.MIN_VALUE ALL and Integer.MAX_VALUE OFF.
 */
public abstract class GssDetail
{
	/**
	 * Returns the logging level for a trace detail.
	 * @param detail the numeric trace detail
	 * @return the standard level of that value, or a level of that value when none is standard
	 */
	public static Level getLevel(int detail)
	{
		// Level.parse takes the number as a string; a value with no standard level, such as 1000,
		// yields a new level of that value instead of an exception.
		return Level.parse(Integer.toString(detail));
	}
}
