package android.support.v4.app;

import android.os.Bundle;

/**
 * Stands in for the Android support library's ActivityOptionsCompat (com.android.support:support-compat,
 * not served here): the type that arouter-api 1.5.2's Postcard.withOptionsCompat takes. The router
 * keeps the options' toBundle() and starts the activity with it; a subclass supplies the Bundle.
 */
public class ActivityOptionsCompat {
    protected ActivityOptionsCompat() {
    }

    public Bundle toBundle() {
        return null;
    }
}
