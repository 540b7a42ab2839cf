package com.valtarex.lib.debug;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Class to perform trace logging to the console and/or to a file.  All methods are static
 * to allow global access.
 */
public class Trace
{
    // destination (class that defines where to write trace logs)
    private static TraceDestination destination = new TraceDestination();

    // format (class that defines how the logs will be written)
    private static TraceFormat format = new TraceFormat();

    // level (class that defines trace logs that should and should not be written)
    private static TraceLevel level = new TraceLevel();

    // filter (class that defines the trace logs that can be filtered based on the log context and message)
    private static TraceFilter filter = new TraceFilter();

    // consoleWriter (writes to the console)
    private static PrintWriter consoleWriter = null;

    // fileWriter (writes to a file)
    private static PrintWriter fileWriter = null;

    // dateFormat (formats the logs to easy readable date format)
    private static SimpleDateFormat dateFormat = null;

    // timeFormat (formats the logs to easy readable time format)
    private static SimpleDateFormat timeFormat = null;

    // streamPattern (the regular expression used to filter streams)
    private static Pattern streamPattern = null;

    // streamDateFormat (formats the date that is included as part of the fully qualified stream name)
    private static SimpleDateFormat streamDateFormat = new SimpleDateFormat(decodeString(toXorChars("")));

    //
    // File log properties
    //
    // the number of bytes in 1 fileSizeUnit
    private static int fileSizeUnit = 1000000;

    // the number (smallest integer) of fileSizeUnits to write to a file before switching to the next file (0 = no max)
    // Example: maxFileSizeUnits of 5 and fileSizeUnit of 1000000 would have a max file size of 5 MB
    private static int maxFileSizeUnits = 0;

    // the number of files to use
    private static int maxFileCount = 0;

    // used to deterimine which file out of the maxFileCount to use
    private static int fileIndex = 0;

    // the base name of the logFile(s) that are written
    private static String logFileBase = decodeString(toXorChars(""));

    // the current logFile being written
    private static File logFile = null;

    public static boolean verbose = false;

    private static final String[] encodedStrings = {
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
        decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars(""))};

    public static void startLogging(String logFile, Properties appLogProp)
    {
        try
        {
            stopLogging();

            if (appLogProp == null)
            {
                try
                {
                    File propFile = new File(encodedStrings[66]);

                    try (FileInputStream appLogPropInput = new FileInputStream(propFile))
                    {
                        appLogProp = new Properties();
                        appLogProp.load(appLogPropInput);
                    }
                }
                catch(Exception e)
                {
                    return;
                }
            }

            // set the output to console or file (or both)
            String appLogValue = appLogProp.getProperty(encodedStrings[28],encodedStrings[53]).trim();
            Boolean console = new Boolean(appLogValue);
            destination.enableConsoleOutput(console);

            appLogValue = appLogProp.getProperty(encodedStrings[35],encodedStrings[58]).trim();
            Boolean file = new Boolean(appLogValue);

            // set append to true or false
            appLogValue = appLogProp.getProperty(encodedStrings[25],encodedStrings[1]).trim();
            Boolean append = new Boolean(appLogValue);
            destination.enableFileOutput(file, append);

            // set the info, fine, and error logs
            appLogValue = appLogProp.getProperty(encodedStrings[71],encodedStrings[31]).trim();
            Boolean info = new Boolean(appLogValue);
            level.enableInfo(info);

            appLogValue = appLogProp.getProperty(encodedStrings[69],encodedStrings[42]).trim();
            Boolean fine = new Boolean(appLogValue);
            level.enableFine(fine);

            appLogValue = appLogProp.getProperty(encodedStrings[48],encodedStrings[26]).trim();
            Boolean error = new Boolean(appLogValue);
            level.enableError(error);

            // Set the showStack property for error trace logs
            appLogValue = appLogProp.getProperty(encodedStrings[33],encodedStrings[41]).trim();
            Boolean stack = new Boolean(appLogValue);
            level.enableStackTrace(stack);

            // set max file size
            String maxFileSizeStr = appLogProp.getProperty(encodedStrings[43],"").trim();
            if ((maxFileSizeStr == null) || (maxFileSizeStr.length() == 0))
            {
                maxFileSizeStr = "";
            }

            maxFileSizeUnits = new Integer(maxFileSizeStr).intValue();

            // set the max file count
            String maxFileCountStr = appLogProp.getProperty(encodedStrings[11],"").trim();
            if ((maxFileCountStr == null) || (maxFileCountStr.length() == 0))
            {
                maxFileCountStr = "";
            }

            maxFileCount = new Integer(maxFileCountStr).intValue();

            // set assert enabled
            String assertEnabled = appLogProp.getProperty(encodedStrings[14],encodedStrings[52]).trim();
            Assert.setEnabled(new Boolean(assertEnabled));

            // Set the format
            String appLogFormatValue = appLogProp.getProperty(encodedStrings[29],encodedStrings[3]).trim();
            String contextWidthValue = appLogProp.getProperty(encodedStrings[40],"").trim();

            // set the contextWidth
            try
            {
                format.setContextWidth(Integer.parseInt(contextWidthValue));
            }
            catch (Exception e)
            {
            }

            // enable or disable each format element as specified
            if (appLogFormatValue.indexOf(encodedStrings[22]) != -1)
            {
                format.enableDate(true);
            }
            else
            {
                format.enableDate(false);
            }

            if (appLogFormatValue.indexOf(encodedStrings[10]) != -1)
            {
                format.enableTime(true);
            }
            else
            {
                format.enableTime(false);
            }

            if (appLogFormatValue.indexOf(encodedStrings[17]) != -1)
            {
                format.enableThread(true);
            }
            else
            {
                format.enableThread(false);
            }

            if (appLogFormatValue.indexOf(encodedStrings[49]) != -1)
            {
                format.enableContext(true);
            }
            else
            {
                format.enableContext(false);
            }

            // Set the filter type
            String filterType = appLogProp.getProperty(encodedStrings[39],encodedStrings[4]).trim();
            boolean enableFilter = false;
            boolean filterExclusive = false;

            if (filterType.equalsIgnoreCase(encodedStrings[16]))
            {
                enableFilter = true;
                filterExclusive = false;
            }
            else if (filterType.equalsIgnoreCase(encodedStrings[2]))
            {
                enableFilter = true;
                filterExclusive = true;
            }

            // Enable the filter
            filter.enableFilter(enableFilter, filterExclusive);

            // Set the contextFilter
            String cFilter = appLogProp.getProperty(encodedStrings[12],"").trim();
            filter.setContextFilter(cFilter);

            // Set the messageFilter
            String mFilter = appLogProp.getProperty(encodedStrings[60],"").trim();
            filter.setMessageFilter(mFilter);

            // set the streamFilter
            String streamFilter = appLogProp.getProperty(encodedStrings[34]);
            try
            {
                if (streamFilter != null)
                {
                    streamPattern = Pattern.compile(streamFilter);
                }
            }
            catch (PatternSyntaxException pse)
            {
                String errorMessage = encodedStrings[7] + pse;
                logMessage(errorMessage);
            }

            // set up the console writer
            if (console && (consoleWriter == null))
            {
                OutputStreamWriter console_outwriter = new OutputStreamWriter(System.out);
                BufferedWriter console_bwriter = new BufferedWriter(console_outwriter);
                consoleWriter = new PrintWriter(console_bwriter, true);
            }

            // set up the file writer
            if (file && (fileWriter == null))
            {
                try
                {
                    // set up a reference to the file
                    Trace.logFile = new File(logFile);

                    // set up a writer for the file
                    FileOutputStream file_outwriter = new FileOutputStream(Trace.logFile,append.booleanValue());
                    BufferedOutputStream file_bwriter = new BufferedOutputStream(file_outwriter);

                    // Reset the fileIndex
                    fileIndex = 0;

                    fileWriter = new PrintWriter(file_bwriter, true);
                }
                catch (Exception e)
                {
                    fileWriter = null;
                }
            }

            // set up the date format
            if (dateFormat == null)
            {
                dateFormat = new SimpleDateFormat(encodedStrings[21], Locale.getDefault());
            }

            // set up the time format
            if (timeFormat == null)
            {
                timeFormat = new SimpleDateFormat(encodedStrings[67], Locale.getDefault());
            }

            logMessage(encodedStrings[47]);

            // Set up the date and time strings
            Date date = new Date();

            // Output the start date
            logMessage(encodedStrings[20] + formatDate(dateFormat, date));

            // Output the environment and the current settings
            logMessage(encodedStrings[44]);
            logMessage(encodedStrings[32]);
            logMessage(encodedStrings[13]);
            logMessage(encodedStrings[64] + System.getProperty(encodedStrings[65]));
            logMessage(encodedStrings[36] + System.getProperty(encodedStrings[61]));
            logMessage(encodedStrings[18] + System.getProperty(encodedStrings[63]));
            logMessage(encodedStrings[45] + System.getProperty(encodedStrings[30]));
            logMessage(encodedStrings[15] + System.getProperty(encodedStrings[5]));
            logMessage("");
            logMessage(encodedStrings[46]);
            logMessage(encodedStrings[50]);
            logMessage(encodedStrings[8] + console.toString());
            logMessage(encodedStrings[72] + file.toString());
            logMessage(encodedStrings[6] + append.toString());
            logMessage(encodedStrings[54] + info.toString());
            logMessage(encodedStrings[27] + fine.toString());
            logMessage(encodedStrings[23] + error);
            logMessage(encodedStrings[37] + stack);
            logMessage(encodedStrings[55] + maxFileSizeUnits);
            logMessage(encodedStrings[59] + maxFileCount);
            logMessage(encodedStrings[57] + filter.isEnabled());

            if (filter.isEnabled())
            {
                String type = encodedStrings[70];

                if (!filter.isFilterExclusive())
                {
                    type = encodedStrings[62];
                }
                logMessage(encodedStrings[38] + type);
                logMessage(encodedStrings[68] + filter.getContextFilter());
                logMessage(encodedStrings[56] + filter.getMessageFilter());
            }
            logMessage(encodedStrings[9] + (streamPattern == null ? "" : streamPattern.pattern()));
            logMessage(encodedStrings[24]);
            logMessage(encodedStrings[51]);
            logMessage(encodedStrings[19]);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Restarts the trace logging.
     *
     * @param appLogProp the properties to use
     */
    public static void startLogging(Properties appLogProp)
    {
        startLogging(logFileBase + encodedStrings[0], appLogProp);
    }

    /**
     * Creates fully qualified stream name with date suffix
     * @param prefix - logical prefix for stream name
     * @param source - the source of the stream
     * @return fully qualified stream name
     */
    public static String getFullStreamName(String prefix, Object source)
    {
        return describeStream(prefix, source) + formatDate(streamDateFormat, new Date());
    }

    /**
     * Method to provide details on a source stream.
     * If the source is a Socket, it's local address and port is included as well as the remote address
     * and port. 
     * @param prefix logical name for the stream
     * @param source source of the stream. May be null to indicate an unknown stream.
     * @return logical description of the stream
     */
    private static String describeStream(String prefix, Object source)
    {
        String streamName;
        if (source==null)
        {
            streamName = prefix;
        }
        else if (source instanceof java.net.Socket)
        {
            Socket socket = (Socket)source;
            InetAddress localAddr = socket.getLocalAddress();
            InetAddress remoteAddr = socket.getInetAddress();
            streamName = prefix
                            + ""
                            + localAddr.getHostAddress()
                            + ""
                            + socket.getLocalPort()
                            + ""
                            + remoteAddr.getHostAddress()
                            + ""
                            + socket.getPort();
        }
        else
        {
            streamName = prefix + "" + source;
        }
        return streamName;
    }

    /**
     * Predicate testing if a stream would be logged by the stream filter, i.e. pass-through stream logging
     * @param prefix - logical prefix for stream name
     * @param source - the source of the stream
     * @return true if the stream is logged, false if not
     */
    public static boolean isStreamLogged(String prefix, Object source)
    {
        if (!isTraceEnabled())
        {
            return false;
        }
        if (isFiltered(prefix, ""))
        {
            return false;
        }
        return streamPattern==null ? false : streamPattern.matcher(describeStream(prefix, source)).matches();
    }

    /**
     * Stops the trace logging.
     */
    public static void stopLogging()
    {
        try
        {
            logMessage(encodedStrings[74]);

            Date date = new Date();
            logMessage(encodedStrings[75] + formatDate(dateFormat, date));
            logMessage(encodedStrings[76]);
            logMessage("");

            if (fileWriter != null)
            {
                fileWriter.close();
                fileWriter = null;
            }

            if (consoleWriter != null)
            {
                consoleWriter = null;
            }

            destination.enableConsoleOutput(false);
            destination.enableFileOutput(false, false);
        }
        catch (Exception e)
        {
        }

        destination.enableConsoleOutput(false);
        destination.enableFileOutput(false, false);
    }

    /**
     * Writes a log to the desired destinations (console/file) based on the log properties
     *
     * @param context the context of the log
     * @param message the message to log
     * @param stack if true and logging the stack has been enabled a stack trace will be logged.
     * @param throwable an optional Throwable for which a stack trace will be logged
     */
    private static void writeLog(String context, String message, boolean stack, Throwable throwable)
    {
        try
        {
            if (!destination.isEnabled())
            {
                return;
            }

            if (!level.isInfoEnabled() && !level.isFineEnabled() && !level.isErrorEnabled())
            {
                return;
            }

            if (context == null || message == null)
            {
                return;
            }

            Date date = new Date();
            StringBuffer logBuff = new StringBuffer();
            String stackTrace = "";

            if (format.isDateEnabled())
            {
                logBuff.append(formatDate(dateFormat, date));
                logBuff.append(" ");
            }

            if (format.isTimeEnabled())
            {
                logBuff.append(formatDate(timeFormat, date));
                logBuff.append(" ");
            }

            if (format.isThreadEnabled())
            {
                logBuff.append(Thread.currentThread().getName());
                logBuff.append(" ");
            }

            if (format.isContextEnabled())
            {
                int contextWidth = format.getContextWidth();

                if (contextWidth > 5)
                {
                    if (context.length() > contextWidth)
                    {
                        context = context.substring(0,contextWidth - 2) + encodedStrings[86];
                    }

                    while (context.length() < contextWidth)
                    {
                        context += " ";
                    }
                }

                logBuff.append("");
                logBuff.append(context);
                logBuff.append(encodedStrings[78]);
            }

            if (stack)
            {
                logBuff.append(encodedStrings[83]);
                logBuff.append(escapeNonPrintable(message.toUpperCase()));
                logBuff.append(encodedStrings[84]);

                if (level.isStackTraceEnabled())
                {
                    StringWriter sWriter = new StringWriter();
                    PrintWriter pWriter = new PrintWriter(sWriter);

                    if (throwable == null)
                    {
                        throwable = new Throwable();
                    }

                    throwable.printStackTrace(pWriter);
                    stackTrace = encodedStrings[80] + sWriter.toString() + encodedStrings[81];
                }
            }
            else
            {
                logBuff.append(encodedStrings[79]);
                logBuff.append(escapeNonPrintable(message));
            }

            if (consoleWriter != null)
            {
                if (destination.isConsoleOutputEnabled())
                {
                    consoleWriter.println(logBuff.toString());

                    if (stackTrace.length() > 0)
                    {
                        consoleWriter.println(stackTrace);
                    }
                }
            }

            if (fileWriter != null)
            {
                if (destination.isFileOutputEnabled())
                {
                    // Determine if the current file needs to be changed
                    if (maxFileSizeUnits != 0)
                    {
                        synchronized (Trace.class)
                        {
                            if (logFile.length() >= ((maxFileSizeUnits * fileSizeUnit) -  100))
                            {
                                fileWriter.close();

                                fileIndex++;

                                try
                                {
                                    // If at the max file index, reset to 0
                                    if (fileIndex == maxFileCount)
                                    {
                                        logFile = new File(logFileBase + encodedStrings[82]);
                                        fileIndex = 0;
                                    }
                                    else
                                    {
                                        logFile = new File(logFileBase + fileIndex + encodedStrings[85]);
                                    }

                                    new RandomAccessFile(logFile,encodedStrings[77]).close();

                                    FileOutputStream file_outwriter = new FileOutputStream(logFile,false);
                                    BufferedOutputStream file_bwriter = new BufferedOutputStream(file_outwriter,10);
                                    fileWriter = new PrintWriter(file_bwriter,true);
                                }
                                catch (IOException ioe)
                                {
                                    ioe.printStackTrace();
                                    fileWriter = null;
                                    return;
                                }
                            }
                        }
                    }

                    // Log to the current file, not while another thread changes it
                    synchronized (Trace.class)
                    {
                        fileWriter.println(logBuff.toString());

                        if (stackTrace.length() > 0)
                        {
                            fileWriter.println(stackTrace);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Closes the file the the application uses for logging
     * If accessing the file stream, this is a convenient method of
     * flushing the data to the file prior to use; the file is then
     * opened again, so later logs are appended to it.
     */
    public static synchronized void close()
    {
        if (fileWriter != null)
        {
            fileWriter.flush();
            fileWriter.close();

            try
            {
                fileWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(logFile, true)), true);
            }
            catch (IOException ioe)
            {
                fileWriter = null;
            }
        }
    }

    /**
     * Logs an "info" type message.
     *
     * @param context the context of the message
     * @param message the message to log
     */
    public static void logInfo(String context, String message)
    {
        if (!destination.isEnabled())
        {
            return;
        }

        if (!level.isInfoEnabled())
        {
            return;
        }

        if (isFiltered(context, message))
        {
            return;
        }

        writeLog(context, message, false, null);
    }

    /**
     * Logs a "fine" type message.
     *
     * @param context the context of the message
     * @param message the message to log
     */
    public static void logFine(String context, String message)
    {
        if (!destination.isEnabled())
        {
            return;
        }

        if (!level.isFineEnabled())
        {
            return;
        }

        if (isFiltered(context, message))
        {
            return;
        }

        writeLog(context, message, false, null);
    }

    /**
     * Logs an "error" type message.
     *
     * @param context the context of the message
     * @param message the message to log
     * @param throwable an optional Throwable for which a stack trace will be logged
     */
    public static void logError(String context, String message, Throwable throwable)
    {
        if (!destination.isEnabled())
        {
            return;
        }

        if (!level.isErrorEnabled())
        {
            return;
        }

        if (isFiltered(context, message))
        {
            return;
        }

        writeLog(context, message, true, throwable);
    }

    /**
     * Logs an "error" type message.
     *
     * @param context the context of the message
     * @param message the message to log
     */
    public static void logError(String context, String message)
    {
        logError(context, message, null);
    }

    /**
     * Logs a message.
     *
     * @param message the message to log
     */
    private static void logMessage(String message)
    {
        writeLog("", message, false, null);
    }

    /**
     * Checks to see if the log is filtered.
     *
     * @param context the context of the log
     * @param message the message to log
     *
     * @return true if the log is filtered
     */
    private static boolean isFiltered(String context, String message)
    {
        if (!filter.isEnabled())
        {
            return false;
        }

        String fContext = filter.getContextFilter().trim().toUpperCase();
        String fMessage = filter.getMessageFilter().trim().toUpperCase();
        boolean exclusive = filter.isFilterExclusive();

        boolean filterContext = false;
        if ((fContext.length() > 0) &&
            (context.trim().toUpperCase().indexOf(fContext) != -1))
        {
            filterContext = true;
        }

        boolean filterMessage = false;
        if ((fMessage.length() > 0) &&
            (message.trim().toUpperCase().indexOf(fMessage) != -1))
        {
            filterMessage = true;
        }

        //
        // Filtering Types:
        //
        // Context    Message    Exclusive    Result
        // >0(YES)    >0(YES)    YES          Log unless context contains filter AND message contains filter
        // >0(YES)    =0(NO)     YES          Only log if context does NOT contain filter
        // =0(NO)     >0(YES)    YES          Only log if message does NOT contain filter
        // =0         =0         YES          Log all
        //
        // >0(YES)    >0(YES)    NO           Only log if context contains filter AND message contains filter
        // >0(YES)    =0(NO)     NO           Only log if context contains filter
        // =0(NO)     >0(YES)    NO           Only log if message contains filter
        // =0(NO)     =0(NO)     NO           Log all
        if (exclusive)
        {
            if ((fContext.length() > 0) &&
                (fMessage.length() > 0))
            {
                if ((context.trim().toUpperCase().indexOf(fContext) != -1) &&
                    (message.trim().toUpperCase().indexOf(fMessage) != -1))
                {
                    return true;
                }
            }
            else if (fContext.length() > 0)
            {
                if (context.trim().toUpperCase().indexOf(fContext) != -1)
                {
                    return true;
                }
            }
            else if (fMessage.length() > 0)
            {
                if (message.trim().toUpperCase().indexOf(fMessage) != -1)
                {
                    return true;
                }
            }

            return false;
        }
        else
        {      
            if ((fContext.length() > 0) &&
                (fMessage.length() > 0))
            {
                if ((context.trim().toUpperCase().indexOf(fContext) != -1) &&
                    (message.trim().toUpperCase().indexOf(fMessage) != -1))
                {
                    return false;
                }
            }
            else if (fContext.length() > 0)
            {
                if (context.trim().toUpperCase().indexOf(fContext) != -1)
                {
                    return false;
                }
            }
            else if (fMessage.length() > 0)
            {
                if (message.trim().toUpperCase().indexOf(fMessage) != -1)
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Escapes all non-printable characters to be logged.
     *
     * @param value the string to convert
     *
     * @return the converted string
     */
    private static String escapeNonPrintable(String value)
    {
        StringBuffer escBuff = new StringBuffer();

        for (int i = 0; i < value.length(); i++)
        {
            int thisValue = value.charAt(i);

            // Convert non-printable characters to a hex number
            if ((thisValue < 32) || (thisValue >= 127))
            {
                String hexStr = Integer.toHexString(thisValue);

                if (hexStr.length() == 1)
                {
                    hexStr = "" + hexStr;
                }

                escBuff.append(encodedStrings[73]);
                escBuff.append(hexStr.toUpperCase());
                escBuff.append("");
            }
            else
            {
                escBuff.append(value.charAt(i));
            }
        }

        return escBuff.toString();
    }

    /**
     * Formats a date with a format that several threads share.
     */
    private static String formatDate(SimpleDateFormat dateFormatter, Date date)
    {
        synchronized (dateFormatter)
        {
            return dateFormatter.format(date);
        }
    }

    public static boolean isTraceEnabled()
    {
        return destination.isEnabled() && level.isInfoEnabled();
    }

    private static char[] toXorChars(String str)
    {
        char result[] = str.toCharArray();
        if (result.length == 1)
        {
            result[0] = (char)(result[0] ^ 0x55);
        }
        return result;
    }

    private static String decodeString(char[] chars)
    {
        int i = 0;
        for (int len = chars.length; i < len; i++)
        {
            // the key cycles over five values by position
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
