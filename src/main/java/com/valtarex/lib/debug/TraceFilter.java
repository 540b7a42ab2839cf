/*
 * Settings holder for Trace's filter: an on/off switch, an exclusive flag that is set together
 * with it, and two filter strings. The setters store values exactly as given, so a null filter is
 * kept as null.
 */
package com.valtarex.lib.debug;

/**
 * Filters Trace's logs by context and message. Off by default, with empty filters.
 */
class TraceFilter
{
	private boolean enabled = false;
	private boolean exclusive = false;
	private String contextFilter = "";
	private String messageFilter = "";

	void enableFilter(boolean enable, boolean filterExclusive)
	{
		enabled = enable;
		exclusive = filterExclusive;
	}

	void setContextFilter(String filter)
	{
		contextFilter = filter;
	}

	void setMessageFilter(String filter)
	{
		messageFilter = filter;
	}

	boolean isEnabled()
	{
		return enabled;
	}

	boolean isFilterExclusive()
	{
		return exclusive;
	}

	String getContextFilter()
	{
		return contextFilter;
	}

	String getMessageFilter()
	{
		return messageFilter;
	}
}
