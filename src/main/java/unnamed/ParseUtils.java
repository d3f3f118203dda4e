package unnamed;

/**
 * Number parsing of stored text values; text that is no number reads as 0.
 */
public class ParseUtils {

    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
