/*
 * Checks that TraceOutputStream and TraceWriter pass every write overload through to their target
 * unchanged, each built with null as its second constructor argument.
 */
package com.valtarex.lib.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import org.junit.Test;

public class TraceStreamsTest
{
	@Test
	public void outputStreamPassesEverythingThrough() throws Exception
	{
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		TraceOutputStream stream = new TraceOutputStream("stream", null, target);
		stream.write('a');
		stream.write(new byte[] { 'b', 'c' });
		// Offset 1 with length 2 selects only d and e, so the x and y around them must not reach
		// the target.
		stream.write(new byte[] { 'x', 'd', 'e', 'y' }, 1, 2);
		stream.close();
		assertArrayEquals("abcde".getBytes(), target.toByteArray());
	}

	@Test
	public void writerPassesEverythingThrough() throws Exception
	{
		StringWriter target = new StringWriter();
		TraceWriter writer = new TraceWriter("writer", null, target);
		writer.write('a');
		writer.write(new char[] { 'b', 'c' });
		writer.write(new char[] { 'x', 'd', 'e', 'y' }, 1, 2);
		writer.write("fg");
		// The string overload with offset 1 and length 2 adds hi.
		writer.write("xhiy", 1, 2);
		writer.close();
		assertEquals("abcdefghi", target.toString());
	}
}
