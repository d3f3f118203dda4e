/*
 * Routes the my_cash_now family of deep links. Six numeric and named aliases map to one main
 * route, and two more map to a finance web route. Before the lookup, a ProtocolCompatProvider
 * compat matching the uri may rewrite the path. transformQuery then appends
 * default_fragment_to_show so that each alias of the main route opens a different fragment. Cache
 * reuse is reported only when no compat matches.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

public class MyCashNowPathTransformerV12 implements IPathTransformer {

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalPath, @NonNull String path, @Nullable Uri uri) {
        // True only when no protocol compat matches the uri; the path arguments are not consulted.
        return ProtocolCompatProvider.match(uri) == null;
    }

    @Override
    public String transformPath(@Nullable String cachedTransformedPath, @NonNull String path, @Nullable Uri uri, @Nullable Uri.Builder builder) {
        String transformedPath = null;

        // A matching compat supplies the path to look up; if it returns null, the method returns
        // null.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(uri);
        if (protocolCompat != null) {
            path = protocolCompat.compat(uri, builder);
            if (path == null) {
                return null;
            }
        }

        // Case-insensitive via Locale.ROOT. These six aliases share one route and differ only in
        // the query that transformQuery adds.
        switch (path.toLowerCase(Locale.ROOT)) {
            case "59":
            case "mycashnow":
            case "61":
            case "mycashnowcard":
            case "60":
            case "mycashnowproduct":
                transformedPath = "/my_cash_now/main";
                break;
            // These two aliases get no extra query, since transformQuery has no case for them.
            case "62":
            case "mycashnowproductdetail":
                transformedPath = "/finance/web";
                break;
        }

        return transformedPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String newPath, @NonNull Uri uri, @NonNull Uri.Builder builder) {
        boolean isChanged = false;

        // Fragment index by alias: "59"/mycashnow gets 0, "60"/mycashnowproduct gets 1, and
        // "61"/mycashnowcard gets 2. For example, mycashnowcard opens the main route with
        // default_fragment_to_show=2.
        switch (originalPath.toLowerCase(Locale.ROOT)) {
            case "59":
            case "mycashnow":
                isChanged = true;
                builder.appendQueryParameter("default_fragment_to_show", "0");
                break;
            case "60":
            case "mycashnowproduct":
                isChanged = true;
                builder.appendQueryParameter("default_fragment_to_show", "1");
                break;
            case "61":
            case "mycashnowcard":
                isChanged = true;
                builder.appendQueryParameter("default_fragment_to_show", "2");
                break;
        }

        return isChanged;
    }
}
