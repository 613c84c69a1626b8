package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the GSS dialogs: a title area with the dialog's title, image and message, the dialog's
 * content, and its own buttons; a pressed button goes to dlgButtonPressed with its index, and the
 * dialog closes itself there.
 */
public abstract class GssDialog extends TitleAreaDialog {

	public GssDialog(Shell shell) {
		super(shell);
	}

	/** Sets the message of the title area: type is an IMessageProvider constant. */
	public void setMessage(int type, String message) {
		// Swaps the arguments into the order TitleAreaDialog.setMessage(String, int) takes.
		setMessage(message, type);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The title and image are set after super.createDialogArea, which builds the title area
		// they appear in.
		setTitle(getDialogTitle());
		setTitleImage(getDialogImage());
		Composite comp = new Composite(area, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		createContent(comp);
		return area;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getDialogTitle());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		int[] ids = getButtonIds();
		for (int i = 0; i < ids.length; i++)
			createButton(parent, ids[i], getButtonNames()[i], i == getDefaultButtonIndex());
		// Runs after every button exists, so dlgActivated can look them up by id.
		dlgActivated();
	}

	@Override
	protected void buttonPressed(int buttonId) {
		int[] ids = getButtonIds();
		// super.buttonPressed is not called, so the dialog closes only if dlgButtonPressed closes
		// it. An id missing from getButtonIds is ignored.
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == buttonId)
				dlgButtonPressed(i);
	}

	/** Adds the dialog's content. */
	public abstract void createContent(Composite comp);

	/** Called once the buttons exist. */
	public abstract void dlgActivated();

	/** Called with the index of the pressed button. */
	public abstract void dlgButtonPressed(int index);

	public abstract int[] getButtonIds();

	public abstract String[] getButtonNames();

	public abstract int getDefaultButtonIndex();

	public abstract String getDialogTitle();

	public abstract Image getDialogImage();
}
