package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.graphics.Image;

/**
 * A dialog that shows a task while it runs elsewhere: openDialog blocks until closeDialog is
 * called, from any thread, also when that comes first.
 */
public class GssBusyDialog {

	private final Shell parent;
	private final Display display;
	private final Image image;
	private final String title;
	private final String task;
	private final boolean cancelable;
	private Shell shell = null;
	private boolean closed = false;

	/**
	 * @param cancelable whether the user may close the dialog with a Cancel button
	 */
	public GssBusyDialog(Shell parent, Image image, String title, String task, boolean cancelable) {
		this.parent = parent;
		this.display = parent != null ? parent.getDisplay() : Display.getDefault();
		this.image = image;
		this.title = title;
		this.task = task;
		this.cancelable = cancelable;
	}

	/** Shows the dialog until closeDialog is called. */
	public void openDialog() {
		// The check and the shell's creation share one lock with closeDialog. A close that comes
		// first stops the open, and a close that comes later sees the shell.
		synchronized (this) {
			if (closed)
				return;
			shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		}
		shell.setText(title);
		shell.setLayout(new GridLayout(2, false));
		Label icon = new Label(shell, SWT.NONE);
		icon.setImage(image);
		Label text = new Label(shell, SWT.WRAP);
		text.setText(task);
		ProgressBar bar = new ProgressBar(shell, SWT.INDETERMINATE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		bar.setLayoutData(gridData);
		if (cancelable) {
			Button cancel = new Button(shell, SWT.PUSH);
			cancel.setText("Cancel"); //$NON-NLS-1$
			cancel.addListener(SWT.Selection, event -> shell.dispose());
		}
		shell.pack();
		shell.open();
		// The event loop runs here, so openDialog must be called on the display's thread. It
		// returns only once the shell is disposed, by Cancel or closeDialog.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/** Closes the dialog, or keeps it from opening; only the first call counts. */
	public void closeDialog() {
		synchronized (this) {
			if (closed)
				return;
			closed = true;
			// With no shell yet, the closed flag alone makes a later openDialog return at once.
			if (shell == null)
				return;
		}
		// Disposal is posted to the display's thread, since only that thread may touch the shell.
		// The check covers a shell already disposed by Cancel.
		display.asyncExec(() -> {
			if (!shell.isDisposed())
				shell.dispose();
		});
	}
}
