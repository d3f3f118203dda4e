package com.beltezo.vendor.router.transformer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Path转换器
 */
public interface IPathTransformer {

    /**
     * Path转换
     *
     * @param originalScheme       原始的scheme
     * @param originalPath         原始的Path
     * @param originalUri          原始的Uri
     * @param transformedUriBuilder 可改动的Uri
     * @return 有值则表示路由转义，且使用返回值；否则表示路由不在处理范围
     */
    String transformPath(@Nullable String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri, @Nullable Uri.Builder transformedUriBuilder);

    /**
     * 参数转换
     *
     * @param originalPath    原始的Path
     * @param transformedPath 转换后的Path
     * @param originalUri     原始URI
     * @param transformedUriBuilder   可改动的Uri
     * @return 是否转义了参数（转义参数后，就认为其它IPathTransformer不需要再处理了）
     */
    boolean transformQuery(@NonNull String originalPath, @Nullable String transformedPath, @NonNull Uri originalUri, @NonNull Uri.Builder transformedUriBuilder);

    /**
     * 检查是否需要跳过缓存
     *
     * @param originalScheme         原始的scheme
     * @param originalPath           原始的Path
     * @param originalUri            原始的Uri
     * @return 返回是代表建议跳过缓存
     */
    boolean checkCacheTransformedPath(@NonNull String originalScheme, @NonNull String originalPath, @Nullable Uri originalUri);
}
