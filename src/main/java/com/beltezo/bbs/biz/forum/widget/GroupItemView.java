/*
 * A selectable list row showing a circular icon, a title and a check mark, where the mark is
 * visible only while the row is checked. The shorter constructors chain to the three-argument one,
 * which inflates the layout and caches the three child views. setChecked keeps the checked flag
 * and the mark's visibility in step, and toggle goes through setChecked.
 */
package com.beltezo.bbs.biz.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.bbs.R;
import com.beltezo.widget.imageview.CircleImageView;

public class GroupItemView extends FrameLayout implements Checkable {

    public CircleImageView iconView;
    public TextView titleView;
    public ImageView checkableView;
    /**
     * Starts false, so a first setChecked(false) changes nothing and leaves the mark as the
     * inflated layout sets it.
     */
    public boolean checked;

    public GroupItemView(@NonNull Context context) {
        this(context, null);
    }

    public GroupItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.select_group_item, this);

        iconView = findViewById(R.id.group_icon_iv);
        titleView = findViewById(R.id.group_name_tv);
        checkableView = findViewById(R.id.checkable_iv);
    }

    public CircleImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;

            if (checked) {
                checkableView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden mark takes no layout space.
                checkableView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
