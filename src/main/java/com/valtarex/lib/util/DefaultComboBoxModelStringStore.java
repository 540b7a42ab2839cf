package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

/**
 * This class implements a pre-populated <B>DefaultComboBoxModel</B>. Its' contents are read from a 
 * filename provide. The write() function can be used to save the current contents of the 
 * model.
 * <P>
 *
 */
public class DefaultComboBoxModelStringStore extends DefaultComboBoxModel
{
	/**
	 * The maximum number of strings to store. A value of 0 or less means no limit.
	 */
	private int m_nMaxStrings = 0;
	private File m_File = null;
	
	/**
	 * Constructor.
	 * @param strFile - The file name containing the model contents.
	 * @param fLoad - Whether the model contents are read from the file right away.
	 * @exception ExceptionInvalidArgument 
	 * @exception IOException
	 */
	public DefaultComboBoxModelStringStore( String strFile, boolean fLoad ) throws ExceptionInvalidArgument, IOException
	{
		this( strFile, fLoad, 0 );
	}

	/**
	 * Constructor.
	 * @param strFile - The file name containing the model contents.
	 * @param fLoad - Whether the model contents are read from the file right away.
	 * @param nMaxStrings - The maximum number of strings to store.
	 * @exception ExceptionInvalidArgument 
	 * @exception IOException
	 */
	public DefaultComboBoxModelStringStore( String strFile, boolean fLoad, int nMaxStrings ) throws ExceptionInvalidArgument, IOException
	{
		if( strFile == null )
			throw new ExceptionInvalidArgument();
		
		String strTrimmedFile = strFile.trim();
		if( strTrimmedFile.equals( "" ) )
			throw new ExceptionInvalidArgument();
		
		m_nMaxStrings = nMaxStrings;
		m_File = new File( strTrimmedFile );
		
		if( fLoad )
			read();
	}

	/**
	 * Reads the model contents from a previously saved location.
	 * @return The number of strings read.
	 * @exception IOException
	 */
	public synchronized int read() throws IOException
	{
		FileReader fr = null;
		BufferedReader br = null;
		
		removeAllElements();
		
		try
		{
			fr = new FileReader( m_File );
			br = new BufferedReader( fr );
			
			String strLine;
			while( (strLine = br.readLine()) != null )
			{
				String strTrimmedLine = strLine.trim();
				if( strTrimmedLine.equals( "" ) )
					continue;
	
				addString( strTrimmedLine, -1 );
			}
		}
		catch( FileNotFoundException e )
		{
			// it's ok if the file wasn't found
		}
		catch( IOException e )
		{
			Trace.logError( strings[4], strings[3] + m_File.getName() + strings[5] );
	
			if( br != null )
			{
				br.close();
				br = null;
			}
			
			if( fr != null )
			{
				fr.close();
				fr = null;
			}
			
			throw e;
		}
		finally
		{
			if( br != null )
			{
				br.close();
				br = null;
			}
	
			if( fr != null )
			{
				fr.close();
				fr = null;
			}
		}
	    
		return getSize();
	}

	/**
	 * Writes the model contents to a previously provided location.
	 * @throws IOException
	 */
	public synchronized void write() throws IOException
	{
		FileWriter fw = null;
		BufferedWriter bw = null;
		
		try
		{
			fw = new FileWriter( m_File );
			bw = new BufferedWriter( fw );
			
			for( int i = 0; i < getSize(); i++ )
			{
				bw.write( getElementAt( i ).toString() );
				bw.newLine();
			}
	    }
		catch( IOException e )
		{
			Trace.logError( strings[2], strings[1] + m_File.getName() + strings[0] );
	
			if( bw != null )
			{
				bw.close();
				bw = null;
			}
			
			if( fw != null )
			{
				fw.close();
				fw = null;
			}
			
			throw e;
		}
		finally
		{
			if( bw != null )
			{
				bw.close();
				bw = null;
			}
	
			if( fw != null )
			{
				fw.close();
				fw = null;
			}
		}
	}

	/**
	 * Adds a string to the model.
	 */
	@Override
	public synchronized void addElement( Object newString )
	{
		if( newString == null )
			return;
		
		addString( newString.toString(), -1 );
	}
	
	/**
	 * Inserts a string at the specified position in the model.
	 */
	@Override
	public synchronized void insertElementAt( Object newString, int nIndex )
	{
		if( newString == null )
			return;
		
		addString( newString.toString(), nIndex );
	}

	/**
	 * Removes the element from the model.
	 */
	@Override
	public synchronized void removeElement( Object anItem )
	{
		if( anItem == null )
			return;
		
		int nIndex = indexOfString( anItem.toString() );
		if( nIndex >= 0 )
			removeElementAt( nIndex );
	}

	/**
	 * @return The index of the element in the model.
	 */
	private synchronized int indexOfString( String strElement )
	{
		for( int i = 0; i < getSize(); i++ )
		{
			String str = (String) getElementAt( i ); 
			if( strElement.equals( str ) )
				return i;
		}
		
		return -1;
	}

	/**
	 * Adds the trimmed string, or moves it to the given index (a negative index appends), 
	 * honouring the maximum number of strings.
	 * @return false if the string is null or empty.
	 */
	private synchronized boolean addString( String strItem, int nIndex )
	{
		if( strItem == null )
			return false;
		
		String strNewItem = strItem.trim();
		if( strNewItem.equals( "" ) )
			return false;

		int nCurrentIndex = indexOfString( strNewItem );
		if( nCurrentIndex >= 0 )
		{
			if( (nIndex < 0) || (nCurrentIndex < nIndex ) )
				return true;

			removeElementAt( nCurrentIndex );
		}

		if( m_nMaxStrings > 0 )
		{
			if( getSize() >= m_nMaxStrings )
			{
				if( nIndex < 0 || nIndex >= m_nMaxStrings )
					return true;

				removeElementAt( m_nMaxStrings - 1 );
			}
		}
		
		if( nIndex < 0 )
		{
			super.addElement( strNewItem );
			return true;
		}
		
		super.insertElementAt( strNewItem, nIndex );
		return true;
	}

	@Override
	public synchronized String toString()
	{
		return m_File.getName() + "" + super.toString();
	}
	
	
	// <-- xor_strings -->
	private static final String [] strings = new String[]
	{
		decodeXorChars( toXorChars( "" ) ),
		decodeXorChars( toXorChars( "" ) ),
		decodeXorChars( toXorChars( "" ) ),
		decodeXorChars( toXorChars( "" ) ),
		decodeXorChars( toXorChars( "" ) ),
		decodeXorChars( toXorChars( "" ) )
	};

	/**
	 * Convert a String to an array of 16-bit characters in which the characters are XOR'd
	 * @param s the String to convert
	 * @return array the array of characters
	 */
    private static char[] toXorChars(String s)
    {
    	char[] array = s.toCharArray();
    	if(array.length == 1)
    	{
    		array[0] ^= 47;
    	}
    	return array;
    }

	/**
	 * Convert an array of characters to a String having XOR'd the characters
	 * @param array the characters
	 * @return the String
	 */
    private static String decodeXorChars(char[] array)
    {
    	int size = array.length;
    	char[] xorChars = array;
    	for (int i = 0; i < size ; i++)
    	{
    		switch (i % 5)
    		{
    		case 0:
            	xorChars[i] = (char) (xorChars[i] ^ 22);
    			break;
    		case 1:
    			xorChars[i] = (char) (xorChars[i] ^ 86);
     			break;
    		case 2:
    			xorChars[i] = (char) (xorChars[i] ^ 113);
     			break;
    		case 3:
    			xorChars[i] = (char) (xorChars[i] ^ 73);
     			break;
    		case 4:
    			xorChars[i] = (char) (xorChars[i] ^ 47);
     			break;
    		}
    	}
    	return (new String(xorChars)).intern();
     }
     // <-- end of xor_strings -->
  }
