package com.melvomex.ui.controls.wmq.internal.dialogs;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.ui.controls.wmq.internal.base.UiWmqString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Password entry dialog
 *
 */
public class EnterUserPasswordDialog extends GssDialog
{
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$

    /**
     * The order must match buttonNames and stay OK first, since dlgButtonPressed and
     * getDefaultButtonIndex treat index 0 as OK.
     */
    private static final int     buttonIds[]   = {
        IDialogConstants.OK_ID,
        IDialogConstants.CANCEL_ID, 
    };
    private static final String  buttonNames[] = {
        IDialogConstants.OK_LABEL,
        IDialogConstants.CANCEL_LABEL, 
    };

    private Text                textPassword1 = null;        
    private String              password         = null;
    private Point               preferredSize    = null;
    private int                 minimumLength    = 0;
    private int                 maximumLength    = Integer.MAX_VALUE;
    private String              messageInfo      = ""; //$NON-NLS-1$
    private String              messagePrompt    = ""; //$NON-NLS-1$

    /**
     * Create dialog.
     * @param shell shell
     * @param info information message, may be "" for default message
     * @param prompt prompt message
     * @param min the entered password must be longer than this
     * @param max maximum length of password
     */
    public EnterUserPasswordDialog(final Shell shell, final String info, final String prompt, final int min, final int max)
    {
        super(shell);
        // The 3-argument constructor keeps the defaults of minimum 0 and maximum
        // Integer.MAX_VALUE.
        this.minimumLength = min;
        this.maximumLength = max;
        this.messageInfo = info;
        this.messagePrompt = prompt;
    }

    /**
     * Create dialog.
     * @param shell shell
     * @param info information message, may be "" for default message
     * @param prompt prompt message
     */
    public EnterUserPasswordDialog(final Shell shell, final String info, final String prompt)
    {
        super(shell);
        this.messageInfo = info;
        this.messagePrompt = prompt;
    }

    /**
     * Create content
     */
    public void createContent(final Composite comp)
    {
    	// messageInfo must not be null. An empty string selects the default prompt message
    	// instead.
    	if (this.messageInfo.length() > 0) {
    		setMessage(IMessageProvider.INFORMATION, this.messageInfo);
    	}
    	else {
    		setMessage(IMessageProvider.INFORMATION, UiWmqString.getMessage("Dialog.Password.Prompt")); //$NON-NLS-1$
    	}
    	
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        comp.setLayout(gridLayout);

        GssUiUtilities.addBlankLine(comp, 2);

        // Prompt
        Label label = new Label(comp, SWT.NONE);
        label.setText(this.messagePrompt);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 5;
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);

        GssUiUtilities.addBlankLine(comp, 2);

        // Password
        Label labelPassword1 = new Label(comp, SWT.NONE);
        labelPassword1.setText(UiWmqString.getMessage("Dialog.Password.Password.Text")); //$NON-NLS-1$
        gridData = new GridData();
        gridData.horizontalIndent = 5;
        labelPassword1.setLayoutData(gridData);

        this.textPassword1 = new Text(comp, SWT.BORDER | SWT.PASSWORD);
        this.textPassword1.setText(""); //$NON-NLS-1$
        // Without an explicit maximum this stays Integer.MAX_VALUE, so the length is effectively
        // unlimited.
        this.textPassword1.setTextLimit(this.maximumLength);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalIndent = 5;
        textPassword1.setLayoutData(gridData);
        this.textPassword1.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(final ModifyEvent e)
            {
            	EnterUserPasswordDialog.this.checkIfEnableOK();
            }
        });

        // The composite is packed here so its computed size can be reported later by
        // getPreferredSize.
        comp.pack();
        this.preferredSize = comp.getSize();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, "com.melvomex.ui.controls.Dialog_EnterPassword"); //$NON-NLS-1$
    }

    /**
     * Dialog has been activated
     */

    public void dlgActivated()
    {
        // The password field starts empty, so OK starts disabled. Each edit then re-runs
        // checkIfEnableOK through the modify listener.
        super.getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    /**
     * button has been pressed. 0 = OK, 1=Cancel
     */
    
    public void dlgButtonPressed(final int index)
    {
        // Index 0 is OK because it is first in buttonIds. Any other index, including Cancel,
        // leaves password null.
        if (index == 0) {
            // The text is copied before okPressed, because the dialog's widgets are disposed once
            // it closes.
            this.password = this.textPassword1.getText();
            super.okPressed();
        }
        else {
            super.cancelPressed();
        }
    }

    /**
     * Return the button Ids to add at the bottom of the dialog
     */

    public int[] getButtonIds()
    {
        return EnterUserPasswordDialog.buttonIds;
    }

    public String[] getButtonNames()
    {
        return EnterUserPasswordDialog.buttonNames;
    }

    /**
     * return the index of the default button. 0 = OK, 1 = Cancel, etc.
     */

    public int getDefaultButtonIndex()
    {
        return 0;
    }

    /**
     * return help Id
     */

    public String getDialogHelpId()
    {
        return "com.melvomex.ui.controls.Dialog_EnterPassword"; //$NON-NLS-1$
    }

    /**
     * return dialog title
     */

    public String getDialogTitle()
    {
        return UiWmqString.getMessage("Dialog.Password.Title"); //$NON-NLS-1$
    }

    /**
     * Enable the OK button only if the entered password is long enough,
     * and show an error message otherwise.
     */
    protected void checkIfEnableOK()
    {
        String errorMsg = null;
        boolean enableOK = true;
        
        final String pw1 = this.textPassword1.getText();
        // The password must be strictly longer than minimumLength, so with a minimum of 4 a
        // 4-character entry keeps OK disabled and a 5-character one enables it. With the default
        // minimum of 0 an empty field is still rejected.
        if (pw1.length() <= this.minimumLength) {
        	// With no minimum, an error is shown only when no info message was supplied. Otherwise
        	// the info message stays visible while OK remains disabled.
        	if (this.minimumLength == 0) {
        		if (this.messageInfo.length() == 0) {
        			errorMsg = UiWmqString.getMessage("Dialog.Password.Prompt"); //$NON-NLS-1$
        		}
        	}
        	else {
        		errorMsg = UiWmqString.getMessage("Dialog.Password.Prompt.Min.Length"); //$NON-NLS-1$
        	}
        	enableOK = false;
        }
        
        if (errorMsg != null) {
        	super.setMessage(IMessageProvider.ERROR, errorMsg);
        }
        else {
        	super.setMessage(IMessageProvider.INFORMATION, this.messageInfo);
        }
        super.getButton(IDialogConstants.OK_ID).setEnabled(enableOK);
    }

    /**
     * return preferred size
     */

    public Point getPreferredSize()
    {
        // This is null until createContent has run.
        return this.preferredSize;
    }

    /**
     * return password
     */
    public String getPassword()
    {
        // This is null if the dialog was cancelled or never confirmed.
        return this.password;
    }

    /**
     * get dialog image
     */

    public Image getDialogImage()
    {
        return UiIcons.get("com.melvomex.chat.icon.grail.16"); //$NON-NLS-1$
    }
}
