/*
 * Grants a principal one or more authorities, either on the queue manager itself or on a named
 * profile of a given object type. All the work happens in the constructors. For a local queue
 * manager they build a setmqaut-style argument string and run GssSetmqaut. Otherwise they turn
 * each authority name into a PCF integer code and issue PcfSetAuthority through the queue
 * manager's PCF message agent. Either way a single return code is left in rc for the caller to
 * read with getRc.
 */
package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssAuthority;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.task.PcfSetAuthority;
import com.melvomex.utils.wmq.command.GssSetmqaut;

public class GssSetAuthority
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	private GssQueueManager gssQueueManager = null ;
    /**
     * Each constructor sets only one of localCommand and pcfCommand, chosen by whether the queue
     * manager is local.
     */
    private GssSetmqaut
	localCommand = null ;
    private PcfSetAuthority
	pcfCommand = null ;
    /**
     * Holds the local command's return code, the PCF command's rc, or the return code of a
     * GssException caught on the PCF path.
     */
    private int
	rc = 0 ;

	public GssSetAuthority( GssTrace t
                      , Object owner
                      , GssQueueManager qm
                      , String principalName
                      , String[] auths
                      )
	{
		t.in(GssTrace.PGM_ID_0,"GssSetAuthority.GssSetAuthority") ;

		this.gssQueueManager = qm ;

		if (qm.isLocal())
		{
			// For principal "app" and auths {"connect","inq"}, the arguments become " -t qmgr -p
			// app +connect +inq ".
			localCommand = new GssSetmqaut( t
										      , owner
											  , gssQueueManager.getObjectName()
											  , " -t qmgr -p "+principalName+parseAuthsAsString(t,auths)
										      ) ;

			rc = localCommand.getReturnCode() ;
		}
		else
		{
			try
			{
				// A GssException raised anywhere in this block is not passed to the caller; its
				// return code becomes rc.
				pcfCommand =  new PcfSetAuthority( t
					 							    , owner
			                                        , gssQueueManager.getPcfMessageAgent(t)
													, principalName
													, parseAuthsAsInts(t,auths)
					 							    );
				rc = pcfCommand.getRc();
			}
			catch (GssException e)
			{
				rc = e.getReturnCode() ;
			}

		}

		t.out(GssTrace.PGM_ID_0,"GssSetAuthority.GssSetAuthority") ;
	}

	public GssSetAuthority( GssTrace t
                      , Object owner
                      , GssQueueManager qm
                      , String profile
                      , int objectType
                      , String principalName
                      , String[] auths
                      )
	{
		t.in(GssTrace.PGM_ID_0,"GssSetAuthority.GssSetAuthority") ;

		this.gssQueueManager = qm ;

		if (qm.isLocal())
		{
			// The object type is converted to its -t name by GssAuthority.getObjectType, so
			// profile "Q1" with {"browse"} gives " -t <type name> -n Q1 -p app +browse ".
			localCommand = new GssSetmqaut( t
										     , owner
										     , gssQueueManager.getObjectName()
										     , " -t "+GssAuthority.getObjectType(objectType)+" -n "+profile+" -p "+principalName+parseAuthsAsString(t,auths)
										     ) ;

			rc = localCommand.getReturnCode() ;

		}
		else
		{
			try
			{
				pcfCommand =  new PcfSetAuthority( t
					 							    , owner
					 							    , gssQueueManager.getPcfMessageAgent(t)
					 							    , profile
					 							    , objectType
					 							    , principalName
					 							    , parseAuthsAsInts(t,auths)
					 							    );
				rc = pcfCommand.getRc();
			}
			catch (GssException e)
			{
				rc = e.getReturnCode() ;
			}
		}

		t.out(GssTrace.PGM_ID_0,"GssSetAuthority.GssSetAuthority") ;
	}

	/**
	 * Maps each authority name through GssAuthority.getPcfAuthority, keeping the input order; an
	 * empty array yields an empty int array and a null array throws NullPointerException.
	 */
	private int[] parseAuthsAsInts( GssTrace t
						          , String[] args
						          )
	{
		int[] newArgs = new int[args.length] ;

		for (int j=0;j<args.length;++j)
		{
			newArgs[j] = GssAuthority.getPcfAuthority(args[j]) ;
		}

		return newArgs ;
	}

	/**
	 * Returns a leading space followed by "+name " for each authority, so {"put","get"} gives "
	 * +put +get " and an empty array gives " ".
	 */
	private String parseAuthsAsString( GssTrace t
						             , String[] args
						             )
	{
		StringBuffer newArgs = new StringBuffer(" ") ;

		for (int j=0;j<args.length;++j)
		{
			newArgs.append("+"+args[j]+" ") ;
		}

		return newArgs.toString() ;
	}

	/**
	 * Callers in this document treat 0 as success.
	 */
	public int getRc()
	{
		return rc ;
	}

}
