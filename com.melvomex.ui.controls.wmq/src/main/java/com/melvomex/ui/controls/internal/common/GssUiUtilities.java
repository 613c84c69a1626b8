package com.melvomex.ui.controls.internal.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Layout helpers for GSS pages and dialogs.
 */
public final class GssUiUtilities {

	private GssUiUtilities() {
	}

	/** Adds an empty line across all columns of a grid layout. */
	public static void addBlankLine(Composite parent, int numCols) {
		// A label with no text fills one grid cell; the span stretches it across numCols cells, so
		// numCols should equal the layout's column count.
		Label label = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = numCols;
		label.setLayoutData(gridData);
	}
}
