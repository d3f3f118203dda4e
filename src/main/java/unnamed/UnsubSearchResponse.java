/*
 * Turns server JSON into lists of SearchResult. The constructor reads resCode, resMsg and the
 * result array, and parseByType chooses the item type: 1 builds AccountUnsubscribeData, 2 builds
 * PhoneUnsubscribeData, and any other type gives an empty list. Items that fail to parse are
 * logged and skipped, and items failing isValid are dropped. parseList does the same from a raw
 * JSON string, toJsonString writes the results back through each toJson, and isSuccess checks
 * resCode.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnsubSearchResponse {
    public String resCode = "-1";
    public String resMsg;
    public int type; //1-退订, 2-搜索
    public List<SearchResult> results;

    public UnsubSearchResponse(int type, JSONObject resultData){
        // With null data, type stays 0, resCode "-1" and results null, so isSuccess is false and
        // toJsonString gives [].
        if(resultData != null){
            this.type = type;
            resCode = resultData.optString("resCode", "-1");
            // optString without a fallback yields an empty string when resMsg is absent.
            resMsg = resultData.optString("resMsg");

            JSONArray resultArr = resultData.optJSONArray("result");
            // Set before the check so results is an empty list, not null, when result is missing.
            results = new ArrayList<SearchResult>();

            if(resultArr != null){//数据
                results = parseByType(type, resultArr);
            }
        }
    }

    /**
     * 转换退订数据数据
     */
    public static List<SearchResult> parseUnsubList(JSONArray list) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        if (list == null)
            return searchResults;

        int length = list.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                try {
                    // getJSONObject throws for an element that is not an object; it is logged and
                    // the loop goes on, so [valid, 5, valid] yields two results.
                    JSONObject item = list.getJSONObject(i);

                    if (item != null) {
                        AccountUnsubscribeData result = new AccountUnsubscribeData(item);
                        if (result.isValid())
                            searchResults.add(result);
                    }

                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
                }
            }
        }
        return searchResults;
    }

    /**
     * 转换搜索数据列表
     */
    public static List<SearchResult> parseSearchList(JSONArray list) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        if (list == null)
            return searchResults;
        int length = list.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = list.getJSONObject(i);
                    if (item != null) {
                        PhoneUnsubscribeData result = new PhoneUnsubscribeData(item);
                        if (result.isValid())
                            searchResults.add(result);
                    }
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
                }
            }
        }
        return searchResults;
    }

    /**
     * 转换原始数据列表
     */
    public static List<SearchResult> parseList(int searchResultType, String jsonData) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        // A null or empty string gives an empty list without parsing.
        if (TextUtils.isEmpty(jsonData))
            return searchResults;
        JSONArray dataItemList = null;
        try {
            // Malformed text is logged and leaves dataItemList null, so the method returns the
            // empty list.
            dataItemList = new JSONArray(jsonData);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "UnsubSearchResponseData", e);
        }
        if (dataItemList != null) {
            searchResults = parseByType(searchResultType, dataItemList);
        }
        return searchResults;
    }

    public static List<SearchResult> parseByType(int searchResultType, JSONArray list) {
        List<SearchResult> searchResults = new ArrayList<SearchResult>();
        // A null or empty array returns an empty list before the type is looked at.
        if (list != null && list.length() > 0) { //有数据
            switch (searchResultType) {
                case 1: //退订数据
                    searchResults = parseUnsubList(list);
                    break;
                case 2:
                    searchResults = parseSearchList(list);
                    break;
                default:
                    break;
            }
        }
        return searchResults;
    }

    public String toJsonString() {
        JSONArray jsonArray = new JSONArray();
        // No results still gives a valid empty array, [].
        if (results == null)
            return jsonArray.toString();
        for (SearchResult searchResult : results) {
            // Items are written in list order.
            JSONObject item = searchResult.toJson();
            jsonArray.put(item);
        }

        return jsonArray.toString();
    }

    public boolean isSuccess() {
        // Only the exact string "0" counts as success; the default "-1" and a missing code do not.
        if ("0".equals(resCode))
            return true;

        return false;
    }
}
