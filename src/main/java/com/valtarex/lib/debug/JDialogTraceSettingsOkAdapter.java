/*
 * Forwards every ActionEvent it receives to the applySettings method of the settings dialog it was
 * built with.
 */
package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the dialog's applySettings.
 */
class JDialogTraceSettingsOkAdapter implements ActionListener
{
	private final JDialogTraceSettings adaptee;

	JDialogTraceSettingsOkAdapter(JDialogTraceSettings adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.applySettings(e);
	}
}
