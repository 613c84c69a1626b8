package com.melvomex.utils.internal.wmq.pcf.filter;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mq.constants.MQConstants;

/**
 * GssTopicListFilter represents a filter to build a list of topics. It can be used to
 * include or exclude SYSTEM.* or GSS.SYSTEM.* topics.
 * 
 */
public class GssTopicListFilter extends GssListFilter
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * GssTopicListFilter default constructor.
	 * 
	 * @param t
	 */
	public GssTopicListFilter(GssTrace t)
	{
		// "*" selects every topic name before the system flags are applied.
		this(t, "*", GssListFilter.FILTER_LIST_ALL_NAMES);
	}

	/**
	 * GssTopicListFilter constructor with the following parameters:
	 * 
	 * 
	 * @param t
	 * @param system
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>FILTER_LIST_ALL_NAMES</td>
	 * <td>1</td>
	 * <td>Return any topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_GRAIL</td>
	 * <td>4096</td>
	 * <td>Ignore GSS.SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_GRAIL</td>
	 * <td>65536</td>
	 * <td>Return only GSS.SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_SYSTEM</td>
	 * <td>16</td>
	 * <td>Ignore SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_SYSTEM</td>
	 * <td>256</td>
	 * <td>Return only SYSTEM.* topics</td>
	 * </tr>
	 * </Table>
	 */
	public GssTopicListFilter(GssTrace t, int system)
	{
		this(t, "*", system);
	}

	/**
	 * GssTopicListFilter constructor with the following parameters:
	 * 
	 * @param t
	 * @param names
	 *            generic topic name, e.g. ABC.*
	 * @param system
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>FILTER_LIST_ALL_NAMES</td>
	 * <td>1</td>
	 * <td>Return any topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_GRAIL</td>
	 * <td>4096</td>
	 * <td>Ignore GSS.SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_GRAIL</td>
	 * <td>65536</td>
	 * <td>Return only GSS.SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_SYSTEM</td>
	 * <td>16</td>
	 * <td>Ignore SYSTEM.* topics</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_SYSTEM</td>
	 * <td>256</td>
	 * <td>Return only SYSTEM.* topics</td>
	 * </tr>
	 * </Table>
	 */
	public GssTopicListFilter(GssTrace t, String names, int system)
	{
		// Topics carry object type 8 and no subtype, so getSubtype returns SUBTYPE_NOT_SUPPORTED
		// for them.
		super(t, names, MQConstants.MQOT_TOPIC, system);
	}
}
