package com.melvomex.ui.controls.internal.base;

import org.eclipse.swt.widgets.Shell;

/**
 * Access to the base UI plug-in's shell.
 */
public final class UiActivator {

	private UiActivator() {
	}

	/**
	 * Returns whatever AbstractGssUiPlugin.getShell gives, so it may be null.
	 */
	public static Shell getShell() {
		return AbstractGssUiPlugin.getShell();
	}
}
