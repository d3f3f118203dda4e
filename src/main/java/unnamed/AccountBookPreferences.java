/*
 * Reads and writes the settings of one account book as strings, using two stores: the book's
 * preference service (settingStore) and a config source taken from the transaction DAO factory by
 * book key (configStore). getInstance resolves the book, using the current book when given null,
 * and caches one instance per book group in a static map. Typed getters parse the stored text and
 * fall back to defaults when it is missing, empty or unparseable, and several setters ignore empty
 * input. The report chart settings live as one JSON object under "reportChartSettingConfig". Its
 * setters update that object only when it already exists, and some of its getters create the
 * default object first.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.model.AccountBookVo;

import java.util.Collections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理与帐套有关的系统配置，该类中的api调用需要传入accountbook对象，以便区分不同账本
 */
public class AccountBookPreferences {
    /**
     * getInstance hands this instance to later requests for the same group, so this field holds
     * the book that first caused it to be built.
     */
    public AccountBookVo accountBook;
    /**
     * Most keys go through this store, and a few use configStore instead; each key is read back
     * from the same store its setter writes to.
     */
    public AccountBookConfig settingStore;
    /**
     * Looked up by book key; the budget card, baby album order, add-transaction keyboard and
     * label, theme flag, home navigation, more-functions and setting-page keys use it.
     */
    public ConfigSource configStore;

    /**
     * Keyed by the book's group, with a null key when no book resolves. The synchronized map makes
     * single get and put calls atomic, and getInstance adds a class lock around its
     * check-then-put.
     */
    public static final Map<String, AccountBookPreferences> instances = Collections.synchronizedMap(new HashMap<String, AccountBookPreferences>());

    /**
     * Both stores are resolved once here, so a cached instance keeps using the stores of the book
     * it was built with.
     */
    public AccountBookPreferences(AccountBookVo accountBook) {
        this.accountBook = accountBook;
        this.settingStore =  ServiceRegistry.getInstance(accountBook).getPreferenceService();
        this.configStore = TransDaoFactory.getInstance(accountBook.getBookKey()).getConfigSource();

    }

    /**
     * Same as getInstance(null): the preferences of the current book.
     */
    public static AccountBookPreferences getDefault() {
        return getInstance(null);
    }

    /**
     * 获取帐本偏好设置，如果参数为null，则使用当前帐套
     */
    public static AccountBookPreferences getInstance(AccountBookVo abv){
        if (abv == null) {
            synchronized (AccountBookPreferences.class) {
                abv = AccountBookManager.getInstance().getCurrentBook();
            }
        }
        // The cache key is the group, not the book key; with no book at all the key is null, which
        // HashMap accepts.
        String group = abv != null ? abv.getGroup() : null;

        // Double-checked lookup: a fast unlocked get, then a second get under the class lock, so
        // two threads that miss at once still build and store only one instance for the group.
        AccountBookPreferences p = instances.get(group);
        if (p == null) {
            synchronized (AccountBookPreferences.class) {
                p = instances.get(group);
                if (p == null) {
                    p = new AccountBookPreferences(abv);
                    instances.put(group, p);
                }
            }
        }

        return p;
    }

    /**
     * Returns 0 when the key has no record, its text is empty, or the text does not parse as an
     * int, in which case the error is logged. The text comes from the record's getName(): "1"
     * gives 1 and "abc" gives 0.
     */
    public final int getInt(String key){
        int result = 0;
        DataRecord dr = settingStore.getPreferenceItem(key);
        if(dr != null){
            String v = dr.getName();
            if(TextUtils.isEmpty(v)){
                return result;
            }

            try {
                result = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
            }
        }

        return result;
    }

    /**
     * defaultValue applies only when no record exists. Once a record exists, Boolean.parseBoolean
     * gives true only for "true" in any letter case, so "1" or "" read as false.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        DataRecord dr = settingStore.getPreferenceItem(key);
        if(dr == null){
            return defaultValue;
        }

        try {
            return Boolean.parseBoolean(dr.getName());
        } catch (NumberFormatException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }

        return defaultValue;
    }

    /**
     * Plain read from settingStore; the getters below treat a null or empty result as unset
     * through TextUtils.isEmpty.
     */
    public final String getPreference(String key)
    {
        return settingStore.getValue(key);
    }

    /**
     * Stored as the text "true" or "false", which getBoolean reads back.
     */
    public final void putBoolean(String key, boolean value){
        settingStore.putValue(key, String.valueOf(value));
    }

    /**
     * No empty check here, unlike the cover, budget and asset setters, which ignore empty text.
     */
    public final void putString(String key, String value){
        settingStore.putValue(key, value);
    }

    /** Drops the key from the book's settings (StoreAccountBookManager clears the stored cover). */
    public final boolean remove(String key) {
        return settingStore.removeValue(key);
    }

    /**
     * 判断该帐套是否包含当前参数
     */
    public boolean hasKey(String key) {
        // True whenever the store returns a record for the key, whatever its text; getInt and
        // getBoolean use the same lookup.
        return settingStore.getPreferenceItem(key) != null;
    }

    //--------------------------------------------下面的是与帐套相关的一系列配置------------------------------------------------------
    /**
     * 账本封面图标
     */
    public synchronized void setAccountBookCover(String iconName){
        // Null or empty names are ignored, so this setter cannot clear the cover. The method lock
        // pairs with the synchronized getter on the same instance.
        if(!TextUtils.isEmpty(iconName)){
            putString("accountBookCover", iconName);
        }
    }

    /**
     * 账本封面
     */
    public synchronized String getAccountBookCover() {
        // Returns the stored text as is, with no default cover.
        return getPreference("accountBookCover");
    }

    /**
     * 设置默认开启页面
     */
    public void setDefaultOpenPage(int page){
        putString("DefaultOpenPageKey", Integer.toString(page));
    }

    /**
     * 获取缺省打开界面
     */
    public int getDefaultOpenPage(){
        // Unset means the value is missing or empty. A stored value is parsed as is, so text that
        // is not an int makes Integer.parseInt throw to the caller.
        String value = getPreference("DefaultOpenPageKey");
        if(TextUtils.isEmpty(value)){
            // With no saved page, the result is 5 when the channel group check passes, or on an ad
            // channel where AppPreferences reports the finance first open; otherwise it is 0.
            boolean isFinanceFirstOpenApp = ChannelManager.isAdChannel() && AppPreferences.isFinanceFirstOpenApp();
            return ChannelManager.isZhangyueChannelGroup() || isFinanceFirstOpenApp ? 5 : 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * 设置是否使用旧版贷款中心
     */
    public void setUseOldLoanCenter(boolean useOld) {
        putBoolean("use_old_loan_center", useOld);
    }

    /**
     * 是否使用旧版贷款中心
     */
    public boolean isUseOldLoanCenter(){
        // A book with no record counts as still using the old loan center; needsLoanCenterUpgrade
        // returns this same answer.
        return getBoolean("use_old_loan_center", true);
    }

    /** A book that still uses the old loan center has to be upgraded to the new one (UpgradeLoanCenterTask). */
    public boolean needsLoanCenterUpgrade() {
        return isUseOldLoanCenter();
    }

    /**
     * 设置短期预算配置
     */
    public void setShortTermBudget(String value) {
        // Like setBudgetRetention and setBudgetType, this ignores empty input, so these setters
        // can replace the stored value but never clear it.
        if(!TextUtils.isEmpty(value)){
            putString("shortTermBudget", value);
        }
    }

    /**
     * 获取短期预算配置
     */
    public String getShortTermBudget(){
        return getPreference("shortTermBudget");
    }

    /**
     * 设置预算留存设置信息
     */
    public void setBudgetRetention(String value) {
        if(!TextUtils.isEmpty(value)){
            putString("budgetRetention", value);
        }
    }

    /**
     * 获取预算留存设置信息
     */
    public String getBudgetRetention(){
        return getPreference("budgetRetention");
    }

    /**
     * 设置预算类型
     */
    public void setBudgetType(String value) {
        if(!TextUtils.isEmpty(value)){
            putString("budgetType", value);
        }
    }

    /**
     * 获取预算类型
     */
    public String getBudgetType(){
        return getPreference("budgetType");
    }

    /**
     * 设置新版预算卡片配置
     */
    public void setBudgetCardConfig(String config) {
        // Written to configStore, not settingStore; getBudgetCardConfig reads the same store.
        configStore.put("budgetCardConfig", config);
    }

    /**
     * 获取新版预算卡片配置
     */
    public String getBudgetCardConfig() {
        return configStore.getValue("budgetCardConfig");
    }
    /**
     * 设置宝贝信息
     */
    public void setBabyInfoKey(String title) {
        // This writes settingStore directly with no empty check, so null or empty input is passed
        // on to the store.
        settingStore.putValue("BabyInfoKey", title);
    }

    /**
     * 获得宝贝信息
     */
    public String getBabyInfoKey() {
        return settingStore.getValue("BabyInfoKey");
    }

    /**
     * 宝贝相册排序规则
     * @param order 排序规则
     */
    public void setBabyAccountAlbumOrder(int order) {
        // Stored as decimal text, so 2 is saved as "2".
        configStore.put("babyAccountAlbumOrder", String.valueOf(order));
    }

    /**
     * 获得宝贝相册排序规则
     * @return 排序规则
     */
    public int getBabyAccountAlbumOrder() {
        int index = 0;

        String value = configStore.getValue("babyAccountAlbumOrder");
        // Missing, empty or non-digit text falls back to 0. A leading minus sign fails
        // isDigitsOnly, so an order of -1 saved by the setter reads back as 0.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return index;
        }

        index = Integer.parseInt(value);
        return index;
    }

    /**
     * 设置新记账键盘展示样式
     * @param type 键盘展示样式
     */
    public void setAddTransactionKeyboardType(String type){
        // The type is stored as given, and the getter reads it back as an int, so anything that is
        // not plain digits reads as 0.
        configStore.put("addTransactionKeyboardType", type);
    }

    /**
     * 获取新记账键盘展示样式
     * @return 键盘展示样式
     */
    public int getAddTransactionKeyboardType() {
        int keyboardType = 0;

        String value = configStore.getValue("addTransactionKeyboardType");
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return keyboardType;
        }

        keyboardType = Integer.parseInt(value);
        return keyboardType;
    }

    /**
     * 获取新记账流水类别展示样式
     * @return 流水类别展示样式
     */
    public int getAddTransactionCategoryType() {
        int keyboardType = 0;

        // Same digit check and 0 fallback as getAddTransactionKeyboardType, under its own
        // configStore key.
        String value = configStore.getValue("addTransactionCategotyType");
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return keyboardType;
        }

        keyboardType = Integer.parseInt(value);
        return keyboardType;
    }

    /**
     * 设置新记账标签配置
     * @param labelInternalConfig 标签配置
     */
    public void setAddTransactionLabelInternalConfig(String labelInternalConfig){
        configStore.put("addTransactionLabelInternalConfig", labelInternalConfig);
    }

    /**
     * 获取新记账标签配置
     * @return 标签配置
     */
    public String getAddTransactionLabelInternalConfig() {
        return configStore.getValue("addTransactionLabelInternalConfig");
    }

    /**
     * 设置新记账流水类别，并将去掉“9”后的配置保存为临时配置
     * @param config 流水类别
     */
    public void setAddTransactionTabConfig(String config) {
        // Saves the full list, then saves a copy without the entry "9" as the temporary panel
        // config. Example: " 1, 9,2" loses its spaces to become "1,9,2", splits into 1, 9 and 2,
        // and gives "1,2".
        if(!TextUtils.isEmpty(config)){
            putString("addTransactionTabConfig", config);
            //过滤config中的“9”
            String cs[] = config.replaceAll(" ","").split(",");
            StringBuilder sb = new StringBuilder();
            for(String ss: cs){
                if("9".equals(ss)){
                    continue;
                }
                sb.append(ss).append(",");
            }
            // Drops the comma appended after the last kept entry. If every entry was "9", the
            // builder stays empty.
            if(sb.length()>=1)
                sb.setLength(sb.length()-1);

            setTempCustomTransTypePanel(sb.toString());
        }
    }

    /**
     * 获取新记账流水类别，未设置时返回临时配置
     * @return 流水类别
     */
    public String getAddTransactionTabConfig(){
        // Falls back to the temp config only when the main key is empty; the main key is read
        // twice, once for the check and once for the result.
        if (TextUtils.isEmpty(getPreference("addTransactionTabConfig"))) {
            return getTempCustomTransTypePanel();
        } else {
            return getPreference("addTransactionTabConfig");
        }
    }

    /**
     * 获取新记账向导标题
     * @return 向导标题
     */
    public String getAddTransactionTitle() {
        return settingStore.getValue("addTransactionTitle");
    }

    /**
     * 获取新记账通用链接
     * @return 新记账通用链接
     */
    public String getAddTransactionUniversalLink() {
        return settingStore.getValue("addTransactionUniversalLink");
    }

    /**
     * 设置是否已自动设置我的收支导航按钮
     */
    public void setMyCashNowNavBtnAuto(boolean isAuto) {
        putBoolean("hasSetMyCashNowNavBtnAuto", isAuto);
    }

    /**
     * 获取是否已自动设置我的收支导航按钮
     */
    public boolean isMyCashNowNavBtnAuto() {
        return getBoolean("hasSetMyCashNowNavBtnAuto", false);
    }

    /**
     * 设置是否已替换为学院主题
     * @param isReplaced 是否替换
     */
    public void setThemeReplacedWithCollege(boolean isReplaced) {
        // Stored as "1" or "0" in configStore; isThemeReplacedWithCollege is true only for exactly
        // "1", so a missing key reads as false.
        configStore.put("hasReplaceThemeWithCollege", isReplaced ? "1" : "0");
    }

    /**
     * 获取是否已替换为学院主题
     * @return 是否替换
     */
    public boolean isThemeReplacedWithCollege() {
        return "1".equals(configStore.getValue("hasReplaceThemeWithCollege"));
    }

    /**
     * 设置预算迁移标记
     * @param isMigrated 是否迁移
     */
    public void setBudgetMigrated(boolean isMigrated) {
        putBoolean("hasDoneBudgetMigrate", isMigrated);
    }

    /**
     * 获取预算迁移标记
     * @return 是否迁移
     */
    public boolean isBudgetMigrated() {
        return getBoolean("hasDoneBudgetMigrate", false);
    }

    /**
     * 设置新版首页顶部导航配置信息
     */
    public void setHomeTopNavigationConfig(List<Integer> ids) {
        // A null list is ignored. The last character is removed as the trailing comma, so an empty
        // list makes deleteCharAt(-1) throw. Example: [3, 7] is saved as "3,7".
        if (ids == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Integer i : ids) {
            sb.append(i).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        configStore.put("v12HomeTopNavigationConfig", sb.toString());
    }

    /**
     * 新版首页顶部导航配置信息
     */
    public String getHomeTopNavigationConfig() {
        return configStore.getValue("v12HomeTopNavigationConfig");
    }

    /**
     * 设置新版首页底部导航配置信息
     */
    public void setHomeBottomNavigationConfig(List<Integer> ids) {
        // Same format as the top navigation setter, under the bottom navigation key.
        if (ids == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Integer i : ids) {
            sb.append(i).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        configStore.put("v12HomeBottomNavigationConfig", sb.toString());
    }

    /**
     * 新版首页底部导航配置信息
     */
    public String getHomeBottomNavigationConfig() {
        return configStore.getValue("v12HomeBottomNavigationConfig");
    }

    /**
     * 导航列表更多全部常用功能配置信息
     */
    public String getMoreCommonFunctionConfig() {
        return configStore.getValue("moreCommonFunctionConfig");
    }

    /**
     * 设置推荐人ID
     * @param recommenderId 推荐人ID
     */
    public void setRecommenderId(String recommenderId) {
        putString("recommender_id", recommenderId);
    }

    /**
     * 获取推荐人ID
     * @return 推荐人ID
     */
    public String getRecommenderId() {
        return getPreference("recommender_id");
    }

    /**
     * 首页底部看板是否已补入时间段卡片 (BottomBoardStoreHelper's one-time migration per book)
     */
    public boolean isBottomBoardTimeSpanAdded() {
        return getBoolean("bottom_board_time_span_added", false);
    }

    /**
     * One-way flag: this method only ever writes true.
     */
    public void setBottomBoardTimeSpanAdded() {
        putBoolean("bottom_board_time_span_added", true);
    }

    /**
     * 获取加班预置分类标记
     * @return 是否启用加班分类
     */
    public boolean isOvertimeEnabled() {
        return getBoolean("enableOvertime", false);
    }

    /**
     * 获取设置页面配置信息
     * @return 设置页面配置
     */
    public String getSettingPageConfig() {
        return configStore.getValue("settingPageConfig");
    }

    /**
     * 获取是否为JCT用户
     * @return 是否为JCT用户
     */
    public boolean isJctUser() {
        // getInt gives 0 for a missing, empty or non-numeric value, so only text that parses to 1
        // counts.
        return getInt("isJCTUser") == 1;
    }

    /**
     * 获取长按编辑交易流水配置
     * @return 长按编辑交易流水配置
     */
    public JSONObject getLongPressConfig() {
        // Never returns null: a missing or empty value, or JSON that does not parse, gives a new
        // empty JSONObject, and the parse error is swallowed without logging.
        String config = settingStore.getValue("longPressConfig");
        JSONObject object = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                object = new JSONObject(config);
            } catch (Exception ignored) {
            }
        }
        return object == null ? new JSONObject() : object;
    }

    /**
     * 设置长按编辑交易流水配置
     */
    public void setLongPressConfig(String config) {
        settingStore.putValue("longPressConfig", config);
    }

    /**
     * 从之前配置的临时变量中获取
     */
    public String getTempCustomTransTypePanel() {
        return getPreference("tempCustomTransTypePanel");
    }

    /**
     * 设置临时变量
     */
    public void setTempCustomTransTypePanel(String s) {
        // Empty input is ignored, which keeps an all-"9" tab config from wiping the previous temp
        // value.
        if (!TextUtils.isEmpty(s)) {
            putString("tempCustomTransTypePanel", s);
        }
    }

    /**
     * 获取流水视图设置
     */
    public String getNavTransViewSetting() {
        return getPreference("nav_trans_view_setting");
    }

    /**
     * 获取超级流水视图设置
     */
    public String getSuperTransViewSetting() {
        return getPreference("super_trans_view_setting");
    }

    /**
     * 记住上次的筛选方式
     */
    public void setReportRememberFilterType(boolean rememberLast) {
        // All report setters share this read-modify-write: read the JSON text, set one field, and
        // write the whole object back. When no config is stored yet they do nothing, because only
        // createDefaultReportChartConfig creates the object.
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                object.put("rememberLastFilterType", rememberLast);
                putString("reportChartSettingConfig", object.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 记住上次的展示方式
     */
    public void setReportRememberDisplayType(boolean rememberLast) {
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                object.put("rememberLastDisplayType", rememberLast);
                putString("reportChartSettingConfig", object.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 设置筛选方式
     */
    public void setReportFilterType(int value) {
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                object.put("filterType", value);
                putString("reportChartSettingConfig", object.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 设置展示方式
     */
    public void setReportDisplayType(int value) {
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                object.put("displayType", value);
                // After saving, the report page group is notified through EventBus; nothing is
                // posted when no config exists.
                putString("reportChartSettingConfig", object.toString());
                //通知报表页面变化
                EventBus.postToGroup("", "changeReportDisplayType");
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 设置报表二级图表排序类型
     */
    public void setReportSecondChartSortingType(int secondChartSortingType) {
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                object.put("secondChartSortingType", secondChartSortingType);
                putString("reportChartSettingConfig", object.toString());
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 获取筛选方式
     */
    public int getReportFilterType() {
        // Starts from the app-wide default, but a stored config without filterType gives 1
        // instead. When no config exists, the default config is created and saved, and this call
        // still returns the app-wide value.
        int value = AppPreferences.getReportFilterReportType();
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optInt("filterType",1);
            } else {
                createDefaultReportChartConfig();
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * 获取是否记住上次的筛选方式
     */
    public boolean isRememberLastFilterType() {
        // With no config, this creates and saves the default and returns false, which matches the
        // default's field.
        boolean value = false;
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optBoolean("rememberLastFilterType",false);
            } else {
                createDefaultReportChartConfig();
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * 获取是否记住上次的展示方式
     */
    public boolean isRememberLastDisplayType() {
        // Same flow as isRememberLastFilterType, for the display flag.
        boolean value = false;
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optBoolean("rememberLastDisplayType",false);
            } else {
                createDefaultReportChartConfig();
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * 获取展示方式
     */
    public int getReportDisplayType() {
        // Unlike getReportFilterType, this does not create the default config when none is stored.
        // It returns the app-wide value then, and a config lacking displayType gives 1.
        int value = AppPreferences.getReportFilterDisplayReport();
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optInt("displayType", 1);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * 设置是否统计投资账户
     * @param value true-统计 false-不统计
     */
    public void setReportCountInvestmentAccount(boolean value) {
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                // Saves the flag and then posts the investment-account change event; both steps
                // are skipped when no config exists yet.
                object.put("countInvestmentAccount", value);
                putString("reportChartSettingConfig", object.toString());
                //通知报表页面变化
                EventBus.postToGroup("", "report_change_count_investment_account");
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
    }

    /**
     * 获取是否统计投资账户
     */
    public boolean isCountInvestmentAccount() {
        // With no config, the BookSharedPreferences default is used. An existing config without
        // the field gives true, whatever that default is.
        boolean value = BookSharedPreferences.getDefault().isReportFilterInvestmentAccountsStatistics();
        // This getter does not create the default config when none is stored.
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optBoolean("countInvestmentAccount", true);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * 获取报表二级图表排序类型
     */
    public int getSecondChartSortingType() {
        // With no config, the BookSharedPreferences default is used; an existing config without
        // the field gives 0.
        int value = BookSharedPreferences.getDefault().getSortingOfSecondChart();
        // No default config is created here either.
        try {
            String rawValue = getPreference("reportChartSettingConfig");
            if (!TextUtils.isEmpty(rawValue)) {
                JSONObject object = new JSONObject(rawValue);
                value = object.optInt("secondChartSortingType", 0);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return value;
    }

    /**
     * Builds the default report config from app-wide and BookSharedPreferences defaults, saves
     * it and returns the same JSON text. If building the JSON fails, nothing is saved and null is
     * returned.
     */
    public final String createDefaultReportChartConfig() {
        // Any existing config is overwritten, since putString replaces the whole value under the
        // key.
        try {
            JSONObject object = new JSONObject();
            object.put("filterType", AppPreferences.getReportFilterReportType());
            object.put("displayType", AppPreferences.getReportFilterDisplayReport());
            object.put("countInvestmentAccount", BookSharedPreferences.getDefault().isReportFilterInvestmentAccountsStatistics());
            object.put("secondChartSortingType", BookSharedPreferences.getDefault().getSortingOfSecondChart());
            object.put("rememberLastDisplayType", false);
            object.put("rememberLastFilterType", false);
            putString("reportChartSettingConfig", object.toString());
            return object.toString();
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "AccountBookDbPreferences", e);
        }
        return null;
    }

    /**
     * 获取报表图表设置信息，未设置时创建默认配置
     */
    public String getReportChartConfig(){
        String value = getPreference("reportChartSettingConfig");
        // Returns the stored text when present; otherwise it returns the newly saved default text,
        // or null if building that text failed.
        return TextUtils.isEmpty(value) ? createDefaultReportChartConfig() : value;
    }

    /**
     * 设置资产管理大盘配置信息
     * @param config 配置信息
     */
    public void setAssetsManagementSetting(String config){
        // Empty input is ignored, so the stored setting cannot be cleared through this setter.
        if(!TextUtils.isEmpty(config)){
            putString("assets_management_setting", config);
        }
    }

    /**
     * 获取资产管理大盘
     */
    public String getAssetsManagementSetting() {
        return getPreference("assets_management_setting");
    }

    /**
     * Maps a custom transaction type number to its display label.
     */
    public static class CustomTransTypeNames {
        /**
         * Resolved once at class load from the application's string resources, so
         * BaseApplication.application must be set before first use, and later resource changes are
         * not picked up.
         */
        public static final String[] labels = {
            BaseApplication.application.getString(R.string.custom_add_trans_normal),
                BaseApplication.application.getString(R.string.custom_add_bill),
                    BaseApplication.application.getString(R.string.custom_add_trans_checkout),
                        BaseApplication.application.getString(R.string.custom_add_trans_tax)
        };

        /**
         * Types 1, 2 and 3 select the matching label; any other value, including 0 and negatives,
         * gives labels[0].
         */
        public static String getNameByType(int type) {
            if (type == 1) {
                return labels[1];
            } else if (type == 2) {
                return labels[2];
            } else if (type == 3) {
                return labels[3];
            } else {
                return labels[0];
            }
        }
    }

}
