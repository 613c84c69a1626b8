package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.extensions.GssWizardPage;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * <p>
 * Title: ConnectToQmgrPageAdvClient2
 * <p>
 * Description: Advanced client 2 page for the connect to qmgr wizard.
 */
public class ConnectToQmgrPageAdvClient2 extends GssWizardPage {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE =
		"(c) Northwind Labs 2010, 2015";

	/**
	 * Page ID.
	 */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.advanced.2";

	/**
	 * Sets the number of columns for the layout (wizard border not included in count).
	 */
	private static final int NUM_COLS = 2;

	/**
	 * How to display the width of the wizard.
	 */
	private static final boolean WIDTH_TYPE = false;

	/**
	 * Advanced client 2 page constructor.
	 * 
	 * @param pageName Name of the page.
	 */
	public ConnectToQmgrPageAdvClient2(String pageName) {
		super(pageName);
	}
	
	/**
	 * Advanced client 2 page constructor with title and icon.
	 * 
	 * @param pageName Name of the page.
	 * @param pageTitle Page title for the wizard.
	 * @param pageIcon The image descriptor.
	 */
	public ConnectToQmgrPageAdvClient2(String pageName, String pageTitle, ImageDescriptor pageIcon) {
		super(pageName, pageTitle, pageIcon);
	}

	/**
     * Adds controls to the page. 
	 *
	 * @param parent Composite the page is shown in.
	 */
	public void addControlsToPage(Composite parent) {
		// Add controls to the page
		setTitle("Connect to a remote Chat Queue Manager");
		// The title and description are set at control creation, so they apply whichever
		// constructor was used.
		setDescription("Make an advanced client connection to a queue manager hosting Northwind Chat " +
			"services on another computer (continued)");
		
		Label label = new Label(parent, SWT.NONE);
		label.setText("Under construction");
		GridData gridData = new GridData();
		// Spans both layout columns set by NUM_COLS.
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);
	}

	/**
     * Check if buttons can be enabled. 
	 */
	public void checkIfEnableButtons() {
		// The page is never complete, so Next stays disabled, while Finish is enabled.
		setPageComplete(false);
		getWizard().setEnableFinish(true);
	}

	/**
     * Gets the help ID. 
	 * 
	 * @return Context Help ID to be used when the help button is selected, or null to disable the help button.
	 */
	public String getHelpId() {
		return null;
	}

	/**
     * Next button has been pressed.
	 */
	public void nextPressed() {
	}

	/**
     * Finish button has been pressed.
     * 
     * @param t The current trace object.
     */
	public boolean performFinish(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageAdvClient2.performFinish");
        t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageAdvClient2.performFinish");
		
        // Nothing is collected on this page, so finishing always succeeds.
        return true;
	}

	/**
	 * Creates the page SWT objects.
	 * 
	 * @param parent The parent composite.
	 */
	public void createControl(Composite parent) {
		// Uses the two-column layout that the label span relies on.
		createControl(parent, NUM_COLS, WIDTH_TYPE);
	}
	
} // End ConnectToQmgrPageAdvClient2
