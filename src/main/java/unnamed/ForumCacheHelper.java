/*
 * Persists forum data in one named cache created from the application context: the channel list,
 * per-channel refresh times, per-channel article lists and the viewed IDs. Objects are written as
 * JSON strings and read back with Gson from the cached JSONObject. Per-channel keys append the
 * channel id to a fixed prefix. Readers return null when nothing is stored, except the refresh
 * time, which falls back to 0.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltezo.bbs.biz.toutiao.model.Article;
import com.beltezo.bbs.biz.toutiao.model.ChannelVo;
import com.beltezo.bbs.biz.toutiao.model.RequestResult;
import com.beltezo.bbs.biz.toutiao.model.ViewedId;
import com.beltezo.cache.RxCacheUniqueName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCacheHelper {
    /**
     * Created in the static initializer, so BaseApplication.application must already be set when
     * the class is first used.
     */
    public static CacheKey cache = RxCacheManager.createCache(BaseApplication.application, RxCacheUniqueName.FORUM_CACHE.getCacheName());

    public static void saveChannelVo(ChannelVo channelVo) {
        if (channelVo != null) {
            // A null channel object is ignored, and the stored value is neither cleared nor
            // replaced.
            cache.putString(Key.KEY_CHANNEL_VO, channelVo.toJSON().toString());
        }
    }

    @Nullable
    public static ChannelVo getChannelVo() {
        JSONObject jsonObject = cache.getJsonObject(Key.KEY_CHANNEL_VO);
        if (jsonObject != null) {
            Gson gson = new Gson();
            return gson.fromJson(jsonObject.toString(), ChannelVo.class);
        }
        return null;
    }

    public static void saveLastRefreshTime(int channelId, Long lastRefreshTime) {
        // Example: channel 5 is stored under "key_last_refresh_time5".
        cache.put(Key.KEY_LAST_REFRESH_TIME + channelId, lastRefreshTime);
    }

    public static Long getLastRefreshTime(int channelId) {
        Long timeDiff = cache.get(Key.KEY_LAST_REFRESH_TIME + channelId, Long.class);
        // A missing entry yields 0L rather than null.
        return timeDiff != null ? timeDiff : 0L;
    }

    public static void saveArticles(int channelId, List<Article> articles) {
        // When isNotEmptyCollection rejects the list, nothing is written and any earlier articles
        // cached for the channel remain.
        if (CollectionUtilsKt.isNotEmptyCollection(articles)) {
            try {
                Gson gson = new Gson();
                // The articles are wrapped in a RequestResult so the stored JSON has the shape
                // that getArticles parses back.
                RequestResult<Article> requestResult = new RequestResult<>();
                requestResult.setData(articles);
                String requestResultStr = gson.toJson(requestResult);
                // Parsing through JSONObject first means text that is not a JSON object throws
                // JSONException, which is logged and leaves the write undone.
                cache.putString(Key.KEY_ARTICLES_CACHE + channelId, new JSONObject(requestResultStr).toString());
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", "ForumCacheHelper", e);
            }
        }
    }

    @Nullable
    public static List<Article> getArticles(int channelId) {
        JSONObject jsonObject = cache.getJsonObject(Key.KEY_ARTICLES_CACHE + channelId);
        if (jsonObject != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the Article element type, which a plain
            // RequestResult.class would lose to erasure.
            RequestResult<Article> requestResult = gson.fromJson(jsonObject.toString(), new TypeToken<RequestResult<Article>>() {
            }.getType());
            if (requestResult != null) {
                // Can still be null when the stored object had no data field.
                return requestResult.getData();
            }
        }
        return null;
    }

    public static void saveViewedIds(ViewedId viewedId) {
        if (viewedId != null) {
            try {
                Gson gson = new Gson();
                String viewedIdStr = gson.toJson(viewedId);
                cache.putString(Key.KEY_VIEWED_IDS, new JSONObject(viewedIdStr).toString());
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", "ForumCacheHelper", e);
            }
        }
    }

    @Nullable
    public static ViewedId getViewedIds() {
        JSONObject jsonObject = cache.getJsonObject(Key.KEY_VIEWED_IDS);
        if (jsonObject != null) {
            Gson gson = new Gson();
            return gson.fromJson(jsonObject.toString(), ViewedId.class);
        }
        return null;
    }

    /**
     * Key names and prefixes; KEY_VIEWED_IDS ends in an underscore but is used as is, with no
     * suffix appended.
     */
    class Key {
        static final String KEY_CHANNEL_VO = "key_channel_vo_cache";
        static final String KEY_LAST_REFRESH_TIME = "key_last_refresh_time";
        static final String KEY_ARTICLES_CACHE = "key_articles_cache";
        private static final String KEY_VIEWED_IDS = "key_viewed_ids_cache_";
    }
}
