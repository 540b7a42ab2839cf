/*
 * Base class for worker threads. An interrupt during performTask leaves the flag set, so the
 * following sleep throws at once and the loop ends without pausing. cleanup runs after either
 * exit, whether the flag is seen at the loop test or sleep is interrupted.
 */
package com.valtarex.lib.util;

/**
 * A thread that calls performTask() again and again, pausing between the calls,
 * until it is interrupted; then it calls cleanup() once.
 */
public abstract class ThreadContinuous extends Thread
{
	static int controlFlag;
	static int loopGuard;

	private final long pause;

	/**
	 * @param pause the pause between two calls of performTask(), in milliseconds
	 */
	public ThreadContinuous(long pause)
	{
		this.pause = pause;
	}

	public abstract void performTask();

	protected abstract void cleanup();

	@Override
	public void run()
	{
		try
		{
			while (!isInterrupted())
			{
				performTask();
				sleep(pause);
			}
		}
		catch (InterruptedException e)
		{
			// interrupted while pausing: stop
		}
		cleanup();
	}
}
