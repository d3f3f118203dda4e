/*
 * Keeps in-memory caches of suites and templates, keyed by string and reached through one static
 * instance. parseSuite builds a Suite from a JSON string and stores it under its "id" value, so
 * later getSuite or removeSuite calls with that id reach it. getSuites hands back every cached
 * suite after calling y on each one. Templates enter only through cacheTemplate. Both maps are
 * plain HashMaps with no synchronization of their own.
 */
package com.beltezo.biz.main.suite;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.book.suit.model.Suite;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedTemplateManager{
    /**
     * When filled through parseSuite, this map is keyed by suite id, and a later put under the
     * same key replaces the earlier suite.
     */
    public Map<String, Suite> suiteMap;
    public Map<String, TemplateVo> templateMap;

    /**
     * Created eagerly at class load, but the constructor is public, so other instances with
     * separate maps can still be made.
     */
    public static SharedTemplateManager sInstance = new SharedTemplateManager();

    public static SharedTemplateManager getInstance(){
        return sInstance;
    }

    public SharedTemplateManager(){
        suiteMap = new HashMap<>();
        templateMap = new HashMap<>();
    }

    public void cacheSuite(String key, Suite value){
        suiteMap.put(key, value);
    }

    public void cacheTemplate(String key, TemplateVo value){
        templateMap.put(key, value);
    }

    public Suite parseSuite(String appJsonStr){
        Suite suite = null;
        // Null or empty input skips parsing and returns null without touching the cache.
        if(!TextUtils.isEmpty(appJsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(appJsonStr);
                // Missing keys do not throw because optString supplies a default, so only
                // malformed JSON reaches the catch block.
                String suiteId = jsonObject.optString("id");
                String suiteName = jsonObject.optString("name");
                String suiteDisplayName = jsonObject.optString("name");
                String suiteMem = jsonObject.optString("simpleMem");
                String templateId = jsonObject.optString("suiteTemplateName");
                String suiteIconText = jsonObject.optString("thumbnail");

                suite = new Suite(suiteId, suiteName, suiteDisplayName, suiteMem, 0, templateId, false, suiteIconText);
                suite.C(1);

                // The suite is cached only after construction succeeds, so a JSONException leaves
                // the map unchanged and returns null.
                cacheSuite(suiteId, suite);
            } catch (JSONException e) {
                TLog.n("","MyMoney","SharedTemplateManager",e);
            }
        }
        return suite;
    }


    /**
     * 返回缓存的全部套装并按参数设置状态，无缓存时返回 null
     */
    public List<Suite> getSuites(boolean isFilterOut){
        List<Suite> list = null;
        // An empty cache yields null rather than an empty list, so callers need a null check.
        if(suiteMap.size() > 0){
            list = new ArrayList<>();
            for(Suite item : suiteMap.values()){
                // y is called on the cached instances themselves, not on copies, so any effect it
                // has is visible to later getSuite callers.
                if(isFilterOut) {
                    item.y(1);
                } else {
                    item.y(4);
                }
                list.add(item);
            }
        }
        return list;
    }

    public Suite getSuite(String key){
        return suiteMap.get(key);
    }

    /**
     * Returns null for an unknown key, and only cacheTemplate fills this map.
     */
    public TemplateVo getTemplate(String key){
        return templateMap.get(key);
    }

    public void removeSuite(String key){
        suiteMap.remove(key);
    }
}
