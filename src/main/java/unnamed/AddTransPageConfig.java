package unnamed;

import android.text.TextUtils;

/**
 * Stand-in, from AddDeductionFragment: per transaction type of the deduction page (type 1 and the
 * others), whether a new record shows the time row ("1") or the date tag ("0", the default). Kept
 * as JSON in the overtime book's config ("config_deduction_page").
 */
public class AddTransPageConfig {
    public TypeConfig typeOneConfig = new TypeConfig();
    public TypeConfig defaultTypeConfig = new TypeConfig();

    public static class TypeConfig {
        public String showTime = "0";

        public boolean isShowTime() {
            return "1".equals(showTime);
        }
    }

    public static AddTransPageConfig load() {
        String json = OvertimeRepository.getInstance().getConfig("config_deduction_page");
        if (!TextUtils.isEmpty(json)) {
            try {
                AddTransPageConfig config = JsonUtils3.fromJsonClass(AddTransPageConfig.class, json);
                if (config != null && config.typeOneConfig != null && config.defaultTypeConfig != null) {
                    return config;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "AddTransPageConfig", e);
            }
        }
        return new AddTransPageConfig();
    }

    public static void save(AddTransPageConfig config) {
        try {
            OvertimeRepository.getInstance().putConfig("config_deduction_page", JsonUtils3.toJsonString(config));
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "AddTransPageConfig", e);
        }
    }
}
