/*
 * A settings row that shows an optional icon, a title, an optional subtitle, an on/off switch
 * image and a bottom divider, and behaves as a Checkable. The constructor inflates the row layout
 * into the view itself and caches each child, and the setters then show or hide those children.
 * The checked flag is the only state. setChecked and toggle update it together with the switch
 * image, and the accessibility delegate reads it whenever node info is built, so screen readers
 * report the state the image shows.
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

/**
 * 带开关的设置项
 */
public class SwitchRowItemView extends FrameLayout implements Checkable {

    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView switchView;
    public View bottomDivider;

    /**
     * Starts false, but the constructor never calls setChecked. The switch image therefore stays
     * as the layout draws it until setChecked or toggle is first called.
     */
    public boolean checked;

    public SwitchRowItemView(Context context) {
        this(context, null);
    }

    public SwitchRowItemView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SwitchRowItemView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this FrameLayout puts its children under this view, so
        // the findViewById lookups below can resolve them.
        inflater.inflate(R.layout.switch_row_item_view_layout, this);
        iconView = (ImageView) findViewById(R.id.row_icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        subTitleView = (TextView) findViewById(R.id.sub_title_tv);
        switchView = (ImageView) findViewById(R.id.switch_iv);
        bottomDivider = findViewById(R.id.bottom_divider_line);
        // Marks the row as checkable for accessibility and reads the checked flag each time node
        // info is requested, so the reported state stays current without extra notifications.
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v,
                    AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                info.setCheckable(true);
                info.setChecked(isViewChecked(SwitchRowItemView.this));
            }
        });
    }

    public static boolean isViewChecked(SwitchRowItemView view) {
        return view.checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Updates the flag and swaps the drawable together. Assigning the public field directly
        // skips the image update and leaves the two out of step.
        this.checked = checked;
        if (checked)
            switchView.setImageResource(R.drawable.widget_icon_switch_on);
        else
            switchView.setImageResource(R.drawable.widget_icon_switch_off);
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * A null drawable sets the icon to GONE, which also releases its space, rather than showing an
     * empty image.
     */
    public void setIconDrawable(Drawable drawable) {
        if (drawable == null){
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Resource id 0 means no icon and hides it, the same as setIconDrawable with null.
     */
    public void setIconRes(int resId) {
        if (resId == 0)
            iconView.setVisibility(View.GONE);
        else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    /**
     * Chooses the divider style by code. 0 and 1 pick the two short-line backgrounds, 3 picks the
     * second long line, and 4 hides the divider. Any other value, 2 or -1 included, falls to the
     * first long line.
     */
    public void setLineType(int lineType) {
        if (lineType == 0) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg1);
        } else if (lineType == 1) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg2);
        } else if (lineType == 3) {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg2);
        } else if (lineType == 4) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomDivider
                    .setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg1);
        }
    }

    /**
     * Null or empty text sets the subtitle to GONE, so an unused subtitle takes no space. setTitle
     * follows the same rule.
     */
    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

}
