package unnamed;

import android.text.TextUtils;

/** The string helpers of {@link StringUtils}, under the name some callers use. */
public class StringUtils5 extends StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static long toLong(String value) {
        return parseLongSafe(value);
    }
}
