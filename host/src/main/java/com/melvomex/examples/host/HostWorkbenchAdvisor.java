package com.melvomex.examples.host;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.wmq.internal.actions.ConnectToQueueManagerAction;
import com.melvomex.ui.controls.wmq.internal.base.GssPluginActivator;
import com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizard;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

/**
 * Once the workbench is up, the example does what a caller of the plug-in does: it opens the
 * connect wizard; a connection made there is closed and made again as a later session would, with
 * the password prompt when the connection needs a password, then with the busy dialog.
 */
public class HostWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final String APPLICATION_ID = "com.melvomex.examples.host"; //$NON-NLS-1$

	@Override
	public String getInitialWindowPerspectiveId() {
		// HostChecks returns the same perspective id; keep the two equal.
		return "com.melvomex.examples.host.perspective"; //$NON-NLS-1$
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		configurer.setTitle("GSS example"); //$NON-NLS-1$
		return new WorkbenchWindowAdvisor(configurer) {
		};
	}

	@Override
	public void postStartup() {
		GssTrace t = GssTrace.getDefault();
		ConnectToQmgrWizard wizard = new ConnectToQmgrWizard(null,
				UiString.getMessage("Wizard.ConnectToQmgr.Title"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Desc"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info1"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info2"), //$NON-NLS-1$
				UiIcons.getImageDescriptor("com.melvomex.blank"), //$NON-NLS-1$
				APPLICATION_ID, true);
		// postStartup runs once the first window is open, so an active window and its shell exist.
		Shell shell = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getShell();
		if (new WizardDialog(shell, wizard).open() != Window.OK)
			return;
		GssQueueManager connected = wizard.getConnectedGssQueueManager();
		// The connection details are taken before the close so that they can drive the
		// reconnection below.
		GssQueueManagerConnection connection = connected.getConnectionDetails();
		connected.close(t);
		// promptForPassword gives false when the prompt is cancelled, and then no reconnection is
		// made; the action connects as it is built, so it need not be kept.
		if (GssPluginActivator.promptForPassword(t, connection))
			new ConnectToQueueManagerAction(t, connection, connection.getDisplayName());
	}
}
