/*
 * Checks ConnectToQueueManagerAction, which takes a connection and a busy-dialog text and has
 * finished connecting, or failing, by the time its constructor returns. Class setup makes one
 * running and one stopped queue manager and initialises the data model. The first test expects a
 * connection, no exception and no shell left. The second answers the error dialog from a display
 * timer and compares its GSS label with the action's exception.
 */
package com.melvomex.ui.controls.wmq.internal.actions;

import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.T;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.answer;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.ui.controls.wmq.internal.UiTestSupport;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;

/** Connecting with a busy dialog, as a caller of the plug-in does. */
public class ConnectToQueueManagerActionTest
{
   @BeforeClass
   public static void queueManagers() throws Exception
   {
      // Creating the default display here makes this thread the UI thread, so the dialogs and the
      // timers set by answer run on it.
      Display.getDefault(); // the UI runs on this thread
      UiTestSupport.queueManager("QMACT", true);
      UiTestSupport.queueManager("QMACT.DOWN", false);
      GssDataModel.init(T, "test.action");
   }

   @Test
   public void theBusyDialogStaysUntilTheConnectIsDone()
   {
      ConnectToQueueManagerAction action = new ConnectToQueueManagerAction(T,
            new GssQueueManagerConnection(T, "QMACT", null, true), "Connecting");
      assertNull(action.getGssException());
      assertTrue(action.getGssQueueManager().isConnected());
      // No shells at all means the busy dialog was disposed before the constructor returned.
      assertEquals(0, Display.getDefault().getShells().length); // the busy dialog has gone
   }

   @Test
   public void aFailedConnectShowsTheError()
   {
      final String[] shown = new String[1];
      // This must be registered before the constructor, because the error dialog opens while the
      // constructor is still running. The timer then reads the first label starting with "GSS" and
      // closes the dialog so the constructor can return.
      answer(MessageDialog.class, error -> {
         shown[0] = find(error.getShell(), Label.class, l -> l.getText().startsWith("GSS")).getText();
         error.close();
      });
      ConnectToQueueManagerAction action = new ConnectToQueueManagerAction(T,
            new GssQueueManagerConnection(T, "QMACT.DOWN", null, "localhost(1414)", "SYSTEM.DEF.SVRCONN", true),
            "Connecting");
      assertFalse(action.getGssQueueManager().isConnected());
      // The label must carry the exception's whole message.
      assertEquals(action.getGssException().getMessage(), shown[0]);
      assertTrue(shown[0].contains("2059"));
   }
}
