package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessageAgent;

/**
 * Task to set the authority on a WebSphere MQ object.
 */
public class PcfSetAuthority
{
   public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

   private PCFMessageAgent pcfMessageAgent = null;
   private int rc = 0;

   private GssPcfAction action = null;

   /**
    * <p/>
    * Set the authorities on the queue manager object.
    * <p/>
    *
    * @param t           the GssTrace object to be used for this request
    * @param id          an identifier for this request
    * @param qm          the PCFMessageAgent to be used to communicate with the queue manager
    * @param principal   the name of the principal whose authority is to be set
    * @param authorities the authority options to set
    */
   public PcfSetAuthority(GssTrace t, Object id, PCFMessageAgent qm, String principal, int[] authorities)
   {
      t.in(GssTrace.PGM_ID_0, "GssPcfSetAuthority.GssPcfSetAuthority");

      this.pcfMessageAgent = qm;

      // Create and execute the action; the profile is the queue manager itself
      String profile = pcfMessageAgent.getQManagerName();
      action = new GssPcfAction(t, MQConstants.MQCMD_SET_AUTH_REC, pcfMessageAgent);
      action.addParameter(t, MQConstants.MQCACF_AUTH_PROFILE_NAME, profile);
      action.addParameter(t, MQConstants.MQIACF_OBJECT_TYPE, MQConstants.MQOT_Q_MGR);
      action.addParameter(t, MQConstants.MQIACF_AUTH_ADD_AUTHS, authorities);
      // Only one principal is sent per request, wrapped as a single-element array.
      action.addParameter(t, MQConstants.MQCACF_PRINCIPAL_ENTITY_NAMES, new String[] { principal });
      // A null listener is passed, so no completion callback runs, and rc is only what execute
      // returns.
      rc = action.execute(t, null);

      t.out(GssTrace.PGM_ID_0, "GssPcfSetAuthority.GssPcfSetAuthority");
   }

   /**
    * <p/>
    * Set the authorities on an MQ object.
    * <p/>
    *
    * @param t           the GssTrace object to be used for this request
    * @param id          an identifier for this request
    * @param qm          the PCFMessageAgent to be used to communicate with the queue manager
    * @param profile     the name of the profile that the authority is to be set for
    * @param type        the type of the object that the authority is to be set for
    * @param principal   the name of the principal whose authority is to be set
    * @param authorities the authority options to set
    */
   public PcfSetAuthority(GssTrace t, Object id, PCFMessageAgent qm, String profile, int type, String principal, int[] authorities)
   {
      t.in(GssTrace.PGM_ID_0, "GssPcfSetAuthority.GssPcfSetAuthority");

      this.pcfMessageAgent = qm;

      // Create and execute the action
      action = new GssPcfAction(t, MQConstants.MQCMD_SET_AUTH_REC, pcfMessageAgent);
      // The order of parameters follows the order the action builds them; profile, type,
      // authorities and then a one-element principal list.
      action.addParameter(t, MQConstants.MQCACF_AUTH_PROFILE_NAME, profile);
      action.addParameter(t, MQConstants.MQIACF_OBJECT_TYPE, type);
      action.addParameter(t, MQConstants.MQIACF_AUTH_ADD_AUTHS, authorities);
      action.addParameter(t, MQConstants.MQCACF_PRINCIPAL_ENTITY_NAMES, new String[] { principal });
      rc = action.execute(t, null);

      t.out(GssTrace.PGM_ID_0, "GssPcfSetAuthority.GssPcfSetAuthority");
   }

   /**
    * <p/>
    * Get the return from the call to the PCF command for setting authority.
    * <p/>
    *
    * @return the return code from the call to the PCF command for setting authority
    */
   public int getRc()
   {
      return rc;
   }
}
