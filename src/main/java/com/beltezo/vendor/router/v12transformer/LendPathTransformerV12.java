/*
 * Routes the numeric code 24 to /lend/main after the optional protocol compat rewrite. Every other
 * path is declined, and no query parameters are added.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

public class LendPathTransformerV12 implements IPathTransformer {

    @Override
    public String transformPath(@Nullable String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder transformedUriBuilder) {
        String targetPath = null;

        // 协议兼容
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        if (protocolCompat != null) {
            // When a compat handler matches the Uri, its returned path replaces the incoming one;
            // a null makes this transformer decline.
            originalPath = protocolCompat.compat(originalUri, transformedUriBuilder);
            if (originalPath == null) {
                return null;
            }
        }

        // Uses default-locale lowercasing. It does not change the digit-only code matched below,
        // but it does apply to compat output.
        originalPath = originalPath.toLowerCase();
        switch (originalPath) {
            case "24":
                targetPath = "/lend/main";
                break;
        }

        // A null return lets PathTransformer try the next transformer in its list.
        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // Never edits the query, so the query walk continues past this transformer.
        return false;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // True, meaning a suggestion to skip the cache, only when no compat handler matches the
        // Uri.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        return protocolCompat == null;
    }
}
