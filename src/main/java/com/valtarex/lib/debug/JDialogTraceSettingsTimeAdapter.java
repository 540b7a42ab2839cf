/*
 * An ActionListener whose events need no handling of their own, since both its constructor and
 * actionPerformed have empty bodies.
 */
package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Nothing of its own to do: the dialog reads the control when OK is pressed.
 */
class JDialogTraceSettingsTimeAdapter implements ActionListener
{
	JDialogTraceSettingsTimeAdapter(JDialogTraceSettings adaptee)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		// the dialog reads this control when OK is pressed
	}
}
