/*
 * Checks that fixNonResizableDlg leaves a non-resizable dialog non-resizable, sized to its
 * preferred size, with its 300x200 content laid out at exactly that size.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

public class PatchTest
{
	@Test
	public void fixNonResizableDlgPacksAndKeepsTheDialogFixed()
	{
		JDialog dialog = new JDialog();
		JButton button = new JButton();
		button.setPreferredSize(new Dimension(300, 200));
		dialog.add(button);
		dialog.setResizable(false);

		new Patch().fixNonResizableDlg(dialog);

		assertFalse(dialog.isResizable());
		assertEquals(dialog.getPreferredSize(), dialog.getSize());
		assertEquals(new Dimension(300, 200), button.getSize());
		dialog.dispose();
	}
}
