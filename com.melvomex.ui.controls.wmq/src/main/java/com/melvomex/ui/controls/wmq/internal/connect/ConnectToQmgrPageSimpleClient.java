package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.ui.controls.internal.extensions.GssSpinner;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.ibm.mq.constants.MQConstants;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This wizard page appears when connecting to a remote queue manager using a client connection.
 */
public class ConnectToQmgrPageSimpleClient extends ConnectToQmgrWizardPage {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2015";

	/**
	 * The unique ID for this page.
	 */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.simple";

	/**
	 * The number of columns on the page.
	 */
	private static final int NUM_COLS = 2;

	/**
	 * @see ConnectToQmgrWizardPage
	 */
	private static final boolean WIDTH_TYPE = false;
	
	/**
	 * The text entry field for the queue manager name.
	 */
	private Text textQmgrName = null;
	
	/**
	 * The text entry field for the host name.
	 */
	private Text textHostName = null;
	
	/**
	 * The spinner to use for the port number.
	 */
	private GssSpinner spinPortNumber = null;
	
	/**
	 * The text entry field for the channel name.
	 */
	private Text textChannelName = null;
	
	/**
	 * The drop-down combo box.
	 */
	private GssCombo combo = null ;

	/**
	 * The radio button for an old connection being used.
	 */
	private Button radioOldConnection = null ;
	
	/**
	 * The radio button for a new connection being used.
	 */
	private Button radioNewConnection = null ;
	
	/**
	 * The collection of queue managers that we have defined.
	 */
	private ArrayList<GssQueueManager> qmgrs = null;
	
	/**
	 * Button used to indicate to use connection details as default connection.
	 */
	private Button defaultConnectionButton = null;
	
	/**
	 * Constructor for ConnectToQmgrPageSimpleClient.
	 * @param pageName
	 */
	public ConnectToQmgrPageSimpleClient( String pageName) {
		super(pageName);
	}

	/**
	 * Constructor for ConnectToQmgrPageSimpleClient.
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public ConnectToQmgrPageSimpleClient(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#addControlsToPage(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void addControlsToPage(Composite parent) {
		setDescription ( UiString.getMessage("Wizard.ConnectToQmgr.Client.Desc") ) ;

		Label label = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS ;
		label.setLayoutData(gridData);
		
		radioOldConnection = new Button ( parent , SWT.RADIO );
		radioOldConnection.setText( UiString.getMessage("Wizard.ConnectToQmgr.Client.Select.Prev.Qmgr") ) ;
		gridData = new GridData();
		gridData.horizontalSpan = 1 ;
		radioOldConnection.setLayoutData(gridData);
		// Choosing a previous connection enables the combo and disables the manual fields.
		radioOldConnection.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				combo.setEnabled ( radioOldConnection.getSelection() ) ;
				enableConnectionDetails ( !radioOldConnection.getSelection() ) ;
				
			}
		});
		
		combo = new GssCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY ); 		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		combo.setLayoutData(gridData);
		
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				GssTrace t = GssTrace.getDefault() ;
				connectionSelected(t);
			}
		});

		label = new Label(parent, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS ;
		label.setLayoutData(gridData);

		radioNewConnection = new Button ( parent , SWT.RADIO );
		radioNewConnection.setText( UiString.getMessage("Wizard.ConnectToQmgr.Client.Select.New.Qmgr") ) ;
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS ;
		radioNewConnection.setLayoutData(gridData);
		// Both radio handlers read the old-connection radio, so the combo and the manual fields
		// always switch in opposite directions.
		radioNewConnection.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				combo.setEnabled ( radioOldConnection.getSelection() ) ;
				enableConnectionDetails ( radioNewConnection.getSelection() ) ;
			}
		});
		
		label = new Label(parent, SWT.NONE);
		label.setText( UiString.getMessage("Wizard.ConnectToQmgr.Qmgr.Name") );
		gridData = new GridData();
		gridData.horizontalIndent = 20 ;
		label.setLayoutData(gridData);
		
		textQmgrName = new Text(parent, SWT.BORDER); 		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 20 ;
		textQmgrName.setLayoutData(gridData);
		// Text limit of 48 characters for the queue manager name.
		textQmgrName.setTextLimit(MQConstants.MQ_Q_MGR_NAME_LENGTH);
		textQmgrName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
		});

		// This group relates to the connection details we need to receive...
		
		// Now add another empty label spanning both columns...
		label = new Label(parent, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS ;
		label.setLayoutData(gridData);
		
		Group group = new Group ( parent , SWT.NONE ) ;
		group.setText(UiString.getMessage("Wizard.ConnectToQmgr.Client.Conn.Details"));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = NUM_COLS ;
		gridData.horizontalIndent = 20 ;
		group.setLayoutData(gridData);

		// Now we can define the group's grid layout...
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		group.setLayout(gridLayout);

		// Now add another empty label spanning both columns...
		label = new Label(group, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2 ;
		label.setLayoutData(gridData);

		//"The host name of the remote queue manager"
		label = new Label(group, SWT.NONE);
		label.setText( UiString.getMessage("Wizard.ConnectToQmgr.Client.Host.Name") );
		gridData = new GridData();
		label.setLayoutData(gridData);
		
		textHostName = new Text(group, SWT.BORDER); 		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textHostName.setLayoutData(gridData);
		textHostName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
		});

		// Now add another empty label spanning both columns...
		label = new Label(group, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2 ;
		label.setLayoutData(gridData);

		//"The port address on the remote host.";
		label = new Label(group, SWT.NONE);
		label.setText( UiString.getMessage("Wizard.ConnectToQmgr.Client.Port.Addr") );
		gridData = new GridData();
		label.setLayoutData(gridData);
		
		// The port range is 1024 to 65535, so privileged ports cannot be entered; the starting
		// value is 1414.
		spinPortNumber = new GssSpinner(group, SWT.NONE );
		spinPortNumber.setMaximum(65535);
		spinPortNumber.setMinimum(1024);
		spinPortNumber.setSelection(1414);
		gridData = new GridData();
		spinPortNumber.setLayoutData(gridData);
		
		// Now add another empty label spanning both columns...
		label = new Label(group, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2 ;
		label.setLayoutData(gridData);

		//"The name of the connection channel to use.";
		label = new Label(group , SWT.NONE);
		label.setText( UiString.getMessage("Wizard.ConnectToQmgr.Client.Svrconn.Name") ) ;
		gridData = new GridData();
		label.setLayoutData(gridData);
		textChannelName = new Text(group, SWT.BORDER); 		
		// This value is also restored by connectionSelected when the placeholder item is chosen.
		textChannelName.setText("SYSTEM.DEF.SVRCONN"); // System default server connection channel name.
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textChannelName.setLayoutData(gridData);
		// The channel name is limited to 20 characters.
		textChannelName.setTextLimit ( MQConstants.MQ_CHANNEL_NAME_LENGTH ) ;
		textChannelName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
		});
		
		defaultConnectionButton = new Button(parent, SWT.CHECK);
		defaultConnectionButton.setText(UiString.getMessage("Wizard.ConnectToQmgr.Default.Connection"));
		gridData = new GridData(SWT.BEGINNING, SWT.END, true, true);
		gridData.horizontalSpan = NUM_COLS;
		defaultConnectionButton.setLayoutData(gridData);
		
		defaultConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		
		defaultConnectionButton.setEnabled(getWizard().isEnableDefaultConnection());

		// Focus is set before the list is loaded; if saved connections exist, this field is
		// disabled just below.
		textQmgrName.setFocus() ;
		qmgrs = GssDataModel.getClientConnectedQueueManagers();
		if (qmgrs.size() > 0) {
			radioOldConnection.setSelection(true) ;
			enableConnectionDetails ( false ) ;
			// Loading is put off until the event loop runs, after the controls are built, so
			// connectionSelected can fill the fields and enable buttons on a finished page.
			radioOldConnection.getDisplay().asyncExec ( new Runnable () {
				@Override
				public void run () {
					loadCombo() ;
				}
			});

		} else {
			radioNewConnection.setSelection(true) ;
			radioOldConnection.setEnabled(false) ;
			combo.setEnabled(false);
			enableConnectionDetails ( true ) ;
		}
		
	}

	/**
	 * Enable or disable the controls related to connection details.
	 * @param enabled
	 */
	private void enableConnectionDetails (boolean enabled ) {
		textQmgrName.setEnabled(enabled) ;
		textHostName.setEnabled(enabled) ;
		textChannelName.setEnabled(enabled) ;
		spinPortNumber.setEnabled(enabled);
	}
	
	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#checkIfEnableButtons()
	 */
	@Override
	public void checkIfEnableButtons() {
		boolean isEnableFinish = false ;
		String qmgrName = textQmgrName.getText() ;
		String hostName = textHostName.getText() ;
		String channelName = textChannelName.getText() ;
		// All three text fields must be non-empty; the port always has a value because the spinner
		// enforces its range.
		if (qmgrName.length() > 0 && hostName.length() > 0 && channelName.length() > 0) {
			isEnableFinish = true ;
		}
		setPageComplete(isEnableFinish);
		getWizard().setEnableFinish(isEnableFinish) ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "com.melvomex.ui.controls.Wizard_ConnectToQmgr_SimpleClient" ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#nextPressed()
	 */
	@Override
	public void nextPressed () {
		// Transfer queue manager name entered to the next page...
		getWizard().getPageUserid().setQmgrName(textQmgrName.getText());
	}
	


	
	/**
	 * Perform the finish operation for the wizard.
	 * 
	 * @param t
	 * 
	 * @return true if wizard operation has completed
	 */
	@Override
	public boolean performFinish(GssTrace t) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageSimpleClient.performFinish");
		boolean result = false ;
		
		// The checkbox value is read here for both modes; it is never set from the radio choice.
		getWizard().setDefaultConnectionDefined(defaultConnectionButton.getSelection());
		
		String qmgrName = textQmgrName.getText();
		// Builds the connection name as host(port), for example myhost and 1414 give
		// "myhost(1414)".
		String connName = textHostName.getText() + "(" + spinPortNumber.getSelection() + ")" ;
		String channelName = textChannelName.getText() ;
		String userid = getWizard().getPageUserid().getUserid() ;
		String password = getWizard().getPageUserid().getPassword() ;
		
		if ( GssTrace.isTracing ) t.info( GssTrace.PGM_ID_0 , "ConnectToQmgrPageSimpleClient.performFinish", 300 ,
				"Will connect to " + qmgrName + " on " + connName + " using channel " + channelName ) ;
		
		// A new ConnectionDetails is built from the field values even when a saved connection was
		// picked, so any field edits are honoured.
		ConnectionDetails cd = new ConnectionDetails(t, qmgrName, connName, channelName, userid);
		cd.getConnection().setPassword ( password ) ;

		ConnectToQmgrAction action = new ConnectToQmgrAction ( t , cd ,
				UiString.getMessage("Wizard.ConnectToQmgr.Client.Action.Text", qmgrName) );

		// Now run the action to perform the communication...
		result = getWizard().runConnectAction ( t , action ) ;
		
		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageSimpleClient.performFinish");
		return result ;
	}

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.wmq.internal.connect.ConnectToQmgrWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent, NUM_COLS, WIDTH_TYPE );
	}


	/**
	 * Load the combo with the supplied queue manager details.
	 */
	private void loadCombo() {
		boolean useDefault = false ;
		GssTrace t = GssTrace.getDefault() ;
		t.in( GssTrace.PGM_ID_0 , "ConnectToQmgrPageSimpleClient.loadCombo" ) ;

		combo.removeAll();
		
		// A placeholder string is item 0 so the combo can show "no choice yet"; connectionSelected
		// handles it by resetting the fields.
		String makeSelection = UiString.getMessage("Wizard.ConnectToQmgr.Make.Selection") ;
		combo.add(makeSelection) ;
		
		for (int i=0; i< qmgrs.size(); i++) {
			String qmgrName = qmgrs.get(i).getObjectName() ;
		
			// Need to create a new ConnectionDetails.
			ConnectionDetails conn = new ConnectionDetails ( t , qmgrName , qmgrs.get(i) ) ;
			combo.add ( conn ) ;
			
			if ( GssTrace.isTracing ) t.info( GssTrace.PGM_ID_0 , "ConnectToQmgrPageSimpleClient.loadCombo", 300 ,
					"Added queue manager " + qmgrs.get(i).getConnectionDetails().getDisplayName()	+ " to combo list"  ) ;
			
			// If this queue manager was used by this application and has been marked as the 
			// default connection, then mark it as such...
			if (qmgrs.get(i).getConnectionDetails().isDefaultConnectionApp(
					getWizard().getApplicationId())) {
				useDefault = true ;
				conn.setUseAsDefault(true);
			}
		}
		
		combo.select(0) ;
		// After sorting, the placeholder may no longer be at index 0; the default search below
		// skips it through the instanceof check.
		combo.sort ( false ) ;

		if (useDefault) {
			// search through until we find an entry with useAsDefault = true ...
			for (int i=0; i< combo.getItemCount(); i++) {
				Object obj = combo.getObject(i);
				if (obj instanceof ConnectionDetails) {
					ConnectionDetails cd = (ConnectionDetails)obj ;
					if (cd.isUseAsDefault()) {
						defaultConnectionButton.setSelection(true);
						combo.select(i);
						// The select call does not raise a selection event, so the fields are
						// filled explicitly for the default entry.
						connectionSelected(t);
						break;
					}
				}
			}
			
		} else {
			// With no default, the placeholder is selected, wherever sorting put it, so the fields
			// keep their defaults until the user picks an item.
			combo.select(combo.indexOf(makeSelection)) ;
		}

		t.out( GssTrace.PGM_ID_0 , "ConnectToQmgrPageSimpleClient.loadCombo" ) ;
	}
	
	/**
	 * An item has been selected in the combo box, so let's update the display details with details of the
	 * selected connection.
	 * @param t
	 */
	private void connectionSelected(GssTrace t ) {
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrPageSimpleClient.connectionSelected");
		
		Object selObject = combo.getObject(combo.getSelectionIndex()) ;
		// A String item is the placeholder; the fields go back to the same defaults that
		// addControlsToPage sets.
		if ( selObject instanceof String) {
			textQmgrName.setText ( "" ) ;
			textHostName.setText ( "" ) ;
			textChannelName.setText ( "SYSTEM.DEF.SVRCONN" ) ;
			spinPortNumber.setSelection (1414) ;
			
		} else {
			ConnectionDetails cd = (ConnectionDetails)selObject ;
			textQmgrName.setText ( cd.getQueueManagerName() ) ;
			textHostName.setText ( cd.getConnection().getHostName(t) ) ;
			textChannelName.setText ( cd.getConnection().getChannel() ) ;
			spinPortNumber.setSelection (cd.getConnection().getPortAddress(t)) ;
			
			// Transfer the userid over to the next screen as well
			getWizard().getPageUserid().setUserid(cd.getConnection().getUserid());
		}
		
		// The fields change from code, but the check is also run here so the button state is
		// correct even when the text does not change.
		checkIfEnableButtons();
		
		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrPageSimpleClient.connectionSelected");
	}
	
	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.userid");
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
	 */
	@Override
	public IWizardPage getPreviousPage() {
		return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.intro");
	}

}
