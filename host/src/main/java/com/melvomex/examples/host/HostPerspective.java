package com.melvomex.examples.host;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The example workbench's one perspective, with no views.
 */
public class HostPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		// No editor area, so the window opens empty.
		layout.setEditorAreaVisible(false);
	}
}
