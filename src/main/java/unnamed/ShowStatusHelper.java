/*
 * Reads and writes the tendency-chart visibility JSON kept in the current book's preferences. The
 * stored shape is {"main_page":{"show":b},"detail_page":{"<recordId>":{"show":b}}}. Readers return
 * false when the string is empty, a key is missing or parsing fails. Writers merge into the
 * existing JSON and keep the other keys. Every exception is logged through LogHelper.logCaught and
 * never rethrown.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ShowStatusHelper {

    public static boolean isDetailShown(long recordId) {
        boolean z = false;
        try {
            String account = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook()).getAccountTendencyChartShowStatus();
            if (!TextUtils.isEmpty(account)) {
                JSONObject detailPageJson = new JSONObject(account).optJSONObject("detail_page");
                if (detailPageJson != null) {
                    // The record id is keyed as its decimal string, so 42 is looked up under "42".
                    // optBoolean yields false when "show" is absent.
                    JSONObject tmp = detailPageJson.optJSONObject(String.valueOf(recordId));
                    if (tmp != null) {
                        z = tmp.optBoolean("show");
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "TendencyChartShowStatusHelper", e);
        }
        return z;
    }

    public static boolean isMainShown() {
        boolean z = false;
        try {
            String account = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook()).getAccountTendencyChartShowStatus();
            if (!TextUtils.isEmpty(account)) {
                JSONObject detailPageJson = new JSONObject(account).optJSONObject("main_page");
                if (detailPageJson != null) {
                    z = detailPageJson.optBoolean("show");
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "TendencyChartShowStatusHelper", e);
        }
        return z;
    }

    public static void setDetailShown(long recordId, boolean show) {
        try {
            JSONObject tmpObject1 = new JSONObject();
            tmpObject1.put("show", show);
            BookSharedPreferences abPreferences = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
            String account = abPreferences.getAccountTendencyChartShowStatus();
            JSONObject tmpObject2;
            // With nothing stored, a new document holding only detail_page is written, so
            // main_page stays absent until setMainShown runs.
            if (TextUtils.isEmpty(account)) {
                tmpObject2 = new JSONObject();
                tmpObject2.put(String.valueOf(recordId), tmpObject1);
                JSONObject showStatus = new JSONObject();
                showStatus.putOpt("detail_page", tmpObject2);
                abPreferences.setAccountTendencyChartShowStatus(showStatus.toString());
                return;
            }
            // Stored text that is not valid JSON throws here, and the catch then logs it and
            // leaves the preference unchanged.
            tmpObject2 = new JSONObject(account);
            JSONObject detailPage = tmpObject2.optJSONObject("detail_page");
            if (detailPage == null) {
                detailPage = new JSONObject();
                tmpObject2.put("detail_page", detailPage);
            }
            // Only this record's entry is replaced, and the other record ids keep their values.
            detailPage.put(String.valueOf(recordId), tmpObject1);
            abPreferences.setAccountTendencyChartShowStatus(tmpObject2.toString());
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "TendencyChartShowStatusHelper", e);
        }
    }

    public static void setMainShown(boolean show) {
        try {
            JSONObject tmpObject1 = new JSONObject();
            tmpObject1.put("show", show);
            BookSharedPreferences abPreferences = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
            String account = abPreferences.getAccountTendencyChartShowStatus();
            if (TextUtils.isEmpty(account)) {
                JSONObject showStatus = new JSONObject();
                showStatus.putOpt("main_page", tmpObject1);
                abPreferences.setAccountTendencyChartShowStatus(showStatus.toString());
                return;
            }
            JSONObject tmpObject2 = new JSONObject(account);
            // The whole main_page object is replaced, and detail_page is carried over unchanged.
            tmpObject2.put("main_page", tmpObject1);
            abPreferences.setAccountTendencyChartShowStatus(tmpObject2.toString());
        } catch (Exception e) {
            LogHelper.logCaught("", "trans", "TendencyChartShowStatusHelper", e);
        }
    }
}
