/*
 * Parses a header out of a text stream. It first fills every field with defaults, then scans lines
 * for a marker, joins the lines that follow into one string of at least 300 characters, and cuts
 * the version, model and key out of fixed and zero-terminated positions. The constructor drives
 * the read and closes the reader. parseHeader, readField and sliceField share fieldEndIndex, so
 * each field can start where the previous one ended. The key is compared with a constant to set
 * signatureOK, and getters expose the results.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RPC1kHeader {
    
    private String version;
    private String country;
    private String language;
    private Date createDateTime;
    private int productFamilyCode;
    private int productOEMCode;
    private int flashFileType;
    private int fieldEndIndex;
    private String productModel;
    private String productKey;
    private boolean signatureOK;
    private String signatureMsg;

    
    /**
     * Country, language, family code, OEM code, file type and creation time are set only here,
     * from constants or the clock, never from the stream. Integer.parseInt throws
     * NumberFormatException if the family-code constant is not a decimal integer.
     */
    public RPC1kHeader(InputStream fileStream) {
        this.version = strings[13];
        this.country = strings[8];
        this.language = strings[3];
        this.createDateTime = new Date(); // current datetime
        this.productFamilyCode = Integer.parseInt(strings[11]);
        this.productOEMCode = 0;
        this.flashFileType = 3;
        this.fieldEndIndex = 0; // pointer index at the end of read field
        this.productModel = ""; // empty string
        this.productKey = ""; // empty string
        
        this.signatureOK = false;
        this.signatureMsg = ""; // empty string
        
        BufferedReader br = null;
        // log tag used when closing fails; it depends on how reading ended
        String closeErrorTag = strings[7];
        try {
            br = new BufferedReader(new InputStreamReader(fileStream));
            String line = null;
            boolean started = false;
            boolean isNextLineAttr = false;
            // Two-line lookahead: a line starting with the marker sets isNextLineAttr, the next
            // line only sets started, and the line after that goes to parseHeader. For lines M, A,
            // H the header is parsed from H and the loop stops; without a marker the stream is
            // read to its end and the defaults remain.
            while ((line = br.readLine()) != null) {
                if (started) {
                    parseHeader(line, br);
                    break;
                }
                
                if (isNextLineAttr) {
                    started = true;
                }
                
                if (line.startsWith(strings[5])) {
                    isNextLineAttr = true;
                }
            }
            // Reached only when reading ended without an exception, so the close-failure tag
            // records a normal finish.
            closeErrorTag = strings[12];
        } catch (FileNotFoundException e) {
            // Caught ahead of IOException, its superclass; in the other order this clause would be
            // unreachable and would not compile.
            Trace.logError(strings[4], e.getMessage());
            closeErrorTag = strings[6];
        } catch (IOException e) {
            Trace.logError(strings[9], e.getMessage());
            closeErrorTag = strings[10];
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Trace.logError(closeErrorTag, e.getMessage());
                }
            }
        }
    }
    
    private void parseHeader(String line, BufferedReader br) {

        int hbStrlen = 300;
        String nextLine = null;
        try {
            // readLine strips line terminators, so the joined string holds only line content.
            // Joining stops early at end of stream, which can leave a string shorter than 300 that
            // sliceField may reject.
            while (line.length() < hbStrlen) {
                nextLine = br.readLine();
                if (nextLine == null) {
                    break;
                }
                line = line.concat(nextLine);
            } 
        } catch (Exception e) {
            Logger.getLogger(RPC1kHeader.class.getName()).log(Level.SEVERE, null, e);
        }
        
        try {
            // Version is the seven characters at indexes 21 to 27. Model starts at 41, and the key
            // begins at the index readField leaves in fieldEndIndex, so these two readField calls
            // must run in this order.
            this.version = sliceField(line, 21, 28);
            this.productModel = readField(line, 41);
            this.productKey = readField(line, this.fieldEndIndex);
            
            // Signature verification
            this.signatureOK = strings[15].equals(this.productKey);
            if (!this.signatureOK) {
                this.signatureMsg = strings[14];
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    private String sliceField(String line, int from, int to) {
        String field = null;
        // Returns null instead of throwing when the range is empty or runs past the string, so
        // callers must allow a null field.
        if (line != null && to > from && line.length() >= to) {            
            field = line.substring(from, to);
        } 
        
        return field;
    }

    // reads a field that ends with a run of zero characters
    private String readField(String line, int start) {        
        int strLen = 0;
        int pos = 0;
        int zeroCount = 0;
        boolean zeroUntilDetect = false;
        String field =  "";
        
        // Each char is cast to byte, so only its low eight bits are tested for zero, and counting
        // stops at the first non-zero character after a run of zeros. For 'AB', two zeros, then
        // 'C' from start: strLen is 5 and zeroCount is 2, so the field spans start to start+2
        // ('AB') and fieldEndIndex becomes start+4, the 'C'.
        try {
            while ((start + pos) < line.length()) {
                byte fieldByte = (byte) line.charAt(start + pos);
                strLen++;
                if (fieldByte == 0) {
                    zeroUntilDetect = true;
                    zeroCount++;
                }
                
                if (zeroUntilDetect && (fieldByte != 0)) {
                    break;
                }
                
                pos++;
            }

            field = sliceField(line, start, start + strLen - zeroCount - 1);
            this.fieldEndIndex = start + strLen - 1; // next field index position
        } catch (Exception e) {
            Trace.logError(strings[1], strings[0]);
            Trace.logError(strings[2], e.getMessage());
        }
        
        return field;
    }
    
    public String getVersion() {
        return version;
    }    
    
    public String getCountry() {
        return country;
    }
   
    public String getLanguage() {
        return language;
    }
    
    public Date getCreateDateTime() {
        return createDateTime;
    }
    
    public int getProductFamilyCode() {
        return productFamilyCode;
    }
    
    public int getProductOEMCode() {
        return productOEMCode;
    }
    
    public int getFlashFileType() {
        return flashFileType;
    }

    public boolean isSignatureOK() {
        return signatureOK;
    }
    
    public String getSignatureMsg() {
        return signatureMsg;
    }

    public static final String RPC1K_FAMILY_CODE = decodeChars(
            xorChars("")
    );

    private static final String[] strings = new String[] {
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),        
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
    };    

    private static char[] xorChars(String str) {
        char[] charStr = str.toCharArray();
        if (charStr.length == 1) {
            charStr[0] ^= 70;
        }
        return charStr;
    }

    private static String decodeChars(char[] charStr) {
        int altCode = 0;
        for (int i = 0, m = charStr.length; i < m; i++) {
            switch (i % 5) {
            case 0:
                altCode = 87;
                break;
            case 1:
                altCode = 72;
                break;
            case 2:
                altCode = 112;
                break;
            case 3:
                altCode = 45;
                break;
            default:
                altCode = 70;
            }
            charStr[i] ^= altCode;
        }
        return new String(charStr).intern();
    }
}
