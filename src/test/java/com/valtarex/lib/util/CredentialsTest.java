/*
 * Tests Credentials: username, password and typed attributes; a clone that stays intact when the
 * original is cleared; and clearCredentials resetting everything.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CredentialsTest
{
	@Test
	public void holdsUsernamePasswordAndAttributes()
	{
		Credentials credentials = new Credentials("user", "secret");
		credentials.setAttribute("port", Integer.valueOf(22));
		assertEquals("user", credentials.getUsername());
		assertEquals("secret", credentials.getPassword());
		// An Integer attribute read as a string gives its text, 22; a missing attribute gives null
		// unless a default is passed.
		assertEquals("22", credentials.getAttributeAsString("port"));
		assertNull(credentials.getAttributeAsString("host"));
		assertEquals("localhost", credentials.getAttributeAsString("host", "localhost"));
	}

	@Test
	public void cloneCopiesEverything()
	{
		Credentials credentials = new Credentials("user", "secret");
		credentials.setAttribute("host", "example");
		credentials.setAttribute("port", Integer.valueOf(22));
		Credentials copy = (Credentials) credentials.clone();
		// Clearing the original after cloning shows that the copy holds its own values rather than
		// the original's.
		credentials.clearCredentials();
		assertEquals("user", copy.getUsername());
		assertEquals("secret", copy.getPassword());
		assertEquals("example", copy.getAttribute("host"));
		assertEquals(Integer.valueOf(22), copy.getAttribute("port"));
		// The copy must hold its own UsernamePassword object, not share the original's.
		assertNotSame(copy.getUsernamePassword(), credentials.getUsernamePassword());
	}

	@Test
	public void clearCredentialsEmptiesAll()
	{
		Credentials credentials = new Credentials("user", "secret");
		credentials.setAttribute("host", "example");
		credentials.clearCredentials();
		// Cleared names read as empty strings, the UsernamePassword defaults, while attributes are
		// removed and read as null.
		assertEquals("", credentials.getUsername());
		assertEquals("", credentials.getPassword());
		assertNull(credentials.getAttribute("host"));
	}
}
