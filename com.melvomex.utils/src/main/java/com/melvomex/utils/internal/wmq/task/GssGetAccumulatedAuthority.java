package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.pcf.task.PcfGetAccumulatedAuthority;

/**Gets the accumulated authorities of a principal, locally or through PCF
 */
public class GssGetAccumulatedAuthority
{
  public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";
    /**
     * The queue manager decides for the life of this object whether the local or the PCF command
     * is used, and every query method asks it again on each call.
     */
    private GssQueueManager gssQueueManager = null;
    /**
     * Set only when the queue manager is local, otherwise stays null.
     */
    private GssAccumulatedAuthority localCommand = null;
    /**
     * Set only when the queue manager is remote and the PCF command was built without throwing,
     * otherwise stays null.
     */
    private PcfGetAccumulatedAuthority pcfCommand = null;
    /**
     * Holds the return code of whichever command ran, or the code from a GssException raised while
     * reaching the PCF message agent.
     */
    private int rc = 0;
   

  /**Constructor
   * @param t the trace file
   * @param id the object identifier
   * @param qm the GssQueueManager object
   * @param principle the principal to be examined
   */
  public GssGetAccumulatedAuthority(GssTrace t, Object id, GssQueueManager qm, String principle)
  {
    t.in(GssTrace.PGM_ID_0, "GssGetAccumulatedAuthority.GssGetAccumulatedAuthority");

    gssQueueManager = qm;

    if (qm.isLocal() == true)
    {
      localCommand = new GssAccumulatedAuthority(t, id, qm.getObjectName(), principle);
      rc = localCommand.getRc();
    }
    else
    {
      try
      {
        // Getting the message agent or building the PCF command can throw a GssException; its
        // return code is kept in rc instead of being propagated, so the caller must check getRc.
        pcfCommand = new PcfGetAccumulatedAuthority(t, id, qm.getPcfMessageAgent(t),principle);
        rc = pcfCommand.getRc();
      }
      catch (GssException e)
      {
        // pcfCommand stays null on this path, so calling any has...Authority method or
        // printSummary afterwards throws NullPointerException.
        rc = e.getReturnCode();
      }

    }

    t.out(GssTrace.PGM_ID_0, "GssGetAccumulatedAuthority.GssGetAccumulatedAuthority");

  }
    /**Constructor
   * @param t the trace file
   * @param id the object identifier
   * @param qm the GssQueueManager object
   * @param profile the profile to be examined
   * @param selector the object to be examined type 
   * @param principal the principal to be examined
   */
  public GssGetAccumulatedAuthority(GssTrace t, Object id, GssQueueManager qm, String profile, int selector,String principal)
  {
    t.in(GssTrace.PGM_ID_0, "GssGetAccumulatedAuthority.GssGetAccumulatedAuthority");

    gssQueueManager = qm;

    if (qm.isLocal() == true)
    {
      localCommand = new GssAccumulatedAuthority(t, id, qm.getObjectName(), profile,selector, principal);
      rc = localCommand.getRc();
    }
    else
    {
      try
      {
        // Same failure rule as the principal-only constructor: an exception leaves pcfCommand null
        // and only rc records it.
        pcfCommand = new PcfGetAccumulatedAuthority(t, id, qm.getPcfMessageAgent(t),profile, selector, principal);
        rc = pcfCommand.getRc();
      }
      catch (GssException e)
      {
        rc = e.getReturnCode();
      }

    }

    t.out(GssTrace.PGM_ID_0, "GssGetAccumulatedAuthority.GssGetAccumulatedAuthority");

  }
    /**Check for altusr authority
   * @return true if the authority is held
   */
  public boolean hasAltusrAuthority()
  {
    // Dispatch uses the current isLocal answer, so it must match the answer the constructor saw or
    // the wrong, null command is used.
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasAltusrAuthority();
    }
    else
    {
      return pcfCommand.hasAltusrAuthority();
    }
  }
  
  
  /**Check for browse authority
   * @return true if the authority is held
   */
  public boolean hasBrowseAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasBrowseAuthority();
    }
    else
    {
      return pcfCommand.hasBrowseAuthority();
    }
  }
  
  /**Check for chg authority
   * @return true if the authority is held
   */
  public boolean hasChgAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasChgAuthority();
    }
    else
    {
      return pcfCommand.hasChgAuthority();
    }
  }
  
  /**Check for clr authority
   * @return true if the authority is held
   */
  public boolean hasClrAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasClrAuthority();
    }
    else
    {
      return pcfCommand.hasClrAuthority();
    }
  }
   
  /**Check for connect authority
   * @return true if the authority is held
   */
  public boolean hasConnectAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasConnectAuthority();
    }
    else
    {
      return pcfCommand.hasConnectAuthority();
    }
  }
  /**Check for crt authority
   * @return true if the authority is held
   */
  public boolean hasCrtAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasCrtAuthority();
    }
    else
    {
      return pcfCommand.hasCrtAuthority();
    }
  }
   
  
  /**Check for ctrl authority
   * @return true if the authority is held
   */
  public boolean hasCtrlAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasCtrlAuthority();
    }
    else
    {
      return pcfCommand.hasCtrlAuthority();
    }
  }
  
  /**Check for ctrlx authority
   * @return true if the authority is held
   */
  public boolean hasCtrlxAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasCtrlxAuthority();
    }
    else
    {
      return pcfCommand.hasCtrlxAuthority();
    }
  }
   
  /**Check for dlt authority
   * @return true if the authority is held
   */
  public boolean hasDltAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasDltAuthority();
    }
    else
    {
      return pcfCommand.hasDltAuthority();
    }
  }
   
  /**Check for dsp authority
   * @return true if the authority is held
   */
  public boolean hasDspAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasDspAuthority();
    }
    else
    {
      return pcfCommand.hasDspAuthority();
    }
  }
  
  /**Check for get authority
   * @return true if the authority is held
   */
  public boolean hasGetAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasGetAuthority();
    }
    else
    {
      return pcfCommand.hasGetAuthority();
    }
  }
   
  /**Check for inq authority
   * @return true if the authority is held
   */
  public boolean hasInqAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasInqAuthority();
    }
    else
    {
      return pcfCommand.hasInqAuthority();
    }
  }
   
  /**Check for passall authority
   * @return true if the authority is held
   */
  public boolean hasPassallAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasPassallAuthority();
    }
    else
    {
      return pcfCommand.hasPassallAuthority();
    }
  }
  
  /**Check for passid authority
   * @return true if the authority is held
   */
  public boolean hasPassidAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasPassidAuthority();
    }
    else
    {
      return pcfCommand.hasPassidAuthority();
    }
  }
  
  /**Check for pub authority
   * @return true if the authority is held
   */
  public boolean hasPubAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasPubAuthority();
    }
    else
    {
      return pcfCommand.hasPubAuthority();
    }
  }
   
  /**Check for put authority
   * @return true if the authority is held
   */
  public boolean hasPutAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasPutAuthority();
    }
    else
    {
      return pcfCommand.hasPutAuthority();
    }
  }
   
  
  
  /**Check for resume authority
   * @return true if the authority is held
   */
  public boolean hasResumeAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasResumeAuthority();
    }
    else
    {
      return pcfCommand.hasResumeAuthority();
    }
  }
  
  
  /**Check for set authority
   * @return true if the authority is held
   */
  public boolean hasSetAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasSetAuthority();
    }
    else
    {
      return pcfCommand.hasSetAuthority();
    }
  }
   
  /**Check for setall authority
   * @return true if the authority is held
   */
  public boolean hasSetallAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasSetallAuthority();
    }
    else
    {
      return pcfCommand.hasSetallAuthority();
    }
  }
  
  /**Check for setid authority
   * @return true if the authority is held
   */
  public boolean hasSetidAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasSetidAuthority();
    }
    else
    {
      return pcfCommand.hasSetidAuthority();
    }
  }
   
  
  /**Check for sub authority
   * @return true if the authority is held
   */
  public boolean hasSubAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasSubAuthority();
    }
    else
    {
      return pcfCommand.hasSubAuthority();
    }
  }
  
  
  /**Check for system authority
   * @return true if the authority is held
   */
  public boolean hasSystemAuthority()
  {
    if (gssQueueManager.isLocal())
    {
      return localCommand.hasSystemAuthority();
    }
    else
    {
      return pcfCommand.hasSystemAuthority();
    }
  }
  
  
  
  /**print a summary of results
   * @param t the trace file
   */
  public void printSummary(GssTrace t)
  {
      // Like the authority checks, this needs the command chosen at construction to exist; check
      // getRc first after a remote failure.
      if (gssQueueManager.isLocal())
      {
          localCommand.printSummary(t);
      }
      else
      {
          pcfCommand.printSummary(t);
      }
  }
  
  /**Get the RC from the command
   * @return rc the return code
   */
  public int getRc()
  {
    return rc;
  }
}
