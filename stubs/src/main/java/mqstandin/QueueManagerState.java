package mqstandin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the queue manager (not part of the product): the state of one queue manager, kept in
 * the folder $MQ_DATA_PATH/&lt;name&gt; (default /var/mqm) so that every program and connection sees
 * what the others did. Queues are folders holding queue.properties and one file per message; topic
 * objects and authority records are properties files.
 */
public final class QueueManagerState
{
   /** Authority names; the PCF value of each is its index plus one. */
   public static final List<String> AUTHORITIES = Arrays.asList("altusr", "browse", "chg", "clr",
         "connect", "crt", "dlt", "dsp", "get", "inq", "put", "passall", "passid", "set", "setall",
         "setid", "ctrl", "ctrlx", "pub", "sub", "resume", "system");

   /** Object types as the authority programs name them, with their PCF values. */
   private static final String[][] OBJECT_TYPES = { { "queue", "1" }, { "namelist", "2" },
         { "process", "3" }, { "qmgr", "5" }, { "channel", "6" }, { "authinfo", "7" },
         { "topic", "8" }, { "listener", "11" }, { "service", "12" }, { "clntconn", "1014" } };

   /** The channel every new queue manager has for client connections. */
   public static final String DEFAULT_CHANNEL = "SYSTEM.DEF.SVRCONN";

   private static final AtomicLong SEQUENCE = new AtomicLong();

   private final String name;
   private final File dir;

   private QueueManagerState(String name)
   {
      this.name = name;
      this.dir = new File(dataPath(), name);
   }

   private static File dataPath()
   {
      String path = System.getenv("MQ_DATA_PATH");
      return new File(path == null || path.isEmpty() ? "/var/mqm" : path);
   }

   /** The names of all queue managers, sorted. */
   public static List<String> names()
   {
      String[] list = dataPath().list();
      return list == null ? new ArrayList<String>() : new ArrayList<String>(new TreeSet<String>(Arrays.asList(list)));
   }

   /** The queue manager of that name, or null when there is none. */
   public static QueueManagerState find(String name)
   {
      if (name == null || name.isEmpty())
         return null;
      QueueManagerState qm = new QueueManagerState(name);
      return qm.dir.isDirectory() ? qm : null;
   }

   /** Creates a queue manager with its default objects; null when one of that name exists. */
   public static QueueManagerState create(String name) throws IOException
   {
      QueueManagerState qm = new QueueManagerState(name);
      if (qm.dir.exists())
         return null;
      Properties p = new Properties();
      p.setProperty("status", "Ended");
      p.setProperty("commandServer", "Stopped");
      p.setProperty("identifier", name + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
      new File(qm.dir, "queues").mkdirs();
      store(p, new File(qm.dir, "qmgr.properties"));
      // Only these few system objects are made; a queue manager created by crtmqm gets many more.
      qm.defineQueue("SYSTEM.DEFAULT.LOCAL.QUEUE", 1);
      qm.defineQueue("SYSTEM.DEFAULT.MODEL.QUEUE", 2);
      qm.defineQueue("SYSTEM.ADMIN.COMMAND.QUEUE", 1);
      qm.defineTopic("SYSTEM.BASE.TOPIC", "");
      return qm;
   }

   public String getName()
   {
      return name;
   }

   public void delete()
   {
      deleteTree(dir);
   }

   private static void deleteTree(File f)
   {
      File[] children = f.listFiles();
      if (children != null)
         for (File c : children)
            deleteTree(c);
      f.delete();
   }

   private String get(String key)
   {
      return load(new File(dir, "qmgr.properties")).getProperty(key, "");
   }

   private void set(String key, String value) throws IOException
   {
      File f = new File(dir, "qmgr.properties");
      Properties p = load(f);
      p.setProperty(key, value);
      store(p, f);
   }

   /** "Running" or "Ended". */
   public String getStatus()
   {
      return get("status");
   }

   public boolean isRunning()
   {
      return "Running".equals(getStatus());
   }

   public void setRunning(boolean running) throws IOException
   {
      set("status", running ? "Running" : "Ended");
      set("commandServer", running ? "Running" : "Stopped");
   }

   public boolean isCommandServerRunning()
   {
      return isRunning() && "Running".equals(get("commandServer"));
   }

   public void setCommandServerRunning(boolean running) throws IOException
   {
      set("commandServer", running ? "Running" : "Stopped");
   }

   public String getIdentifier()
   {
      return get("identifier");
   }

   // Queues -------------------------------------------------------------------------------------

   private File queueDir(String queue)
   {
      return new File(new File(dir, "queues"), queue);
   }

   public boolean hasQueue(String queue)
   {
      return queue != null && !queue.isEmpty() && queueDir(queue).isDirectory();
   }

   /** Queue names matching a pattern ("*", a name, or a generic name such as ABC*), sorted. */
   public List<String> queueNames(String pattern)
   {
      List<String> names = new ArrayList<String>();
      String[] list = new File(dir, "queues").list();
      if (list != null)
         for (String q : new TreeSet<String>(Arrays.asList(list)))
            if (matches(pattern, q))
               names.add(q);
      return names;
   }

   /** The attributes of a queue: type (1 local, 2 model, 3 alias, 6 remote), description, ... */
   public Properties queueAttributes(String queue)
   {
      return load(new File(queueDir(queue), "queue.properties"));
   }

   public int queueType(String queue)
   {
      return Integer.parseInt(queueAttributes(queue).getProperty("type", "1"));
   }

   /** Defines a queue; false when one of that name exists. */
   public boolean defineQueue(String queue, int type) throws IOException
   {
      if (hasQueue(queue))
         return false;
      File q = queueDir(queue);
      new File(q, "messages").mkdirs();
      Properties p = new Properties();
      p.setProperty("type", Integer.toString(type));
      p.setProperty("description", "");
      p.setProperty("maxDepth", "5000");
      p.setProperty("usage", "0");
      p.setProperty("getInhibited", "0");
      p.setProperty("putInhibited", "0");
      p.setProperty("definitionType", "1");
      p.setProperty("xmitQueue", "");
      store(p, new File(q, "queue.properties"));
      return true;
   }

   /** Deletes a queue and its messages; false when there is none of that name. */
   public boolean deleteQueue(String queue)
   {
      if (!hasQueue(queue))
         return false;
      deleteTree(queueDir(queue));
      return true;
   }

   /** The message files of a queue, oldest first. */
   public File[] messages(String queue)
   {
      File[] files = new File(queueDir(queue), "messages").listFiles();
      if (files == null)
         return new File[0];
      Arrays.sort(files);
      return files;
   }

   /** Adds a message (its stored bytes) at the end of a queue. */
   public void addMessage(String queue, byte[] data) throws IOException
   {
      File folder = new File(queueDir(queue), "messages");
      String id = String.format("%015d-%06d-%s", System.currentTimeMillis(), SEQUENCE.incrementAndGet() % 1000000,
            UUID.randomUUID().toString().substring(0, 8));
      File tmp = new File(folder, "." + id);
      try (OutputStream out = new FileOutputStream(tmp))
      {
         out.write(data);
      }
      if (!tmp.renameTo(new File(folder, id + ".msg")))
         throw new IOException("cannot store a message on " + queue);
   }

   // Topic objects ------------------------------------------------------------------------------

   private File topicsFile()
   {
      return new File(dir, "topics.properties");
   }

   /** The topic string of a topic object, or null when there is no such object. */
   public String topicString(String topic)
   {
      return topic == null ? null : load(topicsFile()).getProperty(topic);
   }

   /** Topic object names matching a pattern, sorted. */
   public List<String> topicNames(String pattern)
   {
      List<String> names = new ArrayList<String>();
      for (String t : new TreeSet<String>(load(topicsFile()).stringPropertyNames()))
         if (matches(pattern, t))
            names.add(t);
      return names;
   }

   /** Defines a topic object; false when one of that name exists. */
   public boolean defineTopic(String topic, String topicString) throws IOException
   {
      Properties p = load(topicsFile());
      if (p.containsKey(topic))
         return false;
      p.setProperty(topic, topicString == null ? "" : topicString);
      store(p, topicsFile());
      return true;
   }

   /** Deletes a topic object; false when there is none of that name. */
   public boolean deleteTopic(String topic) throws IOException
   {
      Properties p = load(topicsFile());
      if (p.remove(topic) == null)
         return false;
      store(p, topicsFile());
      return true;
   }

   // Authority records --------------------------------------------------------------------------

   /** The object type keyword of a PCF object type value, or null. */
   public static String objectType(int pcfType)
   {
      for (String[] t : OBJECT_TYPES)
         if (t[1].equals(Integer.toString(pcfType)))
            return t[0];
      return null;
   }

   /** True when the keyword names an object type. */
   public static boolean isObjectType(String type)
   {
      for (String[] t : OBJECT_TYPES)
         if (t[0].equals(type))
            return true;
      return false;
   }

   private File authorityFile()
   {
      return new File(dir, "authority.properties");
   }

   private String key(String type, String profile, String principal)
   {
      // The queue manager's own record has no profile of its own.
      return type + "|" + ("qmgr".equals(type) ? name : profile) + "|" + principal;
   }

   /** The authorities a principal holds on a profile, in the order of AUTHORITIES. */
   public List<String> authorities(String type, String profile, String principal)
   {
      // Profiles match only exactly and no group authority is added, unlike the queue manager's
      // authority service, which also applies generic profiles and the groups of the principal.
      List<String> recorded = Arrays.asList(load(authorityFile()).getProperty(key(type, profile, principal), "").split(","));
      List<String> held = new ArrayList<String>();
      for (String a : AUTHORITIES)
         if (recorded.contains(a))
            held.add(a);
      return held;
   }

   /** Adds authorities to, or removes them from, a principal's record. */
   public void changeAuthorities(String type, String profile, String principal,
         Collection<String> add, Collection<String> remove) throws IOException
   {
      TreeSet<String> held = new TreeSet<String>(authorities(type, profile, principal));
      held.addAll(add);
      held.removeAll(remove);
      Properties p = load(authorityFile());
      p.setProperty(key(type, profile, principal), String.join(",", held));
      store(p, authorityFile());
   }

   /** Every authority record as {type, profile, principal, authorities}, sorted. */
   public List<String[]> authorityRecords()
   {
      Properties p = load(authorityFile());
      List<String[]> records = new ArrayList<String[]>();
      for (String k : new TreeSet<String>(p.stringPropertyNames()))
      {
         String[] parts = k.split("\\|", 3);
         records.add(new String[] { parts[0], parts[1], parts[2], p.getProperty(k) });
      }
      return records;
   }

   // Helpers ------------------------------------------------------------------------------------

   /** "*" matches all, "ABC*" all names starting ABC, anything else only itself. */
   public static boolean matches(String pattern, String name)
   {
      if (pattern == null || pattern.trim().isEmpty())
         return true;
      pattern = pattern.trim();
      if (pattern.endsWith("*"))
         return name.startsWith(pattern.substring(0, pattern.length() - 1));
      return name.equals(pattern);
   }

   private static Properties load(File f)
   {
      Properties p = new Properties();
      if (f.isFile())
         try (InputStream in = new FileInputStream(f))
         {
            p.load(in);
         }
         catch (IOException e)
         {
            // an unreadable file reads as empty
         }
      return p;
   }

   private static void store(Properties p, File f) throws IOException
   {
      File tmp = new File(f.getParentFile(), "." + f.getName() + "." + UUID.randomUUID());
      try (OutputStream out = new FileOutputStream(tmp))
      {
         p.store(out, null);
      }
      if (!tmp.renameTo(f))
         throw new IOException("cannot write " + f);
   }
}
