/*
 * Static helpers that prefix a tag with H5LogUtil==> and hand error reports and always-recorded
 * events to LogHelper.
 */
package unnamed;

import android.util.ArrayMap;

public class H5LogUtil {

    public static void log(String message) {
        logWithTag("", message);
    }

    public static void logWithTag(String tag, String message) {
        new StringBuilder().append("H5LogUtil==>").append(tag);
    }

    public static void logWithExtras(String tag, String message, ArrayMap<String, String> extras, Throwable throwable) {
        // With extras, their toString text is appended straight after the message; without extras
        // the message goes through unchanged.
        String messageContent = extras != null ? (message + extras.toString()) : message;
        LogHelper.logError("", "", "H5LogUtil==>" + tag, messageContent, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        logWithExtras("H5LogUtil==>" + tag ,message, null, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        // The message is passed on as the tag, with an empty message text.
        logError(message, "", throwable);
    }

    public static void logDebug(String tag, String message) {
        new StringBuilder().append("H5LogUtil==>").append(tag);
    }

    public static void logAlways(String tag, String message) {
        LogHelper.logEvent("", "", "H5LogUtil==>" + tag, message, null, null, true);
    }
}
