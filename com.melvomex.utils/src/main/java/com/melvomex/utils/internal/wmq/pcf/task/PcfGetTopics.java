package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfActionEvent;
import com.melvomex.utils.internal.wmq.pcf.base.IGssPcfActionListener;
import com.melvomex.utils.internal.wmq.pcf.filter.GssTopicListFilter;
import com.melvomex.utils.internal.wmq.pcf.object.PcfObject;
import com.melvomex.utils.internal.wmq.pcf.object.PcfTopic;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import java.util.ArrayList;

/**
 * Asynchronous task to return the names of WebSphere MQ topics.
 */
public class PcfGetTopics implements IGssPcfActionListener
{
   public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

   protected PCFMessageAgent pcfMessageAgent = null;
   protected int rc = 0;

   protected GssPcfAction action = null;

   protected ArrayList<PcfObject> names = new ArrayList<PcfObject>();
   protected GssTopicListFilter listFilter = null;
   protected IPcfListObjectsListener listListener = null;
   protected Object listenerId = null;

   /**
    * Leaves every field at its default and starts no action.
    */
   protected PcfGetTopics()
   {
   }

   /**
    * <p/>
    * Get the topics from the queue manager.
    * <p/>
    *
    * @param t        the GssTrace object to be used for this request
    * @param id       an identifier for this request
    * @param listener the listener that is to be notified when the command completes
    * @param qm       the PCFMessageAgent to be used to communicate with the queue manager
    * @param filter   the Filter to be used with topic names
    */
   public PcfGetTopics(GssTrace t, Object id, IPcfListObjectsListener listener, PCFMessageAgent qm, GssTopicListFilter filter)
   {
      t.in(GssTrace.PGM_ID_0, "PcfGetTopics.PcfGetTopics");

      this.pcfMessageAgent = qm;
      this.listFilter = filter;
      this.listListener = listener;
      this.listenerId = id;

      // Create and execute the action
      action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_TOPIC, pcfMessageAgent);
      // The names from the filter go in as a generic name pattern, and the response is filtered
      // again in parseResponse because the queue manager may return more topics than the filter
      // accepts.
      action.addParameter(t, MQConstants.MQCA_TOPIC_NAME, filter.getNames());
      // The callback can run inside execute, before this constructor returns, so every field that
      // parseResponse or the listener reads must be set above this line.
      rc = action.execute(t, this);

      t.out(GssTrace.PGM_ID_0, "PcfGetTopics.PcfGetTopics");
   }

   /**
    * <p/>
    * Parse the response from the MQ queue manager
    * to get a list of the topics.
    * <p/>
    *
    * @param t the GssTrace object to be used for this call
    */
   protected void parseResponse(GssTrace t)
   {
      t.in(GssTrace.PGM_ID_0, "PcfGetTopics.parseResponse");

      PCFMessage[] response = action.getResponses();

      try
      {
         if (response != null)
         {
            for (int j = 0; j < response.length; j++)
            {
               String name = response[j].getStringParameterValue(MQConstants.MQCA_TOPIC_NAME);
               // Only topics the filter accepts are kept. A response without this parameter
               // throws, which ends the loop and is traced, so names keeps only the topics added
               // before the failure.
               if (listFilter.match(t, name))
               {
                  names.add(new PcfTopic(t, response[j]));
                  if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "PcfGetTopics.parseResponse", 300, "adding topic " + name);
               }
            }
         }
         else
            if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "PcfGetTopics.parseResponse", 900, "Empty response from PCF command");
      }
      catch (Exception e)
      {
         if (GssTrace.isTracing) GssTraceException.format(t, "PcfGetTopics.parseResponse", "Error getting list of topics from PCF response", e);
      }

      t.out(GssTrace.PGM_ID_0, "PcfGetTopics.parseResponse");
   }

   /**
    * <p/>
    * Get the result of calling the IBM MQ API to get the list of topics defined on the queue manager.
    * <p/>
    *
    * @return the result of calling the IBM MQ API to get the list of topics
    */
   public int getRc()
   {
      return rc;
   }

   public void pcfActionComplete(GssPcfActionEvent event)
   {
      GssTrace t = GssTrace.getDefault();

      t.in(GssTrace.PGM_ID_0, "PcfGetTopics.pcfActionComplete");

      // The reason code from the event replaces the rc returned by execute, so getRc reports the
      // completed result once the callback has run.
      this.rc = event.getReasonCode();
      // A failed command skips parsing, and the listener gets an empty list together with the
      // failure rc.
      if (rc == MQConstants.MQCC_OK)
         parseResponse(t);

      if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "PcfGetTopics.pcfActionComplete", 300, "rc=" + rc + ", number of topics=" + names.size());

      // The listener receives the live names list rather than a copy, so later changes by either
      // side are visible to the other.
      if (listListener != null)
         listListener.listComplete(listenerId, names, event.getException(), rc);
      else
         if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "PcfGetTopics.pcfActionComplete", 300, "No listener defined");

      t.out(GssTrace.PGM_ID_0, "PcfGetTopics.pcfActionComplete");
   }

   public ArrayList<PcfObject> getNames()
   {
      return names;
   }
}
