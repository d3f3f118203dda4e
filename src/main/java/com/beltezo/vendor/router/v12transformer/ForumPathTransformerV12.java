/*
 * Routes forum shortcut names and numeric codes to forum pages after the optional protocol compat
 * rewrite. It never edits query parameters.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

/**
 * 论坛模块 Path转换器
 */
public class ForumPathTransformerV12 implements IPathTransformer {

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

        // toLowerCase() with no argument uses the default locale, unlike the Locale.ROOT calls in
        // some sibling transformers. For example, "BBS" becomes "bbs" and routes to /forum/bbs.
        originalPath = originalPath.toLowerCase();
        switch (originalPath) {
            // 论坛首页
            case "bbs":
            case "67":
            case "43":
                targetPath = "/forum/bbs";
                break;
            // 论坛详情
            case "bbsweb":
            case "57":
                targetPath = "/forum/detail";
                break;
            case "cardweb":
            case "56":
                // The last case has no break but ends the switch, so nothing falls through. Both
                // cardweb and 56 give /forum/card_niu_detail.
                targetPath = "/forum/card_niu_detail";
        }

        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // Always returns false, so PathTransformer keeps offering the query step to later
        // transformers.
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
