package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.wmq.command.GssDspmq;
import com.ibm.mq.constants.MQConstants;

import java.util.StringTokenizer;

/**Class to get the status of a queue manager
 */
public class GssQueueManagerStatus extends GssDspmq
{
  public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; 
  /**
   * Stays MQQMSTA_UNKNOWN if dspmq prints no matching line.
   */
  private int status = MQQMSTA_UNKNOWN;
  private String statusString;
  private String queueManager;


  /* ---------------------------------Queue manager states---------------------------------------------- */
  /**Queue Manager status = Starting*/
  private final static int MQQMSTA_STARTING = 1;
  /**Queue Manager status = Running*/
  private final static int MQQMSTA_RUNNING = 2;
  /**Queue Manager status = Quiescing*/
  private final static int MQQMSTA_QUIESCING = 3;
  /**Queue Manager status = Standby*/
  private final static int MQQMSTA_STANDBY = 4;
  /**Queue Manager status = Ended*/
  private final static int MQQMSTA_ENDED = 10;
  /**Queue Manager status = Ending*/
  private final static int MQQMSTA_ENDING = 11;
  /**Queue Manager status = Not Available*/
  private final static int MQQMSTA_NOT_AVAILABLE = 12;
  /**Queue Manager status = Unknown*/
  private final static int MQQMSTA_UNKNOWN = 99;
 
  /**Constructor
   * @param t the trace file
   * @param id the unique identifier
   * @param queueManager the queue manager name 
   * @param args the arguments passed to the dspmq command 
   */
  private GssQueueManagerStatus(GssTrace t, Object id, String queueManager,String args)
  { 
	  super(t, id);
	  this.queueManager = queueManager;
	  // Appends -m so dspmq reports only the named queue manager.
	  this.arguments = args+" -m "+queueManager; 
      start(t);
      // Blocks until finish calls setFinished, so status is final once the constructor returns.
      waitForCommandToComplete();
  }
	
  /**Method to indicate the end of the dspmq command - sets flag to true
   * @param t the trace file
   * @param id the unique identifier
   * @param exitValue the exit value returned by the command
   */
  public void finish(GssTrace t, Object id, int exitValue)
  {
    setFinished();

    if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0,"GssQueueManagerStatus.finish", 300,"rc = "+exitValue);
  }

  /**Method to deal with output on stderr, taking the status from an AMQ message
   * @param t the trace file
   * @param id the unique identifier
   * @param text the string to be output
   */
  public void stderr(GssTrace t, Object id, String text)
  {
	 // An AMQ message prefix such as "AMQ7048:" is mapped through getStatusInt; only AMQ7048 is in
	 // the Status enum, any other is unknown.
	 if (text.startsWith("AMQ"))
	 {
		 int i = text.indexOf(":");
		 if (i > 0)
		 {
			 status = getStatusInt(t,text.substring(0,i));
		 }
	 }
	  
    if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0,"GssQueueManagerStatus.stderr", 300,"stderr : "+text);
  }


  /**Method to deal with output on stdout, taking the status of the named queue manager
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
		  // j is the first ")" in the line, so this only works because QMNAME(...) comes first; a
		  // name with ")" would be cut short.
		  int j = text.indexOf(")");
		  if (j > 0)
		  {
			  String qm = text.substring(i + "QMNAME(".length(), j);
			  if (qm.equals(this.queueManager))
			  {
				  i = text.indexOf("STATUS(");
				  if (i >= 0)
				  {
					  // The last ")" is used so a status holding spaces, such as "Running as
					  // standby", is read whole.
					  j = text.lastIndexOf(")");
					  if (j > 0)
					  {
						  statusString = text.substring(i + "STATUS(".length(), j);
						  status = getStatusInt(t, statusString); 
					  }
				  }
			  }


			  if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0	,"GssQueueManagers.stdout", 300,"adding queue manager "+qm);
		  }
	  }	  
  }
  
  private enum Status
  {
	  STARTING,
	  RUNNING,
	  QUIESCING,
	  ENDING,
	  ENDED,
	  NOT,
	  AMQ7048
  }
  private int getStatusInt(GssTrace t, String value)
  {
	  int i = 0;
	  StringTokenizer st = new StringTokenizer(value.trim()," ");
	  
	  // Only the first word is mapped, so "Running elsewhere" becomes RUNNING; empty text throws
	  // NoSuchElementException.
	  String word = st.nextToken();
	  Status state;
      // A word not in Status, such as another AMQ message, makes valueOf throw; its status is
      // unknown.
      try {
          state = Enum.valueOf ( Status.class , word.toUpperCase() );
      } catch (IllegalArgumentException e) {
          return MQQMSTA_UNKNOWN;
      }
	      

  	  switch (state)
	  {
		case STARTING:
		  i = MQQMSTA_STARTING;
		  break;
		case QUIESCING:
		  i = MQQMSTA_QUIESCING;
		  break;
		case RUNNING:
			i = MQQMSTA_RUNNING;
			break;
		case ENDING:
			i = MQQMSTA_ENDING;
			  break;
		case ENDED:
			i = MQQMSTA_ENDED;
			break;
		case NOT:
			i = MQQMSTA_NOT_AVAILABLE;
			break;
		case AMQ7048:
			// AMQ7048 maps to 2059, outside the MQQMSTA range, so isRunning is false and main
			// prints it as a known status.
			i = MQConstants.MQRC_Q_MGR_NOT_AVAILABLE;
			break;
			default:
			  i = MQQMSTA_UNKNOWN;
			  break;
	  }
	  
	  return i;
}

/**Get a status represented as an int
 * @param t the trace file
 * @param queueManager the queue manager name to query
 * @return int representing the queue manager status
 */
  private static int getStatus(GssTrace t, String queueManager)
  {
    // -n is passed to dspmq ahead of the -m option added by the constructor.
    GssQueueManagerStatus qms = new GssQueueManagerStatus(t, GssQueueManagerStatus.class.getName(), queueManager, "-n");

    return qms.status;
  }
  /**Does queue manager appear to be running
   * @param t the trace file
   * @param queueManager to be queried
   * @return true if the reported status is running
   */
  public static boolean isRunning(GssTrace t, String queueManager)
  {
	  if (getStatus(t,queueManager) == MQQMSTA_RUNNING)
		  return true;
	  else return false;
  }
  /**Get a status represented as a string
   * @param t the trace file
   * @param queueManager the queue manager name to query
   * @return string representing the queue manager status
   */
  public static String getStatusString(GssTrace t, String queueManager)
  {
    GssQueueManagerStatus qms = new GssQueueManagerStatus(t, GssQueueManagerStatus.class.getName(), queueManager, "-n");

    // Null if no STATUS(...) was parsed, such as when only an AMQ message came on stderr.
    return qms.statusString;
  }
  
  /**Main program
	 */
  public static void main(String[] args)
  {
	  GssTrace t = GssTrace.getDefault();
	  
	  try
	  {
		  if (args.length > 0)
		  {
				  
				  GssProcessServices.initialise(t);
				  int i = getStatus(t, args[0]);
				  if (i != MQQMSTA_UNKNOWN)
					  System.out.println("Queue manager status: "+i);
				  else
					  System.out.println("Queue manager status unknown");
		  }
		  else
		  {
			  System.out.println("Queue manager name not specified");
		  }

	  }
	  catch (GssException e)
	  {
		  System.out.println("An error occurred initialising process services"+GssCommon.LINE_SEPARATOR+e);
	  }
  }

}
