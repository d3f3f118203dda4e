/*
 * Holds settings for an empty-page view: a key string plus clickable, loading and visible flags,
 * with plain getters and setters.
 */
package unnamed;

/**
 * 空页面配置
 */
public class EmptyViewConfig {

    public String key;
    public boolean clickable;
    public boolean loading;
    /**
     * Visible starts true on a plain new instance, but both factory methods switch it to false.
     */
    public boolean visible = true;

    /**
     * Uses the fixed key "colorful_empty" and starts hidden.
     */
    public static EmptyViewConfig createColorfulEmpty() {
        EmptyViewConfig emptyViewConfig = new EmptyViewConfig();
        emptyViewConfig.setKey("colorful_empty");
        emptyViewConfig.setVisible(false);
        return emptyViewConfig;
    }

    /**
     * Stores the given title as the key, since there is no separate title field, and starts
     * hidden.
     */
    public static EmptyViewConfig createWithTitle(String title) {
        EmptyViewConfig emptyViewConfig = new EmptyViewConfig();
        emptyViewConfig.setKey(title);
        emptyViewConfig.setVisible(false);
        return emptyViewConfig;
    }

    public String getKey() {
        return key;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
