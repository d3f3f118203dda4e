/*
 * Maps three credit-book shortcut paths, matched regardless of case, to routes under /creditBook,
 * and adds an import-mode query parameter for the bank-login path. When a protocol compat handler
 * matches the Uri, its output replaces the incoming path before the lookup.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.compat.IProtocolCompat;
import com.beltezo.vendor.router.compat.ProtocolCompatProvider;
import com.beltezo.vendor.router.transformer.IPathTransformer;

import java.util.Locale;

/**
 * 信用卡账本 Path转换器
 */
public class CreditBookPathTransformerV12 implements IPathTransformer {

    @Override
    public String transformPath(@Nullable String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder transformedUriBuilder) {
        String targetPath = null;

        // 协议兼容
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        if (protocolCompat != null) {
            // A null from compat makes this transformer decline, so PathTransformer moves on to
            // the next one.
            originalPath = protocolCompat.compat(originalUri, transformedUriBuilder);
            if (originalPath == null) {
                return null;
            }
        }

        // Locale.ROOT keeps lowercasing independent of the device language. For example,
        // "InternetBankLogin" becomes "internetbanklogin" and maps to
        // /creditBook/import_card_login.
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            // 借贷平台登录
            case "cashloanlogin":
                targetPath = "/creditBook/net_loan_login";
                break;
            // 借贷平台列表
            case "cashloanplatform":
                targetPath = "/creditBook/net_loan_list";
                break;
            // 导入信用卡网银登录
            case "internetbanklogin":
                targetPath = "/creditBook/import_card_login";
                break;
        }

        // Unmatched paths leave targetPath null, which tells the caller that this transformer does
        // not handle them.
        return targetPath;
    }

    @Override
    public boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder) {
        // This matches on the stripped original path, not on the compat output. Returning true
        // stops PathTransformer from offering the query to later transformers.
        originalPath = originalPath.toLowerCase(Locale.ROOT);
        switch (originalPath) {
            // 导入信用卡网银登录
            case "internetbanklogin":
                transformedUriBuilder.appendQueryParameter("importMode", "com.beltezo.sms.import.ebankMode");
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri) {
        // Under the interface contract, true suggests skipping the cache. That happens only when
        // no compat handler matches the Uri.
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        return protocolCompat == null;
    }
}
