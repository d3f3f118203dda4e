/*
 * Maps finance shortcut names and numeric codes to finance routes after an optional protocol
 * compat rewrite, with several codes sharing one target. Only financemarket and 10 get a query
 * parameter, startPager=1, and only if no earlier transformer's transformQuery returned true.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

import unnamed.FinanceMarketHelper;

/**
 * 金融模块 Path转换器
 */
public class FinancePathTransformerV12 implements IPathTransformer {

    /**
     * Numeric codes and names share targets, e.g. "10", "46" and "headline" all resolve through
     * FinanceMarketHelper.getRoute(), read on each call rather than fixed. A null from the compat step
     * means no match.
     */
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

        // Lowercasing with Locale.ROOT lets "FinanceWeb" and "financeweb" both reach /finance/web.
        // Numeric codes are unaffected.
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            case "financemarket":
            case "10":
            case "46":
            // 头条
            case "headline":
            case "68":
            // 金融入口
            case "financeentry":
                targetPath = FinanceMarketHelper.getRoute();
                break;
            case "55":
            // 金融WEB
            case "financeweb":
                targetPath = "/finance/web";
                break;
            // Codes 51 and 48 are aliases of financewallet.
            case "51":
            case "48":
            // 钱包
            case "financewallet":
                targetPath = "/finance/wallet";
                break;
            // 我的信用分
            case "mycredit":
                targetPath = "/finance_second/my_credit";
                break;
            case "63":
            case "financenative":
                targetPath = "/finance/native";
                break;
        }

        // Returns null for anything not listed, including numeric codes such as "24" that other
        // transformers handle.
        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // The path here is the stripped original, not the compat-adjusted one. A compat rewrite to
        // financemarket therefore does not add startPager from this method, while an original "10"
        // does.
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            case "financemarket":
            case "10":
                transformedUriBuilder.appendQueryParameter("startPager", "1");
                break;
            default:
                return false;
        }
        // True ends PathTransformer's query walk, so transformers later in the chain never get the
        // query step for this Uri.
        return true;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // Suggests skipping the cache only when no compat handler matches the Uri.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        return protocolCompat == null;
    }
}
