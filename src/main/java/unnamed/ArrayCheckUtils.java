package unnamed;

/**
 * Null-safe emptiness checks of arrays.
 */
public class ArrayCheckUtils {

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(byte[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmptyArray(long[] array) {
        return array != null && array.length != 0;
    }
}
