/*
 * Deprecated container for one RecordHolder and one BaseDao, set and read through plain accessors.
 */
package unnamed;

@Deprecated
public class SettingsHolder {
    public RecordHolder settings;

    public BaseDao options;

    public RecordHolder getSettings() {
        return settings;
    }

    public BaseDao getOptions() {
        return options;
    }

    public void setSettings(RecordHolder settings) {
        this.settings = settings;
    }

    public void setOptions(BaseDao options) {
        this.options = options;
    }
}
