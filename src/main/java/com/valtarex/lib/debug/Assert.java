package com.valtarex.lib.debug;

import javax.swing.SwingUtilities;

public class Assert
{

	/**
	 * m_bIsEnabled: control whether the assertions in the class
	 * are checked or not.
	 */
	protected static boolean m_bIsEnabled = false;
	public static final String TRACE_CONTEXT = unscrambleToString(scrambleToChars(""));
	public static int debugLevel = 0;

	private static final String[] strings = {
	unscrambleToString(scrambleToChars("")),
	unscrambleToString(scrambleToChars("")),
	unscrambleToString(scrambleToChars("")),
	};

	private static void reportFailure(Object o)
	{
		
		Throwable t = new Throwable();
		Trace.logError(strings[0], String.valueOf(o), t);
	}

	/**
	 * Asserts that a boolean expression is true.
	 * If assertions are enabled and the expression is false
	 * then an error log will be generated.
	 * @param expression the expression to check.
	 */    
	public static void assertion(boolean expression)
	{
		//then assertions are enabled..
		if(m_bIsEnabled)
		{
			//test the expression, is it true?
			if(!expression)
			{
				reportFailure(null);
			}
		}
	}

	/**
	 * Asserts that a boolean expression is true.
	 * If assertions are enabled and the expression is false
	 * then an error log will be generated.
	 * @param expression the expression to check.
	 */    
	public static void assertion(boolean expression, Object message)
	{
		//then assertions are enabled..
		if(m_bIsEnabled)
		{
			//test the expression, is it true?
			if(!expression)
			{
				reportFailure(message);
			}
		}
	}

	/**
	 * Asserts that the event dispatch thread is not currently running.
	 * If it is running then an error log is generated.
	 */
	public static void isNotEventDispatchThread()
	{
		if(m_bIsEnabled)
		{
			if(SwingUtilities.isEventDispatchThread())
			{
				reportFailure(strings[2]);
			}
		}
	}

	/**
	 * Asserts that the event dispatch thread is currently running.
	 * If it isn't running then an error log is generated.
	 */
	public static void isEventDispatchThread()
	{
		if(m_bIsEnabled)
		{
			if(!SwingUtilities.isEventDispatchThread())
			{
				reportFailure(strings[1]);
			}
		}
	}

	/**
	 * Sets the status of the assert mechanism to enabled or disabled.
	 * By default assertions are disabled.
	 * @param bEnabled enables or disables assertion checking.
	 */
	public static void setEnabled(boolean bEnabled)
	{
		m_bIsEnabled = bEnabled;
	}
	
	/**
     * String encoding tools
     */
    private static char[] scrambleToChars( String s )
    {
        char[] encoded = s.toCharArray();

        //strings of one character get an extra XOR on the first character
        if( encoded.length == 1 )
        {
            char first = encoded[0];
            first ^= 2;
            encoded[0] = first;
        }

        return encoded;
    }

    private static String unscrambleToString( char[] encoded )
    {
        char[] decoded = encoded;

        int i;
        int length;
        for ( i = 0, length = decoded.length; i < length; i += 1)
        {
            char c = decoded[i];
            switch(i % 5)
            {
            case 0:
                c = (char)(c ^ 0x4c);
                break;

            case 1:
                c = (char)(c ^ 0x54);
                break;

            case 2:
                c = (char)(c ^ 0x11);
                break;

            case 3:
                c = (char)(c ^ 0x3f);
                break;

            default:
                c = (char)(c ^ 2);
                break;
            } 
            
            decoded[i] = c;
        }

        return (new String(decoded)).intern();
    }
}
