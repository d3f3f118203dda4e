/*
 * Maps user-area router paths, including numeric aliases, to their target page paths, after first
 * letting a legacy-protocol handler rewrite the path. ProtocolCompatProvider.match is called with
 * the same URI in both checkCacheTransformedPath and transformPath, so a matched legacy URI is
 * both rewritten and reported as not to be cached. Unknown paths yield null, and transformQuery
 * never changes anything.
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
 * user相关
 *
 */
public class UserPathTransformerV12 implements IPathTransformer {
    @Override
    public boolean checkCacheTransformedPath(@NonNull String processName, @NonNull String transformedPath, @Nullable Uri originalUri) {
        // 匹配到老协议兼容时不缓存
        return ProtocolCompatProvider.match(originalUri) == null;
    }

    @Override
    public String transformPath(@Nullable String processName, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder originalUriBuilder) {
        String newPath = null;
        // 兼容老协议并转换
        IProtocolCompat protocolCompat = ProtocolCompatProvider.match(originalUri);
        if (protocolCompat != null) {
            // The handler may also edit the supplied builder; its result replaces the incoming
            // path, and a null result ends transformation with null.
            originalPath = protocolCompat.compat(originalUri, originalUriBuilder);
            if (originalPath == null) {
                // compat 未给出路径，不再转换
                return null;
            }
        }

        // Lowercasing with Locale.ROOT keeps matching independent of the device language, e.g.
        // "User/LOGIN" becomes "user/login" and maps to "/user/login_new".
        originalPath = originalPath.toLowerCase(Locale.ROOT); // 路径不区分大小写，转成小写
        // Keys are compared exactly after lowercasing, so a leading slash or surrounding spaces
        // make a path fall through to null.
        switch (originalPath) {
            case "user/login":
            case "login":
            case "register":
            case "49":
            case "36":
                newPath = "/user/login_new";
                break;
            case "bindphone":
            case "103":
                newPath = "/user/bind_phone";
                break;
            case "bindemail":
            case "104":
                newPath = "/user/bind_email";
                break;
            case "personal":
            case "37":
                newPath = "/user/account_info";
                break;

            case "honorwall":
            case "64":
                newPath = "/user_second/honor_wall";
                break;

            case "cash_red_packet":
            case "66":
                newPath = "/user_second/cash_red_packet";
                break;
            case "couponcenter":
            case "73":
                newPath = "/user_second/coupon_center";
                break;
        }

        return newPath;
    }

    @Override
    public boolean transformQuery(@NonNull String processName, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder originalUriBuilder) {
        return false;
    }
}
