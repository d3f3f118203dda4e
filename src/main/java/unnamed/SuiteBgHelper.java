/*
 * Resolves account book cover and template names to drawable resource ids. A static block fills
 * three name-keyed maps: drawable ids, indicator color ids, and a fallback map filled with the
 * same pairs as the drawable map. Lookups try a book's cover name first, then a key derived from
 * its template string; numeric type codes have their own mappings to keys or straight to
 * drawables. Unknown names fall back to the first standard background. The maps are public and
 * static, so every caller shares the same contents.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

public final class SuiteBgHelper {
  /**
   * Maps a key to a drawable id. The static block inserts every key that getSuiteKeyForType can
   * return.
   */
  public static final LinkedHashMap<String, Integer> drawableIds = new LinkedHashMap<String, Integer>();
  /**
   * Maps a key to a color id; standard_1 to standard_5, benefit and the new_ keys get no entry.
   */
  public static final LinkedHashMap<String, Integer> indicatorColors = new LinkedHashMap<String, Integer>();
  /**
   * Filled with the same key-to-id pairs as drawableIds, but read only by
   * getSuiteDrawableFallback.
   */
  public static final LinkedHashMap<String, Integer> fallbackDrawableIds = new LinkedHashMap<String, Integer>();

  /**
   * Six entries: the first comes from the base library's resources, the rest from the book
   * module's, and the sixth repeats the second's drawable.
   */
  public static final int[] standardDrawables = {
    R.drawable.suite_bg_for_standard_0,
    com.beltezo.book.R.drawable.suite_bg_for_standard_1,
    com.beltezo.book.R.drawable.suite_bg_for_standard_2,
    com.beltezo.book.R.drawable.suite_bg_for_standard_3,
    com.beltezo.book.R.drawable.suite_bg_for_standard_4,
    com.beltezo.book.R.drawable.suite_bg_for_standard_1
  };
  /**
   * Index-aligned with standardDrawables, so name i is suite_bg_for_standard_i.
   */
  public static final String[] standardNames = new String[standardDrawables.length];

  static {
    int length = standardDrawables.length;
    for (int i = 0; i < length; i++) {
      // For example, i = 5 gives suite_bg_for_standard_5, which maps to the same drawable as
      // suite_bg_for_standard_1.
      standardNames[i] = "suite_bg_for_standard_" + i;
      drawableIds.put(standardNames[i], standardDrawables[i]);
      fallbackDrawableIds.put(standardNames[i], standardDrawables[i]);
    }

    // Some keys are aliases: travel_new reuses travel, common_1 reuses standard_0, benefit reuses
    // baby, and dining reuses catering.
    drawableIds.put("suite_bg_for_travel_new", R.drawable.suite_bg_for_travel);
    drawableIds.put("suite_bg_for_car", R.drawable.suite_bg_for_car);
    drawableIds.put("suite_bg_for_travel", R.drawable.suite_bg_for_travel);
    // The bare suite_bg_for_standard key and suite_bg_for_standard_0 both point at the first
    // standard drawable.
    drawableIds.put("suite_bg_for_standard", standardDrawables[0]);
    drawableIds.put("suite_bg_for_standard_0", standardDrawables[0]);
    drawableIds.put("suite_bg_for_fitment", R.drawable.suite_bg_for_fitment);
    drawableIds.put("suite_bg_for_marry", R.drawable.suite_bg_for_marry);
    drawableIds.put("suite_bg_for_common_1", R.drawable.suite_bg_for_standard_0);
    drawableIds.put("suite_bg_for_baby", R.drawable.suite_bg_for_baby);
    drawableIds.put("suite_bg_for_business", R.drawable.suite_bg_for_business);
    drawableIds.put("suite_bg_for_benefit", R.drawable.suite_bg_for_baby);
    drawableIds.put("suite_bg_for_business_trip", R.drawable.suite_bg_for_business_trip);
    drawableIds.put("suite_bg_for_catering", R.drawable.suite_bg_for_catering);
    drawableIds.put("suite_bg_for_dining", R.drawable.suite_bg_for_catering);
    drawableIds.put("suite_bg_for_humanity", R.drawable.suite_bg_for_humanity);

    // Several keys borrow another theme's color: business and business_trip use car's, catering
    // and dining use travel's, and humanity uses marry's.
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

    fallbackDrawableIds.put("suite_bg_for_car", R.drawable.suite_bg_for_car);
    fallbackDrawableIds.put("suite_bg_for_travel", R.drawable.suite_bg_for_travel);
    fallbackDrawableIds.put("suite_bg_for_travel_new", R.drawable.suite_bg_for_travel);
    fallbackDrawableIds.put("suite_bg_for_standard", standardDrawables[0]);
    fallbackDrawableIds.put("suite_bg_for_standard_0", standardDrawables[0]);
    fallbackDrawableIds.put("suite_bg_for_fitment", R.drawable.suite_bg_for_fitment);
    fallbackDrawableIds.put("suite_bg_for_marry", R.drawable.suite_bg_for_marry);
    fallbackDrawableIds.put("suite_bg_for_common_1", R.drawable.suite_bg_for_standard_0);
    fallbackDrawableIds.put("suite_bg_for_baby", R.drawable.suite_bg_for_baby);
    fallbackDrawableIds.put("suite_bg_for_business", R.drawable.suite_bg_for_business);
    fallbackDrawableIds.put("suite_bg_for_benefit", R.drawable.suite_bg_for_baby);
    fallbackDrawableIds.put("suite_bg_for_business_trip", R.drawable.suite_bg_for_business_trip);
    fallbackDrawableIds.put("suite_bg_for_catering", R.drawable.suite_bg_for_catering);
    fallbackDrawableIds.put("suite_bg_for_dining", R.drawable.suite_bg_for_catering);
    fallbackDrawableIds.put("suite_bg_for_humanity", R.drawable.suite_bg_for_humanity);

    // The 29 numbered covers are resolved by name at run time, and a name with no matching
    // drawable resolves to standardDrawables[0]. This runs during class initialization, so
    // BaseApplication.application must already be set, or every new_ key gets that default.
    for (int i = 1; i <= 29; i++) {
      String name = "suite_bg_for_new_" + i;
      drawableIds.put(name, lookupDrawableResource(name));
      fallbackDrawableIds.put(name, lookupDrawableResource(name));
    }
  }

  public static int getSuiteDrawable(AccountBookVo cv) {
    // The map value is unboxed, so a key missing from drawableIds would throw
    // NullPointerException; getSuiteKeyForType returns only keys the static block inserts.
    return drawableIds.get(getSuiteKey(cv));
  }

  public static String getSuiteKey(AccountBookVo cv) {
    // Reads only the template string and ignores the cover name.
    return getSuiteKeyForType(cv.getAccountBookTemplate());
  }

  public static String getSuiteKeyForType(String template) {
    // A null or empty template is treated as standard.
    if (TextUtils.isEmpty(template)) {
      template = BookTemplateKeys.TEMPLATE_STANDARD;
    }

    String key;
    // The Chinese literal is accepted as a second spelling of the standard template, and any
    // template not matched below also maps to standard_0.
    if (BookTemplateKeys.TEMPLATE_STANDARD.equals(template) || "标准账套".equals(template)) {
      key = "suite_bg_for_standard_0";
    } else if (BookTemplateKeys.TEMPLATE_TRAVEL.equals(template)) {
      key = "suite_bg_for_travel_new";
    } else if (BookTemplateKeys.TEMPLATE_FITMENT.equals(template)) {
      key = "suite_bg_for_fitment";
    } else if (BookTemplateKeys.TEMPLATE_MARRY.equals(template)) {
      key = "suite_bg_for_marry";
    } else if (BookTemplateKeys.TEMPLATE_CAR.equals(template)) {
      key = "suite_bg_for_car";
    } else if (BookTemplateKeys.TEMPLATE_BABY.equals(template)) {
      key = "suite_bg_for_baby";
    } else if (BookTemplateKeys.TEMPLATE_BUSINESS.equals(template)) {
      key = "suite_bg_for_business";
    } else if (BookTemplateKeys.TEMPLATE_BUSINESS_TRIP.equals(template)) {
      key = "suite_bg_for_business_trip";
    } else if (BookTemplateKeys.TEMPLATE_CATERING.equals(template)) {
      key = "suite_bg_for_catering";
    } else if (BookTemplateKeys.TEMPLATE_HUMANITY.equals(template)) {
      key = "suite_bg_for_humanity";
    } else {
      key = "suite_bg_for_standard_0";
    }

    return key;
  }

  public static int lookupDrawableResource(String name) {
    Context application = BaseApplication.application;
    // This default is used when there is no application context, when getIdentifier throws, or
    // when it returns 0 because no drawable has that name in the app package.
    int resId = standardDrawables[0];
    if (application != null) {
      try {
        resId = application.getResources().getIdentifier(name, "drawable", application.getPackageName());
      } catch (Exception e) {
        LogHelper.logCaught("", "book", "SuiteBgHelper", e);
      }
    }

    if (resId == 0) {
      resId = standardDrawables[0];
    }
    return resId;
  }

  public static SuiteInfo getStandardSuite(int index) {
    // Java's remainder keeps the sign, so negative indexes are clamped to 0 rather than wrapped: 7
    // gives 1, -1 gives 0, and -7 gives 0.
    int resIndex = index % standardDrawables.length;
    if (resIndex < 0) {
      resIndex = 0;
    }
    return new SuiteInfo(standardDrawables[resIndex], standardNames[resIndex]);
  }

  public static int getDrawableForType(int type) {
    // Types 1 to 10 are the named templates, and 11 to 39 are new_1 to new_29 (type minus 10).
    // Other values, including 0 and negatives, keep standardDrawables[0]. Ids come straight from R
    // fields, not from the maps.
    int drawableId = standardDrawables[0];

    switch (type) {
      case 1:
        //标准
        drawableId = standardDrawables[0];
        break;
      case 2:
        //旅游
        drawableId = R.drawable.suite_bg_for_travel;
        break;
      case 3:
        //婴儿
        drawableId = R.drawable.suite_bg_for_baby;
        break;
      case 4:
        //婚恋
        drawableId = R.drawable.suite_bg_for_marry;
        break;
      case 5:
        //汽车
        drawableId = R.drawable.suite_bg_for_car;
        break;
      case 6:
        //装修
        drawableId = R.drawable.suite_bg_for_fitment;
        break;
      case 7:
        //出差
        drawableId = R.drawable.suite_bg_for_business_trip;
        break;
      case 8:
        //人情
        drawableId = R.drawable.suite_bg_for_humanity;
        break;
      case 9:
        //餐饮
        drawableId = R.drawable.suite_bg_for_catering;
        break;
      case 10:
        //商务
        drawableId = R.drawable.suite_bg_for_business;
        break;
      case 11:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_1;
        break;
      case 12:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_2;
        break;
      case 13:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_3;
        break;
      case 14:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_4;
        break;
      case 15:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_5;
        break;
      case 16:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_6;
        break;
      case 17:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_7;
        break;
      case 18:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_8;
        break;
      case 19:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_9;
        break;
      case 20:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_10;
        break;
      case 21:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_11;
        break;
      case 22:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_12;
        break;
      case 23:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_13;
        break;
      case 24:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_14;
        break;
      case 25:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_15;
        break;
      case 26:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_16;
        break;
      case 27:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_17;
        break;
      case 28:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_18;
        break;
      case 29:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_19;
        break;
      case 30:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_20;
        break;
      case 31:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_21;
        break;
      case 32:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_22;
        break;
      case 33:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_23;
        break;
      case 34:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_24;
        break;
      case 35:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_25;
        break;
      case 36:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_26;
        break;
      case 37:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_27;
        break;
      case 38:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_28;
        break;
      case 39:
        drawableId = com.beltezo.book.R.drawable.suite_bg_for_new_29;
        break;
      default:
        break;
    }
    return drawableId;
  }

  public static int getSuiteDrawableId(AccountBookVo cv) {
    // The cover name takes precedence; a null or unknown cover falls back to the key derived from
    // the template.
    Integer key = drawableIds.get(cv.getAccountBookCover());
    if (key == null) {
      return getSuiteDrawable(cv);
    } else {
      return key;
    }
  }

  public static int getDrawableIdByName(String name) {
    // Looks the name up twice; an unknown or null name gives standardDrawables[0].
    return drawableIds.get(name) != null ? drawableIds.get(name) : standardDrawables[0];
  }

  /**
   * 获取具体背景图片的key
   */
  public static String getSuiteKeyByIndex(int type) {
    String key;
    // Above 10 the key is built arithmetically: 15 gives suite_bg_for_new_5. Types above 39
    // produce keys the static block never inserts, and getDrawableIdOrDefault turns those into the
    // standard drawable. Types 1 and 0, negatives and other unlisted values give standard_0.
    if (type > 10) {
      key = "suite_bg_for_new_" + (type - 10);
    } else {
      switch (type) {
        case 2:
          // travel_new resolves to the same drawable that getDrawableForType returns for type 2.
          key = "suite_bg_for_travel_new";
          break;
        case 3:
          key = "suite_bg_for_baby";
          break;
        case 4:
          key = "suite_bg_for_marry";
          break;
        case 5:
          key = "suite_bg_for_car";
          break;
        case 6:
          key = "suite_bg_for_fitment";
          break;
        case 7:
          key = "suite_bg_for_business_trip";
          break;
        case 8:
          key = "suite_bg_for_humanity";
          break;
        case 9:
          key = "suite_bg_for_catering";
          break;
        case 10:
          key = "suite_bg_for_business";
          break;
        case 1:
        default:
          key = "suite_bg_for_standard_0";
          break;
      }
    }
    return key;
  }

  public static int getSuiteDrawableFallback(AccountBookVo cv) {
    // Uses the same cascade as getSuiteDrawableId but over fallbackDrawableIds. The result is
    // unboxed, so the key derived from the template must be present in that map.
    Integer key = fallbackDrawableIds.get(cv.getAccountBookCover());
    if (key == null) {
      key = fallbackDrawableIds.get(getSuiteKey(cv));
    }
    return key;
  }

  public static int getDrawableIdOrDefault(String key) {
    Integer value = drawableIds.get(key);
    if (value == null) {
      // An empty template resolves to suite_bg_for_standard_0, so unknown keys get
      // standardDrawables[0].
      value = drawableIds.get(getSuiteKeyForType(""));
    }
    return value;
  }

  public static boolean isStandardSuite(String name) {
    // Only the six exact names suite_bg_for_standard_0 to _5 match; the bare suite_bg_for_standard
    // key returns false even though it is in drawableIds.
    if (TextUtils.isEmpty(name)) {
      return false;
    }

    for (String suiteName : standardNames) {
      if (TextUtils.equals(suiteName, name)) {
        return true;
      }
    }
    return false;
  }

  public static boolean containsSuiteKey(String key) {
    // Checks drawableIds only, not indicatorColors or fallbackDrawableIds.
    if (drawableIds.containsKey(key)) {
      return true;
    }
    return false;
  }

  /**
   * Pairs a drawable id with its key; getStandardSuite fills both, while the no-argument
   * constructor leaves drawableId at -1 and key null.
   */
  public static final class SuiteInfo {
    public int drawableId = -1;
    public String key;

    public SuiteInfo() {
    }

    public SuiteInfo(int drawableId, String key) {
      this.drawableId = drawableId;
      this.key = key;
    }

    public int getDrawableId() {
      return drawableId;
    }

    public void setDrawableId(int drawableId) {
      this.drawableId = drawableId;
    }

    public void setKey(String key) {
      this.key = key;
    }
  }
}
