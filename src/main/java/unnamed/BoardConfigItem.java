/*
 * Holds one configurable board entry (code, title, subtitle, icon, link) and exposes it through
 * the PrecisionAdItem overrides and plain getters.
 */
package unnamed;

import java.util.Map;

public class BoardConfigItem extends PrecisionAdItem {
    public int code;
    public String title;
    public String subtitle;
    public String icon;
    public String link;

    /**
     * The constructor takes link before icon, which is not the order the fields are declared in.
     */
    public BoardConfigItem(int code, String title, String subtitle, String link, String icon) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.icon = icon;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isEnabled() {
        // Only a code of 0 disables the entry; any other value, negative included, counts as
        // enabled.
        return code != 0;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Always returns null, so callers reading extras must handle null.
        return null;
    }

    public String getLink() {
        return link;
    }
}
