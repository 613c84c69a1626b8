package com.melvomex.utils.internal.wmq.pcf.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.pcf.base.GssPcfAction;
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
	private String queueManagerName = "";
	private String entityName = "";
	private String profileName = "";
	private int profileType = 0;

	private int rc = 0;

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
		// Both constructors run the command synchronously, so results and rc are ready when
		// construction returns; id is never used.
		t.in(1, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		pcfMessageAgent = pmaQmgr;
		queueManagerName = pmaQmgr.getQManagerName();
		entityName = principal;
		// Queue manager profile type
		profileType = 5;

		action = new GssPcfAction(t, 88, pcfMessageAgent);

		// Add options
		action.addParameter(t, 1228, 256);

		// Add profile type
		action.addParameter(t, 1016, profileType);

		// Add profile object name type
		action.addParameter(t, 1118, 1);

		// Add principal name
		action.addParameter(t, 3068, entityName);

		// Add authority type attribute
		action.addParameter(t, 1114, new int[]
		{ 1009 });

		// Execute action
		rc = action.execute(t, null);

		// If successful, parse response
		if (rc == 0)
		{
			parseResponse(t);
		}

		t.out(1, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		return;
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
		t.in(1, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		pcfMessageAgent = pmaQmgr;
		queueManagerName = pmaQmgr.getQManagerName();
		entityName = principal;
		profileName = profile;
		profileType = type;

		action = new GssPcfAction(t, 88, pcfMessageAgent);

		// Add options
		action.addParameter(t, 1228, 256);

		// Add profile type
		action.addParameter(t, 1016, profileType);

		// Add profile object name type
		action.addParameter(t, 1118, 1);

		// Add principal name
		action.addParameter(t, 3068, entityName);

		// Add profile object name
		action.addParameter(t, 3046, profileName);

		// Add authority type attribute
		action.addParameter(t, 1114, new int[]
		{ 1009 });

		// Execute action
		rc = action.execute(t, null);

		// If successful, parse response
		if (rc == 0)
		{
			parseResponse(t);
		}

		t.out(1, "GssPcfGetAccumulatedAuthority.GssPcfAccumulatedAuthority");

		return;
	}

	private void parseResponse(GssTrace t)
	{
		t.in(1, "GssPcfGetAccumulatedAuthority.parseResponse");

		PCFMessage response[] = action.getResponses();

		try
		{
			// Check if empty
			if (response != null)
			{
				// Get authorities
				int authorities[] = response[0].getIntListParameterValue(1115);
				for (int j = 0; j < authorities.length; j++)
				{
					saveAuthority(t, authorities[j]);
				}
			}
			else
			{
				if (GssTrace.isTracing)
				{
					t.info(1, "GssPcfGetAccumulatedAuthority.parseResponse", 900, "Empty response from PCF command");
				}
			}
		}
		catch (Exception e)
		{
			if (GssTrace.isTracing)
			{
				GssTraceException.format(t, "GssPcfGetAccumulatedAuthority.parseResponse",
						"Error getting authorities from PCF response", e);
			}
		}

		t.out(1, "GssPcfGetAccumulatedAuthority.parseResponse");

		return;
	}

	private void saveAuthority(GssTrace t, int authority)
	{
		try
		{
			// Every flag starts false and is only set to true, so a repeated code is harmless and
			// codes not listed are only traced.
			switch (authority)
			{
				case 1:
					altusr = true;
				break;
				case 2:
					browse = true;
				break;
				case 3:
					chg = true;
				break;
				case 4:
					clr = true;
				break;
				case 5:
					connect = true;
				break;
				case 6:
					crt = true;
				break;
				case 7:
					dlt = true;
				break;
				case 8:
					dsp = true;
				break;
				case 9:
					get = true;
				break;
				case 10:
					inq = true;
				break;
				case 11:
					put = true;
				break;
				case 12:
					passall = true;
				break;
				case 13:
					passid = true;
				break;
				case 14:
					set = true;
				break;
				case 15:
					setall = true;
				break;
				case 16:
					setid = true;
				break;
				case 17:
					ctrl = true;
				break;
				case 18:
					ctrlx = true;
				break;
				case 19:
					pub = true;
				break;
				case 20:
					sub = true;
				break;
				case 21:
					resume = true;
				break;
				case 22:
					system = true;
				break;
				default:
					if (GssTrace.isTracing)
					{
						t.info(1, "GssPcfGetAccumulatedAuthority.saveAuthority", 900, "Unknown authority " + authority);
					}
			}
		}
		catch (IllegalArgumentException e2)
		{
		}

		return;
	}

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
	 * Writes to standard output regardless of tracing; the trace argument is not used.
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
	 * A non-zero value means the command failed and all authority getters return false.
	 */
	public int getRc()
	{
		return rc;
	}
}
