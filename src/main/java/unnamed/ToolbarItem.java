/*
 * Holds a toolbar entry's id, title, icon and subtitle. id and subtitle have getters but no
 * setters, so they are written through the public fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ToolbarItem {
    public int id;
    public String title;
    public Drawable icon;
    public String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
