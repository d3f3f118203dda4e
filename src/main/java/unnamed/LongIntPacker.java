package unnamed;

/**
 * Packs/unpacks two 32-bit values into/out of a 64-bit long.
 */
public class LongIntPacker {

    public static long pack(int low, int high) {
        // Masking low stops its sign filling the high half: pack(-1, 1) is 0x00000001FFFFFFFF.
        return ((long) high << 32) | ((long) low & 0xffffffffL);
    }

    /**
     * Same result as pack(low, -1).
     */
    public static long packWithSignExtension(int low) {
        // upper 32 bits all set
        return 0xffffffffL << 32 | (low & 0xffffffffL);
    }

    public static int getLow(long longRepresentation) {
        return (int) (longRepresentation & 0xffffffffL);
    }

    public static int getHigh(long longRepresentation) {
        return (int) (longRepresentation >>> 32);
    }

}
