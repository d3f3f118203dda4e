package unnamed;

/**
 * Byte buffer scanning helpers.
 */
public final class ByteScanUtil {

    /**
     * Match a null-terminated byte sequence against an ASCII string.
     * Returns the index in testStr just after the match if they match,
     * -1 if they don't match.
     */
    public static int matchBytesAt(String testStr, byte[] byteBuf,
				   int testStrOffset, int byteBufOffset) {
	// Succeeds when the null-terminated bytes are a prefix of testStr from testStrOffset. For
	// example, "abc" against a, b, 0 returns 2. byteBuf must contain the terminator.
	int i = testStrOffset;
        int k = byteBufOffset;

	int testStrLen = testStr.length();

	int nextByte = 1; 
        
        // Start with a non-zero value to set up loop invariant

	while(nextByte!=0) {
            nextByte = byteBuf[k++];
            if (nextByte == 0) 
                // Must be a null byte since nextByte!=0 was true above
                break;
	    if (i == testStrLen) 
	        // If we've used up all the available test string, then we
	        // know it doesn't match.
	        return -1;
	    // The byte is compared as unsigned 0 to 255.
	    if (testStr.charAt(i) != (char)(nextByte & 0xFF))
		// or, if it's a mismatch, we match fail
		return -1;
	    i++;
	}
	// All bytes matched.
	return i;
    }

    /**
     * Return true if a Unicode char is considered to be nonCharacter.
     */
    public static boolean isNonCharacter(int ch) {
	// Covers U+xxFFFE and U+xxFFFF in every plane, plus U+FDD0 to U+FDEF.
	return (( ch & 0xFFFE )  == 0xFFFE || 
		( ch >= 0xFDD0 && ch <= 0xFDEF ));
    }

    /**
     * Return the number of bytes up to and including the first matchByte,
     * or length if it does not occur.
     */
    public static int skipToByte(byte[] bytes, int offset, int length, 
				 byte matchByte) {
        // For example, bytes a, b, ':', c with length 4 and matchByte ':' give 3.
        int result = 0;
        while (result < length) {
            if (bytes[offset + result] == matchByte)
                return result + 1;
            result++;
        }
        return result;
    }

    /**
     * Return the offset just past the given number of null-terminated strings.
     */
    public static int skipNullTerminated(byte[] bytes, int offset, int strings) {
        // With strings 0, offset is returned unchanged. Each string must end in a null byte inside
        // the array.
        int result = 0;
        while (result < strings) {
            byte nextChar = 1;  // Force outer loop invariant
            while (nextChar != 0) {
                nextChar = bytes[offset++];
            }
            result++;
        }
        return offset;
    }

    public static int combineChars(char hi, char lo) {
        // hi fills the upper 16 bits and lo the lower; for example, 0x0001 and 0x0002 give
        // 0x00010002.
        return (hi<<16) | lo;
    }
}
