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
 * Title: ConnectToQmgrPageCCDTClient
 * <p>
 * Description: CCDT client page for the connect to qmgr wizard.
 */
public class ConnectToQmgrPageCCDTClient extends GssWizardPage {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE =
		"(c) Northwind Labs 2010, 2015";

	/**
	 * Page ID.
	 */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.ccdt";

	/**
	 * Sets the number of columns for the layout (wizard border not included in count).
	 */
	private static final int NUM_COLS = 2;

	/**
	 * How to display the width of the wizard.
	 */
	private static final boolean WIDTH_TYPE = false;

	/**
	 * CCDT client page constructor.
	 * 
	 * @param pageName Name of the page.
	 */
	public ConnectToQmgrPageCCDTClient(String pageName) {
		super(pageName);
	}
	
	/**
	 * CCDT client page constructor with title and icon.
	 * 
	 * @param pageName Name of the page.
	 * @param pageTitle Page title for the wizard.
	 * @param pageIcon The image descriptor.
	 */
	public ConnectToQmgrPageCCDTClient(String pageName, String pageTitle, ImageDescriptor pageIcon) {
		super(pageName, pageTitle, pageIcon);
	}

	/**
     * Adds controls to the page. 
	 *
	 * @param parent Composite the page is shown in.
	 */
	public void addControlsToPage(Composite parent) {
		setTitle("Connect to a remote Chat Queue Manager");
		// The description names the CCDT file that this page is about.
		setDescription("Make a connection to a queue manager hosting Northwind Chat " +
			"services on another computer using a file containing a client channel definition table (CCDT)");

		// Add controls to the page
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
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageCCDTClient.performFinish");
        t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageCCDTClient.performFinish");
		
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
	
} // End ConnectToQmgrPageCCDTClient
