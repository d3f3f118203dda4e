/*
 * Decides the finance module's title and visibility from remote config strings fetched through
 * WidgetManager by key. Every public getter first checks isFinanceAvailable, then
 * isComplianceEnabled. Compliance applies only when the version and channel are whitelisted, the
 * install is a first install, and the user either has no account or registered after a baseline
 * time. When compliance applies, the values come from JSON config; otherwise fixed defaults are
 * used. The version, channel and baseline checks all read the same
 * "finance_compliance_deploy_switch" JSON, and parse failures are logged and turned into false or
 * default values instead of being thrown.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FinanceBmsHelper {
    /**
     * 默认开启，用该变量来控制
     */
    public static boolean enabled = true;

    /**
     * 财神到是否符合合规
     *
     * @return true表示符合合规
     */
    public static boolean isComplianceEnabled() {
        // Evaluation short-circuits left to right, so later checks run only when earlier ones
        // pass. For example, a user with an account who registered before the baseline gets false.
        return isVersionAllowed()
                && AppPreferences.isFirstInstall()
                && isChannelAllowed()
                && (!AccountManager.hasUserAccount() || isOverTime());
    }

    //=======================================================================
    // 获取配置对应的值
    //=======================================================================

    /**
     * 获取【财神到】模块标题
     */
    public static String getFinanceTitle() {
        // There are three outcomes: unavailable gives the default title; available without
        // compliance gives base_finance_title; under compliance, title_bottom_bar from config is
        // used, falling back to base_finance_title when it is empty.
        if (!isFinanceAvailable()) {
            return ResourceUtils.getString(R.string.base_finance_title_default);
        }

        if (!isComplianceEnabled()) {
            return ResourceUtils.getString(R.string.base_finance_title);
        }

        WidgetManager widgetManager = WidgetManager.getInstance();
        String configJson = widgetManager.getConfig("finance_compliance_tab_config");

        String financeTitle = null;
        try {
            // A malformed config or a missing title_bottom_bar key throws JSONException, which is
            // logged and leaves financeTitle null, so the fallback title applies.
            JSONObject titleObject = new JSONObject(configJson);
            financeTitle = titleObject.getString("title_bottom_bar");
        } catch (JSONException e) {
            LogHelper.logThrowable("base", "FinanceBMSHelper", "", e);
        }

        return TextUtils.isEmpty(financeTitle) ? ResourceUtils.getString(R.string.base_finance_title) : financeTitle;
    }

    public static List<String> getRefreshTexts() {
        WidgetManager widgetManager = WidgetManager.getInstance();
        String configJson = widgetManager.getConfig("FinanceRefreshTexts");

        // Returns null, not an empty list, when the config is unset; a parse failure is swallowed
        // and also yields null, so callers must handle null.
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }

        List<String> refreshTexts = null;
        try {
            refreshTexts = JsonUtils3.fromJsonList(configJson, String.class);
        } catch (Exception e) {
        }
        return refreshTexts;
    }

    public static boolean isFinanceAvailable() {
        // While enabled is true, its initial value, the module is always available and no config
        // is read. When it is false, the module is unavailable only when
        // ChannelManager.isHuaweiChannel() is true and the deploy-switch config is empty.
        if (enabled) {
            return true;
        }
        String configJson = WidgetManager.getInstance().getConfig("finance_compliance_deploy_switch");
        return !(ChannelManager.isHuaweiChannel() && TextUtils.isEmpty(configJson));
    }

    /**
     * 投放渠道是否在白名单中
     */
    public static boolean isChannelAllowed() {
        WidgetManager widgetManager = WidgetManager.getInstance();
        String configJson = widgetManager.getConfig("finance_compliance_deploy_switch");

        // Without deploy config no channel is whitelisted, which in turn makes isComplianceEnabled
        // false.
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        boolean allowed = false;
        String channelName = ChannelManager.getChannelOrDefault();
        try {
            JSONObject complianceObject = new JSONObject(configJson);
            JSONArray channelArray = complianceObject.optJSONArray("channel_list");
            // An absent or empty channel_list also means not allowed.
            if (channelArray == null || channelArray.length() <= 0) {
                return allowed;
            }

            int length = channelArray.length();
            for (int i = 0; i < length; i++) {
                // Matching ignores case, and the loop stops at the first hit.
                if (channelName.equalsIgnoreCase((String) channelArray.get(i))) {
                    allowed = true;
                    break;
                }
            }

        } catch (JSONException e) {
            LogHelper.logThrowable("base", "FinanceBMSHelper", "", e);
        }

        return allowed;
    }

    /**
     * 注册时间是否晚于配置中的基线时间
     */
    public static boolean isOverTime() {
        // Both the stored registration time and the config's "overtime" must match this pattern; a
        // parse failure is logged and yields false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        WidgetManager widgetManager = WidgetManager.getInstance();
        String configJson = widgetManager.getConfig("finance_compliance_deploy_switch");

        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        try {
            JSONObject complianceObject = new JSONObject(configJson);

            String registerTime = AppPreferences.getRegisterTime();
            Date date1 = simpleDateFormat.parse(registerTime);
            Date date2 = simpleDateFormat.parse(complianceObject.optString("overtime"));
            long registryTime = date1.getTime();
            long baselineTime = date2.getTime();

            // 注册时间晚于基线时间
            if (registryTime > baselineTime) {
                return true;
            }
        } catch (ParseException e) {
            LogHelper.logThrowable("base", "FinanceBMSHelper", "", e);
        } catch (JSONException e) {
            LogHelper.logThrowable("base", "FinanceBMSHelper", "", e);
        }

        return false;
    }

    /**
     * 版本是否在合规内
     */
    public static boolean isVersionAllowed() {
        WidgetManager widgetManager = WidgetManager.getInstance();
        String configJson = widgetManager.getConfig("finance_compliance_deploy_switch");

        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        boolean allowed = false;
        String versionName = AppInfoUtil.getVersionName(BaseApplication.application);
        try {
            JSONObject complianceObject = new JSONObject(configJson);
            // Same whitelist logic as isChannelAllowed, but matching the app's version name
            // against version_list, ignoring case.
            JSONArray channelArray = complianceObject.optJSONArray("version_list");
            if (channelArray == null || channelArray.length() <= 0) {
                return allowed;
            }

            int length = channelArray.length();
            for (int i = 0; i < length; i++) {
                if (versionName.equalsIgnoreCase((String) channelArray.get(i))) {
                    allowed = true;
                    break;
                }
            }

        } catch (JSONException e) {
            LogHelper.logThrowable("base", "FinanceBMSHelper", "", e);
        }

        return allowed;
    }

    /**
     * 是否显示财富钱包
     *
     * @return true 显示， false 不显示
     */
    public static boolean isInvestWalletShown() {
        if (!isFinanceAvailable()) {
            return false;
        }

        // Without compliance the wallet is always shown; only the compliance path consults the
        // person-center config.
        if (!isComplianceEnabled()) {
            return true;
        }

        boolean isInvestWalletShownConfig = true;
        try {
            WidgetManager widgetManager = WidgetManager.getInstance();
            String configJson = widgetManager.getConfig("finance_compliance_person_center_switch");

            if (!TextUtils.isEmpty(configJson)) {
                JSONObject js = new JSONObject(configJson);
                // invest_wallet equal to 1, or absent, shows the wallet; any other integer hides
                // it. An empty config or a parse error keeps the default of shown.
                int investWallet = js.optInt("invest_wallet", 1);
                isInvestWalletShownConfig = investWallet == 1;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "FinanceBMSHelper", e);
        }

        return isInvestWalletShownConfig;
    }

    /**
     * 是否显示概览页面底部其他配置项
     *
     * @return true 显示， false 则不显示
     */
    public static boolean isOtherConfigShown() {
        if (!isFinanceAvailable()) {
            return false;
        }

        if (!isComplianceEnabled()) {
            return true;
        }

        WidgetManager widgetManager = WidgetManager.getInstance();
        String js = widgetManager.getConfig("finance_compliance_other_config_show");

        // Only the string "false", in any case, hides the items; a null, empty or any other value
        // shows them.
        return !"false".equalsIgnoreCase(js);
    }

}
