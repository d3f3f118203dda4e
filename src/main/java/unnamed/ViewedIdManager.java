/*
 * Process-wide store of viewed ad and article ids, kept in one ViewedId that is loaded from
 * ForumCacheHelper and written back by persistViewedId. Only getViewedAdsJson triggers a load;
 * until then the put and add calls are dropped and isArticleViewed returns false. persistViewedId
 * saves, then clears the in-memory copy, so writes are ignored again until the next reload.
 */
package unnamed;

import com.beltezo.bbs.biz.toutiao.model.ViewedId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViewedIdManager {
    public static final ViewedIdManager INSTANCE = new ViewedIdManager();
    public ViewedId viewedId;

    public static ViewedIdManager getInstance() {
        return INSTANCE;
    }

    public void putViewedAdId(int adId, Long viewDate) {
        // Drops the entry silently when nothing is loaded; the ad id is stored as its decimal
        // string key, so 42 becomes "42".
        if (viewedId == null || viewedId.getViewedAdIds() == null) {
            return;
        }
        viewedId.getViewedAdIds().put(String.valueOf(adId), viewDate);
    }


    public void addViewedArticleId(int articleId) {
        if (viewedId == null || viewedId.getViewedArticleIds() == null) {
            return;
        }
        viewedId.getViewedArticleIds().add(articleId);
    }


    public JSONArray getViewedAdsJson() {
        if (viewedId == null) {
            loadViewedId();
        }

        JSONArray viewedAdJsonArray = new JSONArray();
        // An empty array comes back when there are no recorded ads or when the loaded record lacks
        // the ad map.
        if (viewedId == null || viewedId.viewedAdIds == null || viewedId.viewedAdIds.size() <= 0) {
            return viewedAdJsonArray;
        }

        Set<String> adKeys = viewedId.viewedAdIds.keySet();
        // 过滤掉1天之前的广告id
        long filterTime = System.currentTimeMillis() - 24 * 3600 * 1000;
        // 不在过滤时间内的adId记录需要删除，使用ArrayList添加它们之后再inHashMap中删除，避免遍历期间不能删除元素
        List<String> removeList = null;
        // The cutoff is now minus 86,400,000 ms: a view 23 hours old is written out as planId and
        // formatted viewTime, while one 25 hours old is queued for removal.
        for (String adKey :adKeys) {
            String adId = String.valueOf(adKey);
            Long viewTime = viewedId.viewedAdIds.get(adKey);
            if (viewTime >= filterTime) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("planId", adId);
                    jsonObject.put("viewTime", DateUtil.formatDateTime(viewTime));
                } catch (JSONException e) {
                    LogHelper.logCaught("", "bbs", "TouTiaoDataManager", e);
                }
                viewedAdJsonArray.put(jsonObject);
            } else {
                if (removeList == null) {
                    removeList = new ArrayList<>();
                }
                removeList.add(adKey);
            }
        }

        // Removal happens after the loop and only in memory; the pruned map reaches storage when
        // persistViewedId runs.
        if (CollectionUtilsKt.isNotEmptyCollection(removeList)) {
            for (String adId : removeList) {
                viewedId.viewedAdIds.remove(adId);
            }
        }

        return viewedAdJsonArray;
    }

    public boolean isArticleViewed(int articleId) {
        return viewedId != null && viewedId.getViewedArticleIds() != null && viewedId.getViewedArticleIds().contains(articleId);
    }

    /**
     * Replaces any in-memory record with the cached one, or with an empty set and map when the
     * cache holds none.
     */
    public synchronized void loadViewedId() {
        viewedId = ForumCacheHelper.getViewedIds();
        if (viewedId == null) {
            viewedId = new ViewedId(new HashSet<>(), new HashMap<>());
        }
    }

    public synchronized void persistViewedId() {
        if (viewedId != null) {
            ForumCacheHelper.saveViewedIds(viewedId);
            viewedId = null;
        }
    }
}
