/*
 * Routes theme deep links: themelist goes to the theme list route, themepreview to the detail
 * route, and anything else to null. A ProtocolCompatProvider compat matching the uri may rewrite
 * the path first. transformQuery adds fromDirectUrl=true to themelist links.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

public class ThemePathTransformerV12 implements IPathTransformer {

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalPath, @NonNull String path, @Nullable Uri uri) {
        return ProtocolCompatProvider.match(uri) == null;
    }

    @Override
    public String transformPath(@Nullable String cachedTransformedPath, @NonNull String path, @Nullable Uri uri, @Nullable Uri.Builder builder) {
        String transformedPath = null;

        // A matching compat supplies the path; if it returns null, the method returns null.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(uri);
        if (protocolCompat != null) {
            path = protocolCompat.compat(uri, builder);
            if (path == null) {
                return null;
            }
        }

        switch (path.toLowerCase(Locale.ROOT)) {
            case "themelist":
                transformedPath = "/theme/v12_list";
                break;
            case "themepreview":
                transformedPath = "/theme/detail";
                break;

        }
        return transformedPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String newPath, @NonNull Uri uri, @NonNull Uri.Builder builder) {
        // equalsIgnoreCase accepts any casing of themelist, matching the case-insensitive lookup
        // in transformPath.
        if ("themelist".equalsIgnoreCase(originalPath)) {
            builder.appendQueryParameter("fromDirectUrl", "true");
        }

        return false;
    }
}
