package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.pcf.filter.GssQueueListFilter;
import com.melvomex.utils.internal.wmq.pcf.object.PcfObject;
import com.melvomex.utils.internal.wmq.pcf.object.PcfQueue;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import java.util.ArrayList;

/**
 * PcfGetQueues returns the list of queues on a qmgr
 * that match a queue list filter.
 * 
 */
public class PcfGetQueues implements IGssPcfActionListener
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private PCFMessageAgent pcfMessageAgent = null;

	private int rc = 0;
	private GssPcfAction action = null;
	/**
	 * Created once and only ever added to, so a second completion event would append to the same
	 * list.
	 */
	private ArrayList<PcfObject> names = new ArrayList<PcfObject>();

	private GssQueueListFilter listFilter = null;
	private IPcfListObjectsListener listListener = null;

	public Object listenerId = null;

	/**
	 * PcfGetQueues gets the queue data for the names matching the filter.
	 * 
	 * @param t
	 * @param lid
	 * @param listener
	 * @param pmaQmgr
	 * @param filter
	 */
	public PcfGetQueues(GssTrace t, Object lid, IPcfListObjectsListener listener, PCFMessageAgent pmaQmgr,
			GssQueueListFilter filter)
	{
		t.in(GssTrace.PGM_ID_0, "PcfGetQueues.PcfGetQueues");

		pcfMessageAgent = pmaQmgr;
		listFilter = filter;
		listListener = listener;
		listenerId = lid;

		// Create new PcfAction
		action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_Q, pcfMessageAgent);

		// Add filter (which should be a generic object name, indicating the objects to be looked for, e.g. ABC.*)
		action.addParameter(t, MQConstants.MQCA_Q_NAME, filter.getNames());

		// Add type
		action.addParameter(t, MQConstants.MQIA_Q_TYPE, filter.getSubtype());

		// Execute action
		rc = action.execute(t, this);

		t.out(GssTrace.PGM_ID_0, "PcfGetQueues.PcfGetQueues");
	}

	private void parseResponse(GssTrace t)
	{
		t.in(GssTrace.PGM_ID_0, "PcfGetQueues.parseResponse");

		PCFMessage response[] = action.getResponses();

		try
		{
			// Check if empty
			if (response != null)
			{
				for (int j = 0; j < response.length; j++)
				{
					// Read only for the trace text; the untrimmed name may differ from
					// queue.getObjectName, which is trimmed.
					String objName = response[j].getStringParameterValue(MQConstants.MQCA_Q_NAME);

					// Get queue characteristics
					PcfQueue queue = new PcfQueue(t, response[j]);

					// Check if name meets the criteria
					if (listFilter.match(t, queue))
					{
						// Save name
						names.add(queue);

						if (GssTrace.isTracing)
						{
							t.info(GssTrace.PGM_ID_0, "PcfGetQueues.parseResponse", 300, "Adding queue " + objName);
						}
					}
				}
			}
			else
			{
				if (GssTrace.isTracing)
				{
					t.info(GssTrace.PGM_ID_0, "PcfGetQueues.parseResponse", 900, "Empty response from PCF command");
				}
			}
		}
		catch (Exception e)
		{
			if (GssTrace.isTracing)
			{
				GssTraceException.format(t, "PcfGetQueues.parseResponse", "Error getting list of queues from PCF response", e);
			}
		}

		t.out(GssTrace.PGM_ID_0, "PcfGetQueues.parseResponse");
	}

	/**
	 * Gets the rc of the action.
	 * 
	 * @return int
	 */
	public int getRc()
	{
		return rc;
	}

	/**
	 * Inform caller that the action has finished successfully or not
	 * 
	 * @param event
	 */
	public void pcfActionComplete(GssPcfActionEvent event)
	{
		GssTrace t = GssTrace.getDefault();
		t.in(GssTrace.PGM_ID_0, "PcfGetQueues.pcfActionComplete");

		// Get reason code
		rc = event.getReasonCode();

		// Parse response
		if (rc == 0)
		{
			// Responses are parsed only on success; on failure the listener gets an empty list
			// together with the reason code.
			parseResponse(t);
		}

		if (GssTrace.isTracing)
		{
			t.info(GssTrace.PGM_ID_0, "PcfGetQueues.pcfActionComplete", 300, "rc=" + rc + ", number of queues=" +
					names.size());
		}

		// Check if listener exists
		if (listListener != null)
		{
			// The listener receives the same list object that getNames returns, not a copy.
			listListener.listComplete(listenerId, names, event.getException(), rc);
		}
		else
		{
			if (GssTrace.isTracing)
			{
				t.info(GssTrace.PGM_ID_0, "PcfGetQueues.pcfActionComplete", 300, "No listener defined");
			}
		}

		t.out(GssTrace.PGM_ID_0, "PcfGetQueues.pcfActionComplete");
	}

	/**
	 * Gets the list.
	 * 
	 * @return ArrayList<PcfObject>
	 */
	public ArrayList<PcfObject> getNames()
	{
		return names;
	}
}
