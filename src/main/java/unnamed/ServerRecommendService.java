/*
 * Fetches "today focus" recommendation data through MessageCenterApi and turns the JSON responses
 * into model objects. Both fetch methods send the platform string and the app version name, read
 * the whole body as a string and hand it to a parser; a response counts as successful only when
 * errCode is "1". parseFocusList yields a flat article list, parseFocusMap groups up to three
 * sections by key, and both build each article with parseFocusItem. The single instance is created
 * on the first getInstance call.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.beltezo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐服务
 *
 */
public class ServerRecommendService {

    public volatile static ServerRecommendService instance;

    public static ServerRecommendService getInstance(){
        if(instance == null){
            instance = new ServerRecommendService();
        }
        return instance;
    }

    public List<FocusArticle> fetchTodayFocusMore(int page) throws Exception {
        String activeKey = "android OS";
        String versionKey = AppInfoUtil.getVersionName(BaseApplication.application);
        ResponseBody call = (ResponseBody) MessageCenterApi.Companion.createApi().getTodayFocusMore(activeKey, versionKey, page)
                .executeOrThrow();
        String jsonString = call.string();
        return parseFocusList(jsonString);
    }

    /**
     * 获取最新推荐数据接口
     */
    public Map<String, Object> fetchTodayFocus() throws Exception {
        String activeKey = "android OS";
        String versionKey = AppInfoUtil.getVersionName(BaseApplication.application);
        ResponseBody call = (ResponseBody) MessageCenterApi.Companion.createApi().getToadyFocus(activeKey, versionKey)
                .executeOrThrow();
        String jsonString = call.string();
        return parseFocusMap(jsonString);
    }

    public final List<FocusArticle> parseFocusList(String jsonString) throws Exception {
        // Null or empty text short-circuits to an immutable empty list.
        if (TextUtils.isEmpty(jsonString)) {
            return Collections.emptyList();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws when errCode is missing, which the catch below turns into the
            // res_id_101 error, while a present code other than "1" throws the res_id_269 error
            // directly because it is not a JSONException.
            String resultCode = jsonObject.getString("errCode");
            if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)) {
                throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_269));
            }

            JSONArray itemsArray = jsonObject.getJSONArray("items");
            if (itemsArray == null) {
                return Collections.emptyList();
            }
            // An empty items array falls through to the empty list returned at the end.
            if (itemsArray.length() > 0) {
                List<FocusArticle> list = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    FocusArticle article = parseFocusItem(itemsArray.getJSONObject(i));
                    list.add(article);
                }
                return list;
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "ServerRecommendThreadService", e);
            throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_101));
        }

        return Collections.emptyList();
    }

    public final Map<String, Object> parseFocusMap(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            // Unlike parseFocusList, empty input yields null rather than an empty collection.
            return null;
        }

        // Values are mixed: a CategoryItem under "SpecialTopic" and lists of FocusArticle under
        // "HotTopic" and "RecommendationPost"; a section that is absent, null or empty leaves its
        // key out, so callers must check for each key and cast.
        Map<String, Object> attentions = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString turns a missing errCode into an empty string, so it fails with the
            // res_id_269 error instead of res_id_101.
            String resultCode = jsonObject.optString("errCode");
            if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)) {
                throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_269));
            }

            JSONObject itemsObject = jsonObject.getJSONObject("items");
            if (itemsObject == null) {
                return null;
            }

            // 今日焦点
            if (!itemsObject.isNull("SpecialTopic")) {
                // 专题
                JSONArray trendArray = itemsObject.getJSONArray("SpecialTopic");
                if (trendArray != null && trendArray.length() > 0) {
                    // Only the first topic is used, and its JSON fields map onto CategoryItem
                    // setters under other names, e.g. topicId into count, articleNum into status
                    // and praiseNum into sortIndex.
                    JSONObject itemObject = trendArray.getJSONObject(0);
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setId(itemObject.optString("title"));
                    categoryItem.setDescription(itemObject.optString("desc"));
                    categoryItem.setIconUrl(itemObject.optString("img"));
                    categoryItem.setType(itemObject.optString("type"));
                    categoryItem.setCount(itemObject.optInt("topicId"));
                    categoryItem.setStatus(itemObject.optInt("articleNum"));
                    categoryItem.setSortIndex(itemObject.optInt("praiseNum"));
                    categoryItem.setColorCode(itemObject.optString("url"));
                    attentions.put("SpecialTopic", categoryItem);
                }
            }
            // 热议
            if (!itemsObject.isNull("HotTopic")) {
                JSONArray trendArray = itemsObject.getJSONArray("HotTopic");
                if (trendArray != null && trendArray.length() > 0) {
                    List<FocusArticle> list = new ArrayList<>();
                    for (int i = 0; i < trendArray.length(); i++) {
                        FocusArticle article = parseFocusItem(trendArray.getJSONObject(i));
                        list.add(article);
                    }
                    attentions.put("HotTopic", list);
                }
            }
            // 推荐
            if (!itemsObject.isNull("RecommendationPost")) {
                JSONArray trendArray = itemsObject.getJSONArray("RecommendationPost");
                if (trendArray != null && trendArray.length() > 0) {
                    List<FocusArticle> list = new ArrayList<>();
                    for (int i = 0; i < trendArray.length(); i++) {
                        FocusArticle article = parseFocusItem(trendArray.getJSONObject(i));
                        list.add(article);
                    }
                    attentions.put("RecommendationPost", list);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "ServerRecommendThreadService", e);
            throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_101));
        }

        return attentions;
    }

    public final FocusArticle parseFocusItem(JSONObject itemObject) {
        if (itemObject == null) {
            return null;
        }

        FocusArticle article = new FocusArticle();
        // Missing string fields become empty strings and a missing views count becomes 0 through
        // the opt getters.
        article.setTitle(itemObject.optString("title"));
        article.setUrl(itemObject.optString("url"));
        article.setAuthor(itemObject.optString("author"));
        article.setFname(itemObject.optString("fname"));
        article.setViews(itemObject.optInt("views"));
        // img is set only when present and not JSON null; otherwise the article keeps its own
        // default.
        if (!itemObject.isNull("img")) {
            article.setImg(itemObject.optString("img"));
        }
        article.setTid(itemObject.optString("tid"));
        return article;
    }
}
