package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This Credentials class is a data strucutures for storing credentials.
 */
public class Credentials 
{

	public final static String USERNAME = decodeString(decodeChars("")); 
	public final static String PASSWORD = decodeString(decodeChars("")); 
	public final static String SSH2_PRIVATE_KEY = decodeString(decodeChars("")); 
	public final static String SSH2_PASS_PHRASE = decodeString(decodeChars("")); 
	
	private Hashtable attributes = new Hashtable();
	private UsernamePassword usernamePassword = new UsernamePassword();
	private final static String[] decodedStrings = {
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")) 
	    };
	
/**
 * default constructor
*/
public Credentials ()
{
}

/**
 * non-default constructor
 * 
 * @param userName userName to use in setting credentials
 * @param password password to use in setting credentials
 */
public Credentials(final String userName, final String password )
{
	usernamePassword.setUsernamePassword(userName, password);
}

/**
 * This method return credentials objects that has
 * cloned attribute objects
 *
 * @return                            A cloned Java object
 */
public Object clone() 
{
	int controlFlag = ThreadContinuous.controlFlag;
	
	Credentials saveCredentials = new Credentials( new String(getUsername()), new String (getPassword()) ) ;
	
	//clone the attributes content
	Enumeration cloneEnum = attributes.keys();
	
	while(cloneEnum.hasMoreElements()){
		Object cloneObj = cloneEnum.nextElement();
		Object aObject = attributes.get (cloneObj);
		
		if (aObject != null && aObject instanceof String ) {
			saveCredentials.setAttribute( (String ) cloneObj, new String ( (String)aObject ));
			if (controlFlag == 0)
				continue;
		}
		
		saveCredentials.setAttribute( (String ) cloneObj, aObject);
		if (controlFlag != 0)
			break;
	}
	return saveCredentials;
}

/**
 * method for adding attribute to this instance of Credentials
 *
 * @param attributeName Name of attribute variable
 * @param attributeValue Value of attribute variable
 */
public void setAttribute(final String attributeName, final Object attributeValue) 
{
		int controlFlag = ThreadContinuous.controlFlag;
		if (attributeName.equals(decodedStrings[1])) {
			usernamePassword.setUsername(attributeValue.toString());
			if (controlFlag == 0)
				return;
		}
		if (attributeName.equals(decodedStrings[0])) {
			usernamePassword.setPassword(attributeValue.toString());
			if (controlFlag == 0)
				return;
		}
		attributes.put(attributeName, attributeValue);				
}

/**
 * method for getting the value of certain attribute name
 *
 * @param attributeName Name of attribute variable
 * @return Value of attribute variable
 */
public Object getAttribute(final String attributeName) 
{
		if (attributeName.equals(decodedStrings[2]))
			return getUsername();

		else if (attributeName.equals(decodedStrings[3]))
			return getPassword();
		else
			return (attributes.get(attributeName));
}

/**
 * method for getting the value of certain attribute name
 * 
 * @param attributeName Name of attribute variable
 * @return Value of attribute variable as a String
 */
public String getAttributeAsString(final String attributeName)
{
	Object attributeValue = getAttribute(attributeName);
	
	return (attributeValue == null)
		? null
		: attributeValue.toString();
}

/**
 * method for getting the value of certain attribute name
 *
 * @param attributeName Name of the attribute variable
 * @param defaultValue The default value to use if credential not found
 * @return Value of attribute variable
 */
public String getAttributeAsString(final String attributeName, final String defaultValue)
{
	String attributeValue = getAttributeAsString(attributeName);
	return attributeValue == null ? defaultValue : attributeValue;
}

/**
 * Set UsernamePassword using a UsernamePassword object
 * 
 * @param usernamePassword a UsernamePassword object holding credentials information
 */
public void setCredentials (final UsernamePassword usernamePassword)
{
    this.usernamePassword = usernamePassword;
}

/**
 * Gets the UsernamePassword object that is encapsulated in this object
 *
 * @return a UsernamePassword object that contains all the credentials information.
 */
public UsernamePassword getUsernamePassword ()
{
    return usernamePassword;
}

/**
 * get UserName
 * 
 * @return username
 */
public String getUsername()
{
    return usernamePassword.getUsername();

}

/**
 * get Password
 * 
 * @return password
 */
public String getPassword()
{
    return usernamePassword.getPassword();
}

/**
 * set UserName, Password
 * @param userName userName to use in setting credentials
 * @param password password to use in setting credentials
 */
public void setUsernamePassword(final String userName, final String password )
{
    this.usernamePassword.setUsernamePassword(userName, password);
}

/**
 * clear the credentials that are stored in this class
 */
public void clearCredentials()
{
	usernamePassword.setUsernamePassword("", "");
	attributes.clear();
}

	private static char[] decodeChars(String in)
	{
		char[] out = in.toCharArray();
		if (out.length != 1) {
		} else out[0] = (char)(out[0]^68);
		return out; 
	} 
   
	private static String decodeString(char[] in)
    {
		char[] out = in;
        int len = out.length;
		for (int i=0; i<len; i++)
		{
            char c = out[i];
            short x = -1;
            switch (i%5)
            {
			case 0: x = (short)70; break;
			case 1: x = (short)18; break;
			case 2: x = (short)26; break;
			case 3: x = (short)84; break;
			default: x = (short)68;
            }
            out[i] = (char)(c^x);
        }
        return (new String(out)).intern();
    }    

}
