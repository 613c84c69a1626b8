package com.melvomex.ui.controls.wmq.internal.base;

import com.melvomex.ui.controls.internal.base.AbstractGssUiPlugin;
import com.melvomex.ui.controls.wmq.internal.dialogs.EnterUserPasswordDialog;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;
import com.melvomex.utils.internal.wmq.base.GssWmqSystemMessage;

import org.eclipse.jface.window.Window;
import org.osgi.framework.BundleContext;

/**
 * <p>Title: GssPluginActivator.</p>
 * <p>Description: The main plugin class to be used in the desktop.</p>
 */
public class GssPluginActivator extends AbstractGssUiPlugin {

	/**
	 * Plug-in Root ID.
	 */
	private static final String PLUGIN_ID = "com.melvomex.ui.controls.wmq";

	/**
	 * Constructor.
	 */
	public GssPluginActivator() {
		super();
	}
	
	/**
	 * Start method.
	 *
	 * @param context this plugin's context.
	 */
	public void start(BundleContext context) throws Exception {
		// Do any base initialisation first
		super.start(context);

		// Initialise the data model for MQ connectivity
		GssTrace t = GssTrace.getDefault();
		try {
			// A failure here is not rethrown, so the plugin still starts and the failure text is
			// kept in initErrorMesage.
			GssDataModel.init(t, getPluginId());
		} catch (Exception e) {
			initErrorMesage = e.getLocalizedMessage();
		} catch (Error e) {
			// Errors such as a missing linked library give no useful text of their own, so a fixed
			// system message is stored instead.
			initErrorMesage = GssWmqSystemMessage.getMessage("GSS2025");
		}
	}
	
	/**
	 * Stop method.
	 *
	 * @param context this plugin's context.
	 */
	public void stop(BundleContext context) throws Exception {
		// The data model is closed before the base plugin stops, the reverse of the order used in
		// start.
		GssDataModel.close(GssTrace.getDefault(), getPluginId());
		super.stop(context);
	}

	/**
	 * Returns the Plug-in Root ID of application.
	 *
	 * @return the unique name of the plug-in.
	 */
	public String getPluginId() {
		return PLUGIN_ID;
	}

	 /*
     * Static methods used by the Ui Classes.
     */

	/**
	 * Prompts the user for a password to be stored and passed to the Queue Manager if required.
	 * 
	 * @param t Current Trace object.
	 * @param conn The GssQueueManagerConnection.
	 * @return true if there is a password enters or not required, otherwise false.
	 */
	public static boolean promptForPassword(final GssTrace t, GssQueueManagerConnection conn) {
		t.in(GssTrace.PGM_ID_0, "GssPluginActivator.promptForPassword"); //$NON-NLS-1$
		
		boolean passwordEntered = false;

		// See if a password is required
		if (conn.isPasswordRequired()) {
			// Get the password from the user
			EnterUserPasswordDialog dlg = new EnterUserPasswordDialog(
				getShell(), 	
				UiWmqString.getMessage(UiWmqString.DIALOG_PASSWORD_MESSAGE_INFO, conn.getDisplayName()), // Message 
				UiWmqString.getMessage(UiWmqString.DIALOG_PASSWORD_MESSAGE_PROMPT, conn.getUserid())); // Prompt

			// A cancelled dialog leaves the connection without a password and the method returns
			// false.
			if (dlg.open() == Window.OK) {
				// Set it using the attribute
				conn.setPassword(dlg.getPassword());
				passwordEntered = true;
				
				if (GssTrace.isTracing)
					t.info(GssTrace.PGM_ID_0, "GssPluginActivator.promptForPassword", 300, "Password entered");  //$NON-NLS-1$ //$NON-NLS-2$
			}
			else {
				if (GssTrace.isTracing)
					t.info(GssTrace.PGM_ID_0, "GssPluginActivator.promptForPassword", 300, "Password not entered");  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// No password required
		else
			passwordEntered = true;

		t.out(GssTrace.PGM_ID_0, "GssPluginActivator.promptForPassword"); //$NON-NLS-1$
		return passwordEntered;
	}

} // End GssPluginActivator.
