/*
 * Reads a theme list response body once, stores the raw JSON through the shared service's cache,
 * then groups it by type; the public service field must be set before apply runs.
 */
package com.beltezo.biz.main.accountbook.theme.data;

import com.beltezo.model.ThemeVo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 缓存主题列表并按类型分组
 */
class ThemeGroupingFunction implements Function<ResponseBody, Map<String, ArrayList<ThemeVo>>> {
    public ThemeService service;

    @Override
    public Map<String, ArrayList<ThemeVo>> apply(ResponseBody responseBody) throws Exception {
        String response = responseBody.string();
        service.saveThemeCache(response);
        return service.groupThemesByType(response);
    }
}
