/*
 * Holds the skip-button settings for the phone-binding page, read from the string that
 * WidgetManager returns for bind_mobile_num_skip_btn_config. The shared INSTANCE is built at class
 * load. Its constructor seeds a default config before calling loadConfig, so config is never null
 * even when parsing fails. Callers read isSkipDisabled or the config fields, and calling
 * loadConfig again replaces config with fresh values.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindPhoneConfigHelper {
    // 绑定手机页面跳过按钮的配置
    public SkipButtonConfig config;


    public static final BindPhoneConfigHelper INSTANCE = new BindPhoneConfigHelper();

    public BindPhoneConfigHelper() {
        config = new SkipButtonConfig();
        loadConfig();
    }

    public static BindPhoneConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSkipDisabled() {
        return SkipButtonConfig.isDisabled(config);
    }

    /**
     * 加载跳过按钮的配置
     */
    public void loadConfig() {
        String bindPhoneConfig = WidgetManager.getInstance().getConfig("bind_mobile_num_skip_btn_config");
        // A missing or empty string resets config to the defaults: not disabled, button shown,
        // default text.
        if (TextUtils.isEmpty(bindPhoneConfig)) {
            config = new SkipButtonConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(bindPhoneConfig);

                // Absent keys fall back: disable to false, showBtn to true and btnString to the
                // default resource text.
                boolean disable = jsonObject.optBoolean("disable");
                boolean showBtn = jsonObject.optBoolean("showBtn", true);
                String btnText = jsonObject.optString("btnString", BaseApplication.application.getString(R.string.bind_phone_server_config_skip_btn));
                config = new SkipButtonConfig(disable, showBtn, btnText);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "UserBindPhoneHelper", e);
            }
        }
    }

    public static final class SkipButtonConfig {
        public final boolean disable;
        /**
         * 是否显示跳过按钮，默认显示
         */
        public final boolean showBtn;
        /**
         * 跳过按钮的显示文字
         */
        public final String btnText;

        public SkipButtonConfig() {
            this(false, true, BaseApplication.application.getString(R.string.bind_phone_server_config_skip_btn));
        }

        /**
         * Reads the disable flag directly, so a null argument throws NullPointerException.
         */
        public static boolean isDisabled(SkipButtonConfig config) {
            return config.disable;
        }

        public SkipButtonConfig(boolean disable, boolean showBtn, String btnText) {
            this.disable = disable;
            this.showBtn = showBtn;
            this.btnText = btnText;
        }
    }
}
