package com.beltezo.book.templateguide.request;

import java.util.List;

/**
 * 模板下载监听
 */

public interface TemplateDownloadListener {

    //模板下载成功
    void onSuccess(List<RecommendTemplate> ts);

    //模板下载为空
    void onEmpty();
}
