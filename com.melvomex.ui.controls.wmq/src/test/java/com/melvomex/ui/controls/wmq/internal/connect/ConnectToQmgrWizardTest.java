/*
 * Drives ConnectToQmgrWizard through a non-blocking TestWizardDialog, pressing Next and Finish and
 * setting widgets directly, against queue managers set up once for the class. Controls are found
 * by type, text or state from the current page. The After method closes any dialog still showing.
 * The tests cover the local route with a saved default, the client route with a new and a reopened
 * saved connection, a failed connect that keeps the wizard open, a veto, and the button enablement
 * of the placeholder pages under a plain GssWizard.
 */
package com.melvomex.ui.controls.wmq.internal.connect;

import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.T;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.answer;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.button;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.find;
import static com.melvomex.ui.controls.wmq.internal.UiTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.ui.controls.wmq.internal.UiTestSupport;
import com.melvomex.ui.controls.wmq.internal.UiTestSupport.TestWizardDialog;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

/** The connect wizard, driven as a user drives it, against the queue-manager stand-in. */
public class ConnectToQmgrWizardTest
{
   /**
    * The same application name goes to GssDataModel.init and to the wizard, so the default that
    * the wizard records can be read back with getDefaultConnectionApp.
    */
   private static final String APP = "test.app";
   /**
    * Kept as a field so closeDialog can close whatever a test left open, also after a failed
    * assertion.
    */
   private TestWizardDialog dialog;

   @BeforeClass
   public static void queueManagers() throws Exception
   {
      Display.getDefault(); // the UI runs on this thread
      UiTestSupport.queueManager("QMUI", true);
      UiTestSupport.queueManager("QMUI.DOWN", false);
      UiTestSupport.queueManager("1QMUI", true); // its connection sorts before the placeholder
      GssDataModel.init(T, APP);
   }

   @After
   public void closeDialog()
   {
      // getShell is null once the dialog has closed, as after a successful Finish, so only a
      // dialog that is still open is closed.
      if (dialog != null && dialog.getShell() != null)
         dialog.close();
   }

   private ConnectToQmgrWizard open(IConnectVetoQueueManager veto)
   {
      // The blank icon is looked up by id in UiIcons; an unknown id would give the missing-image
      // descriptor instead.
      ConnectToQmgrWizard wizard = new ConnectToQmgrWizard(veto, "Connect", "Choose", "Local", "Client",
            UiIcons.getImageDescriptor("com.melvomex.blank"), APP, true);
      dialog = new TestWizardDialog(wizard);
      // TestWizardDialog turns off blocking on open, so open returns at once and the test drives
      // the dialog on this thread.
      dialog.open();
      return wizard;
   }

   private Control page()
   {
      // Each lookup starts at the control of the page now showing, so it never finds widgets of
      // other pages.
      return dialog.getCurrentPage().getControl();
   }

   private static String text(String key)
   {
      return UiString.getMessage(key);
   }

   @Test
   public void localRouteConnectsAndRecordsTheDefault()
   {
      ConnectToQmgrWizard wizard = open(null);
      // The intro page starts with the local option enabled and selected, and Finish stays off
      // until a queue manager is chosen.
      assertTrue(button(page(), text("Wizard.ConnectToQmgr.Intro.Option1")).getEnabled());
      assertTrue(button(page(), text("Wizard.ConnectToQmgr.Intro.Option1")).getSelection());
      assertFalse(dialog.finishEnabled());
      dialog.next();

      assertSame(wizard.getPageLocal(), dialog.getCurrentPage());
      Combo combo = find(page(), Combo.class, c -> true);
      assertTrue(combo.indexOf("QMUI") >= 0);
      assertEquals(-1, combo.indexOf("QMUI.DOWN")); // running queue managers only
      // Selecting from code sends no event, so Selection is sent by hand for the page to react and
      // turn Finish on.
      combo.select(combo.indexOf("QMUI"));
      combo.notifyListeners(SWT.Selection, null);
      assertTrue(dialog.finishEnabled());
      // No event is sent for this check box, yet the default is expected to be recorded after
      // Finish, so its state must be read later.
      button(page(), text("Wizard.ConnectToQmgr.Default.Connection")).setSelection(true);
      dialog.next();

      assertSame(wizard.getPageUserid(), dialog.getCurrentPage());
      // On the user-id page the only disabled text shows the chosen queue manager.
      assertEquals("QMUI", find(page(), Text.class, t -> !t.getEnabled()).getText());
      dialog.finish();

      GssQueueManager connected = wizard.getConnectedGssQueueManager();
      assertNotNull(connected);
      assertTrue(connected.isConnected());
      assertTrue(connected.isLocal());
      // The recorded default must be the very connection-details object of the connected queue
      // manager, not an equal copy.
      assertSame(connected.getConnectionDetails(), GssDataModel.getDefaultConnectionApp(APP));
      assertNull(dialog.getShell()); // Finish closed the wizard
   }

   private void typeNewClientConnection(String qmName)
   {
      // Both options are set by hand because setSelection on one radio button from code does not
      // clear the other.
      button(page(), text("Wizard.ConnectToQmgr.Intro.Option1")).setSelection(false);
      button(page(), text("Wizard.ConnectToQmgr.Intro.Option2")).setSelection(true);
      dialog.next();
      button(page(), text("Wizard.ConnectToQmgr.Client.Select.New.Qmgr")).setSelection(true);
      // The Selection event is what makes the page ready for a new queue manager before its fields
      // are filled.
      button(page(), text("Wizard.ConnectToQmgr.Client.Select.New.Qmgr")).notifyListeners(SWT.Selection, null);
      // The queue manager name field is the text limited to 48 characters, and the host field is
      // the first text still empty.
      find(page(), Text.class, t -> t.getTextLimit() == 48).setText(qmName);
      find(page(), Text.class, t -> t.getText().isEmpty()).setText("localhost");
      dialog.next();
   }

   @Test
   public void clientRouteConnectsToANewAndToAPreviousConnection()
   {
      ConnectToQmgrWizard wizard = open(null);
      typeNewClientConnection("QMUI");
      dialog.finish();
      assertTrue(wizard.getConnectedGssQueueManager().isConnected());
      assertFalse(wizard.getConnectedGssQueueManager().isLocal());

      // a connection made in the wizard is saved and offered again from the next start
      GssDataModel.getQueueManager(T, null, "1QMUI", "localhost", "SYSTEM.DEF.SVRCONN", 1414, true);
      // Closing and reopening the data model reloads the saved connections as at a new start.
      GssDataModel.close(T, APP);
      GssDataModel.init(T, APP);
      ConnectToQmgrWizard again = open(null);
      button(page(), text("Wizard.ConnectToQmgr.Intro.Option2")).setSelection(true);
      button(page(), text("Wizard.ConnectToQmgr.Intro.Option1")).setSelection(false);
      dialog.next();
      Combo previous = find(page(), Combo.class, c -> true);
      // Pumps the display for up to 30 s until the combo holds more than its first item.
      until(() -> previous.getItemCount() > 1); // filled after the page opens
      assertEquals(text("Wizard.ConnectToQmgr.Make.Selection"), previous.getText()); // no default yet
      // Saved client connections are listed as the name followed by the host and port, as in "QMUI
      // on 'localhost(1414)'".
      int index = previous.indexOf("QMUI on 'localhost(1414)'");
      previous.select(index);
      previous.notifyListeners(SWT.Selection, null);
      // Choosing the saved connection fills the host text and sets the port spinner to 1414.
      assertEquals("localhost", find(page(), Text.class, t -> "localhost".equals(t.getText())).getText());
      assertEquals(1414, find(page(), Spinner.class, s -> true).getSelection());
      dialog.next();
      dialog.finish();
      assertTrue(again.getConnectedGssQueueManager().isConnected());
   }

   @Test
   public void aFailedConnectShowsTheErrorAndKeepsTheWizardOpen()
   {
      ConnectToQmgrWizard wizard = open(null);
      typeNewClientConnection("QMUI.DOWN");
      final String[] shown = new String[1];
      // Registered before Finish because the error dialog has to be answered while finish is
      // running; shown is read right after it.
      answer(MessageDialog.class, error -> {
         shown[0] = find(error.getShell(), Label.class, l -> l.getText().startsWith("GSS")).getText();
         error.close();
      });
      dialog.finish();
      assertEquals("GSS2001: Could not connect to queue manager QMUI.DOWN: reason code 2059 (MQRC_Q_MGR_NOT_AVAILABLE).", shown[0]);
      // A failed connect leaves no connected queue manager and the wizard still open.
      assertNull(wizard.getConnectedGssQueueManager());
      assertNotNull(dialog.getShell());
   }

   @Test
   public void aVetoClosesTheConnection()
   {
      final GssQueueManager[] offered = new GssQueueManager[1];
      // The veto receives the connected queue manager and refuses it, after which that queue
      // manager must be disconnected and none handed back.
      ConnectToQmgrWizard wizard = open((t, qm, shell) -> {
         offered[0] = qm;
         return false;
      });
      // Every page keeps its defaults, so on the preselected local route two Next presses reach
      // the page where Finish is pressed.
      dialog.next();
      dialog.next();
      dialog.finish();
      assertNotNull(offered[0]);
      assertFalse(offered[0].isConnected());
      assertNull(wizard.getConnectedGssQueueManager());
   }

   @Test
   public void placeholderPagesEnableTheirButtonsAsTheySay()
   {
      // A plain GssWizard with only the three placeholder pages, so button states come only from
      // what the pages themselves report.
      GssWizard wizard = new GssWizard();
      wizard.addPage(new ConnectToQmgrPageAdvClient1(ConnectToQmgrPageAdvClient1.PAGE_ID));
      wizard.addPage(new ConnectToQmgrPageAdvClient2(ConnectToQmgrPageAdvClient2.PAGE_ID));
      wizard.addPage(new ConnectToQmgrPageCCDTClient(ConnectToQmgrPageCCDTClient.PAGE_ID));
      dialog = new TestWizardDialog(wizard);
      dialog.open();
      // The first page is complete without enabling Finish, so Next is on and Finish off.
      assertTrue(dialog.getCurrentPage().isPageComplete());
      assertTrue(dialog.button(IDialogConstants.NEXT_ID).isEnabled());
      assertFalse(dialog.finishEnabled());
      dialog.next();
      // The second page is the reverse: it is not complete, so Next is off, but it turns Finish
      // on.
      assertFalse(dialog.getCurrentPage().isPageComplete());
      assertFalse(dialog.button(IDialogConstants.NEXT_ID).isEnabled());
      assertTrue(dialog.finishEnabled());
      // GssWizard hands Finish to the current page's performFinish, and the dialog closing shows
      // that the page returned true.
      dialog.finish();
      assertNull(dialog.getShell());
   }
}
