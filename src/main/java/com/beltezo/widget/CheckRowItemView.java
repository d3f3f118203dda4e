/*
 * A checkable row that inflates its own layout holding an icon, a title, a subtitle, a check mark
 * and a bottom divider, and shows or hides each one from its setters. The checked state lives in
 * the checked field. setChecked updates that field and the check mark together, and toggle flips
 * the state through setChecked. The accessibility delegate reads the field each time node info is
 * built, so assistive tools see the row as checkable with its current state.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

public class CheckRowItemView extends FrameLayout implements Checkable {
    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView checkedIcon;
    public View bottomDividerLine;
    public boolean checked;

    public CheckRowItemView(Context context) {
        this(context, null);
    }

    public CheckRowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated children to this FrameLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.check_row_item_view_layout, this);

        iconView = findViewById(R.id.row_icon_iv);
        titleView = findViewById(R.id.title_tv);
        subTitleView = findViewById(R.id.sub_title_tv);
        checkedIcon = findViewById(R.id.checked_iv);
        bottomDividerLine = findViewById(R.id.bottom_divider_line);

        // The state is read at query time, so later setChecked calls need no extra accessibility
        // update.
        setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                info.setCheckable(true);
                info.setChecked(CheckRowItemView.isViewChecked(CheckRowItemView.this));
            }
        });
    }

    public static boolean isViewChecked(CheckRowItemView view) {
        return view.checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Assigning the public field directly would skip the check mark visibility update below,
        // leaving icon and state out of step.
        this.checked = checked;

        if (checked) {
            checkedIcon.setVisibility(VISIBLE);
        } else {
            checkedIcon.setVisibility(GONE);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        if (iconDrawable == null) {
            iconView.setVisibility(GONE);
            return;
        }

        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(iconDrawable);
    }

    public void setIconRes(int iconRes) {
        // A resource id of 0 counts as no icon and hides the view instead of loading it.
        if (iconRes == 0) {
            iconView.setVisibility(GONE);
            return;
        }

        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(iconRes);
    }

    /**
     * Mapping: 0 and 1 give short dividers, 3 a long one, 4 hides the line, and any other value,
     * such as 2 or -1, falls through to the long bg1 divider.
     */
    public void setLineType(int lineType) {
        if (lineType == 0) {
            bottomDividerLine.setVisibility(VISIBLE);
            bottomDividerLine.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg1);
        } else if (lineType == 1) {
            bottomDividerLine.setVisibility(VISIBLE);
            bottomDividerLine.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg2);
        } else if (lineType == 3) {
            bottomDividerLine.setVisibility(VISIBLE);
            bottomDividerLine.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg2);
        } else if (lineType == 4) {
            bottomDividerLine.setVisibility(GONE);
        } else {
            bottomDividerLine.setVisibility(VISIBLE);
            bottomDividerLine.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg1);
        }
    }

    public void setSubTitle(String subTitle) {
        // isEmpty is true for both null and "", so either input hides the subtitle rather than
        // showing blank text.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
            return;
        }

        subTitleView.setVisibility(VISIBLE);
        subTitleView.setText(subTitle);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            return;
        }

        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void toggle() {
        // Routing through setChecked keeps the check mark in step with the flipped state.
        setChecked(!checked);
    }
}
