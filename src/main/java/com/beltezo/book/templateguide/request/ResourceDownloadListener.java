package com.beltezo.book.templateguide.request;

import unnamed.GuideInfo;

/**
 * 资源下载监听器
 */

public interface ResourceDownloadListener {
    /**
     * Called on the main thread, once per guide page whose image file is cached.
     */
    void onGuidePageDownloaded(GuideInfo resource);
}
