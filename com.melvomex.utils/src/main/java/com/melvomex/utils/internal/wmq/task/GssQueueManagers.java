package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.wmq.command.GssDspmq;

import java.util.ArrayList;

/**Class to get the list of local queue managers
 */
public class GssQueueManagers extends GssDspmq
{
  public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 
  private ArrayList<String> queueManagers = new ArrayList<String>();
  
  /**Constructor
   * @param t the trace file
   * @param id the unique identifier
   */
  private GssQueueManagers(GssTrace t, Object id)
  { 
	  super(t, id);
      t.in(GssTrace.PGM_ID_0, "GssQueueManagers.QueueManagers");

      start(t);
      waitForCommandToComplete();

      t.out(GssTrace.PGM_ID_0, "GssQueueManagers.QueueManagers");
  }
	
  /**Method to indicate the end of the dspmq command - sets flag to true
   * @param t the trace file
   * @param id the unique identifier
   * @param exitValue the exit value returned by the command
   */
  public void finish(GssTrace t, Object id, int exitValue)
  {
    setFinished();

    if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0,"GssQueueManagers.finish", 300,"rc = "+exitValue);
  }

  /**Method to deal with output on stderr by tracing it
   * @param t the trace file
   * @param id the unique identifier
   * @param text the string to be output
   */
  public void stderr(GssTrace t, Object id, String text)
  {
    if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0,"GssQueueManagers.stderr", 300,"stderr : "+text);
  }


  /**Method to deal with output on stdout, collecting the queue manager names
   * @param t the trace file
   * @param id the unique identifier
   * @param text the string to be output
   */
  public void stdout(GssTrace t, Object id, String text)
  {
	  if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0,"GssQueueManagers.stdout", 300,"stdout "+text);
  
	  int i = text.indexOf("QMNAME(");

	  if (i >= 0)
	  {
		  int j = text.indexOf(")");
		  if (j > 0)
		  {
			  String qm = text.substring(i + "QMNAME(".length(), j);
			  // Names are added in output order with no duplicate check, since each dspmq line
			  // gives one queue manager.
			  queueManagers.add(qm);
			  if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0	,"GssQueueManagers.stdout", 300,"adding queue manager "+qm);
		  }
	  }
  }

  /**Get a list of queue managers
   * @param t the trace file
   * @return list of the local queue manager names
   */
  public static ArrayList<String> getListOfQueueManagers(GssTrace t)
  {
      GssQueueManagers qms = new GssQueueManagers(t, GssQueueManagers.class.getName());

      // The caller gets this object's live list; each call runs dspmq again.
      return qms.queueManagers;
  }
  /**Get the default queue manager
   * @param t the trace file
   * @return string with the default queue manager name
   */
  public static String getDefaultQueueManager(GssTrace t) throws GssException
  {
      String defaultQueueManager = null;

      t.in(GssTrace.PGM_ID_0, "GssQueueManagers.getDefaultQueueManager");



      t.out(GssTrace.PGM_ID_0, "GssQueueManagers.getDefaultQueueManager");

      // Always returns null; nothing assigns the default name.
      return defaultQueueManager;
  }
  /**Is a queue manager running
   * @param t the trace file
   * @return always false
   */
  public static boolean isQueueManagerRunning(GssTrace t, String queueManager)
  {
	  boolean isRunning = false;

	  return isRunning;
  }
  /**Is a queue manager running on the current server
   * @param t the trace file
   * @return boolean set to true if the queue manager is running on the current server
   */
  public static boolean isLocalQueueManager(GssTrace t, String queueManager) throws GssException
  {
	  boolean isLocal = true;

	  t.in(GssTrace.PGM_ID_0, "GssQueueManagers.isLocalQueueManager");




	  t.out(GssTrace.PGM_ID_0, "GssQueueManagers.isLocalQueueManager");

	  // Always returns true whatever the name.
	  return isLocal;
  }

  /**Main program
	 */
  public static void main(String[] args)
  {
	  GssTrace t = GssTrace.getDefault();
	  
	  try
	  {
		  GssProcessServices.initialise(t);
		  ArrayList<String> al = getListOfQueueManagers(t);
		  if (al.size() > 0)
		  {
			for (int i=0;i< al.size();i++)
			{
		      System.out.println("Queue manager name: "+al.get(i));
			}
		}
		else
		{
			System.out.println("There are no local queue managers");
		}
	  }
	  catch (GssException e)
	  {
		  System.out.println("An error occurred initialising process services"+GssCommon.LINE_SEPARATOR+e);
	  }
  }

}
