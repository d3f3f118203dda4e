/*
 * Maps book template names, cover keys and numeric suite types to drawable resource ids and
 * indicator color ids for account-book backgrounds. A static block fills the lookup maps once,
 * when the class loads, after bgResIds is set, including 29 "suite_bg_for_new_N" entries resolved
 * by name through getDrawableIdByName. A book's background is looked up by its cover key first and
 * then by a key derived from its template through toSuiteBgKey. Most resource lookups fall back to
 * bgResIds[0] when nothing matches. getLoopingSuiteCover cycles through the six numbered standard
 * backgrounds by position.
 */
package com.beltezo.book.suit.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.model.AccountBookVo;
import unnamed.BookTemplateKeys;

import java.util.LinkedHashMap;

/**
 * 账本背景
 */

public final class SuiteBgHelper {
    /**
     * Six standard backgrounds, indexed 0 to 5. Index 5 reuses the drawable of index 1, so a full
     * cycle of getLoopingSuiteCover shows that drawable twice. bgResIds[0] is the fallback id used
     * throughout this class.
     */
    public static final int[] bgResIds = {
            R.drawable.suite_bg_for_standard_0,
            com.beltezo.book.R.drawable.suite_bg_for_standard_1,
            com.beltezo.book.R.drawable.suite_bg_for_standard_2,
            com.beltezo.book.R.drawable.suite_bg_for_standard_3,
            com.beltezo.book.R.drawable.suite_bg_for_standard_4,
            com.beltezo.book.R.drawable.suite_bg_for_standard_1,
    };

    /**
     * Filled in the static block with "suite_bg_for_standard_" plus the index, so bgKeys[i] always
     * names bgResIds[i]; isStandardBgKey checks against exactly these six strings.
     */
    public static final String[] bgKeys = new String[bgResIds.length];

    /**
     * Key-to-drawable map behind most lookups. It holds every key toSuiteBgKey can return, so
     * unboxing its result in getSuiteBgResId cannot hit a null.
     */
    public static final LinkedHashMap<String, Integer> bgDrawableIds = new LinkedHashMap<>();

    /**
     * Covers only the named template keys, not standard_1 to standard_5, benefit or the new_N
     * keys; a cover key missing here makes getIndicatorColor fall back to the template key.
     */
    public static final LinkedHashMap<String, Integer> indicatorColors = new LinkedHashMap<>();

    /**
     * Ends up with the same key-to-drawable pairs as bgDrawableIds. Only the insertion order of
     * the car and travel entries differs, which matters only to code that iterates the map.
     */
    public static final LinkedHashMap<String, Integer> bgDrawableIdsByTemplate = new LinkedHashMap<>();

    static {
        // Put first, so the explicit standard_0 put below only rewrites the same value; a
        // LinkedHashMap keeps a key's first insertion position when it is put again.
        for (int index = 0, size = bgResIds.length; index < size; index++) {
            bgKeys[index] = "suite_bg_for_standard_" + index;
            bgDrawableIds.put(bgKeys[index], bgResIds[index]);
            bgDrawableIdsByTemplate.put(bgKeys[index], bgResIds[index]);
        }

        // Several keys share one drawable: travel_new and travel, benefit and baby, dining and
        // catering, and standard, standard_0 and common_1. Adding a key means editing both maps,
        // and indicatorColors if getIndicatorColor must find it.
        bgDrawableIds.put("suite_bg_for_travel_new", R.drawable.suite_bg_for_travel);
        bgDrawableIds.put("suite_bg_for_car", R.drawable.suite_bg_for_car);
        bgDrawableIds.put("suite_bg_for_travel", R.drawable.suite_bg_for_travel);
        bgDrawableIds.put("suite_bg_for_standard", bgResIds[0]);
        bgDrawableIds.put("suite_bg_for_standard_0", bgResIds[0]);
        bgDrawableIds.put("suite_bg_for_fitment", R.drawable.suite_bg_for_fitment);
        bgDrawableIds.put("suite_bg_for_marry", R.drawable.suite_bg_for_marry);
        bgDrawableIds.put("suite_bg_for_common_1", R.drawable.suite_bg_for_standard_0);
        bgDrawableIds.put("suite_bg_for_baby", R.drawable.suite_bg_for_baby);
        bgDrawableIds.put("suite_bg_for_business", R.drawable.suite_bg_for_business);
        bgDrawableIds.put("suite_bg_for_benefit", R.drawable.suite_bg_for_baby);
        bgDrawableIds.put("suite_bg_for_business_trip", R.drawable.suite_bg_for_business_trip);
        bgDrawableIds.put("suite_bg_for_catering", R.drawable.suite_bg_for_catering);
        bgDrawableIds.put("suite_bg_for_dining", R.drawable.suite_bg_for_catering);
        bgDrawableIds.put("suite_bg_for_humanity", R.drawable.suite_bg_for_humanity);

        indicatorColors.put("suite_bg_for_car", com.beltezo.book.R.color.suite_bg_for_car_indicator);
        indicatorColors.put("suite_bg_for_travel", com.beltezo.book.R.color.suite_bg_for_travel_indicator);
        indicatorColors.put("suite_bg_for_travel_new", com.beltezo.book.R.color.suite_bg_for_travel_new_indicator);
        indicatorColors.put("suite_bg_for_standard", com.beltezo.book.R.color.suite_bg_for_standard_indicator);
        indicatorColors.put("suite_bg_for_standard_0", com.beltezo.book.R.color.suite_bg_for_standard_indicator);
        indicatorColors.put("suite_bg_for_fitment", com.beltezo.book.R.color.suite_bg_for_fitment_indicator);
        indicatorColors.put("suite_bg_for_marry", com.beltezo.book.R.color.suite_bg_for_marry_indicator);
        indicatorColors.put("suite_bg_for_common_1", com.beltezo.book.R.color.suite_bg_for_common_1_indicator);
        indicatorColors.put("suite_bg_for_baby", com.beltezo.book.R.color.suite_bg_for_baby_indicator);
        indicatorColors.put("suite_bg_for_business", com.beltezo.book.R.color.suite_bg_for_car_indicator);
        indicatorColors.put("suite_bg_for_business_trip", com.beltezo.book.R.color.suite_bg_for_car_indicator);
        indicatorColors.put("suite_bg_for_catering", com.beltezo.book.R.color.suite_bg_for_travel_indicator);
        indicatorColors.put("suite_bg_for_dining", com.beltezo.book.R.color.suite_bg_for_travel_indicator);
        indicatorColors.put("suite_bg_for_humanity", com.beltezo.book.R.color.suite_bg_for_marry_indicator);

        bgDrawableIdsByTemplate.put("suite_bg_for_car", R.drawable.suite_bg_for_car);
        bgDrawableIdsByTemplate.put("suite_bg_for_travel", R.drawable.suite_bg_for_travel);
        bgDrawableIdsByTemplate.put("suite_bg_for_travel_new", R.drawable.suite_bg_for_travel);
        bgDrawableIdsByTemplate.put("suite_bg_for_standard", bgResIds[0]);
        bgDrawableIdsByTemplate.put("suite_bg_for_standard_0", bgResIds[0]);
        bgDrawableIdsByTemplate.put("suite_bg_for_fitment", R.drawable.suite_bg_for_fitment);
        bgDrawableIdsByTemplate.put("suite_bg_for_marry", R.drawable.suite_bg_for_marry);
        bgDrawableIdsByTemplate.put("suite_bg_for_common_1", R.drawable.suite_bg_for_standard_0);
        bgDrawableIdsByTemplate.put("suite_bg_for_baby", R.drawable.suite_bg_for_baby);
        bgDrawableIdsByTemplate.put("suite_bg_for_business", R.drawable.suite_bg_for_business);
        bgDrawableIdsByTemplate.put("suite_bg_for_benefit", R.drawable.suite_bg_for_baby);
        bgDrawableIdsByTemplate.put("suite_bg_for_business_trip", R.drawable.suite_bg_for_business_trip);
        bgDrawableIdsByTemplate.put("suite_bg_for_catering", R.drawable.suite_bg_for_catering);
        bgDrawableIdsByTemplate.put("suite_bg_for_dining", R.drawable.suite_bg_for_catering);
        bgDrawableIdsByTemplate.put("suite_bg_for_humanity", R.drawable.suite_bg_for_humanity);

        // The ids are resolved once, at class load. If getDrawableIdByName cannot resolve a name
        // then, that key stays mapped to bgResIds[0] for the life of the process.
        for (int i = 1; i <= 29; i++) {
            bgDrawableIds.put("suite_bg_for_new_" + i, getDrawableIdByName("suite_bg_for_new_" + i));
            bgDrawableIdsByTemplate.put("suite_bg_for_new_" + i, getDrawableIdByName("suite_bg_for_new_" + i));
        }
    }

    /**
     * Requires a non-null suite; the key always comes from toSuiteBgKey, so the map never returns
     * null here.
     */
    public static int getSuiteBgResId(AccountBookVo suite) {
        return bgDrawableIds.get(getSuiteBgKey(suite));
    }

    public static String getSuiteBgKey(AccountBookVo suite) {
        return toSuiteBgKey(suite.getAccountBookTemplate());
    }

    /**
     * Pure string mapping with no map lookup. For example, TEMPLATE_TRAVEL yields
     * "suite_bg_for_travel_new", which bgDrawableIds maps to the travel drawable.
     */
    public static String toSuiteBgKey(String templateName) {
        // A null or empty name counts as BookTemplateKeys.TEMPLATE_STANDARD and so yields the standard key.
        if (TextUtils.isEmpty(templateName)) {
            templateName = BookTemplateKeys.TEMPLATE_STANDARD;
        }
        // The literal 标准账套 is accepted alongside BookTemplateKeys.TEMPLATE_STANDARD. Any name matching no
        // branch also falls to suite_bg_for_standard_0.
        if (BookTemplateKeys.TEMPLATE_STANDARD.equals(templateName) || "标准账套".equals(templateName)) {
            return "suite_bg_for_standard_0";
        } else if (BookTemplateKeys.TEMPLATE_TRAVEL.equals(templateName)) {
            return "suite_bg_for_travel_new";
        } else if (BookTemplateKeys.TEMPLATE_FITMENT.equals(templateName)) {
            return "suite_bg_for_fitment";
        } else if (BookTemplateKeys.TEMPLATE_MARRY.equals(templateName)) {
            return "suite_bg_for_marry";
        } else if (BookTemplateKeys.TEMPLATE_CAR.equals(templateName)) {
            return "suite_bg_for_car";
        } else if (BookTemplateKeys.TEMPLATE_BABY.equals(templateName)) {
            return "suite_bg_for_baby";
        } else if (BookTemplateKeys.TEMPLATE_BUSINESS.equals(templateName)) {
            return "suite_bg_for_business";
        } else if (BookTemplateKeys.TEMPLATE_BUSINESS_TRIP.equals(templateName)) {
            return "suite_bg_for_business_trip";
        } else if (BookTemplateKeys.TEMPLATE_CATERING.equals(templateName)) {
            return "suite_bg_for_catering";
        } else if (BookTemplateKeys.TEMPLATE_HUMANITY.equals(templateName)) {
            return "suite_bg_for_humanity";
        } else {
            return "suite_bg_for_standard_0";
        }

    }

    /**
     * 根据资源名称返回资源ID
     *
     * @param name 资源名称
     * @return 资源ID
     */
    public static int getDrawableIdByName(String name) {
        // Called from the static initializer, so it runs during class loading. When
        // BaseApplication.b is null, no lookup is attempted and the default below stands.
        Context application = BaseApplication.b;
        int resId = bgResIds[0];
        if (application != null) {
            try {
                // Resources.getIdentifier returns 0 for a name it cannot find, which the check
                // below turns into the fallback.
                resId = application.getResources().getIdentifier(name, "drawable", application.getPackageName());
            } catch (Exception e) {
                // A failed lookup is logged and resId keeps the bgResIds[0] default set above.
                TLog.n("", "book", "SuiteBgHelper", e);
            }
        }
        if (resId == 0) {
            resId = bgResIds[0];
        }
        return resId;
    }

    public static LoopingSuiteCover getLoopingSuiteCover(int position) {
        LoopingSuiteCover loopingSuiteCover = new LoopingSuiteCover();

        // Java's remainder keeps the sign of the dividend. For example, 8 % 6 = 2 gives
        // "suite_bg_for_standard_2", while -7 % 6 = -1, which the clamp turns into index 0.
        int index = position % bgResIds.length;
        if (index < 0) {
            index = 0;
        }

        loopingSuiteCover.resId = bgResIds[index];
        loopingSuiteCover.key = bgKeys[index];
        return loopingSuiteCover;
    }

    /**
     * Types 1 to 10 are the named presets and 11 to 39 map to new_1 through new_29 (type minus
     * 10). Any other value, including 0 or a negative, gives bgResIds[0].
     */
    public static int getPresetBgResId(final int suiteType) {
        switch (suiteType) {
            case 1://标准
                return bgResIds[0];
            case 2://旅游社
                return R.drawable.suite_bg_for_travel;
            case 3://育儿帐套
                return R.drawable.suite_bg_for_baby;
            case 4://结婚
                return R.drawable.suite_bg_for_marry;
            case 5://养车
                return R.drawable.suite_bg_for_car;
            case 6://装修
                return R.drawable.suite_bg_for_fitment;
            case 7://出差报销
                return R.drawable.suite_bg_for_business_trip;
            case 8:
                return R.drawable.suite_bg_for_humanity;//慈善
            case 9:
                return R.drawable.suite_bg_for_catering;//餐饮
            case 10:
                return R.drawable.suite_bg_for_business;//商务
            case 11:
                return com.beltezo.book.R.drawable.suite_bg_for_new_1;
            case 12:
                return com.beltezo.book.R.drawable.suite_bg_for_new_2;
            case 13:
                return com.beltezo.book.R.drawable.suite_bg_for_new_3;
            case 14:
                return com.beltezo.book.R.drawable.suite_bg_for_new_4;
            case 15:
                return com.beltezo.book.R.drawable.suite_bg_for_new_5;
            case 16:
                return com.beltezo.book.R.drawable.suite_bg_for_new_6;
            case 17:
                return com.beltezo.book.R.drawable.suite_bg_for_new_7;
            case 18:
                return com.beltezo.book.R.drawable.suite_bg_for_new_8;
            case 19:
                return com.beltezo.book.R.drawable.suite_bg_for_new_9;
            case 20:
                return com.beltezo.book.R.drawable.suite_bg_for_new_10;
            case 21:
                return com.beltezo.book.R.drawable.suite_bg_for_new_11;
            case 22:
                return com.beltezo.book.R.drawable.suite_bg_for_new_12;
            case 23:
                return com.beltezo.book.R.drawable.suite_bg_for_new_13;
            case 24:
                return com.beltezo.book.R.drawable.suite_bg_for_new_14;
            case 25:
                return com.beltezo.book.R.drawable.suite_bg_for_new_15;
            case 26:
                return com.beltezo.book.R.drawable.suite_bg_for_new_16;
            case 27:
                return com.beltezo.book.R.drawable.suite_bg_for_new_17;
            case 28:
                return com.beltezo.book.R.drawable.suite_bg_for_new_18;
            case 29:
                return com.beltezo.book.R.drawable.suite_bg_for_new_19;
            case 30:
                return com.beltezo.book.R.drawable.suite_bg_for_new_20;
            case 31:
                return com.beltezo.book.R.drawable.suite_bg_for_new_21;
            case 32:
                return com.beltezo.book.R.drawable.suite_bg_for_new_22;
            case 33:
                return com.beltezo.book.R.drawable.suite_bg_for_new_23;
            case 34:
                return com.beltezo.book.R.drawable.suite_bg_for_new_24;
            case 35:
                return com.beltezo.book.R.drawable.suite_bg_for_new_25;
            case 36:
                return com.beltezo.book.R.drawable.suite_bg_for_new_26;
            case 37:
                return com.beltezo.book.R.drawable.suite_bg_for_new_27;
            case 38:
                return com.beltezo.book.R.drawable.suite_bg_for_new_28;
            case 39:
                return com.beltezo.book.R.drawable.suite_bg_for_new_29;
            default:
                return bgResIds[0];
        }
    }

    /**
     * A null cover is harmless: get(null) on a LinkedHashMap returns null because no null key is
     * stored, so the template path is taken. vo must be non-null.
     */
    public static int getBgResIdForBook(AccountBookVo vo) {
        // A key from the cover wins when it is in bgDrawableIds; otherwise the key is derived from the template
        // through toSuiteBgKey.
        Integer bgResId = bgDrawableIds.get(vo.getAccountBookCover());
        if (bgResId == null) {
            return getSuiteBgResId(vo);
        }

        return bgResId;
    }

    /**
     * A null or unknown key gives bgResIds[0]; the map is read twice, once to test and once to
     * return.
     */
    public static int getBgResIdByKey(String key) {
        if (bgDrawableIds.get(key) != null) {
            return bgDrawableIds.get(key);
        }
        return bgResIds[0];
    }

    /**
     * Mirrors getPresetBgResId as keys rather than ids. For example, type 15 gives
     * "suite_bg_for_new_5", and type 2 gives "suite_bg_for_travel_new", which maps to the same
     * travel drawable as preset 2. Type 1 and anything at or below 10 without a case fall to the
     * default.
     */
    public static String getSuiteBgKeyByType(int type) {
        // No upper bound is checked. Type 40 yields "suite_bg_for_new_30", a key absent from the
        // maps, so getBgResIdByKey returns bgResIds[0] for it.
        if (type > 10) {
            return "suite_bg_for_new_" + (type - 10);
        }
        switch (type) {
            case 2://旅游社
                return "suite_bg_for_travel_new";
            case 3://育儿帐套
                return "suite_bg_for_baby";
            case 4://结婚
                return "suite_bg_for_marry";
            case 5://养车
                return "suite_bg_for_car";
            case 6://装修
                return "suite_bg_for_fitment";
            case 7://出差报销
                return "suite_bg_for_business_trip";
            case 8:
                return "suite_bg_for_humanity";//慈善
            case 9:
                return "suite_bg_for_catering";//餐饮
            case 10:
                return "suite_bg_for_business";//商务
            default:
                return "suite_bg_for_standard_0";
        }
    }

    public static int getIndicatorColor(AccountBookVo vo) {
        // Same lookup order as getBgResIdForBook, but against indicatorColors. The
        // fallback key from getSuiteBgKey is always in that map.
        Integer green = indicatorColors.get(vo.getAccountBookCover());
        if (green == null) {
            green = indicatorColors.get(getSuiteBgKey(vo));
        }
        // Unboxing is non-null because the fallback key always has an entry.
        return green;
    }

    /**
     * 根据key获取背景资源，找不到时返回标准账套背景
     */
    public static int getBgResIdWithFallback(String key) {
        // A null key is allowed here and simply misses the map.
        Integer result = bgDrawableIds.get(key);
        if (result == null) {
            // toSuiteBgKey("") resolves to "suite_bg_for_standard_0", so the result is
            // bgResIds[0], the same fallback as getBgResIdByKey.
            result = bgDrawableIds.get(toSuiteBgKey(""));
        }
        return result;
    }

    /**
     * 是否为标准账套背景Key
     */
    public static boolean isStandardBgKey(String key) {
        // Only the six numbered keys count. The unsuffixed "suite_bg_for_standard" and
        // "suite_bg_for_common_1" return false even though they map to the standard drawable.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (String bgKey : bgKeys) {
            if (TextUtils.equals(bgKey, key)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSuiteBgKey(String key) {
        // True for every key in bgDrawableIds, including the aliases and new_N keys that
        // isStandardBgKey rejects. A null key returns false, since no null key is stored.
        return bgDrawableIds.containsKey(key);
    }

    /**
     * Result holder for getLoopingSuiteCover, pairing a drawable id with its bgKeys entry.
     */
    public static final class LoopingSuiteCover {
        /**
         * -1 marks an unset id when the no-argument constructor is used directly;
         * getLoopingSuiteCover always overwrites it with a real id.
         */
        public int resId = -1;
        public String key;

        public LoopingSuiteCover() {
        }

        public LoopingSuiteCover(int resId, String key) {
            this.resId = resId;
            this.key = key;
        }

        public int getResId() {
            return resId;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
