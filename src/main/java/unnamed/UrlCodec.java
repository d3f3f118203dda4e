package unnamed;

import android.net.Uri;

/**
 * Makes a message link safe to hand to a web page: characters a URL may not hold (spaces, Chinese
 * text) are percent-encoded, while the URL's own structure (scheme, path, query separators) and any
 * existing %XX escapes are kept as they are.
 */
public final class UrlCodec {

    private static final String URL_CHARS = ":/?#[]@!$&'()*+,;=%~";

    private UrlCodec() {
    }

    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        return Uri.encode(url, URL_CHARS);
    }
}
