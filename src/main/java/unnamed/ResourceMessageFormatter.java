/*
 * Looks up a message pattern in the resource bundle named after this class and fills its
 * placeholders with MessageFormat; a missing bundle or key throws MissingResourceException.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceMessageFormatter {
    public static String formatMessage(String key, Object arg1,
                                       Object arg2) {
        return formatMessageArray(key, new Object[]{arg1, arg2});
    }

    public static String formatMessageArray(String key, Object[] args) {
        String pattern = ResourceBundle.getBundle(ResourceMessageFormatter.class.getName()).getString(key);
        return MessageFormat.format(pattern, args);
    }
}
