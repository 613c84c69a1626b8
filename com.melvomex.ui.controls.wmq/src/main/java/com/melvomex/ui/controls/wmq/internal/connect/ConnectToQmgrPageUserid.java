package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssWizardPage;
import com.melvomex.ui.controls.wmq.internal.base.UiWmqString;
import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page to supply the userid and password
 * to use to connect to a queue manager
 */
public class ConnectToQmgrPageUserid extends GssWizardPage {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015";

	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.userid"; //$NON-NLS-1$

	/**
	 * Two columns so each label sits beside its text field; blank lines span both columns to keep
	 * that pairing.
	 */
	private static final int NUM_COLS = 2;
	private static final boolean WIDTH_TYPE = false;

	private Text textQmgrName = null;
	private String qmgrName = ""; //$NON-NLS-1$

	private Text textUserid = null;
	private String userid = GssCommon.USER_ID;

	private Text textPassword = null;
	private String password = ""; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public ConnectToQmgrPageUserid(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Add the controls to the page
	 */
	public void addControlsToPage(Composite parent) {
		// Add title bit here
		setDescription(UiString.getMessage("Wizard.ConnectToQmgr.Userid.Desc")); //$NON-NLS-1$

		GssUiUtilities.addBlankLine(parent, NUM_COLS);

		// Queue Manager Name
		Label label = new Label(parent, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToQmgr.Qmgr.Name")); //$NON-NLS-1$
		GridData gridData = new GridData();
		label.setLayoutData(gridData);

		textQmgrName= new Text(parent, SWT.BORDER);
		textQmgrName.setText(qmgrName);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textQmgrName.setLayoutData(gridData);
		// Shown for reference only; the name comes from setQmgrName, not from typing here.
		textQmgrName.setEnabled(false);

		GssUiUtilities.addBlankLine(parent, NUM_COLS);

		// Userid
		label = new Label(parent, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToQmgr.Userid")); //$NON-NLS-1$
		gridData = new GridData();
		label.setLayoutData(gridData);

		textUserid = new Text(parent, SWT.BORDER);
		textUserid.setText(userid);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textUserid.setLayoutData(gridData);

		// Any edit re-enables Finish; an empty userid still leaves Finish enabled.
		textUserid.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
		});

		// Password
		label = new Label(parent, SWT.NONE);
		label.setText(UiWmqString.getMessage("Wizard.ConnectToQmgr.Password")); //$NON-NLS-1$
		gridData = new GridData();
		label.setLayoutData(gridData);

		textPassword = new Text(parent, SWT.BORDER);
		textPassword.setText(""); //$NON-NLS-1$
		// Masks typed characters; the password is only read back from the field in performFinish.
		textPassword.setEchoChar('*');
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textPassword.setLayoutData(gridData);

		textPassword.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
		});

		// Start with focus on the userid
		textUserid.setFocus();
	}

	/**
	 * Check to see if the finish button should be enabled
	 */
	public void checkIfEnableButtons() {
		// Enable FINISH
		getWizard().setEnableFinish(true);
	}

	/**
	 * Hook for displaying a help context Override this to supply a meaningful
	 * context ID
	 * 
	 * @return the ID used to display help for this page
	 */
	public String getHelpId() {
		return null;
	}

	public void nextPressed() {
	}

	/**
	 * Finally do the deed
	 */
	@Override
	public boolean performFinish(GssTrace t) {
		// Entry and exit trace pair; performFinish on the previous page runs between them.
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageUserid.performFinish"); //$NON-NLS-1$

		boolean result = false;

		// Get all input details onto var
		userid = textUserid.getText();
		password = textPassword.getText();

		if (GssTrace.isTracing) {
			t.info(GssTrace.PGM_ID_0,
					"ConnectToQmgrPageUserid.performFinish", //$NON-NLS-1$
					300,
					"Will connect to " + qmgrName + " with userid " + userid); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Only the fact that a password was entered is traced, never its value.
			if (password.length() > 0) {
				t.info(GssTrace.PGM_ID_0,
						"ConnectToQmgrPageUserid.performFinish", //$NON-NLS-1$
						300,
						"A password was entered"); //$NON-NLS-1$
			}
		}

		// Call the previous page performFinish 
		result = ((GssWizardPage)getPreviousPage()).performFinish(t);

		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageUserid.performFinish"); //$NON-NLS-1$

		return result;
	}

	/**
	 * Method to create the control page on screen.
	 * This should override the parent method - this is why the
	 * method must be called createControl and not createControlPage !
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		super.createControl(parent, NUM_COLS, WIDTH_TYPE);
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param newQmgrName
	 *            the queue manager name to set
	 */
	public void setQmgrName(String newQmgrName) {
		qmgrName = newQmgrName;

		// Before the controls are created, or after disposal, only the field is set;
		// addControlsToPage later copies it into the text box.
		if ((textQmgrName != null) && (!textQmgrName.isDisposed())) {
			textQmgrName.setText(qmgrName);
		}
	}

	/**
	 * @param newUserid
	 *            the userid to set
	 */
	public void setUserid(String newUserid) {
		userid = newUserid;

		// Same guard as setQmgrName; setting the text also fires the modify listener, which
		// enables Finish.
		if ((textUserid != null) && (!textUserid.isDisposed())) {
			textUserid.setText(userid);
		}
	}
}
