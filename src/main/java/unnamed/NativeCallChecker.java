package unnamed;

import android.net.Uri;

/**
 * The mark a page loads when it calls the app's own code in place (a url of the scheme "native"): the web
 * client takes such a url itself, so the WebView never loads it. Which scheme the pages use is not stated
 * anywhere in the first commit; "native" is this class's reading of the name.
 */
public final class NativeCallChecker {
    private static final String SCHEME = "native";

    private NativeCallChecker() {
    }

    public static boolean isNativeCallUrl(String url) {
        if (url == null) {
            return false;
        }
        return SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    /** Logs the page's in-place call. */
    public static void onNativeCall() {
        LogHelper.logMessage("", "base", "NativeCallChecker", "native call");
    }
}
