package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * <p>
 * Title: ConnectToQmgrPageIntro
 * <p>
 * Description: Intro page for the connect to qmgr wizard.
 */
public class ConnectToQmgrPageIntro extends ConnectToQmgrWizardPage {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT_NOTICE =
		"(c) Northwind Labs 2010, 2015";

	/**
	 * Page ID.
	 */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.intro";

	/**
	 * Sets the number of columns for the layout (wizard border not included in count).
	 */
	private static final int NUM_COLS = 2;

	/**
	 * How to display the width of the wizard.
	 */
	private static final boolean WIDTH_TYPE = false;

	/**
	 * Radio button for a local connection.
	 */
	private Button radioLocal = null;
	
	/**
	 * Radio button for a client connection.
	 */
	private Button radioSimpleClient = null;

	/**
	 * The GssWizard for this page.
	 */
	private GssWizard gssWizard = null;

	/**
	 * Page title.
	 */
	private String pageTitle = null;

	/**
	 * Page description.
	 */
	private String pageDesc = null;

	/**
	 * Page first info.
	 */
	private String pageInfo1 = null;

	/**
	 * Page second info.
	 */
	private String pageInfo2 = null;

	/**
	 * Page image descriptior.
	 */
	private ImageDescriptor titleIcon = null;

	/**
	 * Intro page constructor.
	 * 
	 * @param pageName Name of the page.
	 * @param pTitle The page title.
	 * @param pDesc The page description.
	 * @param pInfo1 The page information 1.
	 * @param pInfo2 The page information 2.
	 * @param pIcon The page icon.
	 */
	public ConnectToQmgrPageIntro(String pageName, String pTitle, String pDesc, 
			String pInfo1, String pInfo2, ImageDescriptor pIcon) {
		super(pageName);
		this.pageTitle = pTitle;
		this.pageDesc = pDesc;
		this.pageInfo1 = pInfo1;
		this.pageInfo2 = pInfo2;
		this.titleIcon = pIcon;
	}

	/**
     * Adds controls to the page. 
	 *
	 * @param parent Composite the page is shown in.
	 */
	public void addControlsToPage(Composite parent) {
		boolean clientConn = false;

		// Save the wizard object
		gssWizard = getWizard();
		setTitle(this.pageTitle);
		setDescription(this.pageDesc);
		setImageDescriptor(this.titleIcon);
		
		// See if there are any queue managers to use
		ArrayList<String> qmgrs = null;		
		// The returned list is later read with size() and is used without a null check.
		qmgrs = GssDataModel.getLocalQueueManagers();

		// Add the controls to the page
		Label label = new Label(parent, SWT.WRAP);
		label.setText(this.pageInfo1);
		GridData gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(parent, SWT.WRAP);
		label.setText(this.pageInfo2);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		// An empty label takes a full row to act as vertical spacing.
		label = new Label(parent, SWT.NONE); // Spacer
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		// Display the options available
		label = new Label(parent, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToQmgr.Intro.Options"));
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		// Local or client connection?
		radioLocal = new Button(parent, SWT.RADIO);
		radioLocal.setText(UiString.getMessage("Wizard.ConnectToQmgr.Intro.Option1"));
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		gridData.horizontalSpan = NUM_COLS;
		radioLocal.setLayoutData(gridData);
		radioSimpleClient = new Button(parent, SWT.RADIO);
		radioSimpleClient.setText(UiString.getMessage("Wizard.ConnectToQmgr.Intro.Option2"));
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		gridData.horizontalSpan = NUM_COLS;
		radioSimpleClient.setLayoutData(gridData);

		// With no local queue managers, the local option is disabled and client is forced, so
		// nextPressed always routes to the simple client page.
		if (qmgrs.size() > 0) {
			// There are local Queue Managers. Use the default connection to choose the initial option.
			GssQueueManagerConnection conn = GssDataModel.getDefaultConnectionApp(getWizard().getApplicationId());
			// With no default connection, clientConn stays false and the local option is chosen.
			if (conn != null)
				clientConn = conn.isClientConnection();

			// Get the defaults to be used
			if (clientConn) {
				radioLocal.setEnabled(true);
				radioLocal.setSelection(false);
				radioSimpleClient.setSelection(true);
			}
			else {
				radioLocal.setEnabled(true);
				radioLocal.setSelection(true);
				radioSimpleClient.setSelection(false);
			}
		}
		else {
			radioLocal.setEnabled(false);
			radioLocal.setSelection(false);
			radioSimpleClient.setSelection(true);
		}
	}
	
	/* ------------------------------------------
	 * Implementation as required by super class.
	 */

	/**
     * Check if buttons can be enabled. 
	 */
	public void checkIfEnableButtons() {
		// Allow moving to the next page but not finishing from this page
		setPageComplete(true);
		// The intro only selects a route; Finish is left for a later page.
		getWizard().setEnableFinish(false);
	}

	/**
     * Gets the help ID. 
	 * 
	 * @return Context Help ID to be used when the help button is selected, or null to disable the help button.
	 */
	public String getHelpId() {
		return "com.melvomex.ui.controls.Wizard_ConnectToQmgr_Intro";
	}

	/**
     * Next button has been pressed.
	 */
	public void nextPressed() {
		// Set the next page appropriately
		if (radioLocal.getSelection()) {
			// These IDs must match the PAGE_ID values of the local and simple client pages; if
			// neither radio is selected the next page is left unchanged.
			gssWizard.setNextPage("com.melvomex.client.wizpage.connectqmgr.local");
		}
		else if (radioSimpleClient.getSelection()) {
			gssWizard.setNextPage("com.melvomex.client.wizpage.connectqmgr.simple");
		}
	}

	/**
     * Finish button has been pressed.
     * 
     * @param t The current trace object.
     */
	public boolean performFinish(GssTrace t) {
        // Returning false means Finish never completes the wizard from the intro page.
        return false;
	}

	/**
	 * Creates the page SWT objects.
	 * 
	 * @param parent The parent composite.
	 */
	public void createControl(Composite parent) {
		createControl(parent, NUM_COLS, WIDTH_TYPE);
	}
	
} // End ConnectToQmgrPageIntro
