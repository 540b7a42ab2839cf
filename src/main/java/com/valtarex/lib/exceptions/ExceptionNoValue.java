/*
 * A checked exception that declares nothing beyond what Exception gives.
 */
package com.valtarex.lib.exceptions;

public class ExceptionNoValue extends Exception
{
}
