/*
 * Maps investment codes 21, 22 and 23 and the investmentcenter name to investment routes after the
 * optional protocol compat rewrite. Codes 22 and 23 share one trade route and differ only in their
 * query: both get transId 0, with tradeType 1 for 22 and 2 for 23.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

public class InvestmentPathTransformerV12 implements IPathTransformer {

    @Override
    public String transformPath(@Nullable String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder transformedUriBuilder) {
        String targetPath = null;

        // 协议兼容
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        if (protocolCompat != null) {
            originalPath = protocolCompat.compat(originalUri, transformedUriBuilder);
            if (originalPath == null) {
                return null;
            }
        }

        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            // 22 and 23 resolve to the same path; the two codes differ only in the query
            // parameters added in transformQuery.
            case "22":
            case "23":
                targetPath = "/investment/v12_trade";
                break;
            case "21":
            case "investmentcenter":
                targetPath = "/investment/v12_main_new";
                break;
        }

        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        // Keyed on the stripped original path. For example, "23" appends transId=0 and tradeType=2
        // to the rebuilt Uri, unless an earlier transformer's transformQuery returned true first.
        switch (originalPath) {
            case "22":
                transformedUriBuilder.appendQueryParameter("transId", "0");
                transformedUriBuilder.appendQueryParameter("tradeType", "1");
                break;
            case "23":
                transformedUriBuilder.appendQueryParameter("transId", "0");
                transformedUriBuilder.appendQueryParameter("tradeType", "2");
                break;
            default:
                return false;
        }
        // True here stops PathTransformer from offering the query to later transformers.
        return true;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // Suggests skipping the cache only when no compat handler matches the Uri.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        return protocolCompat == null;
    }

}
