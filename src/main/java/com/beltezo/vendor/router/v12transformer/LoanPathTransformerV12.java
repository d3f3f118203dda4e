/*
 * Sends the loanweb name and code 69 to /loan/detail after the optional protocol compat rewrite.
 * All other paths are declined, and the query is left alone.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

/**
 * 贷款模块 Path转换器
 */
public class LoanPathTransformerV12 implements IPathTransformer {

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

        // Lowercases with the default locale, so "LoanWeb" matches loanweb and goes to
        // /loan/detail.
        originalPath = originalPath.toLowerCase();
        switch (originalPath) {
            case "69":
            case "loanweb":
                targetPath = "/loan/detail";
                break;
        }

        // A null return lets PathTransformer move on to the transformers after this one in its
        // list.
        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // False keeps the query step moving down the chain.
        return false;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // Suggests skipping the cache only when ProtocolCompatProvider finds no handler for the
        // Uri.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        return protocolCompat == null;
    }
}
