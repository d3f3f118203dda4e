/*
 * Holds the data for one row in a list-style widget as public fields with defaults, and turns that
 * data into a BaseRowItemView. The static factories create an item from an id, a title and a
 * description. The setters return the same item, so calls can be chained before createView is
 * called. createView reads the fields only at the moment it is called.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 行项目
 *
 */
public class BaseRowItem implements RowItem {

    public String title;
    public String subTitle;
    public String desc;
    public Drawable iconDrawable;

    public int rowId;
    public Object tag;

    public boolean enabled = true;
    public boolean newed = false;
    public boolean detailed = true;
    public int lineType = 2;
    public boolean selected = false;

    /**
     * Only the id is set here; the other fields keep their defaults: enabled and detailed, not
     * newed or selected, line type 2, and no text or icon.
     */
    public BaseRowItem(int rowId) {
        this.rowId = rowId;
    }

    public static BaseRowItem createWithTitle(int rowId, String title) {
        // A title-only item gets an empty description instead of a null one.
        return createWithTitleDesc(rowId, title, "");
    }

    public static BaseRowItem createWithTitleDesc(int rowId, String title, String description) {
        BaseRowItem item = new BaseRowItem(rowId);
        item.setTitle(title);
        item.setDesc(description);
        return item;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public RowItemView createView(Context context) {
        // Each call builds a new view, so changes made to this item's fields after this call do
        // not reach a view that was already returned.
        BaseRowItemView view = new BaseRowItemView(context);

        view.setIconDrawable(iconDrawable);
        view.setTitle(title);
        view.setSubTitle(subTitle);
        view.setDesc(desc);
        view.setLineType(lineType);
        view.setEnabled(enabled);
        view.setDetailed(detailed);
        view.setNewed(newed);
        return view;
    }

    @Override
    public RowItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RowItem setIconResource(Context context, int iconResidId) {
        // An id of 0 is ignored, so the current icon stays in place; by default there is none.
        if (iconResidId != 0) {
            iconDrawable = context.getResources().getDrawable(iconResidId);
        }
        return this;
    }

    @Override
    public boolean isDetailed() {
        return detailed;
    }

    @Override
    public boolean isNewed() {
        return newed;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getId() {
        return rowId;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        // Uses the runtime class name, so each subclass reports its own name without overriding
        // this method.
        return getClass().getName();
    }

    @Override
    public int getLineType() {
        return lineType;
    }

    @Override
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public RowItem setDetailed(boolean detailed) {
        this.detailed = detailed;
        return this;
    }

    @Override
    public RowItem setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public RowItem setLineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    @Override
    public RowItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
