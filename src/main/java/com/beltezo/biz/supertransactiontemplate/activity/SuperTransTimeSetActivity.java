/*
 * Lets the user pick a time range: a list of preset periods, each with an integer id, and a footer
 * holding a custom-range switch and start/end date rows. onCreate reads the current id and custom
 * bounds from the launching intent, builds the option list and adapter, and shows the date rows
 * when the id is 0. Tapping a start or end row slides up a wheel date picker. Its listener writes
 * startTime or endTime and refuses a value that would put the start after the end. onBackPressed
 * returns the chosen id as a RESULT_OK intent, and also both bounds when the id is 0; choosing a
 * preset row takes the same path.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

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
import unnamed.DateUtil;
import unnamed.ItemListAdapter;
import unnamed.ToastUtils;
import unnamed.ViewHolder;
import unnamed.AccountBookPeriodUtils;

public class SuperTransTimeSetActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    public ListView timeListView;

    // Custom time view, added to the list as its footer
    public View headerView;
    public SwitchRowItemView customTimeSwitch;
    public LinearLayout startEndTimeLayout;
    public LinearLayout startTimeLayout;
    public TextView startTimeTitle;
    public TextView startTimeText;
    public LinearLayout endTimeLayout;
    public TextView endTimeTitle;
    public TextView endTimeText;
    public TextView startArrowText;
    public TextView endArrowText;

    /**
     * Shown together with the date picker and hidden with it.
     */
    public View emptyView;

    public LinearLayout datePickerContainer;
    public Button startTabButton;
    public Button endTabButton;
    public Button okButton;
    public NewWheelDatePicker datePicker;

    /**
     * Preset rows in display order; entries valued -1 are drawn as dividers by TimeOptionAdapter.
     */
    public List<TimeOption> timeOptions;

    public TimeOptionAdapter timeAdapter;
    /**
     * 0 means a custom range; any other value is the value of a preset TimeOption. onItemClick
     * skips dividers, so -1 is not stored from a row tap.
     */
    public int selectedTimeId;
    /**
     * Tells showDatePicker and the date listener which bound is being edited, so it must be set
     * before showDatePicker runs.
     */
    public boolean selectingStart;
    public boolean datePickerShown;
    /**
     * The view id handled by the previous onClick call, used to decide whether a tap closes the
     * picker or switches it to the other bound.
     */
    public int lastClickedId;

    /**
     * 0 means the bound is unset: it is shown as the placeholder string, and the picker opens on
     * the book's default instead.
     */
    public long startTime;
    public long endTime;

    /**
     * Loaded on the first showDatePicker call and reused after that.
     */
    public Animation slideUpAnimation;
    /**
     * Created once and reused; it reads the activity fields when it runs, so it always sees the
     * current bounds.
     */
    public NewWheelDatePicker.OnDateChangedListener dateChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_trans_time_set_activity);
        setBackTitle2(getString(R.string.trans_common_res_id_243));
        initViews();
        bindClickListeners();
        // Defaults to 3 when the extra is absent, the same preset that toggleCustomTime falls back
        // to.
        selectedTimeId = getIntent().getIntExtra("extra_time_id", 3);
        startTime = getIntent().getLongExtra("extra_start_time", 0);
        endTime = getIntent().getLongExtra("extra_end_time", 0);
        buildTimeOptions();
        // The adapter reads selectedTimeId when it binds rows, so each change to that field is
        // followed by notifyDataSetChanged.
        timeAdapter = new TimeOptionAdapter(activity, timeOptions, R.layout.super_trans_select_time_item);
        timeListView.setAdapter(timeAdapter);
        timeListView.setOnItemClickListener(this);
        customTimeSwitch.setTitle(getString(com.beltezo.book.R.string.trans_common_res_id_489));
        // time id 0 stands for a custom start and end time
        if (selectedTimeId == 0) {
            customTimeSwitch.setChecked(true);
            startEndTimeLayout.setVisibility(View.VISIBLE);
            refreshTimeTexts();
        } else {
            customTimeSwitch.setChecked(false);
        }
    }

    public final void initViews() {
        timeListView = (ListView) findViewById(R.id.time_lv);
        // Inflated against the list for layout params but not attached (false), so that
        // addFooterView can attach it.
        headerView = LayoutInflater.from(activity).inflate(R.layout.super_trans_custom_time_layout, timeListView, false);
        customTimeSwitch = (SwitchRowItemView) headerView.findViewById(R.id.custom_time_switch_view);
        startEndTimeLayout = (LinearLayout) headerView.findViewById(R.id.start_end_time_ly);
        startTimeLayout = (LinearLayout) headerView.findViewById(R.id.start_time_ly);
        startTimeTitle = (TextView) headerView.findViewById(R.id.start_time_title_tv);
        startTimeText = (TextView) headerView.findViewById(R.id.start_time_tv);
        endTimeLayout = (LinearLayout) headerView.findViewById(R.id.end_time_ly);
        endTimeTitle = (TextView) headerView.findViewById(R.id.end_time_title_tv);
        endTimeText = (TextView) headerView.findViewById(R.id.end_time_tv);
        startArrowText = (TextView) headerView.findViewById(R.id.date_choose_custom_item_begin_arrow_tv);
        endArrowText = (TextView) headerView.findViewById(R.id.date_choose_custom_item_end_arrow_tv);
        emptyView = headerView.findViewById(R.id.empty_view);

        // As a footer it comes after every preset row, at position getCount() - 1, which is where
        // showDatePicker scrolls.
        timeListView.addFooterView(headerView);

        datePickerContainer = (LinearLayout) findViewById(R.id.date_picker_container_ly);
        startTabButton = (Button) findViewById(R.id.tab_time_start_btn);
        endTabButton = (Button) findViewById(R.id.tab_time_end_btn);
        okButton = (Button) findViewById(R.id.ok_btn);
        datePicker = (NewWheelDatePicker) findViewById(R.id.date_picker);
    }

    public final void bindClickListeners() {
        customTimeSwitch.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        startTabButton.setOnClickListener(this);
        endTabButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Highlights the start row, the end row, or neither; if both flags are true, the start branch
     * wins because it is tested first.
     */
    public final void updateTabState(boolean startSelected, boolean endSelected) {
        if (startSelected) {
            startTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            startTimeLayout.setSelected(true);
            startArrowText.setBackgroundResource(R.drawable.report_custom_left_down);
            endTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            endTimeLayout.setSelected(false);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_nor);
        } else if (endSelected) {
            startTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            startTimeLayout.setSelected(false);
            startArrowText.setBackgroundResource(R.drawable.report_custom_left_nor);
            endTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
            endTimeLayout.setSelected(true);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_down);
        } else {
            startTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            startTimeLayout.setSelected(false);
            startArrowText.setBackgroundResource(R.drawable.report_custom_left_nor);
            endTimeTitle.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            endTimeLayout.setSelected(false);
            endArrowText.setBackgroundResource(R.drawable.report_custom_right_nor);
        }
    }

    /**
     * Resets both rows to unselected and clears datePickerShown, which makes the next row tap in
     * onClick open the picker again.
     */
    public final void hideDatePicker() {
        updateTabState(false, false);
        datePickerContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        datePickerShown = false;
    }

    public final void showDatePicker() {
        emptyView.setVisibility(View.VISIBLE);
        if (dateChangeListener == null) {
            dateChangeListener = new NewWheelDatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(NewWheelDatePicker picker, int year, int month, int dayOfMonth, int hour, int minute, int second, int millSecond) {
                    if (selectingStart) {
                        // A start is taken as the start of the picked day. It is accepted when it
                        // is not after endTime, or when endTime is unset (0); otherwise a toast is
                        // shown and startTime is left unchanged.
                        long tempTime = DateUtil.getDayStart(year, month, dayOfMonth);
                        if (tempTime <= endTime || endTime == 0) {
                            startTime = tempTime;
                            startTimeText.setText(DateUtil.formatDate(startTime, "yyyy年M月d日"));
                        } else {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        }
                    } else {
                        // An end is taken as the end of the picked day. For example, with the
                        // start at the start of day 10, picking day 9 gives an end before the
                        // start and is refused, while picking day 10 is accepted. If startTime is
                        // 0, the check is against 0.
                        long tempTime = DateUtil.getDayEnd(year, month, dayOfMonth);
                        if (tempTime >= startTime) {
                            endTime = tempTime;
                            endTimeText.setText(DateUtil.formatDate(endTime, "yyyy年M月d日"));
                        } else {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421));
                        }
                    }
                }
            };
        }
        datePickerContainer.setVisibility(View.VISIBLE);
        if (selectingStart) {
            // With no start set, the wheel opens on the current book's default period start;
            // startTime itself is assigned only by the listener.
            long date = startTime == 0 ? AccountBookPeriodUtils.getDefaultStartTime(AccountBookManager.getInstance().getCurrentBook())
                    : startTime;
            datePicker.setDate(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDayOfMonth(date),
                    dateChangeListener);
            // Only the tab for the bound being edited is visible; tapping it clears that bound in
            // onClick.
            startTabButton.setVisibility(View.VISIBLE);
            endTabButton.setVisibility(View.GONE);
            updateTabState(true, false);
        } else {
            long date = endTime == 0 ? AccountBookPeriodUtils.getDefaultEndTime(AccountBookManager.getInstance().getCurrentBook())
                    : endTime;
            datePicker.setDate(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDayOfMonth(date),
                    dateChangeListener);
            startTabButton.setVisibility(View.GONE);
            endTabButton.setVisibility(View.VISIBLE);
            updateTabState(false, true);
        }
        if (slideUpAnimation == null) {
            slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        }
        datePickerContainer.startAnimation(slideUpAnimation);
        datePickerShown = true;
        // Posted so the scroll runs after the list lays out again, bringing the footer's date rows
        // into view above the picker.
        timeListView.post(new Runnable() {
            @Override
            public void run() {
                timeListView.smoothScrollToPosition(timeListView.getCount() - 1);
            }
        });
    }

    /**
     * Switching on selects id 0 and reveals the date rows. Switching off hides them and falls back
     * to preset 3; startTime and endTime stay in the fields but are returned only while the id is
     * 0.
     */
    public final void toggleCustomTime() {
        customTimeSwitch.toggle();
        if (customTimeSwitch.isChecked()) {
            selectedTimeId = 0;
            startEndTimeLayout.setVisibility(View.VISIBLE);
            refreshTimeTexts();
            timeAdapter.notifyDataSetChanged();
        } else {
            startEndTimeLayout.setVisibility(View.GONE);
            selectedTimeId = 3;
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows each bound as a formatted date, or the placeholder string when it is 0.
     */
    public final void refreshTimeTexts() {
        if (startTime == 0) {
            startTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else {
            startTimeText.setText(DateUtil.formatDate(startTime, "yyyy年M月d日"));
        }
        if (endTime == 0) {
            endTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else {
            endTimeText.setText(DateUtil.formatDate(endTime, "yyyy年M月d日"));
        }
    }

    /**
     * Clears and refills the list so that repeated calls do not duplicate rows. Each option's
     * value matches the number of its DefaultLabels label, and the rows are grouped in pairs or
     * fours between dividers.
     */
    public final void buildTimeOptions() {
        if (timeOptions != null) {
            timeOptions.clear();
        } else {
            timeOptions = new ArrayList<>();
        }
        // entries with value -1 are dividers
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label6, 6));
        timeOptions.add(new TimeOption("", -1));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label5, 5));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label7, 7));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label8, 8));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label9, 9));
        timeOptions.add(new TimeOption("", -1));

        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label4, 4));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label10, 10));
        timeOptions.add(new TimeOption("", -1));

        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label3, 3));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label11, 11));
        timeOptions.add(new TimeOption("", -1));

        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label2, 2));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label12, 12));
        timeOptions.add(new TimeOption("", -1));

        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label1, 1));
        timeOptions.add(new TimeOption(TransactionListTemplateVo.DefaultLabels.label13, 13));
        timeOptions.add(new TimeOption("", -1));
    }

    @Override
    public void onClick(View v) {
        // The first chain handles the switch and the two tab buttons. The picker logic below then
        // runs for every click, these included.
        int id = v.getId();
        if (id == R.id.custom_time_switch_view) {
            toggleCustomTime();
        } else if (id == R.id.tab_time_start_btn) {
            // The tab is visible only while the picker is shown, so after clearing the bound the
            // block below also hides the picker.
            startTime = 0;
            startTimeText.setText(getString(R.string.trans_common_res_id_530));
        } else if (id == R.id.tab_time_end_btn) {
            endTime = 0;
            endTimeText.setText(getString(R.string.trans_common_res_id_530));
        }


        if (datePickerShown) {
            // With the picker open for the start, tapping the start row again closes it, and
            // tapping the end row closes it and reopens it for the end. Any other view, such as
            // OK, the switch or a tab, only closes it.
            if (id == R.id.start_time_ly && id == lastClickedId) {
                hideDatePicker();
            } else if (id == R.id.end_time_ly && id == lastClickedId) {
                hideDatePicker();
            } else if (id == R.id.start_time_ly && lastClickedId == R.id.end_time_ly) {
                hideDatePicker();
                selectingStart = true;
                showDatePicker();
            } else if (id == R.id.end_time_ly && lastClickedId == R.id.start_time_ly) {
                hideDatePicker();
                selectingStart = false;
                showDatePicker();
            } else {
                hideDatePicker();
            }
        } else {
            // While the picker is hidden, only the two date rows open it; other clicks just update
            // lastClickedId.
            if (id == R.id.start_time_ly) {
                selectingStart = true;
                showDatePicker();
            } else if (id == R.id.end_time_ly) {
                selectingStart = false;
                showDatePicker();
            }
        }
        // Recorded after handling, so the next click is compared with this one. A row tap after
        // the picker was closed by another control opens the picker, not closes it.
        lastClickedId = id;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The bounds go back only for a custom range; the id is always returned.
        if (selectedTimeId == 0){
            intent.putExtra("extra_start_time", startTime);
            intent.putExtra("extra_end_time", endTime);
        }
        intent.putExtra("extra_time_id", selectedTimeId);
        // RESULT_OK is used for a plain back press too, so the caller always receives the current
        // selection.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a footer, so the parent's adapter wraps timeAdapter. The footer added with
        // addFooterView(View) has null data, so a tap on it returns early, as a divider tap does.
        TimeOption item = (TimeOption) parent.getAdapter().getItem(position);
        if (item == null || item.getValue() == -1) return;
        selectedTimeId = item.getValue();
        timeAdapter.notifyDataSetChanged();
        // A preset choice closes the screen right away through the same result path as the back
        // button.
        onBackPressed();
    }

    public class TimeOptionAdapter extends ItemListAdapter<TimeOption> {

        public TimeOptionAdapter(Context context, List<TimeOption> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, TimeOption data) {
            // A divider row shows only its divider line, and a preset row only its title and
            // checkbox.
            if (data.getValue() == -1) {
                holder.setVisibility(R.id.divider, View.VISIBLE);
                holder.setVisibility(R.id.time_ly, View.GONE);
            } else {
                holder.setVisibility(R.id.divider, View.GONE);
                holder.setVisibility(R.id.time_ly, View.VISIBLE);
                holder.setText2(R.id.title, data.getTitle());
                CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
                // A row is checked only when its value equals selectedTimeId. For a custom range
                // (0), no preset row is checked.
                checkBox.setChecked(data.getValue() == selectedTimeId);
            }
        }
    }

    /**
     * One row of the preset list: its label and its integer id, where -1 marks a divider.
     */
    public static class TimeOption {
        public String title;
        public int value;

        public TimeOption(String title, int value) {
            this.title = title;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }
}
