/*
 * Polls a process's stdout and stderr without blocking and, when logging is on, writes any bytes
 * found to the trace log as info messages. The constructor takes both streams from the process,
 * performTask (driven by the ThreadContinuous base) drains whatever each stream reports as
 * available, and cleanup logs one closing message.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

import java.io.InputStream;

/**
 * Helper thread that reads data from the specified process' stdout and stderr
 * and logs it.
 */
class ProcessOutputReader extends ThreadContinuous {

	@Override
	public void performTask() {
		// Each stream has its own try, so a failure on stdout is swallowed without skipping
		// stderr. Checking available() first keeps the read from blocking when the process has
		// written nothing, and the bytes are decoded with the platform default charset.
		try {
			if (stdoutStream.available() != 0) {
				byte[] text = new byte[stdoutStream.available()];
				stdoutStream.read(text);
				if (logging) {
					Trace.logInfo(strings[3],
							strings[0] + new String(text));
				}
			}
		} catch (Exception e) {
		}

		try {
			if (stderrStream.available() != 0) {
				byte[] text = new byte[stderrStream.available()];
				stderrStream.read(text);
				if (logging) {
					Trace.logInfo(strings[2],
							strings[1] + new String(text));
				}
			}
		} catch (Exception e) {
		}
	
	}
	
	@Override
	protected void cleanup() {
		Trace.logInfo(strings[4],strings[5]);
	}
	
	/**
	 * Constructor for the ProcessOutputReader class
	 */
	public ProcessOutputReader(Process process, boolean logging) throws ExceptionConstructorFailed {
    	super(5L);
    	this.logging = logging;
    	try {
			stdoutStream = process.getInputStream();
			stderrStream = process.getErrorStream();
		} catch (Exception ex) {
			throw new ExceptionConstructorFailed();
		}
	}

	InputStream stdoutStream;
	InputStream stderrStream;
	/**
	 * The constructor overwrites this default. When it is false, bytes are still read and then
	 * discarded, so the streams keep being drained.
	 */
	private boolean logging = true;
	
	private static char[] xorChars(String str) {
		char[] charStr = str.toCharArray();
		if (charStr.length == 1) {
			charStr[0] ^= 26;
		}
		return charStr;
	}

	private static String decodeChars(char[] charStr) {
		int altCode = 0;
		for (int i = 0, m = charStr.length; i < m; i++) {
			switch (i % 5) {
			case 0:
				altCode = 47;
				break;
			case 1:
				altCode = 4;
				break;
			case 2:
				altCode = 3;
				break;
			case 3:
				altCode = 48;
				break;
			default:
				altCode = 26;
			}
			charStr[i] ^= altCode;
		}
		return new String(charStr).intern();
	}

	private static final String[] strings = {
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars("")),
			decodeChars(xorChars(""))};
}
