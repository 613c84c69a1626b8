package com.melvomex.ui.controls.internal.base;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * The base UI icons by id; the images live in the JFace image registry of the display.
 */
public final class UiIcons {

	/** Each id with its icon file beside this class. */
	private static final String[][] ICONS = {
		{ "com.melvomex.chat.icon.grail.16", "icons/grail16.png" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "com.melvomex.chat.icon.grail.32", "icons/grail32.png" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "com.melvomex.blank", "icons/blank.png" }, //$NON-NLS-1$ //$NON-NLS-2$
	};

	private UiIcons() {
	}

	/**
	 * Ids must match exactly; an unknown id gives the missing-image descriptor, never null.
	 */
	public static ImageDescriptor getImageDescriptor(String id) {
		for (String[] icon : ICONS)
			if (icon[0].equals(id))
				return ImageDescriptor.createFromFile(UiIcons.class, icon[1]);
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public static Image get(String id) {
		ImageRegistry registry = JFaceResources.getImageRegistry();
		// The descriptor is registered on the first request only, so later calls reuse the
		// registry's image. The registry owns that image, so callers must not dispose it.
		if (registry.getDescriptor(id) == null)
			registry.put(id, getImageDescriptor(id));
		return registry.get(id);
	}
}
