/*
 * A two-option toggle view that selects day mode (1) or month mode (2). On construction it
 * inflates its layout into itself, connects both halves to one click listener, loads the checked
 * and unchecked backgrounds and text colours, then applies the starting mode. setSwitchType is the
 * single point that restyles both halves and reports the chosen mode to the registered
 * OnSwitcherListener, and both taps and direct calls go through it.
 */
package com.beltezo.biz.investment.newer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.trans.R;

public class InvestDateSwitcher extends FrameLayout {
    public interface OnSwitcherListener {
        void onTypeSwitched(int type);
    }

    /**
     * Current mode: 1 for day, 2 for month. It starts at 1 and is applied once the child views
     * exist.
     */
    public int switchType = 1;

    public FrameLayout dayLayout;
    public TextView dayText;
    public FrameLayout monthLayout;
    public TextView monthText;

    public Drawable checkedBackground;
    public Drawable uncheckedBackground;

    public int checkedTextColor;
    public int uncheckedTextColor;

    public OnSwitcherListener switcherListener;

    /**
     * Routes taps by view id: the day container selects 1 and the month container selects 2. Other
     * ids do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.day_fl) {
                setSwitchType(1);
            } else if (id == R.id.month_fl) {
                setSwitchType(2);
            }
        }
    };

    public InvestDateSwitcher(Context context) {
        this(context, null);
    }

    public InvestDateSwitcher(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance is inflated and styled before it is used.
     */
    public InvestDateSwitcher(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // returned view is this switcher itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.invest_date_switcher_layout, this, true);
        dayLayout = view.findViewById(R.id.day_fl);
        dayText = view.findViewById(R.id.day_tv);
        monthLayout = view.findViewById(R.id.month_fl);
        monthText = view.findViewById(R.id.month_tv);

        dayLayout.setOnClickListener(clickListener);
        monthLayout.setOnClickListener(clickListener);

        Resources resources = getResources();
        checkedBackground = resources.getDrawable(R.drawable.invest_data_switcher_text_checked_bg);
        // The unchecked background is a transparent colour, so the unselected half shows whatever
        // lies behind it.
        uncheckedBackground = resources.getDrawable(com.zenlanix.lib.base.R.color.transparent);
        checkedTextColor = resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10);
        uncheckedTextColor = resources.getColor(com.beltezo.widget.R.color.color_on_surface_99);

        // This must run after the views and styles are loaded, because setSwitchType touches all
        // four views. No listener can be registered yet, so the starting mode is applied without a
        // callback.
        setSwitchType(switchType);
    }

    /**
     * Applies one of two mutually exclusive styles. Any value other than 1 or 2 falls back to day:
     * 5 restyles as day and stores 1. The listener is notified on every call, even when the mode
     * does not change, so tapping day again calls onTypeSwitched(1) again.
     */
    public void setSwitchType(int type) {
        if (type == 1) {
            switchType = type;
            dayLayout.setBackgroundDrawable(checkedBackground);
            dayText.setTextColor(checkedTextColor);
            monthLayout.setBackgroundDrawable(uncheckedBackground);
            monthText.setTextColor(uncheckedTextColor);
        } else if (type == 2) {
            switchType = type;
            dayLayout.setBackgroundDrawable(uncheckedBackground);
            dayText.setTextColor(uncheckedTextColor);
            monthLayout.setBackgroundDrawable(checkedBackground);
            monthText.setTextColor(checkedTextColor);
        } else {
            switchType = 1;
            dayLayout.setBackgroundDrawable(checkedBackground);
            dayText.setTextColor(checkedTextColor);
            monthLayout.setBackgroundDrawable(uncheckedBackground);
            monthText.setTextColor(uncheckedTextColor);
        }
        if (switcherListener != null) {
            switcherListener.onTypeSwitched(switchType);
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops
     * notifications. Registering does not fire a callback for the current mode.
     */
    public void setOnSwitcherListener(OnSwitcherListener switcherListener) {
        this.switcherListener = switcherListener;
    }
}
