/*
 * Takes the place of the example application in the host. It runs a workbench whose postStartup
 * performs the checks, stores every recorded property to the file named by gss.checks.result and
 * then closes the workbench, so the process ends with EXIT_OK. check reads the plug-in's bundle
 * state and init error by reflection, lists the data model's queue managers, stops and restarts
 * the plug-in to read its saved connections, answers the password dialog through a timer that
 * finds the dialog's shell, and connects through the action. A throw from any step is kept as the
 * error property, and no later step is recorded.
 */
package com.melvomex.examples.host.checks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.Bundle;

import com.melvomex.ui.controls.internal.base.AbstractGssUiPlugin;
import com.melvomex.ui.controls.wmq.internal.actions.ConnectToQueueManagerAction;
import com.melvomex.ui.controls.wmq.internal.base.GssPluginActivator;
import com.melvomex.ui.controls.wmq.internal.dialogs.EnterUserPasswordDialog;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;

/**
 * Runs in the host, in place of the example application: records what the plug-in did in its host
 * to the file named by -Dgss.checks.result, for HostTest to check, then closes the workbench.
 */
public class HostChecks implements IApplication
{
   /**
    * Filled by check and written once in postStartup; HostTest reads the keys it expects from it.
    */
   private final Properties seen = new Properties();

   public Object start(IApplicationContext context)
   {
      Display display = PlatformUI.createDisplay();
      // createAndRunWorkbench returns only after postStartup closes the workbench, so the dispose
      // below follows the whole run.
      PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor()
      {
         public String getInitialWindowPerspectiveId()
         {
            return "com.melvomex.examples.host.perspective";
         }

         public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
         {
            return new WorkbenchWindowAdvisor(configurer)
            {
            };
         }

         public void postStartup()
         {
            try
            {
               check();
            }
            catch (Throwable e)
            {
               // Keeping the exception text lets the properties set so far still be stored, so
               // HostTest sees both.
               seen.setProperty("error", e.toString());
            }
            try (OutputStream out = new FileOutputStream(System.getProperty("gss.checks.result")))
            {
               seen.store(out, null);
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            // Closing the workbench ends createAndRunWorkbench in start; without it the host would
            // not end and HostTest would time out.
            PlatformUI.getWorkbench().close();
         }
      });
      display.dispose();
      return IApplication.EXIT_OK;
   }

   public void stop()
   {
   }

   private void check() throws Exception
   {
      Bundle plugin = Platform.getBundle("com.melvomex.ui.controls.wmq");
      seen.setProperty("active", String.valueOf(plugin.getState() == Bundle.ACTIVE));
      // Reads a private field named activator from the framework's bundle context class; if that
      // class has no such field, getDeclaredField throws and the throw is recorded as error.
      Field activatorField = plugin.getBundleContext().getClass().getDeclaredField("activator");
      activatorField.setAccessible(true);
      Object activator = activatorField.get(plugin.getBundleContext());
      // The name must match the field declared in AbstractGssUiPlugin exactly, or
      // NoSuchFieldException ends the checks.
      Field initError = AbstractGssUiPlugin.class.getDeclaredField("initErrorMesage");
      initError.setAccessible(true);
      seen.setProperty("initError", String.valueOf(initError.get(activator)));
      // Without a working directory every property after active and initError is left unset.
      if (GssProcessServices.getWorkingDir() == null)
         return;
      StringBuilder names = new StringBuilder();
      GssDataModel.getAllQueueManagers().forEach(qm -> names.append(qm.getObjectName()).append(' '));
      seen.setProperty("queueManagers", names.toString().trim());

      // The saved file is read between stop and start, so it holds what the plug-in wrote when it
      // stopped.
      plugin.stop();
      File saved = new File(GssProcessServices.getWorkingDir(), "GssQueueManagerConnections.xml");
      seen.setProperty("saved", new String(Files.readAllBytes(saved.toPath())));
      plugin.start();
      seen.setProperty("activeAgain", String.valueOf(plugin.getState() == Bundle.ACTIVE));

      GssTrace t = GssTrace.getDefault();
      // A client-route connection with a user id and the password-required flag, so the prompt
      // asks for a password.
      GssQueueManagerConnection conn = new GssQueueManagerConnection(t, "QMHOST", null, "localhost(1414)", "SYSTEM.DEF.SVRCONN", true);
      conn.setUserid("appuser");
      conn.setPasswordRequired(true);
      // The answer is scheduled before promptForPassword because that call does not return until
      // the dialog closes; the timer then fires from the dialog's event loop.
      answer(shell -> {
         Button ok = find(shell, Button.class, b -> IDialogConstants.OK_LABEL.equals(b.getText()));
         Text password = find(shell, Text.class, x -> (x.getStyle() & SWT.PASSWORD) != 0);
         seen.setProperty("okAtFirst", String.valueOf(ok.isEnabled()));
         // Each setText sends a Modify event, so the OK state read after each change reflects one
         // character, then empty text, before the real password is typed.
         password.setText("s");
         seen.setProperty("okWithOneCharacter", String.valueOf(ok.isEnabled()));
         password.setText("");
         seen.setProperty("okWhenEmptyAgain", String.valueOf(ok.isEnabled()));
         password.setText("secret");
         // notifyListeners with a null event makes SWT create one, which presses OK without a real
         // click.
         ok.notifyListeners(SWT.Selection, null);
      });
      seen.setProperty("promptOk", String.valueOf(GssPluginActivator.promptForPassword(t, conn)));
      // HostTest expects the password typed in the dialog to be here after OK.
      seen.setProperty("password", conn.getPassword());

      // The second prompt reuses conn and is cancelled, so promptForPassword is expected to return
      // false.
      answer(shell -> find(shell, Button.class, b -> IDialogConstants.CANCEL_LABEL.equals(b.getText()))
            .notifyListeners(SWT.Selection, null));
      seen.setProperty("promptCancel", String.valueOf(GssPluginActivator.promptForPassword(t, conn)));

      // the action stays a listener of its queue manager until the plug-in stops at shutdown
      ConnectToQueueManagerAction action = new ConnectToQueueManagerAction(t,
            new GssQueueManagerConnection(t, "QMHOST", null, true), "Connecting");
      // The state is read right after construction with no wait, so a connection made later would
      // be recorded as false.
      seen.setProperty("actionConnected", String.valueOf(action.getGssQueueManager().isConnected()));
   }

   /** When the password dialog opens, hands its shell to the answer. */
   private static void answer(Consumer<Shell> answer)
   {
      // Must run on the UI thread: elsewhere getCurrent returns null and the timerExec call would
      // throw NullPointerException.
      Display display = Display.getCurrent();
      // Polls every 50 ms and reschedules itself until a visible shell appears whose data is an
      // EnterUserPasswordDialog (JFace sets a window's shell data to the window); it answers once,
      // then stops rescheduling.
      display.timerExec(50, new Runnable()
      {
         public void run()
         {
            for (Shell shell : display.getShells())
               if (shell.getData() instanceof EnterUserPasswordDialog && shell.isVisible())
               {
                  answer.accept(shell);
                  return;
               }
            display.timerExec(50, this);
         }
      });
   }

   /**
    * Depth-first search that returns the first match. A child subtree with no match throws
    * IllegalStateException, which the loop catches so it can try the next child; the exception
    * leaves the top call only when nothing under root matches.
    */
   private static <T extends Control> T find(Control root, Class<T> type, java.util.function.Predicate<T> test)
   {
      if (type.isInstance(root) && test.test(type.cast(root)))
         return type.cast(root);
      if (root instanceof Composite)
         for (Control child : ((Composite) root).getChildren())
         {
            try
            {
               return find(child, type, test);
            }
            catch (IllegalStateException e)
            {
               // not under this child
            }
         }
      throw new IllegalStateException("no " + type.getSimpleName());
   }
}
