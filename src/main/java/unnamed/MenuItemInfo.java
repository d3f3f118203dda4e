/*
 * Holds a menu entry's id with its label and icon, given either as a string and drawable or as
 * resource ids.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class MenuItemInfo {

    //id
    public int id;
    //显示的名字
    public String title;
    //显示的图标
    @DrawableRes public int iconRes;
    @StringRes public int titleRes;
    public Drawable icon;

    public MenuItemInfo() {
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Leaves titleRes and iconRes at 0.
     */
    public MenuItemInfo(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Leaves title and icon null, so getTitle and getIcon return null for entries built this way.
     */
    public MenuItemInfo(int id, @StringRes int titleRes, @DrawableRes int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
