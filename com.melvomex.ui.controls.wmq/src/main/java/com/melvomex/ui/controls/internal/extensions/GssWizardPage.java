package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the pages of a GssWizard: the page adds its controls to a grid, and says whether its
 * buttons are enabled, what Next does and what Finish does.
 */
public abstract class GssWizardPage extends WizardPage {

	public GssWizardPage(String pageName) {
		super(pageName);
	}

	public GssWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	@Override
	public GssWizard getWizard() {
		// Works only when the page is added to a GssWizard; any other wizard makes the cast throw.
		return (GssWizard) super.getWizard();
	}

	/**
	 * Creates the page's composite with a grid layout of numCols columns, equal in width when
	 * widthType is true, adds the page's controls and checks its buttons.
	 */
	public void createControl(Composite parent, int numCols, boolean widthType) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(numCols, widthType));
		addControlsToPage(comp);
		// The page's controls are added before setControl, and checkIfEnableButtons runs last so
		// it can read them.
		setControl(comp);
		// Help is attached only when there is a help id and a running workbench, so the page also
		// works outside the workbench.
		if (getHelpId() != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, getHelpId());
		checkIfEnableButtons();
	}

	/** Adds the page's controls to its composite. */
	public abstract void addControlsToPage(Composite parent);

	/** Sets whether the page is complete and Finish is enabled. */
	public abstract void checkIfEnableButtons();

	/** The page's help context id, or null. */
	public abstract String getHelpId();

	/** Called when Next is pressed on this page, before the next page is chosen. */
	public abstract void nextPressed();

	/** Does what Finish does on this page; true when the wizard may close. */
	public abstract boolean performFinish(GssTrace t);
}
