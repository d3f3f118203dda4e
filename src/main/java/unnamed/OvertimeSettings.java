package unnamed;

import android.text.TextUtils;

/**
 * Stand-in, from AddAbsenceFragment: the absence page's display choice for new records, kept as
 * JSON in the overtime book's config ("config_absence_page", as OvertimeRepository keeps its other
 * configs). tabChoice "1": the time row is shown, "0" (the default): the date tag.
 */
public class OvertimeSettings {
    public TabChoice tabChoice = new TabChoice();

    public static class TabChoice {
        public String value = "0";

        public boolean isTimeSelected() {
            return "1".equals(value);
        }
    }

    public static OvertimeSettings load() {
        String json = OvertimeRepository.getInstance().getConfig("config_absence_page");
        if (!TextUtils.isEmpty(json)) {
            try {
                OvertimeSettings settings = JsonUtils3.fromJsonClass(OvertimeSettings.class, json);
                if (settings != null && settings.tabChoice != null) {
                    return settings;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeSettings", e);
            }
        }
        return new OvertimeSettings();
    }

    public static void save(OvertimeSettings settings) {
        try {
            OvertimeRepository.getInstance().putConfig("config_absence_page", JsonUtils3.toJsonString(settings));
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "OvertimeSettings", e);
        }
    }
}
