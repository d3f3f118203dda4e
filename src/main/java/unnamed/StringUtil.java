package unnamed;

/**
 * The built-in account book templates. The template table itself (keys, titles, icons, store ids)
 * is not in this build.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * The template-market store id a book of the given template starts with. The built-in template
     * table is not in the tree, so this answers "" for every template (a book keeps no store id).
     */
    public static String getDefaultStoreId(String templateId) {
        return "";
    }

    /** ApiRequest's check of its url: an empty or null text throws with the message. */
    public static String checkNotEmpty(String text, String message) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }

    /** ApiRequest's check of its request type: a null value throws with the message. */
    public static <T> T checkValid(T value, String message) {
        return CheckUtils.checkNotNull(value, message);
    }
}
