package unnamed;

/**
 * The start-up "transcoder": turns names and titles (Chinese sender names, trace titles) into the
 * plain ASCII form used as notification channel ids and tags, through PinyinConverter.
 */
public class TextFormatter {

    /** Builds the converter once at start-up, so the first notification doesn't pay for it. */
    public static void init() {
        PinyinConverter.getInstance();
    }

    /** "" for null or empty text. */
    public static String format(String text) {
        return PinyinConverter.getInstance().toPinyin(text);
    }

    public static String formatText(String text) {
        return format(text);
    }

    public static String formatSenderName(String senderName) {
        return format(senderName);
    }
}
