package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Base of the GSS wizards, whose pages are GssWizardPages: a page says whether Finish is enabled
 * and which page comes next; Next tells the current page first, a page that is shown checks its
 * buttons, and Finish is done by the current page.
 */
public class GssWizard extends Wizard {

	private boolean enableFinish = false;
	private String nextPage = null;

	public GssWizard() {
		super();
	}

	@Override
	public void setContainer(IWizardContainer container) {
		super.setContainer(container);
		if (container instanceof WizardDialog) {
			WizardDialog dialog = (WizardDialog) container;
			dialog.addPageChangingListener((PageChangingEvent event) -> {
				// Going back to the previous page skips nextPressed. getNextPage also calls
				// nextPressed, so a page must allow it to run more than once.
				if (event.getTargetPage() != ((IWizardPage) event.getCurrentPage()).getPreviousPage())
					((GssWizardPage) event.getCurrentPage()).nextPressed();
			});
			// Every page must be a GssWizardPage, or this cast throws.
			dialog.addPageChangedListener(event -> ((GssWizardPage) event.getSelectedPage()).checkIfEnableButtons());
		}
	}

	/** The dialog the wizard runs in. */
	public WizardDialog getWizardDialog() {
		return (WizardDialog) getContainer();
	}

	/** Sets whether Finish is enabled. */
	public void setEnableFinish(boolean enable) {
		enableFinish = enable;
		// updateButtons is called only once the dialog shows a page; before that, only the flag is
		// stored.
		if (getContainer() != null && getContainer().getCurrentPage() != null)
			getContainer().updateButtons();
	}

	@Override
	public boolean canFinish() {
		return enableFinish;
	}

	/** Names the page that Next shows from a page that leaves the choice to the wizard. */
	public void setNextPage(String pageName) {
		nextPage = pageName;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Cleared first so that a choice left by another page is not reused. The page may set it
		// during nextPressed.
		nextPage = null;
		((GssWizardPage) page).nextPressed();
		return nextPage == null ? super.getNextPage(page) : getPage(nextPage);
	}

	@Override
	public boolean performFinish() {
		// Finish is delegated to whichever page is currently showing.
		return ((GssWizardPage) getContainer().getCurrentPage()).performFinish(GssTrace.getDefault());
	}
}
