/*
 * Extends MenuItemInfo with a tag set by the four-argument constructor and public subtitle,
 * selected, enabled and title3 fields that stay null or false until assigned directly; the getters
 * just read these fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 带图标与选中状态的选项
 */
public class DrawableOption extends MenuItemInfo {
    public String tag;
    public String subtitle;
    public boolean selected;
    public boolean enabled;
    public String title3;

    public DrawableOption(int value, String title, Drawable icon, String tag) {
        super(value, title, icon);
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public DrawableOption() {
    }
}
