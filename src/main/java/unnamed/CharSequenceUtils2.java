/*
 * Treats null and zero-length character sequences alike as empty.
 */
package unnamed;

public final class CharSequenceUtils2 {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
