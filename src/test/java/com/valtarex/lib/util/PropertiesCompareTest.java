/*
 * Runs PropertiesCompare.main on two small properties files and inspects what it prints.
 * System.out is captured and restored in finally, so a failure cannot leave it redirected.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesCompareTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainReportsTheDifferingKeysAndTheirCount() throws Exception
	{
		File first = folder.newFile();
		File second = folder.newFile();
		Files.write(first.toPath(), "same=1\nchanged=2\nonlyFirst=5\n".getBytes());
		Files.write(second.toPath(), "same=1\nchanged=3\nonlySecond=4\n".getBytes());

		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before the buffer is read.
		System.setOut(new PrintStream(captured, true));
		try
		{
			PropertiesCompare.main(new String[] { first.getPath(), second.getPath() });
		}
		finally
		{
			System.setOut(out);
		}

		// \R splits on any line break, so the checks hold for both \n and \r\n output.
		List<String> lines = Arrays.asList(captured.toString().split("\\R"));
		assertTrue(lines.contains("onlyFirst=5"));
		assertTrue(lines.contains("onlySecond=4"));
		// A key whose value differs shows up as its name and both values on separate lines, while
		// a key found in only one file shows up as key=value.
		assertTrue(lines.containsAll(Arrays.asList("changed", "2", "3")));
		// The last line is the count of differing keys: changed, onlyFirst and onlySecond make 3.
		assertEquals("3", lines.get(lines.size() - 1));
	}
}
