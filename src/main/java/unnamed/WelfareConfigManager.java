/*
 * Holds one in-memory WelfareConfig for the welfare entrance, seeded from the entrance URL stored
 * in AppKv, and decides whether a saved key should be written back there. saveConfig changes
 * memory only. shouldSync is true when the config is enabled, its key is non-empty and the key
 * differs from the stored value. persistBookName then stores the key in AppKv.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.data.kv.AppKv;

public class WelfareConfigManager {
    /**
     * Created eagerly when the class loads, so AppKv.instance must be usable by then.
     */
    public static WelfareConfigManager instance = new WelfareConfigManager();
    public WelfareConfig config;
    public WelfareConfigManager() {
        this.config = new WelfareConfig();
        this.config.name = "福利";
        this.config.key = AppKv.instance.getBizbookFuliEntranceUrl();
    }
    public static WelfareConfigManager getInstance() {
        return instance;
    }
    public WelfareConfig getConfig() {
        return this.config;
    }
    public void saveConfig(String name, String key, boolean enabled) {
        this.config.name = name;
        this.config.key = key;
        this.config.enabled = enabled;
    }
    /**
     * enabled starts false, so this returns false until saveConfig enables the config.
     */
    public boolean shouldSync() {
        return this.config.enabled && !TextUtils.isEmpty(this.config.key) && !TextUtils.equals(AppKv.instance.getBizbookFuliEntranceUrl(), this.config.key);
    }
    public void persistBookName() {
        AppKv.instance.setBizbookFuliEntranceUrl(this.config.key);
    }
    public static class WelfareConfig {
        public String name;
        public String key;
        public boolean enabled;
    }
}
