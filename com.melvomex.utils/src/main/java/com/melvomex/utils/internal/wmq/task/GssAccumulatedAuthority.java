/*
 * Runs an external authority-display command synchronously for one principal, either against the
 * queue manager itself or against a named profile of a given object type, and turns its output
 * into one boolean flag per authority. Each constructor builds the argument string, calls the
 * inherited start and then waitForCommandToComplete, so it returns only after that wait ends. The
 * stdout, stderr and finish callbacks take the command's output lines and exit value: stdout lines
 * become flags, stderr can set a not-authorized code, and finish folds in the exit value. Callers
 * then read the has...Authority getters, getRc or printSummary.
 */
package com.melvomex.utils.internal.wmq.task;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssAuthority;
import com.melvomex.utils.wmq.command.GssDspmqaut;
import com.ibm.mq.constants.MQConstants;

/**
 * Synchronous task to work out the authority a user has for an MQ object.
 */
public class GssAccumulatedAuthority extends GssDspmqaut
{
   public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

   /**
    * Names default to empty strings, so printSummary shows an empty profile for the queue-manager
    * form, where profileName is never set.
    */
   private String entityName = "";
   private String profileName = "";
   private String profileType = "";
   /**
    * Starts at 0, which equals MQCC_OK; stderr or finish are the only places that change it.
    */
   private int rc = 0;

   /**
    * Every flag starts false and saveAuthority only ever sets one true, so a flag is true only if
    * its name appeared on stdout.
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
    * Queue-manager form: the type is fixed to "qmgr" and no -n argument is added, e.g. qm "QM1"
    * and principal "app" give " -m QM1 -t qmgr -p app".
    */
   public GssAccumulatedAuthority(GssTrace t, Object tag, String qm, String principal)
   {
      super(t, tag);
      t.in(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.GssAccumulatedAuthority");

      this.queueManagerName = qm;
      this.entityName = principal;
      profileType = "qmgr";

      arguments = " -m " + qm + " -t " + profileType + " -p " + principal;
      start(t);

      // Blocking here is what makes the task synchronous; the flags and rc are read after the
      // constructor returns.
      waitForCommandToComplete();

      t.out(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.GssAccumulatedAuthority");
   }

   /**
    * Profile form: the numeric type is turned into its text name by GssAuthority.getObjectType and
    * the profile is passed with -n, e.g. " -m QM1 -t <type> -n PROFILE -p app".
    */
   public GssAccumulatedAuthority(GssTrace t, Object tag, String qm, String profile, int type, String principal)
   {
      super(t, tag);
      t.in(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.GssAccumulatedAuthority");

      this.queueManagerName = qm;
      this.entityName = principal;
      this.profileName = profile;
      profileType = GssAuthority.getObjectType(type);

      arguments = " -m " + qm + " -t " + profileType + " -n " + profile + " -p " + principal;
      start(t);

      waitForCommandToComplete();

      t.out(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.GssAccumulatedAuthority");
   }

   /**
    * Records the outcome and marks the task finished; the trace shows the raw exit value, which
    * can differ from rc.
    */
   public void finish(GssTrace t, Object tag, int exitValue)
   {
      // The exit value is taken only while rc is still MQCC_OK, so an MQRC_NOT_AUTHORIZED set
      // earlier by stderr is kept whatever the exit value is; otherwise a nonzero exit value
      // becomes rc.
      if (rc == MQConstants.MQCC_OK)
         rc = exitValue;

      setFinished();

      if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.finish", 300, "rc = " + exitValue);
   }

   public void stderr(GssTrace t, Object tag, String s)
   {
      if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.stderr", 300, "stderr : " + s);
      // A line starting with this message number sets rc to MQRC_NOT_AUTHORIZED; every other
      // stderr line is only traced.
      if (s.startsWith("AMQ7077"))
         rc = MQConstants.MQRC_NOT_AUTHORIZED;
   }

   public void stdout(GssTrace t, Object tag, String s)
   {
      if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.stdout", 300, "stdout : " + s);
      // Trimming removes surrounding blanks, which would otherwise make the enum lookup fail.
      saveAuthority(t, s.trim());
   }

   private void saveAuthority(GssTrace t, String s)
   {
      try
      {
         // Matches the whole upper-cased line against the enum constant names, e.g. " put "
         // becomes "PUT" and sets put; a line that is no constant name throws
         // IllegalArgumentException, which is caught below and ignored. A repeated name just sets
         // the same flag again.
         GssAuthority.Authority auth = GssAuthority.Authority.valueOf(s.toUpperCase());
         switch (auth)
         {
            case ALTUSR:
               altusr = true;
               break;
            case BROWSE:
               browse = true;
               break;
            case CHG:
               chg = true;
               break;
            case CLR:
               clr = true;
               break;
            case CONNECT:
               connect = true;
               break;
            case CRT:
               crt = true;
               break;
            case CTRL:
               ctrl = true;
               break;
            case CTRLX:
               ctrlx = true;
               break;
            case DLT:
               dlt = true;
               break;
            case DSP:
               dsp = true;
               break;
            case GET:
               get = true;
               break;
            case INQ:
               inq = true;
               break;
            case PASSALL:
               passall = true;
               break;
            case PASSID:
               passid = true;
               break;
            case PUB:
               pub = true;
               break;
            case PUT:
               put = true;
               break;
            case RESUME:
               resume = true;
               break;
            case SET:
               set = true;
               break;
            case SETALL:
               setall = true;
               break;
            case SETID:
               setid = true;
               break;
            case SUB:
               sub = true;
               break;
            case SYSTEM:
               system = true;
               break;
            // Reached only for an enum constant that has no case above, so its flag is lost apart
            // from the trace.
            default:
               if (GssTrace.isTracing) t.info(GssTrace.PGM_ID_0, "GssAccumulatedAuthority.saveAuthority", 900, "Unknown authority " + s);
               break;
         }
      }
      catch (IllegalArgumentException e)
      {
         // Output lines that are not authority names are ignored
      }
   }

   /**
    * Each getter is false both when the authority was not listed and when the command failed
    * before listing it, so check getRc as well.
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
    * Writes to System.out rather than the trace, and leaves out profileType and rc.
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
    * Is 0 only when the exit value was 0 and no stderr line started with that message number.
    */
   public int getRc()
   {
      return rc;
   }

}
