/*
 * Tests BlockingQueue's first-in-first-out order, its blocking remove, and the two failure cases
 * of the timed remove: an empty queue past the timeout, and a zero timeout.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;

import org.junit.Test;

public class BlockingQueueTest
{
	@Test
	public void removesFirstInFirstOut() throws Exception
	{
		BlockingQueue queue = new BlockingQueue();
		queue.add("a");
		queue.add("b");
		assertEquals("a", queue.remove());
		// The timed remove returns at once when an element is already waiting.
		assertEquals("b", queue.remove(100));
		assertEquals(0, queue.size());
	}

	@Test(timeout = 5000)
	public void removeBlocksUntilAnotherThreadAdds() throws Exception
	{
		final BlockingQueue queue = new BlockingQueue();
		new Thread(() -> {
			try
			{
				// The 200 ms delay lets the main thread's remove start on an empty queue so that
				// it has to block; the 5 s test timeout catches a remove that never wakes.
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
			}
			queue.add("late");
		}).start();
		assertEquals("late", queue.remove());
	}

	@Test(expected = ExceptionNoValue.class)
	public void removeWithTimeoutOnEmptyQueueThrows() throws Exception
	{
		new BlockingQueue().remove(50);
	}

	@Test(expected = ExceptionInvalidArgument.class)
	public void removeWithZeroTimeoutThrows() throws Exception
	{
		new BlockingQueue().remove(0);
	}
}
