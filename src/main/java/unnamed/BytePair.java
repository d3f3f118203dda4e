package unnamed;

/**
 * A pair of byte arrays.
 *
 */
public final class BytePair {

    /** First byte array. */
    public final byte[] first;

    /** Second byte array. */
    public final byte[] second;

    /** Constructor.
     * @param first first byte array
     * @param second second byte array
     */
    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    /** Get the first byte array.
     * @return first byte array.
     */
    public byte[] getFirst() {
        return first;
    }

    /** Get the second byte array.
     * @return second byte array.
     */
    public byte[] getSecond() {
        return second;
    }

}
