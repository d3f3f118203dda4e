package com.beltezo.biz.supertrans.v12.data;

/**
 * A row of a super-trans style list. Every row has a view type; card rows also tell their index,
 * key and span, menu rows their icon, title and title colour.
 */
public abstract class BaseSuperTransItem {
    public abstract int getItemType();

    public int getItemIndex() {
        return 0;
    }

    public String getItemKey() {
        return null;
    }

    public int getItemSpan() {
        return 1;
    }

    public int getIconResId() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    public int getTitleColor() {
        return 0;
    }
}
