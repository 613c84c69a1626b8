package com.melvomex.ui.controls.internal.base;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Base of the GSS UI plug-ins: its start does the base initialisation (the GSS process services),
 * and a failure there is kept in initErrorMesage, so the plug-in still starts.
 */
public abstract class AbstractGssUiPlugin extends AbstractUIPlugin {

	/** Why initialisation failed, or null. */
	protected String initErrorMesage = null;

	/**
	 * Runs after super.start, so the plug-in is already active when the GSS process services are
	 * set up.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			GssProcessServices.initialise(GssTrace.getDefault());
		} catch (GssException e) {
			// Only GssException is caught here; any other exception from initialise still makes
			// start throw.
			initErrorMesage = e.getLocalizedMessage();
		}
	}

	/**
	 * The shell for dialogs: the active workbench window's, or the display's active shell when
	 * there is no workbench window.
	 */
	public static Shell getShell() {
		// The workbench is only asked for a window while it is running; the display's active shell
		// may be null when no shell has focus.
		if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		return Display.getDefault().getActiveShell();
	}
}
