/*
 * Converts between a long and 4 little-endian bytes, least significant byte first, treating the
 * value as unsigned 32 bits.
 */
package unnamed;

public final class LittleEndianUtils
    implements Cloneable
{
    public static long bytesToLong(byte bytes[])
    {
        return bytesToLongAt(bytes, 0);
    }

    public static long bytesToLongAt(byte bytes[], int i)
    {
        // Each byte is masked after shifting, so sign bits do not spread. For example,
        // {0x01,0x02,0x03,(byte)0xFF} gives 0xFF030201, which is positive.
        return (long)(bytes[i + 3] << 24 & 0xff000000L) + (long)(bytes[i + 2] << 16 & 0xff0000L) + (long)(bytes[i + 1] << 8 & 0xff00L) + (long)(bytes[i + 0] & 0xff);
    }

    /**
     * Keeps only the low 32 bits. Higher bits of l are dropped.
     */
    public static byte[] longToBytes(long l)
    {
        return new byte[] {
            (byte)(int)(0xffL & l), (byte)(int)((0xff00L & l) >> 8), (byte)(int)((0xff0000L & l) >> 16), (byte)(int)((0xff000000L & l) >> 24)
        };
    }

    public LittleEndianUtils()
    {
    }
}
