package com.melvomex.utils.internal.wmq.pcf.filter;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.object.PcfQueue;
import com.ibm.mq.constants.MQConstants;

/**
 * GssQueueListFilter represents a filter to build a list of queues. It can be used to:
 * <ul>
 * <li>exclude temporary dynamic queues, SYSTEM.* or GSS.SYSTEM.* queues from the list
 * <li>select a specific type (local, alias, remote) of queues
 * </ul>
 * 
 */
public class GssQueueListFilter extends GssListFilter
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * Don't return temporary, dynamic queues
	 */
	public final static int FILTER_LIST_IGNORE_DYNAMIC = 1;

	/**
	 * Zero means temporary dynamic queues are kept; only constructors that take a dynamic argument
	 * change it.
	 */
	private int definitionType = 0;

	/**
	 * GssQueueListFilter default constructor, returning queues of all types.
	 * 
	 * @param t
	 */
	public GssQueueListFilter(GssTrace t)
	{
		// 1001 is the "all types" value listed in the constructor docs below.
		this(t, "*", MQConstants.MQQT_ALL, FILTER_LIST_ALL_NAMES);
	}

	/**
	 * GssQueueListFilter constructor with the following parameters:
	 * 
	 * 
	 * @param t
	 * @param type
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>MQConstants.MQQT_ALL</td>
	 * <td>1001</td>
	 * <td>Return information about queues of all types</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_CLUSTER</td>
	 * <td>7</td>
	 * <td>Return information about cluster queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_ALIAS</td>
	 * <td>3</td>
	 * <td>Return information about alias queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_LOCAL</td>
	 * <td>1</td>
	 * <td>Return information about local queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_MODEL</td>
	 * <td>2</td>
	 * <td>Return information about model queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_REMOTE</td>
	 * <td>6</td>
	 * <td>Return information about remote queues</td>
	 * </tr>
	 * </Table>
	 */
	public GssQueueListFilter(GssTrace t, int type)
	{
		this(t, "*", type, GssListFilter.FILTER_LIST_ALL_NAMES);
	}

	/**
	 * GssQueueListFilter constructor with the following parameters:
	 * 
	 * @param t
	 * @param type
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>MQConstants.MQQT_ALL</td>
	 * <td>1001</td>
	 * <td>Return information about queues of all types</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_CLUSTER</td>
	 * <td>7</td>
	 * <td>Return information about cluster queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_ALIAS</td>
	 * <td>3</td>
	 * <td>Return information about alias queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_LOCAL</td>
	 * <td>1</td>
	 * <td>Return information about local queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_MODEL</td>
	 * <td>2</td>
	 * <td>Return information about model queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_REMOTE</td>
	 * <td>6</td>
	 * <td>Return information about remote queues</td>
	 * </tr>
	 * </Table>
	 * @param system
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>FILTER_LIST_ALL_NAMES</td>
	 * <td>1</td>
	 * <td>Return any queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_GRAIL</td>
	 * <td>4096</td>
	 * <td>Ignore GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_GRAIL</td>
	 * <td>65536</td>
	 * <td>Return only GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_SYSTEM</td>
	 * <td>16</td>
	 * <td>Ignore SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_SYSTEM</td>
	 * <td>256</td>
	 * <td>Return only SYSTEM.* queues</td>
	 * </tr>
	 * </Table>
	 */
	public GssQueueListFilter(GssTrace t, int type, int system)
	{
		this(t, "*", type, system);
	}

	/**
	 * GssQueueListFilter constructor with the following parameters:
	 * 
	 * @param t
	 * @param names
	 *            generic queue name, e.g. ABC.*
	 * @param type
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>MQConstants.MQQT_ALL</td>
	 * <td>1001</td>
	 * <td>Return information about queues of all types</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_CLUSTER</td>
	 * <td>7</td>
	 * <td>Return information about cluster queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_ALIAS</td>
	 * <td>3</td>
	 * <td>Return information about alias queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_LOCAL</td>
	 * <td>1</td>
	 * <td>Return information about local queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_MODEL</td>
	 * <td>2</td>
	 * <td>Return information about model queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_REMOTE</td>
	 * <td>6</td>
	 * <td>Return information about remote queues</td>
	 * </tr>
	 * </Table>
	 * @param system
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>FILTER_LIST_ALL_NAMES</td>
	 * <td>1</td>
	 * <td>Return any queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_GRAIL</td>
	 * <td>4096</td>
	 * <td>Ignore GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_GRAIL</td>
	 * <td>65536</td>
	 * <td>Return only GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_SYSTEM</td>
	 * <td>16</td>
	 * <td>Ignore SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_SYSTEM</td>
	 * <td>256</td>
	 * <td>Return only SYSTEM.* queues</td>
	 * </tr>
	 * </Table>
	 */
	public GssQueueListFilter(GssTrace t, String names, int type, int system)
	{
		// Here type is passed on as the subtype and the object type is fixed at 1; the queue type
		// sent with the LIST command is read back through getSubtype.
		super(t, names, MQConstants.MQOT_Q, type, system);
	}

	/**
	 * GssQueueListFilter constructor with the following parameters:
	 * 
	 * @param t
	 * @param names
	 *            generic queue name, e.g. ABC.*
	 * @param type
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>MQConstants.MQQT_ALL</td>
	 * <td>1001</td>
	 * <td>Return information about queues of all types</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_CLUSTER</td>
	 * <td>7</td>
	 * <td>Return information about cluster queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_ALIAS</td>
	 * <td>3</td>
	 * <td>Return information about alias queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_LOCAL</td>
	 * <td>1</td>
	 * <td>Return information about local queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_MODEL</td>
	 * <td>2</td>
	 * <td>Return information about model queues</td>
	 * </tr>
	 * <tr>
	 * <td>MQConstants.MQQT_REMOTE</td>
	 * <td>6</td>
	 * <td>Return information about remote queues</td>
	 * </tr>
	 * </Table>
	 * @param system
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>FILTER_LIST_ALL_NAMES</td>
	 * <td>1</td>
	 * <td>Return any queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_GRAIL</td>
	 * <td>4096</td>
	 * <td>Ignore GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_GRAIL</td>
	 * <td>65536</td>
	 * <td>Return only GSS.SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_SYSTEM</td>
	 * <td>16</td>
	 * <td>Ignore SYSTEM.* queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_SYSTEM</td>
	 * <td>256</td>
	 * <td>Return only SYSTEM.* queues</td>
	 * </tr>
	 * </Table>
	 * @param dynamic
	 *            one of the following values:
	 * <Table>
	 * <tr>
	 * <td>0</td>
	 * <td>Return any queues</td>
	 * </tr>
	 * <tr>
	 * <td>FILTER_LIST_IGNORE_DYNAMIC</td>
	 * <td>Ignore temporary dynamic queues</td>
	 * </tr>
	 * </Table>
	 */
	public GssQueueListFilter(GssTrace t, String names, int type, int system, int dynamic)
	{
		// Same argument mapping as the four-argument constructor: object type 1, with the given
		// type stored as the subtype.
		super(t, names, MQConstants.MQOT_Q, type, system);
		definitionType = dynamic;
	}

	/**
	 * Returns true if the object fits the specified criteria
	 * 
	 * @param t
	 * @param queue
	 * @return
	 */
	public boolean match(GssTrace t, PcfQueue queue)
	{
		boolean ok = true;

		// The name check runs first; the dynamic check is skipped once a name has been rejected,
		// since it could never turn ok back to true.
		ok = super.match(t, queue.getObjectName());

		// Check if we should filter out temporary dynamic queues
		if (ok)
		{
			// Check definition type
			if ((definitionType & FILTER_LIST_IGNORE_DYNAMIC) != 0)
			{
				// If temporary dynamic queue, reject
				if (queue.isTemporaryDynamic())
				{
					ok = false;
				}
			}
		}

		return ok;
	}
}
