/*
 * Counts code points by counting every char except high surrogates, so each surrogate pair is
 * counted once.
 */
package unnamed;

public class CodePointCounter {
    public static int countCodePoints(String string) {
        int length = string.length();
        int count = 0;
        for (int offset = 0; offset < length; offset++) {
            char ch = string.charAt(offset);
            if (Character.MIN_SURROGATE <= ch && ch < Character.MIN_LOW_SURROGATE) {
                continue;
            }
            count++;
        }
        return count;
    }
}
