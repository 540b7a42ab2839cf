/*
 * A checked exception with no message or state of its own.
 */
package com.valtarex.lib.exceptions;

public class ExceptionConstructorFailed extends Exception
{
}
