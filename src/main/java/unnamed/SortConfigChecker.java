/*
 * Reads per-list sort settings from a JSON config string and answers whether projects, members,
 * corporations, accounts or categories are sorted by name. Each method looks up its own key,
 * parses that value as a nested object and compares its sort field with sort_by_name. Empty input
 * or any parse failure yields false.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排序配置检测工具
 */
public final class SortConfigChecker {
    /**
     * 按照名称排序
     */
    private static final String SORT_BY_NAME = "sort_by_name";

    /**
     * 检测项目列表是否按照名称排序
     *
     * @param basicDataConfig 流水页基础数据显示配置
     * @return {@code true}表示按照名称排序；{@code false}表示不是按照名称排序
     */
    public static boolean isProjectSortedByName(String basicDataConfig) {
        boolean isSortedByName = false;
        if (!TextUtils.isEmpty(basicDataConfig)) {
            try {
                JSONObject obj = new JSONObject(basicDataConfig);
                // optString returns a nested object as JSON text, which is parsed again. For
                // example, {"project":{"sort":"sort_by_name"}} gives true, while a missing key or
                // another sort value gives false.
                String project = obj.optString("project");
                if (!TextUtils.isEmpty(project)) {
                    // A value that is not JSON object text, such as a plain word, throws
                    // JSONException here, and the result stays false.
                    String sort = new JSONObject(project).optString("sort");
                    isSortedByName = SORT_BY_NAME.equals(sort);
                }
            } catch (JSONException e) {
                // The failure is only logged at debug level, and the default false is returned.
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            }
        }
        return isSortedByName;
    }

    /**
     * 检测成员列表是否按照名称排序
     *
     * @param basicDataConfig 流水页基础数据显示配置
     * @return {@code true}表示按照名称排序；{@code false}表示不是按照名称排序
     */
    public static boolean isMemberSortedByName(String basicDataConfig) {
        boolean isSortedByName = false;
        if (!TextUtils.isEmpty(basicDataConfig)) {
            try {
                JSONObject obj = new JSONObject(basicDataConfig);
                // Same lookup as for projects, keyed by member. The local variable keeps the name
                // project.
                String project = obj.optString("member");
                if (!TextUtils.isEmpty(project)) {
                    String sort = new JSONObject(project).optString("sort");
                    isSortedByName = SORT_BY_NAME.equals(sort);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            }
        }
        return isSortedByName;
    }

    /**
     * 检测商家列表是否按照名称排序
     *
     * @param basicDataConfig 流水页基础数据显示配置
     * @return {@code true}表示按照名称排序；{@code false}表示不是按照名称排序
     */
    public static boolean isCorporationSortedByName(String basicDataConfig) {
        boolean isSortedByName = false;
        if (!TextUtils.isEmpty(basicDataConfig)) {
            try {
                JSONObject obj = new JSONObject(basicDataConfig);
                // Same lookup, keyed by corporation.
                String project = obj.optString("corporation");
                if (!TextUtils.isEmpty(project)) {
                    String sort = new JSONObject(project).optString("sort");
                    isSortedByName = SORT_BY_NAME.equals(sort);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            }
        }
        return isSortedByName;
    }

    /**
     * 检测账户列表是否按照名称排序
     *
     * @param basicDataConfig 流水页基础数据显示配置
     * @return {@code true}表示按照名称排序；{@code false}表示不是按照名称排序
     */
    public static boolean isAccountSortedByName(String basicDataConfig) {
        boolean isSortedByName = false;
        if (!TextUtils.isEmpty(basicDataConfig)) {
            try {
                JSONObject obj = new JSONObject(basicDataConfig);
                // Same lookup, keyed by account.
                String project = obj.optString("account");
                if (!TextUtils.isEmpty(project)) {
                    String sort = new JSONObject(project).optString("sort");
                    isSortedByName = SORT_BY_NAME.equals(sort);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            }
        }
        return isSortedByName;
    }

    /**
     * 检测分类列表是否按照名称排序
     *
     * @param basicDataConfig 流水页基础数据显示配置
     * @return {@code true}表示按照名称排序；{@code false}表示不是按照名称排序
     */
    public static boolean isCategorySortedByName(String basicDataConfig) {
        boolean isSortedByName = false;
        if (!TextUtils.isEmpty(basicDataConfig)) {
            try {
                JSONObject obj = new JSONObject(basicDataConfig);
                String project = obj.optString("category");
                if (!TextUtils.isEmpty(project)) {
                    String sort = new JSONObject(project).optString("sort");
                    isSortedByName = SORT_BY_NAME.equals(sort);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            } catch (Exception e) {
                LogHelper.logDebug("BasicDataViewConfigHelper", e.getMessage());
            }
        }
        return isSortedByName;
    }
}
