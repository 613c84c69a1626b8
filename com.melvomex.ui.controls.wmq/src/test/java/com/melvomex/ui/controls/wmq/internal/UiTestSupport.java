package com.melvomex.ui.controls.wmq.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.wmq.command.GssCrtmqm;
import com.melvomex.utils.wmq.command.GssDltmqm;
import com.melvomex.utils.wmq.command.GssEndmqm;
import com.melvomex.utils.wmq.command.GssStrmqm;

/** Test helpers: queue managers of the stand-in, and a user's hand on the UI through the display. */
public final class UiTestSupport
{
   public static final GssTrace T = GssTrace.getDefault();

   private UiTestSupport()
   {
   }

   /** A fresh queue manager, made with the project's own commands; started when running is true. */
   public static void queueManager(String name, boolean running) throws Exception
   {
      GssProcessServices.initialise(T);
      // Ending and deleting first lets a queue manager left by an earlier run be replaced by a new
      // one.
      new GssEndmqm(T, UiTestSupport.class, name);
      new GssDltmqm(T, UiTestSupport.class, name);
      new GssCrtmqm(T, UiTestSupport.class, name);
      if (running)
         new GssStrmqm(T, UiTestSupport.class, name);
   }

   /** A wizard dialog whose buttons the test presses. */
   public static class TestWizardDialog extends WizardDialog
   {
      public TestWizardDialog(IWizard wizard)
      {
         super(null, wizard);
         // With blocking off, open() returns at once, so the test keeps this thread and drives the
         // dialog itself.
         setBlockOnOpen(false);
      }

      public Button button(int id)
      {
         return getButton(id);
      }

      public void next()
      {
         nextPressed();
      }

      public void finish()
      {
         finishPressed();
      }

      public boolean finishEnabled()
      {
         return button(IDialogConstants.FINISH_ID).isEnabled();
      }
   }

   /** The first control of that type under root that passes the test. */
   public static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test)
   {
      List<Control> todo = new ArrayList<Control>();
      todo.add(root);
      while (!todo.isEmpty())
      {
         // Taking from the front makes this a breadth-first search, so a match nearer root wins
         // over a deeper one.
         Control c = todo.remove(0);
         if (type.isInstance(c) && test.test(type.cast(c)))
            return type.cast(c);
         if (c instanceof Composite)
            for (Control child : ((Composite) c).getChildren())
               todo.add(child);
      }
      throw new AssertionError("no " + type.getSimpleName() + " found");
   }

   /** The button showing that text. */
   public static Button button(Control root, String text)
   {
      return find(root, Button.class, b -> text.equals(b.getText()));
   }

   /** Runs the display's events until the condition holds, 30 s at the most. */
   public static void until(BooleanSupplier condition)
   {
      Display display = Display.getDefault();
      long end = System.currentTimeMillis() + 30000;
      while (!condition.getAsBoolean())
      {
         if (System.currentTimeMillis() > end)
            throw new AssertionError("the condition did not come true");
         // When no event was waiting, a 20 ms no-op timer is queued so that sleep() wakes and the
         // condition is checked again within about 20 ms.
         if (!display.readAndDispatch())
            display.timerExec(20, () -> { });
         display.sleep();
      }
   }

   /** When a window of that type opens, hands it to the answer (which closes it). */
   public static <W extends Window> void answer(Class<W> type, Consumer<W> answer)
   {
      Display display = Display.getDefault();
      // The check runs as a timer on the UI thread, so it also fires inside the event loop of a
      // modal window that blocks the caller. It repeats every 50 ms until a match is found and
      // answers only the first one.
      display.timerExec(50, new Runnable()
      {
         public void run()
         {
            for (Shell shell : display.getShells())
               if (type.isInstance(shell.getData()) && shell.isVisible())
               {
                  answer.accept(type.cast(shell.getData()));
                  return;
               }
            display.timerExec(50, this);
         }
      });
   }
}
