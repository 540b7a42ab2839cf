/*
 * Mutable holder for a username and password. setUsernamePassword calls both setters in turn, and
 * each setter stores its argument as given, so null replaces the empty default.
 */
package com.valtarex.lib.util;

/**
 * Holds a username and a password; both are empty strings until set.
 */
public class UsernamePassword
{
	private String username = "";
	private String password = "";

	public void setUsernamePassword(String username, String password)
	{
		setUsername(username);
		setPassword(password);
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}
}
