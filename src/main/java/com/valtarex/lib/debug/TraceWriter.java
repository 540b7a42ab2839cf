/*
 * Mirrors output sent through a wrapped Writer into a log file, but only when Trace reports the
 * given stream and owner as logged. The constructor opens the file copy once. Every write call,
 * for a single char, char arrays or strings, forwards to the wrapped writer first and then to the
 * file copy while it is open. If the copy fails, the failure is logged and the copy is closed and
 * dropped, so later calls reach only the wrapped writer, while errors from the wrapped writer
 * propagate to the caller. flush and close act on both targets, wrapped writer first.
 */
package com.valtarex.lib.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Wraps a writer. When Trace reports the stream as logged,
 * everything written is also copied into a log file.
 */
public class TraceWriter extends Writer
{
	// Writer that receives all output.
	Writer out = null;

	// Log file copy; null unless the stream is logged.
	FileWriter fileWriter = null;

	/**
	 * Path of the log file; set only when the stream is logged and used in every log message about
	 * the copy.
	 */
	String fileName;

	/**
	 * Message texts for Trace, decoded in order at class initialisation; the methods below refer
	 * to them by position.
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
	 * Create a TraceWriter that writes to outputWriter and, when the
	 * stream is logged, also copies the output into a log file.
	 * @param stream the name of the output stream you are logging.
	 * @param owner the source of the stream.
	 * @param outputWriter the stream to write the output to.
	 */
	public TraceWriter(String stream, Object owner, Writer outputWriter)
	{
		out = outputWriter;
		
		// Checked once; if the stream is not logged, fileWriter stays null and all methods only
		// delegate to out.
		if(Trace.isStreamLogged(stream, owner))
		{
			// The file name is Trace's full name for the stream and owner with strings[4]
			// appended.
			fileName = Trace.getFullStreamName(stream, owner) + strings[4];
			try
			{
				fileWriter = new FileWriter(fileName);
				Trace.logInfo(strings[0], strings[3] + fileName);
			}
			catch(IOException e)
			{
				// If opening fails, the error is logged and construction still completes with
				// fileWriter null, so the writer works as a pass-through.
				Trace.logError(strings[1], strings[2] + fileName, e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#flush()
	 */
	@Override
	public void flush() throws IOException
	{
		out.flush();
		// FileWriter buffers characters, so it needs its own flush; otherwise the copy can lag
		// behind the wrapped writer until close.
		if(fileWriter != null)
			fileWriter.flush();
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#close()
	 */
	@Override
	public void close() throws IOException
	{
		// The wrapped close is isolated so that its failure still lets the file copy be closed
		// before the same exception is rethrown.
		try
		{
			out.close();
		}
		catch(Throwable t)
		{
			if(fileWriter != null)
			{
				try
				{
					fileWriter.close();
					// Setting the field to null marks the copy as closed, so later writes and
					// repeated close calls skip it.
					fileWriter = null;
					Trace.logInfo(strings[24], strings[21] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[20], strings[17] + fileName, ioex);
				}
			}
			// Precise rethrow keeps the declared IOException signature, because out.close can only
			// throw IOException or unchecked exceptions.
			throw t;
		}
		// Normal path: the wrapped writer closed without error, so the file copy is closed now.
		if(fileWriter != null)
		{
			try
			{
				fileWriter.close();
				fileWriter = null;
				Trace.logInfo(strings[22], strings[23] + fileName);
			}
			catch(IOException ioex)
			{
				Trace.logError(strings[19], strings[18] + fileName, ioex);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(int)
	 */
	@Override
	public void write(int c) throws IOException
	{
		// Writing the wrapped target first means an exception from it propagates and skips the
		// copy for this call.
		out.write(c);
		if(fileWriter != null)
		{
			try
			{
				fileWriter.write(c);
			}
			catch(IOException e)
			{
				// Copy failures stay internal: the failure is logged, the copy is closed and
				// nulled, and the caller's write succeeds.
				Trace.logError(strings[8], strings[6] + fileName, e);
				try
				{
					fileWriter.close();
					fileWriter = null;
					Trace.logInfo(strings[10], strings[9] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[7], strings[5] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(char[])
	 */
	@Override
	public void write(char[] c) throws IOException
	{
		// Same order as the other writes: the wrapped writer first, then the copy while it is
		// open.
		out.write(c);
		if(fileWriter != null)
		{
			try
			{
				fileWriter.write(c);
			}
			catch(IOException e)
			{
				Trace.logError(strings[27], strings[25] + fileName, e);
				try
				{
					fileWriter.close();
					fileWriter = null;
					Trace.logInfo(strings[30], strings[26] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[28], strings[29] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(char[], int, int)
	 */
	@Override
	public void write(char[] c, int off, int len) throws IOException
	{
		out.write(c, off, len);
		if(fileWriter != null)
		{
			try
			{
				// The same off and len go to both targets; invalid bounds throw from out.write
				// before the copy is touched.
				fileWriter.write(c, off, len);
			}
			catch(IOException e)
			{
				Trace.logError(strings[32], strings[31] + fileName, e);
				try
				{
					fileWriter.close();
					fileWriter = null;
					Trace.logInfo(strings[34], strings[36] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[35], strings[33] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(java.lang.String)
	 */
	@Override
	public void write(String s) throws IOException
	{
		out.write(s);
		if(fileWriter != null)
		{
			try
			{
				fileWriter.write(s);
			}
			catch(IOException e)
			{
				Trace.logError(strings[14], strings[11] + fileName, e);
				try
				{
					fileWriter.close();
					fileWriter = null;
					Trace.logInfo(strings[12], strings[13] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[15], strings[16] + fileName, ioex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(java.lang.String, int, int)
	 */
	@Override
	public void write(String s, int off, int len) throws IOException
	{
		// Forwards the substring bounds unchanged; an out-of-range off or len throws here and the
		// copy is not written.
		out.write(s, off, len);
		if(fileWriter != null)
		{
			try
			{
				fileWriter.write(s, off, len);
			}
			catch(IOException e)
			{
				// A copy failure is logged with this method's own message indices, the copy is
				// dropped, and the method returns normally.
				Trace.logError(strings[38], strings[42] + fileName, e);
				try
				{
					fileWriter.close();
					fileWriter = null;
					Trace.logInfo(strings[41], strings[39] + fileName);
				}
				catch(IOException ioex)
				{
					Trace.logError(strings[40], strings[37] + fileName, ioex);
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
            // A one-char input gets this extra XOR; unscrambleToString then XORs index 0 with
            // 0x6c, so that char carries both keys.
            first ^= 0x71;
            encoded[0] = first;
        }

        return encoded;
    }

    /**
     * Each char is XORed with the constant for its index mod 5; for example, index 9 gives 9 % 5 =
     * 4 and takes the default key 0x71. The passed array is modified in place, and the interned
     * result lets equal texts share one String.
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
                c = (char)(c ^ 0x6c);
                break;

            case 1:
                c = (char)(c ^ 0x14);
                break;

            case 2:
                c = (char)(c ^ 0x1a);
                break;

            case 3:
                c = (char)(c ^ 0x40);
                break;

            default:
                c = (char)(c ^ 0x71);
                break;
            } 
            
            decoded[i] = c;
        }

        return (new String(decoded)).intern();
    }
}
