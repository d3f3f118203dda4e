/*
 * Flags malformed router paths and sends them to one fixed error page path. Well-formed paths get
 * null. A path counts as well-formed only when it contains a slash with at least one character
 * before the first slash. The cache check and query handling both always return false.
 */
package com.beltezo.vendor.router.v12transformer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.vendor.router.transformer.IPathTransformer;

public class UnexpectedPathTransformerV12 implements IPathTransformer {

    /**
     * Examples: null, "" or "  " give true; "login" has no slash, so true; "/user" has an empty
     * first segment, so true; "user/login" gives false.
     */
    private boolean isUnexpectedPath(String path) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim())) {
            return true;
        }

        int slashPos = path.indexOf('/');
        if (slashPos == -1) {
            // 没有/分割，不是标准路径格式
            return true;
        }

        String firstSegment = path.substring(0, slashPos);
        if (TextUtils.isEmpty(firstSegment)) {
            // 第一个斜杠前面没有字符串，不是标准路径格式
            return true;
        }

        return false;
    }

    @Override
    public boolean checkCacheTransformedPath(@NonNull String processName, @NonNull String transformedPath, @Nullable Uri originalUri) {
        return false;
    }

    @Override
    public String transformPath(@Nullable String processName, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder originalUriBuilder) {
        if (isUnexpectedPath(originalPath)) {
            return "/sdk/error_holder";
        } else {
            return null;
        }
    }

    @Override
    public boolean transformQuery(@NonNull String processName, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder originalUriBuilder) {
        return false;
    }
}
