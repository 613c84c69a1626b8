package com.melvomex.utils.internal.wmq.pcf.filter;

import com.melvomex.utils.internal.trace.GssTrace;

/**
 * GssListFilter represents a filter to be applied to a LIST command.
 * 
 */
public abstract class GssListFilter
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * Return all object names whether internal, system or user defined
	 */
	public final static int FILTER_LIST_ALL_NAMES = 1;
	/**
	 * Ignore object names starting with SYSTEM
	 */
	public final static int FILTER_LIST_IGNORE_SYSTEM = 16;
	/**
	 * Return only object names starting with SYSTEM
	 */
	public final static int FILTER_LIST_SYSTEM = 256;
	/**
	 * Ignore object names starting with GSS.SYSTEM
	 */
	public final static int FILTER_LIST_IGNORE_GRAIL = 4096;
	/**
	 * Return only object names starting with GSS.SYSTEM
	 */
	public final static int FILTER_LIST_GRAIL = 65536;

	/**
	 * Returned by getSubtype when the three-argument-plus-flags constructor is used, so subclasses
	 * that send a subtype must use the five-argument constructor.
	 */
	public final static int SUBTYPE_NOT_SUPPORTED = -1;

	protected String objectNames = "";
	protected int objectType = 0;
	protected int objectSubtype = SUBTYPE_NOT_SUPPORTED;
	/**
	 * Flags are tested bit by bit in match, so values can be combined; the default of 1 sets none
	 * of the tested bits and so accepts every name.
	 */
	protected int systemNames = FILTER_LIST_ALL_NAMES;

	/**
	 * GssListFilter constructor with the following parameters:
	 * 
	 * 
	 * @param t
	 * @param names
	 * @param type
	 * @param system
	 */
	public GssListFilter(GssTrace t, String names, int type, int system)
	{
		objectNames = names;
		objectType = type;
		systemNames = system;

		if (GssTrace.isTracing)
		{
			// toString is called here, from inside the constructor, so a subclass override would
			// run before the subclass fields are set.
			t.info(GssTrace.PGM_ID_0, "GssListFilter.GssListFilter", 300, "Creating filter " + toString());
		}
	}

	public GssListFilter(GssTrace t, String names, int type, int subtype, int system)
	{
		objectNames = names;
		objectType = type;
		objectSubtype = subtype;
		systemNames = system;

		if (GssTrace.isTracing)
		{
			t.info(GssTrace.PGM_ID_0, "GssListFilter.GssListFilter", 300, "Creating filter " + toString());
		}
	}

	public String getNames()
	{
		return objectNames;
	}

	public int getType()
	{
		return objectType;
	}

	public int getSubtype()
	{
		return objectSubtype;
	}

	public int getSystemName()
	{
		return systemNames;
	}

	/**
	 * Returns true if the object fits the specified criteria
	 * 
	 * @param t
	 * @param name
	 * @return
	 */
	public boolean match(GssTrace t, String name)
	{
		// Each flag can only clear ok, never set it, so combining a "only" flag with its "ignore"
		// flag rejects every name.
		boolean ok = true;

		// Check if only GSS.SYSTEM.* should be returned
		if ((systemNames & GssListFilter.FILTER_LIST_GRAIL) != 0)
		{
			// The trailing dot is part of the prefix, so a name equal to "GSS.SYSTEM" alone does
			// not count as such a name.
			if (!name.startsWith("GSS.SYSTEM."))
			{
				ok = false;
			}
		}

		// Check if GSS.SYSTEM.* should be ignored
		if ((systemNames & GssListFilter.FILTER_LIST_IGNORE_GRAIL) != 0)
		{
			if (name.startsWith("GSS.SYSTEM."))
			{
				ok = false;
			}
		}

		// Check if only SYSTEM.* should be returned
		if ((systemNames & GssListFilter.FILTER_LIST_SYSTEM) != 0)
		{
			// Names starting with "GSS.SYSTEM." do not start with "SYSTEM.", so FILTER_LIST_SYSTEM
			// excludes them.
			if (!name.startsWith("SYSTEM."))
			{
				ok = false;
			}
		}

		// Check if SYSTEM.* should be ignored
		if ((systemNames & GssListFilter.FILTER_LIST_IGNORE_SYSTEM) != 0)
		{
			if (name.startsWith("SYSTEM."))
			{
				ok = false;
			}
		}

		return ok;
	}

	public String toString()
	{
		String info = "Names=" + objectNames + ", type=" + objectType + ", subtype=" + objectSubtype + ", system=" + systemNames;

		return info;
	}
}
