package unnamed;

/**
 * The built-in account book templates: the table AccountBooksManager builds its default templates from (index 0,
 * the standard book, is the fallback). The keys are the template keys of BookTemplateKeys (the ones SuiteBgHelper picks
 * covers by); titles and descriptions are what the template screens show for them; the icons are the covers.
 */
public final class StringUtil {

    public static final String[] TEMPLATE_KEYS = {
            BookTemplateKeys.TEMPLATE_STANDARD, BookTemplateKeys.TEMPLATE_TRAVEL, BookTemplateKeys.TEMPLATE_FITMENT,
            BookTemplateKeys.TEMPLATE_MARRY, BookTemplateKeys.TEMPLATE_CAR, BookTemplateKeys.TEMPLATE_BABY,
            BookTemplateKeys.TEMPLATE_BUSINESS, BookTemplateKeys.TEMPLATE_BUSINESS_TRIP, BookTemplateKeys.TEMPLATE_CATERING,
            BookTemplateKeys.TEMPLATE_HUMANITY};
    public static final String[] TITLES = {
            "标准账本", "旅游账本", "装修账本", "结婚账本", "汽车账本",
            "宝贝账本", "生意账本", "差旅账本", "餐饮账本", "人情账本"};
    public static final String[] DESCRIPTIONS = {
            "衣食住行、预算管理", "餐饮、住宿、交通、娱乐", "装修人工、家具设备", "结婚饰品、婚庆活动费用", "加油、保养、停车",
            "奶粉、尿不湿、早教", "进货、销售、经营费用", "交通、住宿、报销", "食材采购、营业收入", "人情费用、红包往来"};
    public static final int[] ICON_IDS = new int[TEMPLATE_KEYS.length];
    public static final String KEY_1 = TEMPLATE_KEYS[1];
    public static final String KEY_2 = TEMPLATE_KEYS[2];
    public static final String KEY_3 = TEMPLATE_KEYS[3];
    public static final String KEY_4 = TEMPLATE_KEYS[4];
    public static final String KEY_5 = TEMPLATE_KEYS[5];
    public static final String KEY_6 = TEMPLATE_KEYS[6];
    public static final String KEY_7 = TEMPLATE_KEYS[7];
    public static final String KEY_8 = TEMPLATE_KEYS[8];
    public static final String KEY_9 = TEMPLATE_KEYS[9];

    static {
        for (int i = 0; i < TEMPLATE_KEYS.length; i++) {
            ICON_IDS[i] = SuiteBgHelper.getDrawableIdOrDefault(SuiteBgHelper.getSuiteKeyForType(TEMPLATE_KEYS[i]));
        }
    }

    private StringUtil() {
    }

    /** The template key a book type or template title stands for (any case); other text is returned as it is. */
    public static String normalizeKey(String type) {
        if (type == null) {
            return null;
        }
        String text = type.trim();
        for (int i = 0; i < TEMPLATE_KEYS.length; i++) {
            if (TEMPLATE_KEYS[i].equalsIgnoreCase(text) || TITLES[i].equals(text)) {
                return TEMPLATE_KEYS[i];
            }
        }
        if ("标准账套".equals(text)) {
            return TEMPLATE_KEYS[0];
        }
        return text;
    }

    /** The table index of a template key (any case); 0, the standard template, for any other key. */
    public static int indexOfKey(String key) {
        for (int i = 0; i < TEMPLATE_KEYS.length; i++) {
            if (TEMPLATE_KEYS[i].equalsIgnoreCase(key)) {
                return i;
            }
        }
        return 0;
    }

    /** The name a built-in template is shown under (its default template's name). */
    public static String toDisplayName(String key) {
        return AccountBooksManager.getTemplateByKey(key).getRemark();
    }

    /**
     * The template-market store id a book of the given template starts with. The built-in template
     * table holds no store ids, so this answers "" for every template (a book keeps no store id).
     */
    public static String getDefaultStoreId(String templateId) {
        return "";
    }

    /** ApiRequest's check of its url: an empty or null text throws with the message. */
    public static String checkNotEmpty(String text, String message) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }

    /** ApiRequest's check of its request type: a null value throws with the message. */
    public static <T> T checkValid(T value, String message) {
        return CheckUtils.checkNotNull(value, message);
    }
}
