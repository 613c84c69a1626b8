package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.extensions.GssWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Connect To Queue Manager page. Returns the connect wizard from
 * the standard wizard page
 */
public abstract class ConnectToQmgrWizardPage extends GssWizardPage {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015"; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param pageName
	 *            the name of this page
	 */
	public ConnectToQmgrWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Constructer that allows more of the "parameters" to be set
	 * 
	 * @param pageName
	 *            the name of this page
	 * @param title
	 *            the title for this page
	 * @param titleImage
	 *            the image for this page
	 */
	public ConnectToQmgrWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * @return the wizard containing the page
	 */
	@Override
	public ConnectToQmgrWizard getWizard() {
		// Narrows the return type; fails with ClassCastException if the page is added to any other
		// wizard.
		return (ConnectToQmgrWizard)super.getWizard();
	}
}
