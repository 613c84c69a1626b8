/*
 * Tracks which of seven authorities a principal holds on a queue manager and on the
 * GSS.SYSTEM.ADMIN.QUEUE queue, and grants any that are missing. getAuthorities, which the
 * constructor runs unless now is false, makes two GssGetAccumulatedAuthority queries, one for the
 * queue manager and one for the queue, and sets flags from them. The set methods skip every
 * authority whose flag is already true, grant the rest one at a time through GssSetAuthority, stop
 * at the first nonzero rc and set each flag on success. hasGssAuthorities then checks the flags
 * against the admin or client requirement chosen at construction. Calling getAuthorities before
 * the set methods avoids granting authorities the principal already holds.
 */
package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.ibm.mq.constants.MQConstants;

public class GssUserAuthorities
{
    public static final String COPYRIGHT_NOTICE =
        "(c) Northwind Tools 2010, 2015" ;

	/**
	 * All flags start false. Only getAuthorities and the set methods change them, and only ever to
	 * true, so a later getAuthorities call can add flags but never clear one.
	 */
	private boolean
	crtAdminQueue = false,
	putAdminQueue = false,
	getAdminQueue = false,
	browseAdminQueue = false,
	inqAdminQueue = false,
	connectQueueManager = false,
	inqQueueManager = false ;
	
	public GssQueueManager
	gssQueueManager = null ;

	public String
	queueManagerName = null ;

	public String
	principalName = null ;
	
	/**
	 * Chooses which flag set hasGssAuthorities requires.
	 */
	private boolean
	gssAdmin = false ;

	public GssUserAuthorities( GssTrace t
						     , GssQueueManager qm
						     , String name
						     , boolean admin
						     )
	{
		// Passes now=true, so the authorities are queried during construction.
		this(t,qm,name,admin,true) ;
	}

	public GssUserAuthorities( GssTrace t
						     , GssQueueManager qm
						     , String name
						     , boolean admin
						     , boolean now
						     )
	{
		t.in(GssTrace.PGM_ID_0,"GssUserAuthorities.GssUserAuthorities") ;
		
		gssQueueManager = qm ;
		
		this.queueManagerName = qm.getObjectName() ;
		this.gssAdmin = admin ;
	    principalName = name ;
	    
	    // With now false, every flag stays false until getAuthorities is called, so the set
	    // methods would attempt every grant.
	    if (now)
	    	getAuthorities(t) ;
	    
		t.out(GssTrace.PGM_ID_0,"GssUserAuthorities.GssUserAuthorities") ;		
	}
	
	public int getAuthorities(GssTrace t)
	{
		int rc = 0 ;
		
		t.in(GssTrace.PGM_ID_0,"GssUserAuthorities.getAuthorities") ;		
	
		GssGetAccumulatedAuthority
		auth = new GssGetAccumulatedAuthority( t
					           			     , this
					           			     , gssQueueManager
					           			     , principalName
										     ) ;

		rc = auth.getRc() ;
		
		// If the queue manager query fails, its two flags keep their previous values.
		if (rc==0)
		{
			if (auth.hasConnectAuthority())
				connectQueueManager = true ;
			
			if (auth.hasInqAuthority())
				inqQueueManager = true ;
		}

		// This second query targets the admin queue profile with object type MQOT_Q rather than
		// the queue manager.
		auth = new GssGetAccumulatedAuthority( t
					           			     , this
					           			     , gssQueueManager
							        		 , "GSS.SYSTEM.ADMIN.QUEUE"
							        		 , MQConstants.MQOT_Q
					           			     , principalName
									         ) ;

		// A failed queue manager query's rc is kept; otherwise the admin queue query's rc is returned.
		int adminQueueRc = auth.getRc() ;
		if (rc==0)
			rc = adminQueueRc ;
		
		// This tests adminQueueRc rather than rc, so the queue flags are still read when the queue
		// manager query has failed.
		if (adminQueueRc==0)
		{
			if (auth.hasCrtAuthority())
				crtAdminQueue = true ;
			
			if (auth.hasPutAuthority())
				putAdminQueue = true ;
			
			if (auth.hasGetAuthority())
				getAdminQueue = true ;
			
			if (auth.hasBrowseAuthority())
				browseAdminQueue = true ;
			
			if (auth.hasInqAuthority())
				inqAdminQueue = true ;
		}

		t.out(GssTrace.PGM_ID_0,"GssUserAuthorities.getAuthorities") ;		

		return rc ;
	}
	
	/**
	 * The admin grants run first, and the client grants run only if they return 0. Because the
	 * admin step also grants queue manager inq, the client step then skips that grant.
	 */
	public int setGssAuthorities(GssTrace t)
	{
		int rc = setGssAdminAuthorities(t) ;
		
		if (rc==0)
			rc = setGssClientAuthorities(t) ;
			
		return rc ;
	}
	
	/**
	 * Each grant runs only while its flag is false and every earlier step returned 0. For example,
	 * if connect is already held and the inq grant returns nonzero, browse is not attempted and
	 * that rc is returned.
	 */
	public int setGssClientAuthorities(GssTrace t)
	{
		GssSetAuthority
		set = null ;
		
		int rc = 0 ;
		
		t.in(GssTrace.PGM_ID_0,"GssUserAuthorities.setGssClientAuthorities") ;
		
		if (!connectQueueManager)
		{
			// Uses the queue-manager form of GssSetAuthority, which produces -t qmgr.
			set = new GssSetAuthority( t
							         , this
			                         , gssQueueManager
									 , principalName
									 , new String[]{"connect"}
			                         ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				connectQueueManager = true ;
	
		}
		
		if (!inqQueueManager && rc == 0)
		{		
			set = new GssSetAuthority( t
							         , this
			                         , gssQueueManager
									 , principalName
									 , new String[]{"inq"}
			                         ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				inqQueueManager = true ;
		
		}
			
		if (!browseAdminQueue && rc == 0)
		{
			// Uses the profile form, targeting the admin queue as a queue object.
			set = new GssSetAuthority( t
					         		 , this	
					         		 , gssQueueManager
					         		 , "GSS.SYSTEM.ADMIN.QUEUE"
					         		 , MQConstants.MQOT_Q
					         		 , principalName
					         		 , new String[]{"browse"}
					                 ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				browseAdminQueue = true ;
		}

		
		t.out(GssTrace.PGM_ID_0,"GssUserAuthorities.setGssClientAuthorities") ;
		
		return rc ;
	}
	
	/**
	 * Grants inq on the queue manager, then crt, put, get and inq on the admin queue, stopping at
	 * the first failure. It does not grant connect, which the admin check in hasGssAuthorities
	 * also requires; setGssAuthorities covers that through its client step.
	 */
	public int setGssAdminAuthorities(GssTrace t)
	{
		GssSetAuthority
		set = null ;
	
		int rc = 0 ;
		
		t.in(GssTrace.PGM_ID_0,"GssUserAuthorities.setGssAdminAuthorities") ;
		
		if (!inqQueueManager && rc == 0)
		{		
			set = new GssSetAuthority( t
							         , this
			                         , gssQueueManager
									 , principalName
									 , new String[]{"inq"}
			                         ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				inqQueueManager = true ;
		
		}
			
		if (!crtAdminQueue && rc == 0)
		{
			set = new GssSetAuthority( t
			                         , this
					         		 , gssQueueManager
					         		 , "GSS.SYSTEM.ADMIN.QUEUE"
					         		 , MQConstants.MQOT_Q
					         		 , principalName
					         		 , new String[]{"crt"}
					                 ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				crtAdminQueue = true ;
		}
		
		if (!putAdminQueue && rc == 0)
		{
			set = new GssSetAuthority( t
			                         , this
					         		 , gssQueueManager
					         		 , "GSS.SYSTEM.ADMIN.QUEUE"
					         		 , MQConstants.MQOT_Q
					         		 , principalName
					         		 , new String[]{"put"}
					                 ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				putAdminQueue = true ;
		}

		if (!getAdminQueue && rc == 0)
		{
			set = new GssSetAuthority( t
			                         , this
					         		 , gssQueueManager
					         		 , "GSS.SYSTEM.ADMIN.QUEUE"
					         		 , MQConstants.MQOT_Q
					         		 , principalName
					         		 , new String[]{"get"}
					                 ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				getAdminQueue = true ;
		}
		
		if (!inqAdminQueue && rc == 0)
		{
			set = new GssSetAuthority( t
			                         , this
					         		 , gssQueueManager
					         		 , "GSS.SYSTEM.ADMIN.QUEUE"
					         		 , MQConstants.MQOT_Q
					         		 , principalName
					         		 , new String[]{"inq"}
					                 ) ;

			rc = set.getRc() ;
			
			if (rc==0)
				inqAdminQueue = true ;
	
		}

		t.out(GssTrace.PGM_ID_0,"GssUserAuthorities.setGssAdminAuthorities") ;
		
		return rc ;
	}

	public boolean hasCrtGssAdminQueue()
	{
		return crtAdminQueue ;
	}

	public boolean hasPutToGssAdminQueue()
	{
		return putAdminQueue ;
	}

	public boolean hasGetFromGssAdminQueue()
	{
		return getAdminQueue ;
	}

	public boolean hasBrowseFromGssAdminQueue()
	{
		return browseAdminQueue ;
	}

	public boolean hasInqOnGssAdminQueue()
	{
		return inqAdminQueue ;
	}

	public boolean hasConnectToQueueManager()
	{
		return connectQueueManager ;
	}

	public boolean hasInquireToQueueManager()
	{
		return inqQueueManager ;
	}

	/**
	 * An admin needs connect, queue manager inq, and crt, get, put and inq on the admin queue, but
	 * not browse. Anyone else needs only connect, queue manager inq and browse on the admin queue.
	 */
	public boolean hasGssAuthorities()
	{
		if (gssAdmin)
		{
			if (connectQueueManager &&
				inqAdminQueue       &&
				inqQueueManager     &&
				crtAdminQueue       &&
				getAdminQueue       &&
				putAdminQueue		  )
			{
				return true ;
			}
			else
			{
				return false ;
			}		
		}
		else
		{
			if (connectQueueManager &&
				inqQueueManager     &&
				browseAdminQueue         )
			{
				return true ;
			}
			else
			{
				return false ;
			}		
		}
	}


}
