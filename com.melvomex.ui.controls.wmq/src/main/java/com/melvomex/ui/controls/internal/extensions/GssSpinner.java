package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * The GSS spinner.
 */
public class GssSpinner extends Spinner {

	public GssSpinner(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * SWT rejects subclasses of Spinner unless checkSubclass is overridden.
	 */
	@Override
	protected void checkSubclass() {
		// a GSS spinner is a spinner
	}
}
