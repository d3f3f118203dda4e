package com.beltezo.widget;

import android.graphics.drawable.Drawable;

/** A settings-style row's view: icon, title, subtitle, description and its state flags. */
public interface RowItemView {

    boolean isEnabled();

    boolean isSelected();

    void setDesc(String desc);

    void setDetailed(boolean detailed);

    void setEnabled(boolean enabled);

    void setIconDrawable(Drawable iconDrawable);

    void setLineType(int lineType);

    void setNewed(boolean newed);

    void setSelected(boolean selected);

    void setSubTitle(String subTitle);

    void setTitle(String title);
}
