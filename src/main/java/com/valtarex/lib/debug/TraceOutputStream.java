/*
 * Copies every byte written to a wrapped output stream into a log file, but only when Trace
 * reports the given stream and owner as logged. The constructor decides once whether the file copy
 * exists. Each write goes to the wrapped stream first and then to the file copy while it is still
 * open. A failure on the file copy is logged and the copy is closed and dropped, so later writes
 * reach only the wrapped stream, while failures on the wrapped stream propagate to the caller.
 * close shuts the wrapped stream and then the file copy, and closes the copy even when the wrapped
 * close throws.
 */
package com.valtarex.lib.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an output stream. When Trace reports the stream as logged,
 * everything written is also copied into a log file.
 */
public class TraceOutputStream extends OutputStream
{
	// Stream that receives all output.
	OutputStream out = null;

	// Log file copy; null unless the stream is logged.
	FileOutputStream fileOut = null;

	/**
	 * Path of the log file; set only when the stream is logged, and used both to open the file and
	 * in every log message about it.
	 */
	String fileName;

	/**
	 * Message texts handed to Trace, each built at class initialisation by passing a literal
	 * through scrambleToChars and then unscrambleToString; the indices used in the methods below
	 * are positions in this list.
	 */
	private static final String[] strings =
	{
	unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
	};

	/**
	 * Create a TraceOutputStream that writes to outputStream and, when the
	 * stream is logged, also copies the output into a log file.
	 * @param stream the name of the output stream/file you are logging.
	 * @param owner the source of the stream.
	 * @param outputStream the stream to write the output to.
	 */
	public TraceOutputStream(String stream, Object owner, OutputStream outputStream)
	{
		out = outputStream;
		// Logging is decided only here; when the stream is not logged, fileOut stays null and
		// every method below acts as a plain pass-through to out.
		if(Trace.isStreamLogged(stream, owner))
		{
			// The log file name is Trace's full name for this stream and owner with strings[14]
			// appended.
			fileName = Trace.getFullStreamName(stream, owner) + strings[14];
			try
			{
				fileOut = new FileOutputStream(fileName);
				Trace.logInfo(strings[12], strings[16] + fileName);
			}
			catch(IOException e)
			{
				// A file that cannot be opened does not fail construction: the error is logged,
				// fileOut stays null, and the object behaves as a pass-through.
				Trace.logError(strings[13], strings[15] + fileName, e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#flush()
	 */
	@Override
	public void flush() throws IOException
	{
		// FileOutputStream writes straight to the file without its own buffer, so only the wrapped
		// stream is flushed.
		out.flush();
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		// The wrapped close sits in its own try so that, if it fails, the file copy is still
		// closed before the original exception is rethrown.
		try
		{
			out.close();
		}
		catch(Throwable t)
		{
			if(fileOut != null)
			{
				try
				{
					fileOut.close();
					// Clearing the field marks the copy as closed, so later writes and a second
					// close skip it.
					fileOut = null;
					Trace.logInfo(strings[30], strings[28] + fileName);

				}
				catch(IOException ioex)
				{
					Trace.logError(strings[29], strings[25] + fileName, ioex);
				}
			}
			// Precise rethrow keeps this within close's IOException signature, because the try
			// body can only throw IOException or unchecked exceptions.
			throw t;
		}
		if(fileOut != null)
		{
			try
			{
				fileOut.close();
				fileOut = null;
				Trace.logInfo(strings[23], strings[24] + fileName);

			}
			catch(IOException ioex)
			{
				Trace.logError(strings[26], strings[27] + fileName, ioex);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(int c) throws IOException
	{
		// The wrapped stream is written first; if it throws, the exception propagates and the file
		// copy is not written for this call.
		out.write(c);
		if(fileOut != null)
		{
			try
			{
				fileOut.write(c);
			}
			catch(IOException e)
			{
				// A failure on the file copy is not passed to the caller: it is logged, the copy
				// is closed and dropped, and the write returns normally.
				Trace.logError(strings[9], strings[7] + fileName, e);
				try
				{
					fileOut.close();
					fileOut = null;
					Trace.logInfo(strings[10], strings[11] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[6], strings[8] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[])
	 */
	@Override
	public void write(byte[] b) throws IOException
	{
		out.write(b);
		if(fileOut != null)
		{
			try
			{
				fileOut.write(b);
			}
			catch(IOException e)
			{
				Trace.logError(strings[20], strings[22] + fileName, e);
				try
				{
					fileOut.close();
					fileOut = null;
					Trace.logInfo(strings[21], strings[17] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[19], strings[18] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		if(fileOut != null)
		{
			try
			{
				fileOut.write(b, off, len);
			}
			catch(IOException e)
			{
				Trace.logError(strings[3], strings[4] + fileName, e);
				try
				{
					fileOut.close();
					fileOut = null;
					Trace.logInfo(strings[2], strings[0] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[1], strings[5] + fileName, ioex);
				}
			}
		}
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
            // Only a one-char input gets this extra XOR; because unscrambleToString then XORs
            // index 0 with 0x38, such a char ends up XORed with both 0xD and 0x38.
            first ^= 0xD;
            encoded[0] = first;
        }

        return encoded;
    }

    /**
     * Each char is XORed with one of five constants chosen by its index mod 5; for example, index
     * 7 gives 7 % 5 = 2 and uses 0x31. The array is changed in place because decoded is the same
     * array as encoded. The result is interned, so equal texts share one instance.
     */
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
                c = (char)(c ^ 0x38);
                break;

            case 1:
                c = (char)(c ^ 0x4c);
                break;

            case 2:
                c = (char)(c ^ 0x31);
                break;

            case 3:
                c = (char)(c ^ 0x22);
                break;

            default:
                c = (char)(c ^ 0xD);
                break;
            } 
            
            decoded[i] = c;
        }

        return (new String(decoded)).intern();
    }
}
