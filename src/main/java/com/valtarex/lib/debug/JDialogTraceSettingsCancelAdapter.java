/*
 * Forwards every ActionEvent it receives to the closeDialog method of the settings dialog it was
 * built with.
 */
package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the dialog's closeDialog.
 */
class JDialogTraceSettingsCancelAdapter implements ActionListener
{
	private final JDialogTraceSettings adaptee;

	JDialogTraceSettingsCancelAdapter(JDialogTraceSettings adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.closeDialog(e);
	}
}
