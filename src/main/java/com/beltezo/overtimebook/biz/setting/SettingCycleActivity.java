/*
 * Lets the user pick a salary cycle day from a wheel in a bottom panel and saves it to the
 * "config_cycle" key. onCreate reads the saved day, falls back to 1 when the value is outside 1 to
 * 28, and shows the matching item name in the cell. Tapping the cell inflates the wheel on first
 * use and slides the panel up. Each wheel change updates selectedCycle and the cell text, and the
 * OK button only hides the panel. onBackPressed writes the value and posts
 * "overtime_cycle_config_change", but only when the selection differs from the loaded day.
 */
package com.beltezo.overtimebook.biz.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.widget.v12.GenericTextCell;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.util.List;
import java.util.Map;

import unnamed.AttendanceOptions;
import unnamed.EventBus;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.IconListAdapter;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;

/**
 * 设置-考勤
 */

public class SettingCycleActivity extends BaseToolBarActivity {
    public FrameLayout panelFl;
    public FrameLayout containerFl;
    public View wheelContainer;
    public Button okButton;

    /**
     * Day loaded from storage; stays 1 when nothing is stored or parsing fails, and is compared
     * with selectedCycle on back press to decide whether to save.
     */
    public int savedCycle = 1;
    public GenericTextCell cycleCell;
    public int selectedCycle;
    public List<IconListAdapter.IconItem> cycleItems;
    public Map<String, Integer> cycleValueMap;
    public IconListAdapter cycleAdapter;

    public WheelViewV12 wheelView;
    public Animation slideUpAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_cycle);
        setBackTitle2(getString(R.string.overtime_setting_cycle));

        String cycleStr = OvertimeRepository.getInstance().getConfig("config_cycle");
        if (!TextUtils.isEmpty(cycleStr)) {
            try {
                savedCycle = Integer.valueOf(cycleStr);
                // Out-of-range stored values, e.g. 30 or 0, are reset to day 1.
                if (savedCycle < 1 || savedCycle > 28) {
                    savedCycle = 1;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "SettingCycleActivity", e);
            }
        }

        panelFl = (FrameLayout) findViewById(R.id.panel_fl);
        containerFl = (FrameLayout) findViewById(R.id.container_fl);
        okButton = (Button) findViewById(R.id.tab_ok_btn);
        cycleCell = (GenericTextCell) findViewById(R.id.cycle_cell);
        okButton.setOnClickListener(this);
        cycleCell.setOnClickListener(this);

        slideUpAnim = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        selectedCycle = savedCycle;
        cycleValueMap = AttendanceOptions.getSalaryCycleDays();
        cycleItems = AttendanceOptions.getSalaryCycleDayItems();
        cycleAdapter = new IconListAdapter(this, R.layout.wheel_view_simple_item_layout);
        cycleAdapter.setData(cycleItems);
        // Item index is the day minus one, so day 5 shows the name at index 4.
        setCellText(cycleItems.get(selectedCycle - 1).name);

        EventTracker6.logClickEvent("设置页_考勤");
    }

    @Override
    public void onBackPressed() {
        // Saving happens only here, so a change is persisted only when leaving via back, and an
        // unchanged choice writes nothing.
        if (savedCycle != selectedCycle) {
            OvertimeRepository.getInstance().putConfig("config_cycle", String.valueOf(selectedCycle));
            EventBus.post("overtime_cycle_config_change");
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_ok_btn) {
            hidePanel();
        } else if (id == R.id.cycle_cell) {
            showPanel();
        }
    }

    public final void showPanel() {
        // The wheel is inflated and attached once; later calls reuse it and only reposition it.
        if (wheelContainer == null) {
            wheelContainer = LayoutInflater.from(this).inflate(R.layout.wheel_view_single_layout, null);
            wheelView = (WheelViewV12) wheelContainer.findViewById(R.id.wheel_view);
            wheelView.setViewAdapter(cycleAdapter);
            wheelView.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheeView, int oldValue, int newValue) {
                    String name = cycleItems.get(newValue).name;
                    // The day value comes from the name-to-value map, not from the wheel index.
                    selectedCycle = cycleValueMap.get(name);
                    setCellText(name);
                }
            });

            containerFl.addView(wheelContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        // Jumps the wheel to the current selection without animating, using the same day-minus-one
        // index as onCreate.
        wheelView.setCurrentItem(selectedCycle - 1, false);
        okButton.setVisibility(View.VISIBLE);
        panelFl.setVisibility(View.VISIBLE);
        panelFl.startAnimation(slideUpAnim);
    }

    public final void hidePanel() {
        // Hiding does not save; the chosen day is already held in selectedCycle.
        okButton.setVisibility(View.GONE);
        panelFl.setVisibility(View.GONE);
    }

    public final void setCellText(String text) {
        // Cell text and styling must be followed by refreshViews for the change to show.
        cycleCell.setSubText1(null, text, false, false, com.beltezo.widget.R.color.color_b, null,
                com.zenlanix.lib.base.R.dimen.new_font_size_f32, null);
        cycleCell.refreshViews();
    }
}
