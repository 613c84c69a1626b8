package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * GSS message dialogs.
 */
public final class GssMessageDialog {

	private GssMessageDialog() {
	}

	/** Shows an error message and waits until the user closes it. */
	public static void openError(Shell parent, String title, String message) {
		MessageDialog.openError(parent, title, message);
	}
}
