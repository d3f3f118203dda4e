package unnamed;

import android.text.TextUtils;

/**
 * Stand-in, from AddOvertimeFragment: which optional items the overtime page shows for a new
 * record (shift type, time; "1" shown, "0" hidden, the default). Kept as JSON in the overtime
 * book's config ("config_overtime_page").
 */
public class OvertimeDisplayConfig {
    public ItemConfig itemConfig = new ItemConfig();

    public static class ItemConfig {
        public String shiftItemFlag = "0";
        public String timeItemFlag = "0";

        public boolean isShiftItemShown() {
            return "1".equals(shiftItemFlag);
        }

        public boolean isTimeItemShown() {
            return "1".equals(timeItemFlag);
        }
    }

    public static OvertimeDisplayConfig load() {
        String json = OvertimeRepository.getInstance().getConfig("config_overtime_page");
        if (!TextUtils.isEmpty(json)) {
            try {
                OvertimeDisplayConfig config = JsonUtils3.fromJsonClass(OvertimeDisplayConfig.class, json);
                if (config != null && config.itemConfig != null) {
                    return config;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeDisplayConfig", e);
            }
        }
        return new OvertimeDisplayConfig();
    }

    public static void save(OvertimeDisplayConfig config) {
        try {
            OvertimeRepository.getInstance().putConfig("config_overtime_page", JsonUtils3.toJsonString(config));
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "OvertimeDisplayConfig", e);
        }
    }
}
