/*
 * Declares helpers for a companion app identified by package name: constants list the supported
 * package names and map each one to a client display name, and the methods download the app, check
 * whether it is installed and list source keys.
 */
package com.beltezo.base.provider;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ContextInitializer;

public interface CardNiuProvider extends ContextInitializer {

    /**
     * 卡牛App的包名
     */
    String DEFAULT_CARD_NIU_NAME = "com.beltezo.sms";

    // 支持的卡牛软件
    Set<String> SUPPORT_CARD_NIU_PACKAGE_NAMES = new HashSet<String>() {
        {
            // Double-brace initialization makes this an anonymous HashSet subclass; as an
            // interface field it is public static final, but its contents can still change.
            add(DEFAULT_CARD_NIU_NAME);
            add("com.beltezo.sms.huawei");
            add("com.beltezo.sms.pro.huawei");
        }
    };

    // 卡牛App各包名对应的客户端名称
    Map<String, String> CARD_NIU_CLIENT_NAMES = new HashMap<String, String>() {
        {
            // Uses the same three package names as the supported set, so every supported package
            // has a display name.
            put(DEFAULT_CARD_NIU_NAME, "卡牛标准版");
            put("com.beltezo.sms.huawei", "卡牛专业版");
            put("com.beltezo.sms.pro.huawei", "卡牛专业版（新）");
        }
    };

    @Override
    void init(Context context);

    /**
     * 下载卡牛
     */
    void downloadCardNiuApp(Context context);

    /**
     * 检测卡牛是否已安装
     */
    boolean isInstallCardNiu(Context context);

    List<String> getAllCardNiuSourceKeys();
}
