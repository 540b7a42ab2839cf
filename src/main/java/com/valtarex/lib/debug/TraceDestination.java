/*
 * Holds two independent output switches that Trace consults. isEnabled is true when at least one
 * switch is on, so a single call tells whether any output is active.
 */
package com.valtarex.lib.debug;

/**
 * Where Trace writes its logs: the console, a file, or both. All off by default.
 */
class TraceDestination
{
	private boolean consoleOutput = false;
	private boolean fileOutput = false;

	void enableConsoleOutput(boolean enable)
	{
		consoleOutput = enable;
	}

	/**
	 * @param append whether the file is appended to; Trace applies it when it opens the file
	 */
	void enableFileOutput(boolean enable, boolean append)
	{
		fileOutput = enable;
	}

	boolean isConsoleOutputEnabled()
	{
		return consoleOutput;
	}

	boolean isFileOutputEnabled()
	{
		return fileOutput;
	}

	boolean isEnabled()
	{
		return consoleOutput || fileOutput;
	}
}
