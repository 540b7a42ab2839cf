/*
 * Parses a binary header from an input stream. Fixed-position text and integer fields come from
 * the first block, and a content region, located by an offset and length stored in that block, is
 * read and scanned as a sequence of typed records. The constructor does all the work in one pass
 * and stores the results in fields that the getters only return. The private readers slice and
 * convert bytes from whichever array they are given, and a failed check anywhere ends construction
 * with StreamCorruptedException.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * This class represents the flash file header. It can be constructed using the flash file stream. 
 */ 
public class FlashFileHeader
{
  /**
   * Each offset/length pair below names a byte range in the first block read from the stream;
   * readBytes copies exactly that range, so an offset plus its length must stay inside the
   * 1024-byte header buffer.
   */
  private final int versionOffset;
  private final int versionLength;
  
  private final int dateOffset;
  private final int dateLength;
  
  private final int timeOffset;
  private final int timeLength;
  
  private final int signatureFlagOffset;
  private final int signatureFlagLength;
  
  private final int contentOffsetField;
  private final int contentOffsetLength;
  
  private final int contentLengthField;
  private final int contentLengthLength;
  
  /**
   * Upper bound on any single readBytes slice; a larger length makes readBytes throw
   * StreamCorruptedException before copying.
   */
  private final int maxBlockLength;
  
  private final int countryOffset;
  private final int countryLength;
  
  private final int languageOffset;
  private final int languageLength;
  
  private final int reservedLength;
  
  private final int typeLength;
  private final int marginLength;
  private final int spareLength;
  private final int flagsValue;
    
  private final String productName;
  private final String oemName;
  private final String familyName;

  private final String vendorName;
  private final String modelName;
  private final String buildName;
  
  /**
   * Record type values that the content scan treats as fixed-size code records with a 2-byte
   * payload; every other type carries its own length.
   */
  private final int oemCodeType;
  private final int familyCodeType;
    
  /**
   * Filled in by the constructor from the header and content; the getters return them unchanged.
   */
  private String version;
  private String country;
  private String language;
  private java.util.Date createDateTime;
  private int productFamilyCode;
  private int productOemCode;
  private int marker;
  /**
   * Holds the first block until the content is read, then is replaced by the content bytes.
   */
  private byte[] buffer;
  
  /**
   * Assigned only in the constructor, so isDigitalSignatureOK and getDigitalSignatureMsg return
   * these initial values.
   */
  private boolean signatureOk;
  private String signatureMsg;
  
  /**
   * Set to 1 or 2 from the signature flag at the end of the constructor; any other flag value
   * aborts construction.
   */
  private int flashFileType;
  private int contentOffset;
  private int contentLength;
  
  private final static String[] knownVersions =
  {
      decodeXorChars( toXorChars( "" ) )
  };
  
  private final static String[] knownLanguages =
  {
      decodeXorChars( toXorChars( "" ) )
  };

  
  /**
   * Constructor. This function reads the flash file stream.
   * @param stream - The stream to be read.
   * @throws IOException
   */
  public FlashFileHeader( InputStream stream ) throws IOException
  {
    this.versionOffset = 120;
    this.versionLength = 32;
            
    this.dateOffset = 6;
    this.dateLength = 10;
    
    this.timeOffset = 16;
    this.timeLength = 10;
    
    this.signatureFlagOffset = 56;
    this.signatureFlagLength = 1;
    
    this.contentOffsetField = 152;
    this.contentOffsetLength = 4;
    
    this.contentLengthField = 156;
    this.contentLengthLength = 4;
    
    // 160 is where the last fixed field ends (156 plus 4), so every fixed slice fits under this
    // cap.
    this.maxBlockLength = 160;
    
    this.countryOffset = 59;
    this.countryLength = 2;
    this.languageOffset = 61;
    this.languageLength = 3;
    
    this.reservedLength = 1;
    
    this.typeLength = 2;
    this.marginLength = 3;
    this.spareLength = 4;
    
    this.flagsValue = 0;
    
    this.productName = "";
    this.oemName = "";
    this.familyName = "";
    this.vendorName = "";
    this.modelName = "";
    this.buildName = "";
    
    this.oemCodeType = 1;
    this.familyCodeType = 2;    
        
    // -1 marks a code not yet seen; a parsed code is two unsigned bytes, 0 to 65535, so it never
    // equals the marker, which the check after the record scan relies on.
    this.productFamilyCode = -1;
    this.productOemCode = -1;
    
    this.marker = -1;
            
    this.signatureOk = false;
    this.signatureMsg = "";
    
    Trace.logInfo( strings[41], strings[11] );
    // available() only estimates how many bytes can be read without blocking; the value is logged,
    // and the variable is later reused for the count of content bytes read.
    int total = stream.available();
    Trace.logInfo( strings[12], strings[0] + total );
    buffer = new byte[1024];
    // readNBytes blocks until the buffer is full or the stream ends, so position is the number of
    // header bytes actually present, up to 1024; the content copy below uses it to know how much
    // content is already in buffer.
    int position = stream.readNBytes( buffer, 0, buffer.length );
    
    // Version occupies bytes 120 to 151.
    byte[] tempBytes = readBytes( versionOffset, versionLength, buffer );

    version = readTrimmedText( tempBytes ); 
    Trace.logInfo( strings[8], strings[32] + version );
    
    tempBytes = readBytes( countryOffset, countryLength, buffer );
    
    country = readTrimmedText( tempBytes ); 
    Trace.logInfo( strings[20], strings[26] + country );
                
    tempBytes = readBytes( languageOffset, languageLength, buffer );
    
    language = readTrimmedText( tempBytes ); 
    Trace.logInfo( strings[38], strings[25] + language );
    
    // Date and time stop at their first zero byte, so a field padded with zeros yields a shorter
    // string.
    String createdDate = readString( buffer, dateOffset, dateLength ); 
    String createdTime = readString( buffer, timeOffset, timeLength ); 
    String createdDateTime = createdDate.trim() + " " + createdTime.trim();
    // parse with a ParsePosition returns null rather than throwing when the text does not match
    // the pattern, so createDateTime may be null.
    createDateTime = new SimpleDateFormat( strings[39] ).parse( createdDateTime, new ParsePosition( 0 ) );
    Trace.logInfo( strings[22], strings[37] );
    
    tempBytes = readBytes( contentOffsetField, contentOffsetLength, buffer );
   
    // Bytes 152 to 155 form a big-endian int; readInt returns a negative value when the top byte
    // is 0x80 or more, which the next check rejects.
    contentOffset = readInt( tempBytes ); 
    Trace.logInfo( strings[30], strings[7] + contentOffset );
    
    tempBytes = readBytes( contentLengthField, contentLengthLength, buffer );
    
    contentLength = readInt( tempBytes );    
    Trace.logInfo( strings[42], strings[21] + contentLength );
    
    if( ( contentLength < 0 ) || ( contentOffset < 0 ) )
        throw new StreamCorruptedException();
    
    // Sized from the stored length; content is assembled here from the header buffer and the rest
    // of the stream.
    byte[] bytes = new byte[contentLength];
    
    // Example: offset 0x7FFFFF00 plus length 0x200 wraps to a negative int, so the read block is
    // skipped and bytes keeps its zero fill.
    int sum = contentOffset + contentLength;
    if (sum >= contentOffset) // false only when the end overflows
    {
        try
        {
            // the part of the content that the header buffer already holds
            int held = Math.min( Math.max( position - contentOffset, 0 ), contentLength );
            // Example: with 1024 header bytes read, offset 200 and length 2000, held is 824, so
            // buffer[200..1023] fills bytes[0..823], nothing is skipped and 1176 bytes are still
            // read; with offset 2000, held is 0 and 976 bytes are skipped first.
            if( held > 0 )
                System.arraycopy( buffer, contentOffset, bytes, 0, held );
            // skipNBytes throws EOFException if the stream ends before the requested count, which
            // the catch below logs and rethrows.
            stream.skipNBytes( Math.max( contentOffset - position, 0 ) );
        
            // readNBytes returns fewer bytes than asked only at end of stream, so a short total
            // means the stored length exceeds what the stream holds.
            total = held + stream.readNBytes( bytes, held, contentLength - held );
            Trace.logInfo( strings[10], strings[34] + total );
            if( total < contentLength )
                throw new StreamCorruptedException();
        }
        catch(Exception e)
        {
        	// Rethrowing keeps the original exception type for the caller.
        	Trace.logInfo( strings[16], strings[36] );
        	throw e;
        }
    }
    
    // From here on offsets are relative to the content array, whose first byte was at
    // contentOffset in the stream.
    contentOffset = 0;
    
    // the header block is still needed for the signature flag
    byte[] header = buffer;
    // After this assignment the field holds content bytes, so any header field read later must use
    // the local header array.
    buffer = bytes;
   
    int offset, length, recordType;
    offset = 0;
   
    // Each record is a 2-byte big-endian type, a 2-byte length, then the payload; the condition
    // guarantees bytes offset to offset+4 exist before the type and length are read.
    while( offset+4 < contentLength )
    {
        Trace.logInfo( strings[23], strings[24] + offset );
        recordType = ( (bytes[offset]&0xFF) << 8) + (bytes[offset+1]&0xFF);

        Trace.logInfo( strings[2], strings[13] + recordType );
        // Code records use a fixed payload length of 2 regardless of their length bytes, so the
        // next record starts 6 bytes later.
        length = 2;
        if( ( recordType != oemCodeType ) && ( recordType != familyCodeType ) )
            length = ( (bytes[offset+2]&0xFF) << 8) + (bytes[offset+3]&0xFF);

        Trace.logInfo( strings[4], strings[5] + length );
        // A code payload needs bytes offset+4 and offset+5, so a record starting too near the end
        // is rejected; example: contentLength 8 and offset 3 give 3+5 = 8, which throws.
        if( ( ( recordType == oemCodeType ) || ( recordType == familyCodeType ) ) && ( offset + 5 >= contentLength ) )
            throw new StreamCorruptedException();
        if( recordType != oemCodeType )
        {
          if( recordType == familyCodeType )
          {
            // Example: payload bytes 0x12 0x34 give 4660; a later record of the same type
            // overwrites an earlier one.
            productFamilyCode = ( ( (bytes[offset+4]&0xFF) << 8) + (bytes[offset+5]&0xFF) );
            Trace.logInfo( strings[3], strings[6] + productFamilyCode );
            Trace.logInfo( strings[28], strings[1] );
          }  
        }
        else
        {
          productOemCode = ( ( (bytes[offset+4]&0xFF) << 8) + (bytes[offset+5]&0xFF) );
          Trace.logInfo( strings[9], strings[18] + productOemCode );
        }

        // Example: a record of type 7 with length bytes 0x00 0x0A at offset 0 moves the scan to
        // 14; a stored length past the end simply ends the loop.
        offset = offset + length + 4;
        Trace.logInfo( strings[19], strings[14] + offset + strings[15] + offset );
    }
    

    
    // Both code records must have appeared somewhere in the content, otherwise the header is
    // treated as corrupt.
    if( ( productOemCode == -1 ) || ( productFamilyCode == -1 ) )
    {
        Trace.logInfo( strings[27], strings[17] + productOemCode + strings[31] + productFamilyCode );
        throw new StreamCorruptedException();
    }
    
    tempBytes = readBytes( signatureFlagOffset, signatureFlagLength, header );
    
    String signature = readTrimmedText( tempBytes ); 
        System.out.println(strings[35] + signature);
    // The flag is compared case-insensitively against two groups of literals, giving type 2 for
    // the first group and 1 for the second; anything else throws.
    if( signature.equalsIgnoreCase( "" ) || signature.equalsIgnoreCase( "" ) || signature.equalsIgnoreCase( "" ) )
        flashFileType = 2;
    else if( signature.equalsIgnoreCase( "" ) || signature.equalsIgnoreCase( "" ) || signature.equalsIgnoreCase( "" ) )
        flashFileType = 1;
    else
    {
        Trace.logInfo( strings[33], strings[40] );
        throw new StreamCorruptedException();
    }

    Trace.logInfo( strings[29], strings[43] + flashFileType );
  }
  
  /**
   * Gets the flash file version text
   * @return The flash file version text.
   * @throws IOException
   */
  public String getVersion() throws IOException
  {
      // Each getter declares IOException but only returns a value computed in the constructor.
      return version;
  }
  
  /**
   * Gets the country.
   * @return The country.
   * @throws IOException
   */
  public String getCountry() throws IOException
  {
      return country;
  }
  
  /**
   * Gets the language.
   * @return The language.
   * @throws IOException
   */
  public String getLanguage() throws IOException
  {
      return language;
  }
  
  /**
   * Gets the date & time the file was created.
   * @return The date & time the file was created.
   * @throws IOException
   */
  public java.util.Date getCreateDateTime() throws IOException
  {
      return createDateTime;
  }
  
  /**
   * Gets the product family code.
   * @return The product family code.
   * @throws IOException
   */
  public int getProductFamilyCode() throws IOException
  {
      return productFamilyCode;
  }

  /**
   * Gets the OEM product code.
   * @return The OEM product code.
   * @throws IOException
   */
  public int getProductOEMCode() throws IOException
  {
      return productOemCode;
  }

  /**
   * Gets the flash file type.
   * @return The flash file type.
   * @throws IOException
   */
  public int getFlashFileType() throws IOException
  {
      return flashFileType;
  }
  
  /**
   * Gets whether the digital signature was ok.
   * @return Whether the digital signature was ok.
   * @throws IOException
   */
  public boolean isDigitalSignatureOK() throws IOException
  {
      return signatureOk;
  }
  
  /**
   * Gets the digital signature message.
   * @return The digital signature message.
   * @throws IOException
   */
  public String getDigitalSignatureMsg() throws IOException
  {
      return signatureMsg;
  }
  
  
  /**
   * Reads a string from a byte array.
   * @throws IOException 
   */
  private String readString( byte[] bytes, int offset, int length ) throws IOException
  {
      int i = 0;
      
      // Stops at the field length or the first zero byte, whichever comes first; example: bytes
      // 'A','B',0,'C' with length 4 give i = 2.
      while( (i < length) && (bytes[offset+i] != 0) )
      {
          i++;
      }
      
      Trace.logInfo( strings[50], strings[51] + new String( bytes, offset, i ) );
      // The logged text uses the platform default charset, while the returned string uses the
      // charset named by strings[52]; an unsupported name throws UnsupportedEncodingException,
      // which is an IOException.
      return new String( bytes, offset, i, strings[52] );
  }
  
  /**
   * Reads bytes from a buffer.
   * @throws IOException 
   */
  private byte[] readBytes( int offset, int length, byte[] buffer ) throws IOException
  {
      Trace.logInfo( strings[44], strings[47] + length + strings[48] + offset );
      // Only the length is checked here; an offset plus length beyond the source array makes
      // System.arraycopy throw IndexOutOfBoundsException instead.
      if( length > maxBlockLength )
      {
          Trace.logInfo( strings[45], strings[46] );
          throw new StreamCorruptedException();
      } 
      
      byte[] bytes = new byte[length];
      System.arraycopy( buffer, offset, bytes, 0, length );
      
      return bytes;
  }
  
  /**
   * Reads a string from a byte array.
   * @throws IOException 
   */
  private String readTrimmedText( byte[] bytes ) throws IOException
  {
      // Decodes the whole slice, zero bytes included, then trim() removes leading and trailing
      // characters up to U+0020, which strips zero characters as well as spaces.
      return new String( bytes, strings[49] ).trim();
  }
  
  /**
   * Reads an integer.
   * @throws IOException 
   */
  private int readInt( byte[] buffer ) throws IOException
  {
      // Combines four bytes most significant first; each &0xFF stops sign extension, so 0x00 0x00
      // 0x01 0x00 gives 256, and 0xFF in the first byte gives a negative result.
      return ( (buffer[0]&0xFF) << 24) + ((buffer[1]&0xFF) << 16) + ((buffer[2]&0xFF) << 8) + (buffer[3]&0xFF);
  }
  
  //<-- xor_strings -->
  private static final String [] strings = new String []
  {
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
      decodeXorChars( toXorChars( "" ) ),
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
    	// Only a one-character input is XORed with 5 here; longer or empty strings pass through
    	// unchanged.
    	if(array.length == 1)
    	{
    		array[0] ^= 5;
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
  	// xorChars is the same array as the argument, so the caller's array is changed in place.
  	char[] xorChars = array;
  	for (int i = 0; i < size ; i++)
    	{
  		// The key cycles with the index: index 7 gives 7 % 5 = 2 and uses 10.
  		switch (i % 5)
    		{
    		case 0:
          xorChars[i] = (char) (xorChars[i] ^ 54);
    			break;
  		case 1:
  			xorChars[i] = (char) (xorChars[i] ^ 71);
   			break;
  		case 2:
  			xorChars[i] = (char) (xorChars[i] ^ 10);
   			break;
  		case 3:
  			xorChars[i] = (char) (xorChars[i] ^ 12);
   			break;
  		case 4:
  			xorChars[i] = (char) (xorChars[i] ^ 5);
   			break;
  		}
  	}
  	// intern() returns the pooled instance, so equal decoded strings share one object.
  	return (new String(xorChars)).intern();
   }
   // <-- end of xor_strings -->
}
