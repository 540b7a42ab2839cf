/*
 * A checked exception that can carry an optional message, which it hands to Exception.
 */
package com.valtarex.lib.exceptions;

public class ExceptionInvalidArgument extends Exception
{
	public ExceptionInvalidArgument()
	{
	}

	public ExceptionInvalidArgument(String message)
	{
		super(message);
	}
}
