/*
 * Settings holder for the prefix fields of a log line: four independent switches and a context
 * width, each stored exactly as set. The width starts at 0 and setContextWidth checks no range, so
 * a negative value is kept as given.
 */
package com.valtarex.lib.debug;

/**
 * The fields Trace writes before each message. All off by default.
 */
class TraceFormat
{
	private boolean date = false;
	private boolean time = false;
	private boolean thread = false;
	private boolean context = false;
	private int contextWidth = 0;

	void enableDate(boolean enable)
	{
		date = enable;
	}

	void enableTime(boolean enable)
	{
		time = enable;
	}

	void enableThread(boolean enable)
	{
		thread = enable;
	}

	void enableContext(boolean enable)
	{
		context = enable;
	}

	void setContextWidth(int width)
	{
		contextWidth = width;
	}

	boolean isDateEnabled()
	{
		return date;
	}

	boolean isTimeEnabled()
	{
		return time;
	}

	boolean isThreadEnabled()
	{
		return thread;
	}

	boolean isContextEnabled()
	{
		return context;
	}

	int getContextWidth()
	{
		return contextWidth;
	}
}
