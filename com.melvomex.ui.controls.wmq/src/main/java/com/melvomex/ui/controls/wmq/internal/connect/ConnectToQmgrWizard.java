package com.melvomex.ui.controls.wmq.internal.connect;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssRC;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Generic wizard to set up connection to a queue manager
 */
public class ConnectToQmgrWizard extends GssWizard {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Ltd 2010, 2015"; //$NON-NLS-1$

	/** The queue manager that was actually connected */
	private GssQueueManager connectedGssQmgr = null;

	/** Listener that may be set to veto/reject a connection */
	private IConnectVetoQueueManager vetoListener = null;

	/**
	 * Created in init by every constructor, so the getters never return null once construction
	 * completes.
	 */
	private ConnectToQmgrPageLocal pageLocal  = null;
	private ConnectToQmgrPageSimpleClient pageSimpleClient = null;
	private ConnectToQmgrPageUserid pageUserid = null;

	private String wizardTitle = UiString.getMessage("Wizard.ConnectToQmgr.Title"); //$NON-NLS-1$
	private ImageDescriptor wizardImage = UiIcons.getImageDescriptor("com.melvomex.blank"); //$NON-NLS-1$
	private String applicationId = ""; //$NON-NLS-1$
	private boolean defaultConnectionDefined = false;
	/**
	 * Defaults to true, so only the eight-argument constructor can turn default connection
	 * handling off.
	 */
	private boolean enableDefaultConnection = true;
	
	/**
	 * Construct a default "connect" wizard. Includes an intro page and 2 branches,
	 * one to select from local queue managers, the other for entering details of
	 * a connection to a client remote queue manager
	 */
	public ConnectToQmgrWizard() {
		super();

		// needed
		setWindowTitle(UiString.getMessage("Wizard.ConnectToQmgr.Title")); //$NON-NLS-1$

		// Intro page
		addPage(new ConnectToQmgrPageIntro(
				"com.melvomex.client.wizpage.connectqmgr.intro", //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Title"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Desc"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info1"), //$NON-NLS-1$
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info2"), //$NON-NLS-1$
				UiIcons.getImageDescriptor("com.melvomex.blank") //$NON-NLS-1$
			));

		// Must follow the intro page so that page comes first, before the local, client and userid
		// pages.
		init();
	}

	/**
	 * Construct a generic "connect" wizard with 2 branches, one to select from
	 * local queue managers, the other for entering details of a connection to a
	 * client remote queue manager
	 * 
	 * @param listener Listener to interrogate after connection to a queue manager
	 * @param title The title
	 * @param desc The description of the wizard
	 * @param info1 First line of info
	 * @param info2 Second line of info
	 * @param titleImage Image to use
	 */
	public ConnectToQmgrWizard(IConnectVetoQueueManager listener,
			String title,
			String desc,
			String info1, String info2,
			ImageDescriptor titleImage) {
		super();

		// used by pages
		vetoListener = listener;
		wizardTitle = title;
		wizardImage = titleImage;

		// needed
		setWindowTitle(wizardTitle);

		// Intro page
		addPage(new ConnectToQmgrPageIntro(
				"com.melvomex.client.wizpage.connectqmgr.intro", //$NON-NLS-1$
				wizardTitle,
				desc,
				info1, info2,
				wizardImage
			));

		// Fields used by the pages are set before init builds them with wizardTitle and
		// wizardImage.
		init();
	}

	/**
	 * Construct a generic "connect" wizard with 2 branches, one to select from
	 * local queue managers, the other for entering details of a connection to a
	 * client remote queue manager
	 * 
	 * @param listener Listener to interrogate after connection to a queue manager
	 * @param title The title
	 * @param desc The description of the wizard
	 * @param info1 First line of info
	 * @param info2 Second line of info
	 * @param titleImage Image to use
	 * @param appId Application ID
	 * @param enableDefaultConn Flag to treat the default connection in this application
	 */
	public ConnectToQmgrWizard(IConnectVetoQueueManager listener,
			String title,
			String desc,
			String info1, String info2,
			ImageDescriptor titleImage,
			String appId, boolean enableDefaultConn) {
		super();

		// used by pages
		applicationId = appId;
		vetoListener = listener;
		wizardTitle = title;
		wizardImage = titleImage;
		// With an empty applicationId from the shorter constructors, default handling still runs
		// against that empty id.
		enableDefaultConnection = enableDefaultConn;

		// needed
		setWindowTitle(wizardTitle);

		// Intro page
		addPage(new ConnectToQmgrPageIntro(
				"com.melvomex.client.wizpage.connectqmgr.intro", //$NON-NLS-1$
				wizardTitle,
				desc,
				info1, info2,
				wizardImage
			));

		init();
	}

	/**
	 * Initialise the generic wizard with 2 branches, one to select from
	 * local queue managers, the other for entering details of a connection to a
	 * client remote queue manager
	 */
	private void init() {
		// Select From Local queue managers
		pageLocal = new ConnectToQmgrPageLocal(
				"com.melvomex.client.wizpage.connectqmgr.local", //$NON-NLS-1$
				wizardTitle,
				wizardImage
			);
		addPage(pageLocal);

		// Simple Client Connection details
		pageSimpleClient = new ConnectToQmgrPageSimpleClient(
				"com.melvomex.client.wizpage.connectqmgr.simple", //$NON-NLS-1$
				wizardTitle,
				wizardImage
			);
		addPage(pageSimpleClient);

		// Userid (for connection from either of the other pages)
		pageUserid = new ConnectToQmgrPageUserid(
				ConnectToQmgrPageUserid.PAGE_ID,
				wizardTitle,
				wizardImage
			);
		// Added last; the local and client pages both lead here.
		addPage(pageUserid);

		// Show a progress monitor while actions run
		setNeedsProgressMonitor(true);
	}

	/**
	 * Set up an "action" to be run in the context of the wizard, must be
	 * run "not forked and not cancellable"
	 * 
	 * @param t Current trace object
	 * @param action The connection action set up by one of the pages
	 * @return true if the queue manager was connected and the connection allowed
	 */
	public boolean runConnectAction(GssTrace t, ConnectToQmgrAction action) {
		// Blocks the UI thread until the action finishes, since it runs not forked; returns false
		// on any failure or veto.
		t.in(GssTrace.PGM_ID_0, "ConnectToQmgrWizard.runConnectAction"); //$NON-NLS-1$
		boolean result = false;

		try {
			// Run the action not forked and not cancellable
			getWizardDialog().run(false, false, action);

			// Get the result of the connection
			GssQueueManager gssQueueManager = action.getGssQueueManager();
			GssException gssException = action.getGssException();

			// Connected without error - check the connection is not vetoed
			if ((gssQueueManager.isConnected()) && (gssException == null)) {
				boolean allowConnection = true;

				// With no listener every successful connection is accepted.
				if (vetoListener != null) {
					allowConnection = vetoListener.allowConnection(t, gssQueueManager, getShell());

					if (GssTrace.isTracing) {
						t.info(GssTrace.PGM_ID_0, 
								"ConnectToQmgrWizard.runConnectAction", //$NON-NLS-1$
								300,
								"listener allowed connection to queue manager : " + allowConnection); //$NON-NLS-1$
					}
				}

				if (allowConnection) {
					// Successful connection !
					connectedGssQmgr = gssQueueManager;
					// Default connection bookkeeping is skipped entirely when disabled;
					// persistence is still set below.
					if (enableDefaultConnection) {
						// Update the default connections
						if (defaultConnectionDefined) {
							// SetDefault was ticked, so remove this application id from all connections
							// and then add it to this connection
							// Ensures that only one connection for "this" application is marked as default
							GssDataModel.removeDefaultConnectionApp(applicationId);
							// Removing the id everywhere first and then adding it here leaves at
							// most one default connection for this application.
							connectedGssQmgr.getConnectionDetails().addDefaultConnectionApp(applicationId);
						} else {
							// Remove this application from default connections
							GssDataModel.removeDefaultConnectionApp(applicationId);
						}
					}
					// Only accepted connections are marked to persist.
					connectedGssQmgr.getConnectionDetails().setPersist(true);
					result = true;
				} else {
					// A vetoed connection is closed, and connectedGssQmgr keeps any earlier value.
					gssQueueManager.close(t);
				}
			} else {
				// We had some sort of error - allow user to see it
				if (gssException == null) {
					// No exception but not connected: a generic message built from reason code
					// 10009 and the queue manager name.
					GssMessageDialog.openError(getShell(),
							UiString.getMessage("Wizard.ConnectToQmgr.Title"), //$NON-NLS-1$
							GssCreateSystemMessage.fromReasonCode(t,
									GssRC.NOT_CONNECTED,
									gssQueueManager.getObjectName()));
				} else {					
					GssMessageDialog.openError(getShell(),
							UiString.getMessage("Wizard.ConnectToQmgr.Title"), //$NON-NLS-1$
							gssException.getMessage());
					
				}
			}
		} catch (InvocationTargetException e) {
			if (GssTrace.isTracing) {
				GssTraceException.format(t, 
						"ConnectToQmgrWizard.runConnectAction", //$NON-NLS-1$
						"Error invoking action to " + action.getQueueManagerName(), //$NON-NLS-1$
						e);
			}
		} catch (InterruptedException e) {
			if (GssTrace.isTracing) {
				GssTraceException.format(t, 
						"ConnectToQmgrWizard.runConnectAction", //$NON-NLS-1$
						"Action interrupted to " + action.getQueueManagerName(), //$NON-NLS-1$
						e);
			}
		}

		t.out(GssTrace.PGM_ID_0, "ConnectToQmgrWizard.runConnectAction"); //$NON-NLS-1$
		return result;
	}

	/**
	 * @return the connected queue manager
	 */
	public GssQueueManager getConnectedGssQueueManager() {
		// Null until runConnectAction accepts a connection.
		return connectedGssQmgr;
	}

	/**
	 * @return the pageLocal
	 */
	public ConnectToQmgrPageLocal getPageLocal() {
		return pageLocal;
	}

	/**
	 * @return the pageSimpleClient
	 */
	public ConnectToQmgrPageSimpleClient getPageSimpleClient() {
		return pageSimpleClient;
	}

	/**
	 * @return the pageUserid
	 */
	public ConnectToQmgrPageUserid getPageUserid() {
		return pageUserid;
	}

	/**
	 * Read only by runConnectAction when enableDefaultConnection is true.
	 */
	public void setDefaultConnectionDefined(boolean set) {
		defaultConnectionDefined = set;
	}

	/**
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * @return the enableDefaultConnection flag
	 */
	public boolean isEnableDefaultConnection() {
		return enableDefaultConnection;
	}
}
