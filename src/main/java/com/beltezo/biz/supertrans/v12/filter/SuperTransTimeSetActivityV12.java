/*
 * Lets the user pick a time filter, either a preset from a list or a custom start and end date
 * range, and returns the choice to the caller as an activity result. The caller passes the current
 * id and range as extras. The list shows preset rows and divider rows, and the custom-range panel
 * is the list footer. Tapping the start or end row slides up a wheel date picker, and its listener
 * writes checked dates into mStartDate or mEndDate. The back key, a tap on the header and a tap on
 * a preset all end in onBackPressed, which packs mTimeId and, for id 0, the range.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.trans.R;
import com.beltezo.widget.SwitchRowItemView;
import com.beltezo.widget.wheelview.NewWheelDatePicker;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.DateUtil;
import unnamed.ItemListAdapter;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * Gets item clicks from the preset list and view clicks from the custom panel and picker buttons;
 * onCreate and initSubListeners register all of them on this activity.
 */
public class SuperTransTimeSetActivityV12 extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Preset rows in display order. The adapter holds this same list, so it is refilled in place
     * and never replaced.
     */
    public List<TimeOption> mOptionList;
    public TimeOptionAdapter mTimeAdapter;
    public ListView mTimeLv;

    /**
     * Footer of mTimeLv that holds the custom-range switch and the start and end rows; the views
     * below it, through mEmptyV, are found inside it.
     */
    public View mCustomTimeView;
    public SwitchRowItemView mCustomTimeSwitch;
    public LinearLayout mTimeLy;

    public LinearLayout mStartTimeLy;
    public TextView mStartTimeTitleTv;
    public TextView mStartTime;
    public LinearLayout mEndTimeLy;
    public TextView mEndTimeTitleTv;
    public TextView mEndTime;
    public TextView mBeginArrowTv;
    public TextView mEndArrowTv;
    /**
     * Shown while the date picker is up and hidden with it.
     */
    public View mEmptyV;

    public NewWheelDatePicker mDatePicker;
    public Button mTabTimeStartBtn;
    public Button mTabTimeEndBtn;
    public Button mOkBtn;
    public LinearLayout mDatePickerContainerLy;

    /**
     * Selected option: 0 for a custom range, otherwise a preset id. It starts as the caller's
     * value, or 3 when none is passed, and goes back to 3 when the custom switch is turned off.
     */
    public int mTimeId;
    /**
     * Range bounds as millisecond timestamps, where 0 means unset. A start comes from
     * DateUtil.getDayStart and an end from DateUtil.getDayEnd.
     */
    public long mStartDate;
    public long mEndDate;
    /**
     * Whether the picker panel is up; onClick uses it with mLastClickedId to choose between
     * hiding, switching side and showing.
     */
    public boolean mDatePickerShown;
    /**
     * Which bound the picker edits. The single listener reads it on every change, so one listener
     * serves both sides.
     */
    public boolean mSelectStartTime;
    public NewWheelDatePicker.OnDateChangedListener mOnDateChangedListener;
    public Animation mSlideUpInAnim;

    /**
     * Id of the view handled by the previous onClick call, so a second tap on the same row closes
     * the picker.
     */
    public int mLastClickedId;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setShowToolbar(false);
        getStateHelper().setShowDivider(false);
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_trans_time_set_activity_v12);
        adjustContentPadding();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl));
        // With the full_screen extra, bg_ly loses its left margin. Its parent must be a
        // FrameLayout for the cast to hold.
        if (getIntent() != null && getIntent().getBooleanExtra("full_screen", false)) {
            View rootLayout = findViewById(R.id.bg_ly);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.leftMargin = 0;
            rootLayout.setLayoutParams(params);
        }

        // Views and listeners must exist before the extras are read, because refreshTimeTexts
        // writes into the start and end TextViews.
        initSubViews();
        initSubListeners();

        // When the caller passes nothing, the id defaults to 3 and both bounds to 0, which means
        // unset.
        mTimeId = getIntent().getIntExtra("extra_time_id", 3);
        mStartDate = getIntent().getLongExtra("extra_start_time", 0);
        mEndDate = getIntent().getLongExtra("extra_end_time", 0);

        buildOptionList();
        mTimeAdapter = new TimeOptionAdapter(activity, mOptionList, R.layout.super_trans_select_time_item);
        mTimeLv.setAdapter(mTimeAdapter);
        mTimeLv.setOnItemClickListener(this);

        mCustomTimeSwitch.setTitle(getString(com.beltezo.book.R.string.trans_common_res_id_489));

        // Time id 0 means a custom start/end range
        if (mTimeId == 0) {
            // Reopens the custom panel with the passed range. Otherwise only the switch is set;
            // mTimeLy is made visible only when the switch is turned on.
            mCustomTimeSwitch.setChecked(true);
            mTimeLy.setVisibility(View.VISIBLE);
            refreshTimeTexts();
        } else {
            mCustomTimeSwitch.setChecked(false);
        }

        // Tapping the header closes the screen the same way as back, so the current selection is
        // still returned.
        findViewById(R.id.head_bar_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The custom panel is inflated with mTimeLv as parent but not attached, then added as a footer
     * so it scrolls after the presets. addFooterView(View) gives the footer null data, and
     * onItemClick relies on that.
     */
    public final void initSubViews() {
        mTimeLv = (ListView) findViewById(R.id.time_lv);
        mCustomTimeView = LayoutInflater.from(activity).inflate(R.layout.super_trans_custom_time_layout,
            mTimeLv, false);
        mCustomTimeSwitch = (SwitchRowItemView) mCustomTimeView.findViewById(R.id.custom_time_switch_view);
        mTimeLy = (LinearLayout) mCustomTimeView.findViewById(R.id.start_end_time_ly);
        mStartTimeLy = (LinearLayout) mCustomTimeView.findViewById(R.id.start_time_ly);
        mStartTimeTitleTv = (TextView) mCustomTimeView.findViewById(R.id.start_time_title_tv);
        mStartTime = (TextView) mCustomTimeView.findViewById(R.id.start_time_tv);
        mEndTimeLy = (LinearLayout) mCustomTimeView.findViewById(R.id.end_time_ly);
        mEndTimeTitleTv = (TextView) mCustomTimeView.findViewById(R.id.end_time_title_tv);
        mEndTime = (TextView) mCustomTimeView.findViewById(R.id.end_time_tv);
        mBeginArrowTv = (TextView) mCustomTimeView.findViewById(R.id.date_choose_custom_item_begin_arrow_tv);
        mEndArrowTv = (TextView) mCustomTimeView.findViewById(R.id.date_choose_custom_item_end_arrow_tv);
        mEmptyV = mCustomTimeView.findViewById(R.id.empty_view);
        mTimeLv.addFooterView(mCustomTimeView);
        mDatePickerContainerLy = (LinearLayout) findViewById(R.id.date_picker_container_ly);
        mTabTimeStartBtn = (Button) findViewById(R.id.tab_time_start_btn);
        mTabTimeEndBtn = (Button) findViewById(R.id.tab_time_end_btn);
        mOkBtn = (Button) findViewById(R.id.ok_btn);
        mDatePicker = (NewWheelDatePicker) findViewById(R.id.date_picker);
    }

    /**
     * Every one of these clicks lands in onClick, which dispatches on the view id.
     */
    public final void initSubListeners() {
        mCustomTimeSwitch.setOnClickListener(this);
        mStartTimeLy.setOnClickListener(this);
        mEndTimeLy.setOnClickListener(this);
        mTabTimeStartBtn.setOnClickListener(this);
        mTabTimeEndBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    /**
     * When called again it clears and refills the same list, so an adapter already holding it
     * shows the new rows after notifyDataSetChanged.
     */
    public final void buildOptionList() {
        if (mOptionList != null) {
            mOptionList.clear();
        } else {
            mOptionList = new ArrayList<>();
        }

        // Entries with id -1 are group dividers
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label6, 6));
        // Divider rows have empty titles; bindItem shows only the divider for them and onItemClick
        // ignores them.
        mOptionList.add(new TimeOption("", -1));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label5, 5));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label7, 7));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label8, 8));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label9, 9));
        mOptionList.add(new TimeOption("", -1));

        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label4, 4));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label10, 10));
        mOptionList.add(new TimeOption("", -1));

        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label3, 3));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label11, 11));

        mOptionList.add(new TimeOption("", -1));

        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label2, 2));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label12, 12));
        mOptionList.add(new TimeOption("", -1));

        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label1, 1));
        mOptionList.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label13, 13));
        mOptionList.add(new TimeOption("", -1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem goes through the list's wrapping adapter, so a tap on the custom footer gives
        // null and a tap on a divider gives id -1; both are ignored.
        final TimeOption option = (TimeOption) parent.getAdapter().getItem(position);
        if (option != null && option.getId() != -1) {
            mTimeId = option.getId();
            // Refreshes the check marks before the screen closes with the new id.
            mTimeAdapter.notifyDataSetChanged();
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK. The range extras are added only for id 0, so a preset
        // result carries only extra_time_id.
        final Intent intent = new Intent();
        if (mTimeId == 0) {
            intent.putExtra("extra_start_time", mStartDate);
            intent.putExtra("extra_end_time", mEndDate);
        }
        intent.putExtra("extra_time_id", mTimeId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.custom_time_switch_view) {
            toggleCustomTime();
        } else if (id == R.id.tab_time_start_btn) {
            // The start-tab button sets the start bound back to unset and shows the
            // trans_common_res_id_530 text. It is not a row, so the branch below then hides the
            // picker.
            mStartDate = 0;
            mStartTime.setText(getString(R.string.trans_common_res_id_530));
        } else if (id == R.id.tab_time_end_btn) {
            mEndDate = 0;
            mEndTime.setText(getString(R.string.trans_common_res_id_530));
        }

        if (mDatePickerShown) {
            if (id == R.id.start_time_ly && id == mLastClickedId) {
                hideDatePicker();
            } else if (id == R.id.end_time_ly && id == mLastClickedId) {
                hideDatePicker();
            } else if (id == R.id.start_time_ly && mLastClickedId == R.id.end_time_ly) {
                hideDatePicker();

                mSelectStartTime = true;
                showDatePicker();
            } else if (id == R.id.end_time_ly && mLastClickedId == R.id.start_time_ly) {
                hideDatePicker();

                mSelectStartTime = false;
                showDatePicker();
            } else {
                hideDatePicker();
            }
        } else {
            if (id == R.id.start_time_ly) {
                mSelectStartTime = true;
                showDatePicker();
            } else if (id == R.id.end_time_ly) {
                mSelectStartTime = false;
                showDatePicker();
            }
        }

        // Recorded for every view, so a row tap that follows any other view is not taken as a
        // repeat.
        mLastClickedId = id;
    }

    /**
     * Flips the switch, then reads its new state. When on, the id becomes 0 and the range panel
     * opens with the stored bounds. When off, the panel hides and the id falls back to 3, but
     * mStartDate and mEndDate are kept, so turning it on again shows the same range.
     * notifyDataSetChanged updates the check marks: none while the id is 0, and the id 3 row after
     * switching off.
     */
    public final void toggleCustomTime() {
        mCustomTimeSwitch.toggle();
        if (mCustomTimeSwitch.isChecked()) {
            mTimeId = 0;
            mTimeLy.setVisibility(View.VISIBLE);
            refreshTimeTexts();

            mTimeAdapter.notifyDataSetChanged();
        } else {
            mTimeLy.setVisibility(View.GONE);
            mTimeId = 3;
            mTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes both bounds into the panel, using the trans_common_res_id_530 text for an unset (0)
     * bound and the pattern yyyy年M月d日 otherwise.
     */
    public final void refreshTimeTexts() {
        if (mStartDate == 0) {
            mStartTime.setText(getString(R.string.trans_common_res_id_530));
        } else {
            mStartTime.setText(DateUtil.formatDate(mStartDate, "yyyy年M月d日"));
        }

        if (mEndDate == 0) {
            mEndTime.setText(getString(R.string.trans_common_res_id_530));
        } else {
            mEndTime.setText(DateUtil.formatDate(mEndDate, "yyyy年M月d日"));
        }
    }

    /**
     * Builds the change listener once, opens the wheel at the chosen side's date, styles that side
     * as active, and scrolls the list to its last position, which is the custom footer.
     */
    public final void showDatePicker() {
        mEmptyV.setVisibility(View.VISIBLE);
        if (mOnDateChangedListener == null) {
            mOnDateChangedListener = new NewWheelDatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(
                        NewWheelDatePicker wheelDatePicker, int year, int month, int day, int hour, int minute,
                        int second, int millisecond) {
                    if (mSelectStartTime) {
                        // A start later than a set end is refused with a toast and not stored.
                        // When no end is set, any start is accepted.
                        long tmpDate = DateUtil.getDayStart(year, month, day);
                        if (tmpDate > mEndDate && mEndDate != 0) {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        } else{
                            mStartDate = tmpDate;
                            mStartTime.setText(DateUtil.formatDate(mStartDate, "yyyy年M月d日"));
                        }
                    } else {
                        // The end is compared with the stored start, so while the start is unset
                        // (0) any end of at least 0 passes. Example: a start stored at a day's
                        // start and an end picked on that same day give that day's end, which is
                        // larger, so it is stored.
                        long tmpDate = DateUtil.getDayEnd(year, month, day);
                        if (tmpDate >= mStartDate) {
                            mEndDate = tmpDate;
                            mEndTime.setText(DateUtil.formatDate(mEndDate, "yyyy年M月d日"));
                        } else {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        }
                    }
                }
            };
        }

        mDatePickerContainerLy.setVisibility(View.VISIBLE);
        long time;
        if (mSelectStartTime) {
            // An unset start opens the wheel at the current book's period start; below, an unset
            // end opens it at the period end.
            time = mStartDate != 0 ? mStartDate : AccountBookPeriodUtils.getPeriodStartTime(
                AccountBookManager.getInstance().getCurrentBook());
            mDatePicker.setDate(DateUtil.getYear(time), DateUtil.getMonth(time),
                DateUtil.getDayOfMonth(time), mOnDateChangedListener);
            mTabTimeStartBtn.setVisibility(View.VISIBLE);
            mTabTimeEndBtn.setVisibility(View.GONE);

            updateTabStyle(true, false);
        } else {
            time = mEndDate != 0 ? mEndDate : AccountBookPeriodUtils.getPeriodEndTime(
                AccountBookManager.getInstance().getCurrentBook());
            mDatePicker.setDate(DateUtil.getYear(time), DateUtil.getMonth(time),
                DateUtil.getDayOfMonth(time), mOnDateChangedListener);
            mTabTimeStartBtn.setVisibility(View.GONE);
            mTabTimeEndBtn.setVisibility(View.VISIBLE);

            updateTabStyle(false, true);
        }

        // The animation is loaded once and reused on every show.
        if (mSlideUpInAnim == null) {
            mSlideUpInAnim = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        }
        mDatePickerContainerLy.startAnimation(mSlideUpInAnim);
        mDatePickerShown = true;

        // Posted so the scroll runs after the list has handled the visibility changes above.
        // getCount includes the footer, so the last position is the custom panel.
        mTimeLv.post(new Runnable() {
            @Override
            public void run() {
                mTimeLv.smoothScrollToPosition(mTimeLv.getCount() - 1);
            }
        });
    }

    /**
     * Resets both row styles, then hides the picker and mEmptyV; mLastClickedId is left for
     * onClick to update.
     */
    public final void hideDatePicker() {
        updateTabStyle(false, false);
        mDatePickerContainerLy.setVisibility(View.GONE);
        mEmptyV.setVisibility(View.GONE);
        mDatePickerShown = false;
    }

    /**
     * Highlights the side being edited with the c10 title color, a selected row and the down
     * arrow, and gives the other side c6 and the normal arrow. Passing false for both resets both
     * sides.
     */
    public final void updateTabStyle(boolean isStartTime, boolean isEndTime) {
        if (isStartTime) {
            mStartTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            mStartTimeLy.setSelected(true);
            mBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_down);

            mEndTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            mEndTimeLy.setSelected(false);
            mEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_nor);
        } else if (isEndTime) {
            mStartTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            mStartTimeLy.setSelected(false);
            mBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_nor);

            mEndTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            mEndTimeLy.setSelected(true);
            mEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_down);
        } else {
            mStartTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            mStartTimeLy.setSelected(false);
            mBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_nor);

            mEndTimeTitleTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            mEndTimeLy.setSelected(false);
            mEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_nor);
        }
    }

    /**
     * One row of the preset list: id -1 marks a divider, and any other id is a selectable option
     * returned as extra_time_id.
     */
    public static class TimeOption {
        public int mId;
        public String mTitle;

        public TimeOption(String title, int id) {
            mTitle = title;
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Inner class, so bindItem can read the activity's mTimeId when it sets the check boxes.
     */
    public class TimeOptionAdapter extends ItemListAdapter<TimeOption> {
        public TimeOptionAdapter(Context context, List<TimeOption> dataList, int layoutResId) {
            super(context, dataList, layoutResId);
        }

        @Override
        public void bindItem(ViewHolder holder, TimeOption item) {
            // Both visibilities are set on each bind, so the row shows only one part whatever
            // state its view was in before.
            int itemId = item.getId();
            if (itemId == -1) {
                holder.setVisibility(R.id.divider, View.VISIBLE);
                holder.setVisibility(R.id.time_ly, View.GONE);
            } else {
                holder.setVisibility(R.id.divider, View.GONE);
                holder.setVisibility(R.id.time_ly, View.VISIBLE);

                holder.setText2(R.id.title, item.getTitle());
                CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
                // Only the option whose id equals mTimeId is checked, since the listed ids are
                // distinct; with id 0, no row is checked.
                checkBox.setChecked(item.getId() == mTimeId);
            }
        }
    }
}
