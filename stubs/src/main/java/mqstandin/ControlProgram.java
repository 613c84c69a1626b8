/*
 * Dispatches on the program name given as the first argument. dspmq and the three authority
 * programs parse their own options, and the other programs take the queue manager name as the last
 * argument. Every program reads or changes QueueManagerState, which keeps its state in files, so
 * separate runs and connections see each other's changes. runmqsc reads MQSC lines from standard
 * input until END or end of input.
 */
package mqstandin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the queue manager's control programs (not part of the product): crtmqm, dltmqm,
 * strmqm, endmqm, dspmq, runmqsc, setmqaut, dspmqaut, dmpmqaut, strmqcsv and endmqcsv, run as
 * "ControlProgram &lt;program&gt; &lt;arguments&gt;" over the state of QueueManagerState.
 * Exit values: 0 done, 1 usage error, 5 running, 8 exists, 10 an MQSC command failed,
 * 16 no such queue manager, 40 not running, 72 queue manager name not known.
 */
public final class ControlProgram
{
   private static final Pattern MQSC_TOKEN = Pattern.compile("([A-Za-z*]+)\\s*(?:\\(([^)]*)\\))?");

   private ControlProgram()
   {
   }

   public static void main(String[] args) throws IOException
   {
      String program = args.length > 0 ? args[0] : "";
      List<String> rest = new ArrayList<String>();
      for (int i = 1; i < args.length; i++)
         rest.add(args[i]);
      System.exit(run(program, rest));
   }

   private static int usage(String program)
   {
      System.err.println("AMQ7026: " + program + ": the arguments are not valid.");
      return 1;
   }

   private static int run(String program, List<String> args) throws IOException
   {
      switch (program)
      {
         case "dspmq":
            return dspmq(args);
         case "setmqaut":
         case "dspmqaut":
         case "dmpmqaut":
            return authority(program, args);
         default:
            break;
      }
      // The other programs take options and the queue manager name last.
      String name = args.isEmpty() ? "" : args.get(args.size() - 1);
      if (name.isEmpty() || name.startsWith("-"))
         return usage(program);
      if ("crtmqm".equals(program))
      {
         if (QueueManagerState.create(name) == null)
         {
            System.err.println("AMQ8110: Queue manager '" + name + "' already exists.");
            return 8;
         }
         System.out.println("Queue manager '" + name + "' created.");
         return 0;
      }
      QueueManagerState qm = QueueManagerState.find(name);
      if (qm == null)
      {
         System.err.println("AMQ7048: The queue manager name '" + name + "' is either not valid or not known.");
         return 16;
      }
      switch (program)
      {
         case "strmqm":
            if (qm.isRunning())
            {
               System.err.println("AMQ5572: Queue manager '" + name + "' is already running.");
               return 5;
            }
            qm.setRunning(true);
            System.out.println("Queue manager '" + name + "' started.");
            return 0;
         case "endmqm":
            if (!qm.isRunning())
               return notRunning(name);
            qm.setRunning(false);
            System.out.println("Queue manager '" + name + "' ended.");
            return 0;
         case "dltmqm":
            if (qm.isRunning())
            {
               System.err.println("AMQ8041: Queue manager '" + name + "' is running.");
               return 5;
            }
            qm.delete();
            System.out.println("Queue manager '" + name + "' deleted.");
            return 0;
         case "strmqcsv":
         case "endmqcsv":
            if (!qm.isRunning())
               return notRunning(name);
            qm.setCommandServerRunning("strmqcsv".equals(program));
            System.out.println("Command server of '" + name + "' " + ("strmqcsv".equals(program) ? "started." : "ended."));
            return 0;
         case "runmqsc":
            if (!qm.isRunning())
            {
               notRunning(name);
               return 20;
            }
            return runmqsc(qm);
         default:
            System.err.println(program + ": not a program of this stand-in.");
            return 1;
      }
   }

   private static int notRunning(String name)
   {
      System.err.println("AMQ8146: Queue manager '" + name + "' is not available.");
      return 40;
   }

   private static int dspmq(List<String> args)
   {
      String only = null;
      for (int i = 0; i < args.size(); i++)
         if ("-m".equals(args.get(i)) && i + 1 < args.size())
            only = args.get(++i);
         else if (!args.get(i).startsWith("-"))
            return usage("dspmq");
      if (only != null && QueueManagerState.find(only) == null)
      {
         System.err.println("AMQ7048: The queue manager name '" + only + "' is either not valid or not known.");
         return 72;
      }
      for (String name : QueueManagerState.names())
         if (only == null || only.equals(name))
            System.out.println(String.format("QMNAME(%s)%" + Math.max(1, 50 - name.length()) + "sSTATUS(%s)",
                  name, " ", QueueManagerState.find(name).getStatus()));
      return 0;
   }

   // MQSC ---------------------------------------------------------------------------------------

   private static int runmqsc(QueueManagerState qm) throws IOException
   {
      System.out.println("Starting MQSC for queue manager " + qm.getName() + ".");
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      int commands = 0;
      int failed = 0;
      String line;
      while ((line = in.readLine()) != null)
      {
         if (line.trim().isEmpty() || line.trim().startsWith("*"))
            continue;
         if ("END".equalsIgnoreCase(line.trim()))
            break;
         commands++;
         if (!mqsc(qm, line))
            failed++;
      }
      System.out.println(commands + " MQSC commands read.");
      System.out.println(failed + " commands have a syntax error or failed.");
      return failed == 0 ? 0 : 10;
   }

   /** Runs one MQSC command; false when it failed. */
   private static boolean mqsc(QueueManagerState qm, String line) throws IOException
   {
      List<String[]> tokens = new ArrayList<String[]>();
      Matcher m = MQSC_TOKEN.matcher(line);
      while (m.find())
         if (!m.group(1).isEmpty())
         {
            String value = m.group(2) == null ? null : m.group(2).trim();
            if (value != null && value.length() > 1 && value.startsWith("'") && value.endsWith("'"))
               value = value.substring(1, value.length() - 1);
            tokens.add(new String[] { m.group(1).toUpperCase(), value });
         }
      if (tokens.size() < 2 || tokens.get(1)[1] == null)
         return syntaxError(line);
      String verb = tokens.get(0)[0];
      String type = tokens.get(1)[0];
      String name = tokens.get(1)[1];
      int queueType = queueType(type);
      if ("DISPLAY".equals(verb))
      {
         if ("TOPIC".equals(type))
         {
            boolean withString = false;
            for (String[] t : tokens)
               withString |= "TOPICSTR".equals(t[0]);
            System.out.println("AMQ8633I: Display topic details.");
            for (String topic : qm.topicNames(name))
            {
               System.out.println("   TOPIC(" + topic + ")                 TYPE(LOCAL)");
               if (withString)
                  System.out.println("   TOPICSTR(" + qm.topicString(topic) + ")");
            }
            return true;
         }
         if (queueType < 0 && !"Q".equals(type))
            return syntaxError(line);
         // Each matching queue prints only its name and type, not the full attribute list the real
         // DISPLAY command shows.
         System.out.println("AMQ8409I: Display Queue details.");
         for (String queue : qm.queueNames(name))
         {
            int thisType = qm.queueType(queue);
            if (queueType < 0 || thisType == queueType)
               System.out.println("   QUEUE(" + queue + ")                 TYPE(" + queueTypeName(thisType) + ")");
         }
         return true;
      }
      // Only DISPLAY, DEFINE and DELETE of queues and topics are handled here. Any other command,
      // ALTER included, is reported as a syntax error and makes runmqsc exit with 10, unlike the
      // real runmqsc, which accepts many more commands.
      boolean done;
      if ("DEFINE".equals(verb) && "TOPIC".equals(type))
      {
         String topicString = null;
         for (String[] t : tokens)
            if ("TOPICSTR".equals(t[0]))
               topicString = t[1];
         if (topicString == null)
            return syntaxError(line);
         done = qm.defineTopic(name, topicString);
      }
      else if ("DELETE".equals(verb) && "TOPIC".equals(type))
         done = qm.deleteTopic(name);
      else if ("DEFINE".equals(verb) && queueType > 0)
         done = qm.defineQueue(name, queueType);
      else if ("DELETE".equals(verb) && queueType > 0)
         done = qm.hasQueue(name) && qm.queueType(name) == queueType && qm.deleteQueue(name);
      else
         return syntaxError(line);
      if (!done)
         System.out.println("DEFINE".equals(verb) ? "AMQ8150: Object already exists." : "AMQ8147: Object " + name + " not found.");
      else
         System.out.println("DEFINE".equals(verb) ? "AMQ8006: Object created." : "AMQ8007: Object deleted.");
      return done;
   }

   private static boolean syntaxError(String line)
   {
      System.out.println("AMQ8405: Syntax error detected in: " + line.trim());
      return false;
   }

   private static final String[] QUEUE_TYPES = { "", "QLOCAL", "QMODEL", "QALIAS", "", "", "QREMOTE", "QCLUSTER" };

   private static int queueType(String keyword)
   {
      for (int i = 1; i < QUEUE_TYPES.length; i++)
         if (QUEUE_TYPES[i].equals(keyword))
            return i;
      return -1;
   }

   private static String queueTypeName(int type)
   {
      return type > 0 && type < QUEUE_TYPES.length ? QUEUE_TYPES[type] : "UNKNOWN";
   }

   // Authorities --------------------------------------------------------------------------------

   private static int authority(String program, List<String> args) throws IOException
   {
      String qmName = null;
      String type = null;
      String profile = null;
      String principal = null;
      List<String> add = new ArrayList<String>();
      List<String> remove = new ArrayList<String>();
      for (int i = 0; i < args.size(); i++)
      {
         String a = args.get(i);
         boolean hasValue = i + 1 < args.size();
         if ("-m".equals(a) && hasValue)
            qmName = args.get(++i);
         else if ("-t".equals(a) && hasValue)
            type = args.get(++i);
         else if ("-n".equals(a) && hasValue)
            profile = args.get(++i);
         else if ("-p".equals(a) && hasValue)
            principal = args.get(++i);
         else if ("setmqaut".equals(program) && (a.startsWith("+") || a.startsWith("-"))
               && QueueManagerState.AUTHORITIES.contains(a.substring(1).toLowerCase()))
            (a.startsWith("+") ? add : remove).add(a.substring(1).toLowerCase());
         else if ("dmpmqaut".equals(program) && qmName == null && !a.startsWith("-") && i == args.size() - 1)
            qmName = a;
         else
            return usage(program);
      }
      if (qmName == null || (type != null && !QueueManagerState.isObjectType(type)))
         return usage(program);
      QueueManagerState qm = QueueManagerState.find(qmName);
      if (qm == null)
      {
         System.err.println("AMQ7048: The queue manager name '" + qmName + "' is either not valid or not known.");
         return 72;
      }
      if (!qm.isRunning())
         return notRunning(qmName);
      if ("dmpmqaut".equals(program))
      {
         for (String[] r : qm.authorityRecords())
            if ((type == null || type.equals(r[0])) && (profile == null || profile.equals(r[1]))
                  && (principal == null || principal.equals(r[2])))
            {
               System.out.println("profile:     " + r[1]);
               System.out.println("object type: " + r[0]);
               System.out.println("entity:      " + r[2]);
               System.out.println("entity type: principal");
               System.out.println("authority:   " + r[3].replace(',', ' '));
               System.out.println("- - - - - - - - -");
            }
         return 0;
      }
      if (type == null || principal == null || (profile == null && !"qmgr".equals(type)))
         return usage(program);
      if ("setmqaut".equals(program))
      {
         if (add.isEmpty() && remove.isEmpty())
            return usage(program);
         qm.changeAuthorities(type, profile, principal, add, remove);
         System.out.println("The setmqaut command completed successfully.");
         return 0;
      }
      System.out.println("Entity " + principal + " has the following authorizations for object "
            + ("qmgr".equals(type) ? qmName : profile) + ":");
      for (String a : qm.authorities(type, profile, principal))
         System.out.println("\t" + a);
      return 0;
   }
}
