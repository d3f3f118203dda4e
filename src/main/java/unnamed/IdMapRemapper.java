/*
 * Rewrites stored setting values so the ids inside them point at new ids, using old-to-new id
 * maps. remapIdsForKey picks the treatment from the key: a prefix marks a bare numeric id, two
 * fixed keys hold JSON with default-entry ids, and one key holds a list of bottom-board items. Any
 * exception during a rewrite is logged, and the value is returned as it came in.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdMapRemapper {
    /**
     * Each of the five ids is replaced only when optLong reads it as nonzero, so a missing or
     * non-numeric field (read as 0) is left alone. Member and project ids both go through
     * oriTransIdMap. An id with no entry in its map yields null, and JSONObject.put with null
     * removes that key. If nothing was replaced, the input string comes back untouched, keeping
     * its formatting.
     */
    public static String remapDefaultIncome(String value, HashMap<Long, Long> accountIdMap, HashMap<Long, Long> categoryIdMap, HashMap<Long, Long> oriTransIdMap, HashMap<Long, Long> tradingIdMap) throws JSONException {
        boolean isUpdate = false;
        JSONObject jsonObject = new JSONObject(value);
        Long oriTransId = Long.valueOf(jsonObject.optLong("defaultIncomeAccountId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultIncomeAccountId", accountIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultIncomeCategoryId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultIncomeCategoryId", categoryIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultIncomeMemberId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultIncomeMemberId", oriTransIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultIncomeProjectId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultIncomeProjectId", oriTransIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultIncomeCorporationId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultIncomeCorporationId", tradingIdMap.get(oriTransId));
            isUpdate = true;
        }
        return isUpdate ? jsonObject.toString() : value;
    }

    /**
     * Same steps as remapDefaultIncome, applied to the defaultPayout fields.
     */
    public static String remapDefaultPayout(String value, HashMap<Long, Long> accountIdMap, HashMap<Long, Long> categoryIdMap, HashMap<Long, Long> oriTransIdMap, HashMap<Long, Long> tradingIdMap) throws JSONException {
        boolean isUpdate = false;
        JSONObject jsonObject = new JSONObject(value);
        Long oriTransId = Long.valueOf(jsonObject.optLong("defaultPayoutAccountId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultPayoutAccountId", accountIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultPayoutCategoryId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultPayoutCategoryId", categoryIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultPayoutMemberId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultPayoutMemberId", oriTransIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultPayoutProjectId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultPayoutProjectId", oriTransIdMap.get(oriTransId));
            isUpdate = true;
        }
        oriTransId = Long.valueOf(jsonObject.optLong("defaultPayoutCorporationId"));
        if (oriTransId.longValue() != 0) {
            jsonObject.put("defaultPayoutCorporationId", tradingIdMap.get(oriTransId));
            isUpdate = true;
        }
        return isUpdate ? jsonObject.toString() : value;
    }

    public static String remapBottomBoard(String value, HashMap<Long, Long> oriTransIdMap) throws JSONException {
        boolean isUpdate = false;
        JSONObject jsonObject = new JSONObject(value);
        JSONArray array = jsonObject.optJSONArray("bottom_board_items");
        // A missing or empty list leaves value unchanged.
        if (array != null && array.length() > 0) {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                // Each element is cast to JSONObject; any other element throws and, through
                // remapIdsForKey, abandons the whole rewrite.
                JSONObject json = (JSONObject) array.opt(i);
                if ("super_transaction".equals(json.optString("type"))) {
                    long id = json.optLong("id");
                    if (id != 0) {
                        // An unmapped id keeps its old value but still sets isUpdate, so the board
                        // is re-serialized. A mapped id is written back as a string, for example 7
                        // mapped to 42 becomes "42".
                        Long oriTransId = (Long) oriTransIdMap.get(Long.valueOf(id));
                        if (oriTransId != null) {
                            json.put("id", String.valueOf(oriTransId));
                        }
                        isUpdate = true;
                    }
                }
                // Every item, changed or not, goes into the new array in its original position.
                arr.put(json);
            }
            if (isUpdate) {
                jsonObject.put("bottom_board_items", arr);
                value = jsonObject.toString();
            }
        }
        return value;
    }

    /**
     * The fourth map handed to the two default rewrites is memberMap, which they receive under the
     * name oriTransIdMap.
     */
    public static String remapIdsForKey(String key, String value, HashMap<Long, Long> oriTransIdMap, HashMap<Long, Long> accountIdMap, HashMap<Long, Long> categoryIdMap, HashMap<Long, Long> memberMap, HashMap<Long, Long> tradingIdMap) {
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            if (key.startsWith("ACSK-")) {
                // A prefixed key holds a bare id: with value "5" and accountIdMap {5=42}, the
                // result is "42". A missing mapping unboxes null and throws NullPointerException,
                // and a non-numeric value throws NumberFormatException; both are caught below, so
                // the old value stays.
                value = Long.toString(((Long) accountIdMap.get(Long.valueOf(value))).longValue());
            } else if (key.startsWith("STSK-")) {
                value = Long.toString(((Long) oriTransIdMap.get(Long.valueOf(value))).longValue());
            } else if ("HomeBottomBoardConfigKey".equals(key)) {
                value = remapBottomBoard(value, oriTransIdMap);
            } else if ("defaultForPayout".equals(key)) {
                value = remapDefaultPayout(value, accountIdMap, categoryIdMap, memberMap, tradingIdMap);
            } else if ("defaultForIncome".equals(key)) {
                value = remapDefaultIncome(value, accountIdMap, categoryIdMap, memberMap, tradingIdMap);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "IdMapHelper", e);
        }
        return value;
    }
}
