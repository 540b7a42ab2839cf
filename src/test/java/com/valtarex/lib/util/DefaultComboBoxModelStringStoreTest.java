/*
 * Tests the file-backed combo-box model: writing items and reading them back, skipping blank lines
 * on read, refusing duplicates, keeping a maximum item count, and rejecting a null or blank file
 * name.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultComboBoxModelStringStoreTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Renders the items as a;b; so that a whole list is compared in one assertion.
	 */
	private static String contents(DefaultComboBoxModelStringStore model)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < model.getSize(); i++)
		{
			sb.append(model.getElementAt(i)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void writesAndReadsBack() throws Exception
	{
		String file = new File(folder.getRoot(), "store.txt").getPath();
		// With true, a freshly built model already holds the saved items without a read call,
		// which the final assertion relies on.
		DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(file, true);
		// The surrounding spaces are gone after the round trip, so this item comes back as alpha.
		model.addElement(" alpha ");
		model.addElement("beta");
		model.write();
		assertEquals("alpha;beta;", contents(new DefaultComboBoxModelStringStore(file, true)));
	}

	@Test
	public void readSkipsBlankLines() throws Exception
	{
		File file = folder.newFile();
		Files.write(file.toPath(), "one\n\n   \ntwo\n".getBytes());
		DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(file.getPath(), false);
		// read returns the number of items loaded: 2, because the empty line and the all-space
		// line are skipped.
		assertEquals(2, model.read());
		assertEquals("one;two;", contents(model));
	}

	@Test
	public void duplicateMovesOnlyToAnEarlierIndex() throws Exception
	{
		DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(folder.newFile().getPath(), false);
		model.addElement("a");
		model.addElement("b");
		// Appending an existing a leaves the list unchanged because the duplicate would not move
		// earlier; inserting b at index 0 does move it to the front.
		model.addElement("a");
		assertEquals("a;b;", contents(model));
		model.insertElementAt("b", 0);
		assertEquals("b;a;", contents(model));
	}

	@Test
	public void keepsTheMaximumCount() throws Exception
	{
		DefaultComboBoxModelStringStore model = new DefaultComboBoxModelStringStore(folder.newFile().getPath(), false, 2);
		model.addElement("a");
		model.addElement("b");
		// With a maximum of 2, appending a third item drops that item, while inserting c at 0
		// keeps it and pushes b off the end.
		model.addElement("c");
		assertEquals("a;b;", contents(model));
		model.insertElementAt("c", 0);
		assertEquals("c;a;", contents(model));
	}

	@Test(expected = ExceptionInvalidArgument.class)
	public void rejectsANullFileName() throws Exception
	{
		new DefaultComboBoxModelStringStore(null, false);
	}

	@Test(expected = ExceptionInvalidArgument.class)
	public void rejectsABlankFileName() throws Exception
	{
		new DefaultComboBoxModelStringStore("  ", false);
	}
}
