/*
 * Returns a new byte array holding the same bytes as the input, or null when the input is null.
 */
package unnamed;

public class ByteArrayUtils {

    /**
     * 拷贝一个byte数组到内存中
     */
    public static byte[] copyBytes(byte[] origin) {
        if (origin != null) {
            int size = origin.length;
            byte[] response = new byte[size];
            System.arraycopy(origin, 0, response, 0, size);
            return response;
        } else {
            return null;
        }
    }
}
