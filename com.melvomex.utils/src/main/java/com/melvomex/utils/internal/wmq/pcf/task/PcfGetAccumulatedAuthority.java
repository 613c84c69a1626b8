/*
 * Asks a queue manager for the accumulated authorities of a principal, either on the queue manager
 * itself or on a named profile, and keeps the answer as one boolean per authority. Each
 * constructor builds an inquire-entity-authority command with the cumulative option and all
 * profile attributes, then runs it at once. It passes a null listener, where PcfGetQueues passes
 * itself. Only when the return code is 0 does parseResponse read the authorization list and hand
 * each code to saveAuthority, which sets the matching flag. Callers should check getRc before
 * trusting the has*Authority getters, because a failed query leaves every flag false.
 */
package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

/**
 * PcfGetAccumulatedAuthority retrieves the authorities of a principal or group (OAM) on an object.
 * 
 */
public class PcfGetAccumulatedAuthority
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	private PCFMessageAgent pcfMessageAgent = null;
	/**
	 * Taken from the agent so printSummary can show which queue manager was queried.
	 */
	private String queueManagerName = "";
	private String entityName = "";
	/**
	 * Stays empty for the queue-manager constructor, so printSummary then prints a blank profile
	 * line.
	 */
	private String profileName = "";
	private int profileType = 0;

	/**
	 * The value returned by action.execute; 0 means success and is the only case in which the
	 * response is parsed.
	 */
	private int rc = 0;

	/**
	 * Every flag starts false and is only ever set true by saveAuthority. Nothing resets them, so
	 * one instance reflects exactly one query.
	 */
	private boolean altusr = false;
	private boolean browse = false;
	private boolean chg = false;
	private boolean clr = false;
	private boolean connect = false;
	private boolean crt = false;
	private boolean ctrl = false;
	private boolean ctrlx = false;
	private boolean dlt = false;
	private boolean dsp = false;
	private boolean get = false;
	private boolean inq = false;
	private boolean passall = false;
	private boolean passid = false;
	private boolean pub = false;
	private boolean put = false;
	private boolean resume = false;
	private boolean set = false;
	private boolean setall = false;
	private boolean setid = false;
	private boolean sub = false;
	private boolean system = false;

	/**
	 * Kept as a field so parseResponse can fetch the responses after execute returns.
	 */
	private GssPcfAction action = null;

	/**
	 * PcfGetAccumulatedAuthority gets the authority of a principal or group (OAM) on the queue manager itself.
	 * 
	 * @param t
	 * @param id
	 * @param pmaQmgr
	 * @param principal
	 */
	public PcfGetAccumulatedAuthority(GssTrace t, Object id, PCFMessageAgent pmaQmgr, String principal)
	{
		// The queue-manager form uses profile type MQOT_Q_MGR and, unlike the profile form, adds
		// no MQCACF_OBJECT_NAME parameter.
		t.in(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		pcfMessageAgent = pmaQmgr;
		queueManagerName = pmaQmgr.getQManagerName();
		entityName = principal;
		// Queue manager profile type
		profileType = MQConstants.MQOT_Q_MGR;

		// The same parameter sequence is used in both constructors: cumulative auth option, object
		// type, entity type principal, entity name, then MQIACF_ALL as the only requested profile
		// attribute.
		action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_ENTITY_AUTH, pcfMessageAgent);

		// Add options
		action.addParameter(t, MQConstants.MQIACF_AUTH_OPTIONS, MQConstants.MQAUTHOPT_CUMULATIVE);

		// Add profile type
		action.addParameter(t, MQConstants.MQIACF_OBJECT_TYPE, profileType);

		// Add profile object name type
		action.addParameter(t, MQConstants.MQIACF_ENTITY_TYPE, MQConstants.MQZAET_PRINCIPAL);

		// Add principal name
		action.addParameter(t, MQConstants.MQCACF_ENTITY_NAME, entityName);

		// Add authority type attribute
		action.addParameter(t, MQConstants.MQIACF_AUTH_PROFILE_ATTRS, new int[]
		{ MQConstants.MQIACF_ALL });

		// Execute action
		rc = action.execute(t, null);

		// If successful, parse response
		if (rc == 0)
		{
			parseResponse(t);
		}

		t.out(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");
	}

	/**
	 * PcfGetAccumulatedAuthority gets the authority of a principal or group (OAM) on a specified profile.
	 * 
	 * @param t
	 * @param id
	 * @param pmaQmgr
	 * @param profile
	 * @param type
	 * @param principal
	 */
	public PcfGetAccumulatedAuthority(GssTrace t, Object id, PCFMessageAgent pmaQmgr, String profile,
			int type, String principal)
	{
		// Same as the queue-manager form, but the caller supplies the object type and profile
		// name. The profile name is sent as MQCACF_OBJECT_NAME, so type must be the object type
		// that profile belongs to.
		t.in(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		pcfMessageAgent = pmaQmgr;
		queueManagerName = pmaQmgr.getQManagerName();
		entityName = principal;
		profileName = profile;
		profileType = type;

		action = new GssPcfAction(t, MQConstants.MQCMD_INQUIRE_ENTITY_AUTH, pcfMessageAgent);

		// Add options
		action.addParameter(t, MQConstants.MQIACF_AUTH_OPTIONS, MQConstants.MQAUTHOPT_CUMULATIVE);

		// Add profile type
		action.addParameter(t, MQConstants.MQIACF_OBJECT_TYPE, profileType);

		// Add profile object name type
		action.addParameter(t, MQConstants.MQIACF_ENTITY_TYPE, MQConstants.MQZAET_PRINCIPAL);

		// Add principal name
		action.addParameter(t, MQConstants.MQCACF_ENTITY_NAME, entityName);

		// Add profile object name
		action.addParameter(t, MQConstants.MQCACF_OBJECT_NAME, profileName);

		// Add authority type attribute
		action.addParameter(t, MQConstants.MQIACF_AUTH_PROFILE_ATTRS, new int[]
		{ MQConstants.MQIACF_ALL });

		// Execute action
		rc = action.execute(t, null);

		// If successful, parse response
		if (rc == 0)
		{
			parseResponse(t);
		}

		t.out(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");
	}

	private void parseResponse(GssTrace t)
	{
		t.in(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.parseResponse");

		// Only the first response message is read; any further messages are ignored. A null array
		// is only traced. An empty array makes response[0] throw, and the catch below turns that
		// into a trace entry.
		PCFMessage response[] = action.getResponses();

		try
		{
			// Check if empty
			if (response != null)
			{
				// Get authorities
				int authorities[] = response[0].getIntListParameterValue(MQConstants.MQIACF_AUTHORIZATION_LIST);
				// Each code in the list sets one flag. Repeated codes are harmless because setting
				// a flag to true twice changes nothing.
				for (int j = 0; j < authorities.length; j++)
				{
					saveAuthority(t, authorities[j]);
				}
			}
			else
			{
				if (GssTrace.isTracing)
				{
					t.info(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.parseResponse", 900, "Empty response from PCF command");
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing authorization list parameter, is only traced. Flags
			// set before the failure stay set and rc is left unchanged.
			if (GssTrace.isTracing)
			{
				GssTraceException.format(t, "GssPcfGetAccumulatedAuthority.parseResponse",
						"Error getting authorities from PCF response", e);
			}
		}

		t.out(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.parseResponse");
	}

	private void saveAuthority(GssTrace t, int authority)
	{
		try
		{
			// Maps each MQAUTH_ constant to its flag. An unrecognized code changes no flag and is
			// only traced.
			switch (authority)
			{
				case MQConstants.MQAUTH_ALT_USER_AUTHORITY:
					altusr = true;
				break;
				case MQConstants.MQAUTH_BROWSE:
					browse = true;
				break;
				case MQConstants.MQAUTH_CHANGE:
					chg = true;
				break;
				case MQConstants.MQAUTH_CLEAR:
					clr = true;
				break;
				case MQConstants.MQAUTH_CONNECT:
					connect = true;
				break;
				case MQConstants.MQAUTH_CREATE:
					crt = true;
				break;
				case MQConstants.MQAUTH_DELETE:
					dlt = true;
				break;
				case MQConstants.MQAUTH_DISPLAY:
					dsp = true;
				break;
				// The input authority is exposed as get and, below, the output authority as put,
				// so hasGetAuthority and hasPutAuthority report these two.
				case MQConstants.MQAUTH_INPUT:
					get = true;
				break;
				case MQConstants.MQAUTH_INQUIRE:
					inq = true;
				break;
				case MQConstants.MQAUTH_OUTPUT:
					put = true;
				break;
				case MQConstants.MQAUTH_PASS_ALL_CONTEXT:
					passall = true;
				break;
				case MQConstants.MQAUTH_PASS_IDENTITY_CONTEXT:
					passid = true;
				break;
				case MQConstants.MQAUTH_SET:
					set = true;
				break;
				case MQConstants.MQAUTH_SET_ALL_CONTEXT:
					setall = true;
				break;
				case MQConstants.MQAUTH_SET_IDENTITY_CONTEXT:
					setid = true;
				break;
				case MQConstants.MQAUTH_CONTROL:
					ctrl = true;
				break;
				case MQConstants.MQAUTH_CONTROL_EXTENDED:
					ctrlx = true;
				break;
				case MQConstants.MQAUTH_PUBLISH:
					pub = true;
				break;
				case MQConstants.MQAUTH_SUBSCRIBE:
					sub = true;
				break;
				case MQConstants.MQAUTH_RESUME:
					resume = true;
				break;
				case MQConstants.MQAUTH_SYSTEM:
					system = true;
				break;
				default:
					if (GssTrace.isTracing)
					{
						t.info(GssTrace.PGM_ID_0, "GssPcfGetAccumulatedAuthority.saveAuthority", 900, "Unknown authority " + authority);
					}
			}
		}
		catch (IllegalArgumentException e2)
		{
		}
	}

	/**
	 * Like every has*Authority getter, this returns false when rc is non-zero, so a false result
	 * alone does not tell a denied authority from a failed query.
	 */
	public boolean hasAltusrAuthority()
	{
		return altusr;
	}

	public boolean hasBrowseAuthority()
	{
		return browse;
	}

	public boolean hasChgAuthority()
	{
		return chg;
	}

	public boolean hasClrAuthority()
	{
		return clr;
	}

	public boolean hasConnectAuthority()
	{
		return connect;
	}

	public boolean hasCrtAuthority()
	{
		return crt;
	}

	public boolean hasCtrlAuthority()
	{
		return ctrl;
	}

	public boolean hasCtrlxAuthority()
	{
		return ctrlx;
	}
	
	public boolean hasDltAuthority()
	{
		return dlt;
	}

	public boolean hasDspAuthority()
	{
		return dsp;
	}

	public boolean hasGetAuthority()
	{
		return get;
	}

	public boolean hasInqAuthority()
	{
		return inq;
	}

	public boolean hasPassallAuthority()
	{
		return passall;
	}

	public boolean hasPassidAuthority()
	{
		return passid;
	}

	public boolean hasPubAuthority()
	{
		return pub;
	}

	public boolean hasPutAuthority()
	{
		return put;
	}

	public boolean hasResumeAuthority()
	{
		return resume;
	}

	public boolean hasSetAuthority()
	{
		return set;
	}

	public boolean hasSetallAuthority()
	{
		return setall;
	}

	public boolean hasSetidAuthority()
	{
		return setid;
	}

	public boolean hasSubAuthority()
	{
		return sub;
	}

	public boolean hasSystemAuthority()
	{
		return system;
	}

	/**
	 * Writes straight to standard output rather than to the trace, printing each flag's current
	 * value.
	 */
	public void printSummary(GssTrace t)
	{
		System.out.println("User name   : " + entityName);
		System.out.println("qm          : " + queueManagerName);
		System.out.println("profile     : " + profileName);
		System.out.println("altusr      : " + altusr);
		System.out.println("browse      : " + browse);
		System.out.println("chg         : " + chg);
		System.out.println("clr         : " + clr);
		System.out.println("connect     : " + connect);
		System.out.println("crt         : " + crt);
		System.out.println("ctrl        : " + ctrl);
		System.out.println("ctrlx       : " + ctrlx);
		System.out.println("dlt         : " + dlt);
		System.out.println("dsp         : " + dsp);
		System.out.println("get         : " + get);
		System.out.println("inq         : " + inq);
		System.out.println("passall     : " + passall);
		System.out.println("passid      : " + passid);
		System.out.println("pub         : " + pub);
		System.out.println("put         : " + put);
		System.out.println("resume      : " + resume);
		System.out.println("set         : " + set);
		System.out.println("setall      : " + setall);
		System.out.println("setid       : " + setid);
		System.out.println("sub         : " + sub);
		System.out.println("system      : " + system);
	}

	/**
	 * 0 after a successful query; otherwise the non-zero code from action.execute, in which case
	 * no response was parsed.
	 */
	public int getRc()
	{
		return rc;
	}
}
