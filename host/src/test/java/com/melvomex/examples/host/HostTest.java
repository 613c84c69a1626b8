/*
 * Starts the assembled Eclipse host as a separate Java process with a copied configuration that
 * runs the checks application and adds the checks bundle, then loads the properties that
 * application wrote. QMHOST is made and started once, before the tests, so the plug-in can list it
 * and connect to it. One run keeps HOME; the other removes it from the child's environment and
 * expects the plug-in to start anyway while keeping an init error.
 */
package com.melvomex.examples.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.wmq.command.GssCrtmqm;
import com.melvomex.utils.wmq.command.GssStrmqm;

/** The plug-in in its host: the assembled workbench is started with the checks bundle. */
public class HostTest
{
   private static final File ECLIPSE = new File("target/eclipse").getAbsoluteFile();

   @BeforeClass
   public static void queueManager() throws Exception
   {
      GssTrace t = GssTrace.getDefault();
      GssProcessServices.initialise(t);
      // Return codes are not checked here; the first test later needs QMHOST among the host's
      // queue managers.
      new GssCrtmqm(t, HostTest.class, "QMHOST");
      new GssStrmqm(t, HostTest.class, "QMHOST");
   }

   /** Starts the host with the checks in place of the example and returns what they saw. */
   private static Properties runHost(String name, boolean withHome) throws Exception
   {
      // Each run gets its own folder under target, so the two tests share no configuration,
      // workspace, log or result file.
      File run = new File("target/" + name).getAbsoluteFile();
      File configuration = new File(run, "configuration");
      configuration.mkdirs();
      // Both replacements need that exact text in the assembled config.ini; if it is absent,
      // replace leaves the text unchanged and the host runs the example, or runs without the
      // checks bundle.
      String ini = new String(Files.readAllBytes(new File(ECLIPSE, "configuration/config.ini").toPath()))
            .replace("eclipse.application=com.melvomex.examples.host.application",
                  "eclipse.application=com.melvomex.examples.host.checks.application")
            .replace("osgi.bundles=", "osgi.bundles=reference:file:" + new File("target/checks.jar").getAbsolutePath() + ",");
      Files.write(new File(configuration, "config.ini").toPath(), ini.getBytes());
      File result = new File(run, "result.properties");
      // The framework and launcher jar names are fixed, so they must match the files in
      // target/eclipse.
      ProcessBuilder host = new ProcessBuilder("java",
            "-Dosgi.framework=file:" + new File(ECLIPSE, "plugins/org.eclipse.osgi-3.24.0.jar"),
            "-Dgss.checks.result=" + result,
            "-jar", new File(ECLIPSE, "org.eclipse.equinox.launcher-1.7.100.jar").getPath(),
            "-install", ECLIPSE.getPath(), "-configuration", configuration.getPath(),
            "-data", new File(run, "workspace").getPath(), "-consoleLog");
      // Without HOME the plug-in is expected to keep an init error, which the second test checks.
      if (!withHome)
         host.environment().remove("HOME");
      // Output and error share one log, which the first test reads afterwards.
      host.redirectErrorStream(true).redirectOutput(new File(run, "host.log"));
      Process process = host.start();
      // waitFor returns false if the host has not ended within 180 seconds, and the assertion then
      // fails.
      assertTrue("the host did not end", process.waitFor(180, TimeUnit.SECONDS));
      assertEquals(0, process.exitValue());
      Properties seen = new Properties();
      try (InputStream in = new FileInputStream(result))
      {
         seen.load(in);
      }
      // HostChecks writes error only when a check threw, so any value here fails the run and shows
      // the exception text.
      assertEquals(null, seen.getProperty("error"));
      return seen;
   }

   @Test
   public void pluginStartsAndStopsWithItsDataModelAndPromptsForAPassword() throws Exception
   {
      Properties seen = runHost("host-run", true);
      assertEquals("true", seen.getProperty("active"));
      // String.valueOf of a null field gives the text null, so this asserts that no init error was
      // kept.
      assertEquals("null", seen.getProperty("initError"));
      assertTrue(seen.getProperty("queueManagers").contains("QMHOST"));
      assertTrue(seen.getProperty("saved").contains("queueManagerName=\"QMHOST\""));
      assertEquals("true", seen.getProperty("activeAgain"));

      // The OK button of the password dialog must start disabled, become enabled with one
      // character and be disabled again when the text is empty.
      assertEquals("false", seen.getProperty("okAtFirst"));
      assertEquals("true", seen.getProperty("okWithOneCharacter"));
      assertEquals("false", seen.getProperty("okWhenEmptyAgain"));
      assertEquals("true", seen.getProperty("promptOk"));
      assertEquals("secret", seen.getProperty("password"));
      assertEquals("false", seen.getProperty("promptCancel"));

      assertEquals("true", seen.getProperty("actionConnected"));
      String log = new String(Files.readAllBytes(new File("target/host-run/host.log").toPath()));
      // The whole log is the failure message, so a match shows what the host printed.
      assertFalse(log, log.contains("GssPluginActivator.stop()"));
   }

   @Test
   public void aDataModelFailureIsKeptAndThePluginStillStarts() throws Exception
   {
      Properties seen = runHost("host-run-without-home", false);
      assertEquals("true", seen.getProperty("active"));
      // Only these two are checked, because HostChecks stops before the queue-manager steps when
      // there is no working directory.
      assertNotEquals("null", seen.getProperty("initError"));
   }
}
