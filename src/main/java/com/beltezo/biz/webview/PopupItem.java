package com.beltezo.biz.webview;

import android.graphics.drawable.Drawable;

/**
 * One popup menu entry. Title and action come from the constructor. The icon stays null and itemId
 * stays 0 until they are set.
 */
public class PopupItem {
    /**
     * title of this item
     */
    public String title;

    /**
     * act associated with this item
     */
    public ItemClickListener action;

    /**
     * icon for this item
     */
    public Drawable icon;

    /**
     * id for this item
     */
    public int itemId;

    /**
     * The action is stored as given and may be null. Callers must check it before invoking it.
     */
    public PopupItem(String title, ItemClickListener action) {
        this.title = title;
        this.action = action;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getItemId() {
        return itemId;
    }

    public ItemClickListener getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * 设置关联的动作
     * @param action 动作
     */
    public void setAction(ItemClickListener action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface ItemClickListener {
        /**
         * 表明用户点击了PopupItem
         * @param item 用户点击了的Item
         */
        void onClick(PopupItem item);
    }
}
