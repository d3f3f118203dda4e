package com.beltezo.vendor.router.compat;

import android.net.Uri;

/**
 * 跳转协议兼容接口，不同版本的协议统一处理
 */
public interface IProtocolCompat {

    /**
     * 根据传入的 source url 来匹配自己的协议
     *
     * @param source 源 Uri
     * @return true 当前的兼容器可处理此次跳转
     */
    boolean match(Uri source);

    /**
     * 协议跳转的兼容处理
     *
     * @param source  源 Uri
     * @param builder 兼容后的 Uri 编辑器
     * @return 兼容后的 path
     */
    String compat(Uri source, Uri.Builder builder);
}
