/*
 * Settings-style row with a switch: an optional icon, a title, an optional subtitle, a switch
 * image and a bottom divider, inflated into this FrameLayout. The on/off state is a field, and
 * setChecked always redraws the switch image from it, so the image matches the field after any
 * call. Icons and text hide their views when given null, zero or empty input. setLineType chooses
 * one of four divider backgrounds, or hides the divider.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

/**
 *  通用带开关的行,由图标(可不描绘)+标题+子标题(可不描绘)+开关图标+行之间的分隔线
 */

public class CommonSwitchRowItemView extends FrameLayout implements Checkable {

    public ImageView rowIcon;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView switchIcon;
    public View bottomDivider;
    /**
     * No drawable is set here, so the switch image shows what the layout declares until setChecked
     * is first called.
     */
    public boolean checked;

    public CommonSwitchRowItemView(Context context) {
        this(context, null);
    }

    public CommonSwitchRowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwitchRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_switch_row_item_view, this);

        rowIcon = (ImageView) findViewById(R.id.row_icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        subTitleView = (TextView) findViewById(R.id.sub_title_tv);
        switchIcon = (ImageView) findViewById(R.id.switch_iv);
        bottomDivider = findViewById(R.id.bottom_divider_line);

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean aChecked) {
        // There is no early return, so calling setChecked with the current value still sets the
        // matching on or off image.
        checked = aChecked;
        if (aChecked) {
            switchIcon.setImageResource(R.drawable.widget_icon_switch_on);
        } else {
            switchIcon.setImageResource(R.drawable.widget_icon_switch_off);
        }
    }

    /**
     * A null drawable hides the icon entirely, so the title moves into the space the icon would
     * take.
     */
    public void setIconDrawable(Drawable iconDrawable) {
        if (iconDrawable == null) {
            rowIcon.setVisibility(View.GONE);
        } else {
            rowIcon.setVisibility(VISIBLE);
            rowIcon.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Resource id 0 is never a valid resource, so it serves as "no icon" and hides the view the
     * same way as a null drawable.
     */
    public void setIconRes(int iconRes) {
        if (iconRes == 0) {
            rowIcon.setVisibility(View.GONE);
        } else {
            rowIcon.setVisibility(VISIBLE);
            rowIcon.setImageResource(iconRes);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Values map as 0 to short line bg1, 1 to short line bg2, 3 to long line bg2 and 4 to hidden;
     * 2, negatives and any other value fall through to a visible long line bg1.
     */
    public void setLineType(int lineType) {
        if (lineType == 0) {
            bottomDivider.setVisibility(VISIBLE);
            bottomDivider.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg1);
        } else if (lineType == 1) {
            bottomDivider.setVisibility(VISIBLE);
            bottomDivider.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg2);
        } else if (lineType == 3) {
            bottomDivider.setVisibility(VISIBLE);
            bottomDivider.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg2);
        } else if (lineType == 4) {
            bottomDivider.setVisibility(GONE);
        } else {
            bottomDivider.setVisibility(VISIBLE);
            bottomDivider.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg1);
        }
    }

    /**
     * Null and "" both count as empty and hide the subtitle, so the row lays out with the title
     * only.
     */
    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
