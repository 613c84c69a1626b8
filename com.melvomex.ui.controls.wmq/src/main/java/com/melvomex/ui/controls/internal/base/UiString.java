package com.melvomex.ui.controls.internal.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;

/**
 * The base UI strings, from the UiString message bundle beside this class.
 */
public class UiString {

	/**
	 * Loaded once, when the class is first used. The bundle is resolved through this class's
	 * loader.
	 */
	private static final GssExternalMessage messages = new GssExternalMessage(GssTrace.getDefault(),
			"com.melvomex.ui.controls.internal.base.UiString", UiString.class.getClassLoader()); //$NON-NLS-1$

	public static String getMessage(String code) {
		return messages.getMessage(code);
	}

	public static String getMessage(String code, String insert) {
		return messages.getMessage(code, insert);
	}
}
