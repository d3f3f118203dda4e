package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Checks a data {@link Uri} against {@link #allowedPrefix} through {@link IntentSanitizer.Builder}.
 */
public final class UriPredicate3 implements Predicate<Uri> {

    public final String allowedPrefix;

    public UriPredicate3(String allowedPrefix) {
        this.allowedPrefix = allowedPrefix;
    }

    @Override
    public boolean test(Uri uri) {
        // The whole check is delegated to IntentSanitizer.Builder.g with the stored prefix.
        // Nothing else is tested here.
        return IntentSanitizer.Builder.g(allowedPrefix, uri);
    }
}
