/*
 * Lists the local queue managers that are running in a read-only combo, remembers the chosen name,
 * and on finish connects to the selected entry using the userid and password entered on the userid
 * page. setVisible builds the list, and it does so only while no name is remembered, so a page
 * shown again keeps its earlier list and choice. The combo listener and setVisible keep selectedQM
 * in step with the combo text, and nextPressed passes that name on to the userid page.
 * performFinish reads the combo's selected object, so setVisible must have filled the combo first.
 */
package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.task.GssQueueManagerStatus;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This wizard page appears when connecting to a local queue manager.
 */
public class ConnectToQmgrPageLocal extends ConnectToQmgrWizardPage {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * The unique ID for this page.
	 */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.local";

	/**
	 * The number of columns on the page.
	 */
	private static final int NUM_COLS = 2;

	/**
	 * The type of width.
	 */
	private static final boolean WIDTH_TYPE = false;
	
	/**
	 * The drop-down combo box.
	 */
	private GssCombo combo = null;

	/**
	 * The currently selected qmgr.
	 */
	private String selectedQM = "";
	
	/**
	 * Button used to indicate to use connection details as default connection.
	 */
	private Button defaultConnectionButton = null;
	
	/**
	 * Constructor for ConnectToQmgrPageLocal.
	 * @param pageName
	 */
	public ConnectToQmgrPageLocal(String pageName) {
		super(pageName);
	}

	/**
	 * Constructor for ConnectToQmgrPageLocal.
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public ConnectToQmgrPageLocal(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#addControlsToPage(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void addControlsToPage(Composite parent) {
		setDescription ( UiString.getMessage("Wizard.ConnectToQmgr.Local.Desc") ) ;

		// An unlabelled label spanning both columns leaves a blank row above the name field.
		Label label = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS ;
		label.setLayoutData(gridData);

		label = new Label(parent, SWT.NONE);
		label.setText( UiString.getMessage("Wizard.ConnectToQmgr.Qmgr.Name") );
		gridData = new GridData();
		label.setLayoutData(gridData);
		
		// The name label and this combo share one row of the two-column grid.
		combo = new GssCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY ); 		
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		combo.setLayoutData(gridData);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Keeps selectedQM equal to the user's latest pick, for nextPressed and later
				// showings.
				selectedQM = combo.getText() ;
			}
		});
		
		defaultConnectionButton = new Button(parent, SWT.CHECK);
		defaultConnectionButton.setText(UiString.getMessage("Wizard.ConnectToQmgr.Default.Connection"));
		gridData = new GridData(SWT.BEGINNING, SWT.END, true, true);
		gridData.horizontalSpan = NUM_COLS;
		defaultConnectionButton.setLayoutData(gridData);
		// The checkbox can be used only when the wizard allows a default connection; performFinish
		// reads its state.
		defaultConnectionButton.setEnabled(getWizard().isEnableDefaultConnection());
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#checkIfEnableButtons()
	 */
	@Override
	public void checkIfEnableButtons() {
		// With no running local queue managers the combo is empty, so the page cannot complete and
		// Finish stays disabled.
		boolean isEnableFinish = combo.getItemCount() > 0 ;
		setPageComplete(isEnableFinish);
		getWizard().setEnableFinish ( isEnableFinish ) ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "com.melvomex.ui.controls.Wizard_ConnectToQmgr_Local" ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#nextPressed()
	 */
	@Override
	public void nextPressed () {
		// Transfer queue manager name entered to the next page...
		getWizard().getPageUserid().setQmgrName(selectedQM);
	}



	
	/**
	 * Perform the finish operation for the wizard.
	 * @param t
	 * 
	 * @return true if wizard has completed cleanly
	 */
	@Override
	public boolean performFinish(GssTrace t) {
		boolean result = false ;
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageLocal.performFinish");
		// The default-connection choice is recorded on the wizard before the connect runs.
		getWizard().setDefaultConnectionDefined(defaultConnectionButton.getSelection());
		
		// The selected item is the ConnectionDetails object that setVisible added, and the userid
		// page's credentials are copied onto its connection below.
		ConnectionDetails cd = (ConnectionDetails) combo.getObject(combo.getSelectionIndex()) ;
		String qmgrName = cd.getQueueManagerName() ;
		
		String userid = getWizard().getPageUserid().getUserid() ;
		String password = getWizard().getPageUserid().getPassword() ;
		cd.getConnection().setUserid ( userid ) ;
		cd.getConnection().setPassword ( password ) ;
		
		if ( GssTrace.isTracing ) t.info( GssTrace.PGM_ID_0 , "ConnectToQmgrPageLocal.performFinish", 300 ,
				"Will connect to " + qmgrName  ) ;
		
		// The action's title includes the queue manager name, and the wizard's result from running
		// it becomes this method's return value.
		ConnectToQmgrAction action = new ConnectToQmgrAction (t , cd ,
				UiString.getMessage("Wizard.ConnectToQmgr.Local.Title", qmgrName) );

		// Now run the action to perform the communication...
		result = getWizard().runConnectAction ( t , action ) ;

		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageLocal.performFinish");
		return result ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// Passes this page's column count and width flag to the base page's layout.
		super.createControl(parent, NUM_COLS, WIDTH_TYPE );
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		boolean useDefault = false ;
		GssTrace t = GssTrace.getDefault() ;
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageLocal.setVisible");
		// selectedQM starts empty and is set at the end of each showing, so after the first filled
		// showing the list is not rebuilt.
		if ("".equals(selectedQM)) {
			
			combo.removeAll() ;
			ArrayList<GssQueueManager> qmgrs = GssDataModel.getLocalConnectedQueueManagers();
			for (int i=0; i< qmgrs.size(); i++) {
				String qmgrName = qmgrs.get(i).getObjectName() ;
				// Only queue managers reported as running are offered.
				if ( GssQueueManagerStatus.isRunning(t, qmgrName ) ) {
					ConnectionDetails conn = new ConnectionDetails(t, qmgrName, "");
					combo.add(conn) ;			
					if ( GssTrace.isTracing ) t.info( GssTrace.PGM_ID_0 , "ConnectToQmgrPageLocal.setVisible", 300 ,
							"Added queue manager " + qmgrName + " to combo list"  ) ;
					
					// Marks the entry that is the default connection for this application, so it
					// can be found again after sorting.
					if (qmgrs.get(i).getConnectionDetails().isDefaultConnectionApp(
							getWizard().getApplicationId())) {
						useDefault = true ;
						conn.setUseAsDefault(true);
					}
				}
			}

			combo.select(0) ;
			// Sorting moves entries, so the default is located by its flag rather than by the
			// index it was added at. For example, if B (the default) is added before A, the sorted
			// order is A, B, and the scan finds B at index 1.
			combo.sort ( false ) ;

			if (useDefault) {
				// search through until we find an entry with useAsDefault = true ...
				for (int i=0; i< combo.getItemCount(); i++) {
					ConnectionDetails cd = (ConnectionDetails) combo.getObject(i);
					if (cd.isUseAsDefault()) {
						// Finding the default also ticks the default-connection checkbox.
						defaultConnectionButton.setSelection(true);
						combo.select(i);
						break;
					}
				}
				
			} else {
				// With no default entry, the first entry in sorted order is chosen.
				combo.select(0) ;			
			}
		}
		// Runs on every showing, so selectedQM matches whatever the combo now shows.
		selectedQM = combo.getText() ;
		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageLocal.setVisible");
	}

	
	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Next always leads to the userid page, looked up by its page ID.
		return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.userid");
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
	 */
	@Override
	public IWizardPage getPreviousPage() {
		// Back always returns to the intro page.
		return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.intro");
	}


}
