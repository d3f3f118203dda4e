/*
 * Describes one list entry. The id and title are fixed at construction, and style, icon, subtitle,
 * tag and checked are set through chained setters that return this. Until set, style is 0, checked
 * is false and the other fields are null.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ListItemBuilder {
    public int id;
    public int style;
    public Drawable icon;
    public String subtitle;
    public String title;
    public Object tag;
    public boolean checked;

    public ListItemBuilder(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getStyle() {
        return this.style;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Object getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public ListItemBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public ListItemBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /**
     * An iconRes of 0 leaves the current icon unchanged, so 0 acts as no resource; any other id is
     * loaded through the context's Resources.
     */
    public ListItemBuilder setIconResource(Context context, int iconRes) {
        if (iconRes != 0) {
            this.icon = context.getResources().getDrawable(iconRes);
        }

        return this;
    }

    public ListItemBuilder setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ListItemBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ListItemBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
