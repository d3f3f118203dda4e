/*
 * Keeps the transaction-view toggles as one JSON object string in BookSharedPreferences. Every
 * setter reads the whole string, changes one entry and writes the whole string back, so all flags
 * live in one document. Plain flags are top-level booleans. Per-account flags sit in the nested
 * objects "accountTrans" and "superTrans", keyed by the account id as a string. JSON errors are
 * logged and swallowed: a failed write leaves the stored text unchanged, and a failed read gives
 * false.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流水配置
 *
 */
public class TransConfig {

    /**
     * Offset of the server's clock from this device's in ms; -1 until TimeUtil first reads it
     * from StatisticData.
     */
    public static long timeOffset = -1L;

    public static boolean isMonthTrans(){
        // Returns false until the month flag has been stored as true.
        return getTransFlag("monthTrans");
    }

    public static void setMonthTrans(boolean status){
        setTransFlag("monthTrans", status);
    }

    public static void setWeekTrans(boolean status){
        setTransFlag("weekTrans", status);
    }

    public static void setYearTrans(boolean status){
        setTransFlag("yearTrans",status);
    }

    public static void setCategoryPayoutTrans(boolean status){
        setTransFlag("categoryPayoutTrans",status);
    }

    public static void setCategoryIncomeTrans(boolean status){
        setTransFlag("categoryIncomeTrans",status);
    }

    public static void setCorporationTrans(boolean status){
        setTransFlag("corporationTrans",status);
    }
    public static void setMemberTrans(boolean status){
        setTransFlag("memberTrans",status);
    }
    public static void setProjectTrans(boolean status){
        setTransFlag("projectTrans",status);
    }


    /**
     * Other keys are kept. For example, stored {"weekTrans":true} with key "monthTrans" and false
     * becomes {"weekTrans":true,"monthTrans":false}. A null or empty stored string starts a new
     * object.
     */
    public static void setTransFlag(String key, boolean status) {
        try {
            BookSharedPreferences accountBookPreferences = BookSharedPreferences.getDefault();
            JSONObject jsonObject = null;
            String jsonStr = accountBookPreferences.getTransTrendShowStatus();
            if (TextUtils.isEmpty(jsonStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(jsonStr);
            }
            // put replaces any earlier value under the same key, so setting a flag again
            // overwrites it.
            jsonObject.put(key, status);
            accountBookPreferences.setTransTrendShowStatus(jsonObject.toString());
        } catch (JSONException e) {
            LogHelper.logCaught("流水", "trans", "TransConfigHelper", e);
        }
    }

    /**
     * Parses the stored document again on every call; nothing is cached.
     */
    public static boolean getTransFlag(String key) {
        boolean flag = false;
        String jsonStr = BookSharedPreferences.getDefault().getTransTrendShowStatus();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // optBoolean gives false when the key is missing, so unset flags read as false.
                flag = new JSONObject(jsonStr).optBoolean(key);
            } catch (JSONException e) {
                LogHelper.logCaught("流水", "trans", "TransConfigHelper", e);
            }
        }
        return flag;
    }

    public static void setAccountTrans(long accountId,boolean status){
        // Account id 0 is ignored and nothing is written.
        if (accountId == 0) {
            return;
        }

        try {
            BookSharedPreferences accountBookPreferences =  BookSharedPreferences.getDefault();
            String jsonStr = accountBookPreferences.getTransTrendShowStatus();
            // With nothing stored yet, id 42 and true produce {"accountTrans":{"42":true}}.
            if (TextUtils.isEmpty(jsonStr)) {
                JSONObject accountTransObject = new JSONObject();
                accountTransObject.put(String.valueOf(accountId), status);
                JSONObject transObject = new JSONObject();
                transObject.put("accountTrans", accountTransObject);
                accountBookPreferences.setTransTrendShowStatus(transObject.toString());
            }else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optJSONObject returns null when the key is missing or its value is not an
                // object, and a new object then takes its place. Entries for other accounts are
                // kept.
                JSONObject accountTransObject = jsonObject.optJSONObject("accountTrans");
                if (accountTransObject == null) {
                    accountTransObject = new JSONObject();
                }
                accountTransObject.put(String.valueOf(accountId), status);
                jsonObject.put("accountTrans", accountTransObject);
                accountBookPreferences.setTransTrendShowStatus(jsonObject.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("流水", "trans", "TransConfigHelper", e);
        }
    }

    /**
     * Same steps as setAccountTrans, but under "superTrans". Both nested maps can sit in the same
     * stored document.
     */
    public static void setSuperTrans(long accountId,boolean status){
        if (accountId == 0) {
            return;
        }

        try {
            BookSharedPreferences accountBookPreferences =  BookSharedPreferences.getDefault();
            String jsonStr = accountBookPreferences.getTransTrendShowStatus();
            if (TextUtils.isEmpty(jsonStr)) {
                JSONObject accountTransObject = new JSONObject();
                accountTransObject.put(String.valueOf(accountId), status);
                JSONObject transObject = new JSONObject();
                transObject.put("superTrans", accountTransObject);
                accountBookPreferences.setTransTrendShowStatus(transObject.toString());
            }else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject accountTransObject = jsonObject.optJSONObject("superTrans");
                if (accountTransObject == null) {
                    accountTransObject = new JSONObject();
                }
                accountTransObject.put(String.valueOf(accountId), status);
                jsonObject.put("superTrans", accountTransObject);
                accountBookPreferences.setTransTrendShowStatus(jsonObject.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("流水", "trans", "TransConfigHelper", e);
        }
    }
}
