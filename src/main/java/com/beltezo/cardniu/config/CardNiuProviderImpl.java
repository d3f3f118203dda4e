package com.beltezo.cardniu.config;

import android.content.Context;

import com.beltezo.base.provider.CardNiuProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockedPatterns;
import unnamed.CardNiuAppChecker;
import unnamed.CardNiuAppDownloader;

/**
 * ## 功能描述
 * * 卡牛服务的实现类
 */
public class CardNiuProviderImpl implements CardNiuProvider {

    /**
     * 初始化
     *
     * @param context context
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 查看卡牛是否安装
     *
     * @param context context
     * @return true 为安装 false 未安装
     */
    @Override
    public boolean isInstallCardNiu(Context context) {
        // The result depends only on CardNiuAppChecker; the context argument is not passed on.
        return CardNiuAppChecker.isInstalled();
    }

    /**
     * 获取所有卡牛来源键
     *
     * @return 来源键列表
     */
    @Override
    public List<String> getAllCardNiuSourceKeys() {
        // A fresh list is built, so callers may modify it without touching
        // BlockedPatterns.patterns.
        List<String> keys = new ArrayList<>(BlockedPatterns.patterns);
        return keys;
    }

    /**
     * 下载卡牛
     *
     * @param context context
     */
    @Override
    public void downloadCardNiuApp(Context context) {
        // Forwards the caller's context to CardNiuAppDownloader.download.
        CardNiuAppDownloader.download(context);
    }
}
