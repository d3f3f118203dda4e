/*
 * Checkable row for single-choice lists: a title, a red point marker, a check icon and an optional
 * long bottom divider, inflated into this FrameLayout. The checked state lives in a field and is
 * shown only through the check icon's visibility. setChecked returns early when the value is
 * unchanged, so calling setChecked(false) on a new view leaves the icon as the layout declares it.
 * An empty or null title hides the title view instead of showing blank text.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.zenlanix.lib.base.R;

/**
 *  通用单选列表项控件
 *
 */

public class CommonSingleChoiceItemView extends FrameLayout implements Checkable {

    public TextView titleView;
    public View redPointView;
    public ImageView checkedIcon;
    /**
     * Starts false; toggle and setChecked keep it and the icon visibility in step only once a real
     * change has happened.
     */
    public boolean checked;
    public View bottomLongDivider;

    public CommonSingleChoiceItemView(Context context) {
        this(context, null);
    }

    public CommonSingleChoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSingleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_single_choice_item_view_layout, this);
        // The pressed-state background comes from this package's own R, while the layout and ids
        // come from the base library's R.
        setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);

        titleView = (TextView) findViewById(R.id.title_tv);
        redPointView = findViewById(R.id.red_point_view);
        checkedIcon = (ImageView) findViewById(R.id.checked_iv);
        bottomLongDivider = findViewById(R.id.bottom_divider_long_line);
    }

    /**
     * The parameter is a boxed Boolean, so passing null fails when it is unboxed for the ternary.
     */
    public void setRedPointVisible(Boolean isRedPointVisible){
        int redPointVisibility = isRedPointVisible?View.VISIBLE:View.GONE;
        redPointView.setVisibility(redPointVisibility);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean aChecked) {
        // Only a change of state touches the icon, so repeated calls with the same value have no
        // effect.
        if (aChecked != checked) {
            checked = aChecked;
            if (checked) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else {
                checkedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }


    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Only 1 shows the long divider; 0 and any other value hide it.
     */
    public void setLineType(int lineType) {
        if (lineType == 1) {
            bottomLongDivider.setVisibility(VISIBLE);
        } else {
            bottomLongDivider.setVisibility(GONE);
        }
    }

    public void setTitleColor(@ColorInt int titleColor){
        this.titleView.setTextColor(titleColor);
    }
}
