/*
 * Runs the Eclipse workbench with HostWorkbenchAdvisor on a new display, maps a restart request to
 * EXIT_RESTART and any other result to EXIT_OK, and disposes the display however the workbench
 * ends.
 */
package com.melvomex.examples.host;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The example workbench: a caller of the GSS plug-in.
 */
public class HostApplication implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			return PlatformUI.createAndRunWorkbench(display, new HostWorkbenchAdvisor()) == PlatformUI.RETURN_RESTART
					? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		Display display = PlatformUI.getWorkbench().getDisplay();
		// The close runs on the display thread and is skipped once the display is disposed.
		display.syncExec(() -> {
			if (!display.isDisposed())
				PlatformUI.getWorkbench().close();
		});
	}
}
