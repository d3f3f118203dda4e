/*
 * Runs the screen for adding or editing one overtime record: four picker rows (hours, multiple,
 * date and time, shift type), a memo field and a bottom panel that shows one wheel at a time.
 * onActivityCreated binds views, loads the record named by the "key_id" argument if one is given,
 * then loadSalaryConfig builds the adapters, fills the rows and creates the wheels in that order.
 * The wheel listeners and onClick keep the selected indexes and `time` in fields, and saveData
 * turns them into a LeaveRecord that OvertimeRepository adds or updates. A salary-config event
 * reloads the adapters while keeping the chosen indexes.
 */
package com.beltezo.overtimebook.biz.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.overtimebook.widget.AddItemView;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AppContextHolder;
import unnamed.AttendanceOptions;
import unnamed.DatePartsUtils;
import unnamed.ContextDimensionsKt;
import unnamed.EditableRecord;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker2;
import unnamed.IconListAdapter;
import unnamed.JsonObjectWrapper;
import unnamed.Logger2;
import unnamed.OvertimeDisplayConfig;
import unnamed.LeaveRecord;
import unnamed.OvertimeRepository;
import unnamed.SalaryConfig;
import unnamed.StatusCallback;
import unnamed.TimeUtil;
import unnamed.ToastUtil;

/**
 * Acts both as the EditableRecord that its host drives through save, cancel, delete and confirm,
 * and as the one click listener for every tappable view it binds.
 */
public class AddOvertimeFragment extends BaseAddTransTabFragment implements EditableRecord,
        View.OnClickListener {
    //save button container
    private ViewGroup saveBtnContainer;
    //save button
    private Button saveBtn;
    //save and create button
    private Button saveNewBtn;
    //salary config setting tips
    private ConstraintLayout settingTipCl;
    /**
     * Text in the setting tip; tapping it opens the salary settings screen.
     */
    private TextView settingTv;

    /**
     * Add view
     */
    private AddItemView hourAddItem;
    /**
     * Row for the overtime multiple; its text comes from the chosen item's secondary field, not
     * its name.
     */
    private AddItemView multipleAddItem;
    /**
     * Row for date and time; it can collapse into timeTagLayout and be expanded again from
     * timeTagTv.
     */
    private AddItemView timeAddItem;
    /**
     * Row for shift type; it can collapse into shiftTagLayout like the time row.
     */
    private AddItemView shiftAddItem;

    //Memo
    private LinearLayout memoLayout;
    private TextView memoLabel;
    /**
     * Memo input; its text is mirrored into the view model's getErrorMessage LiveData in both
     * directions.
     */
    private EditText memoEt;

    /**
     * Tag view layout
     */
    private FrameLayout timeTagLayout;
    /**
     * Collapsed time tag; it shows the same formatted date as the time row.
     */
    private TextView timeTagTv;
    private FrameLayout shiftTagLayout;
    private TextView shiftTagTv;

    //Shadow
    private View shadowView;

    //Select panel
    private FrameLayout panelFl;
    /**
     * Holds every wheel layout once the setup methods have run; only the wheel of the open row is
     * visible.
     */
    private FrameLayout containerFl;
    /**
     * Button that closes the open panel; shown and hidden together with panelFl.
     */
    private Button tabOkBtn;

    /**
     * Wheel layouts
     */
    private View hourWheelLayout;
    private View multipleWheelLayout;
    private View shiftWheelLayout;

    /**
     * Selection wheels
     */
    private WheelViewV12 hourVv;
    private WheelViewV12 multipleVv;
    private WheelViewV12 shiftVv;
    private WheelDatePickerV12 timeWheelPicker;

    /**
     * Adapter
     */
    private IconListAdapter hourAdapter;
    private IconListAdapter multipleAdapter;
    private IconListAdapter shiftAdapter;
    //Animation
    private Animation slideInAnim;

    //Hour index
    private int hourIndex = 0;
    //Multiple index
    private int multipleIndex = 0;
    //Shift index
    private int shiftIndex = 0;
    //Memo
    private String memoText = "";
    //timestamp
    private long time;
    //Whether the panel is shown
    private boolean panelVisible;
    //Hour data
    private List<IconListAdapter.IconItem> hourItems;
    //Over-time multiple data
    private List<IconListAdapter.IconItem> multipleItems;
    //Shift type data
    private List<IconListAdapter.IconItem> shiftItems;
    //The current item that was clicked (other than the memo item)
    private int currentTag;
    //Overtime record
    private LeaveRecord mOvertimeRecord;
    /**
     * Salary config for the record's time, or the latest one for a new record; null when none is
     * set, which switches both the multiple items and saveData to the fixed 1.5 / 2.0 / 3.0
     * defaults.
     */
    private SalaryConfig mSetting;
    /**
     * Told onStart4 when a panel closes, onFinish when one opens, and onResult(false) then
     * onResult(true) around a save.
     */
    private StatusCallback mCallbacks;
    /**
     * Input method service, used to show or hide the keyboard for memoEt.
     */
    private InputMethodManager imm;
    //Item display settings
    private OvertimeDisplayConfig mSalarySetting;

    /**
     * Only this event is delivered, because getSupportedKeys lists only it; it rebuilds the
     * salary-dependent data without touching the chosen values.
     */
    @Override
    public void onReceive2(String event, Bundle arg) {
        if ("overtime_salary_config_change".equals(event)) {
            loadSalaryConfig();
        }
    }

    /**
     * Animates the width of the view open or closed, hiding it once closed
     */
    private void animateWidth(final View v, boolean open) {
        // The layout params object is changed in place on each frame and set back so the view
        // relayouts at the new width.
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        ValueAnimator value;
        if (open) {
            // Measuring with UNSPECIFIED specs gives the view's natural width, which is the width
            // to open to even while it is GONE or narrowed.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            value = ValueAnimator.ofInt(0, v.getMeasuredWidth());
        } else {
            // Closing starts from the last measured width and shrinks to zero.
            value = ValueAnimator.ofInt(v.getMeasuredWidth(), 0);
        }
        value.setDuration(300);
        value.setInterpolator(new DecelerateInterpolator());
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.width = (int) valueAnimator.getAnimatedValue();
                v.setLayoutParams(layoutParams);
            }
        });
        value.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a closing run ends in GONE, so a closed tag takes no space afterwards; an
                // opened one keeps its full width.
                if (!open) {
                    v.setVisibility(View.GONE);
                }
            }
        });
        // Set visible before starting so the first frames of an opening run can be seen.
        v.setVisibility(View.VISIBLE);
        value.start();
    }

    /**
     * 切换项目选中
     *
     * @param item 子项布局
     * @param isSelect 是否需要选中
     */
    private void setItemSelected(View item, boolean isSelect) {
        // Null guard for calls that come before views are bound.
        if (item == null) {
            return;
        }
        item.setSelected(isSelect);
        // The memo cursor shows only while the memo row is selected.
        if (item.getId() == R.id.memo_ly) {
            //Note no cursor
            memoEt.setCursorVisible(isSelect);
        }
    }

    /**
     * Initialize view data
     */
    private void initViewData() {
        // Stays empty for a new record, so memoEt is not overwritten below.
        String memoData = "";
        if (mOvertimeRecord == null) {
            time = System.currentTimeMillis();
            hourIndex = 0;
            multipleIndex = 0;
            // A new record defaults to the last shift item.
            shiftIndex = shiftItems.size() - 1;
        } else {
            memoData = mOvertimeRecord.getRemark();
            time = mOvertimeRecord.getCreateTime();
            // Index lookups may return a negative value; the clamps below turn that into 0.
            hourIndex = AttendanceOptions.indexOfDuration(mOvertimeRecord.getDayCount());
            shiftIndex = AttendanceOptions.indexOfShiftType(mOvertimeRecord.getStatus());
            multipleIndex = 0;
            // Flags 1, 2 and 3 map to multiple indexes 0, 1 and 2, matching the overtimeType that
            // saveData writes.
            if (mOvertimeRecord.getFlag() == 1) {
                multipleIndex = 0;
            } else if (mOvertimeRecord.getFlag() == 2) {
                multipleIndex = 1;
            } else if (mOvertimeRecord.getFlag() == 3) {
                multipleIndex = 2;
            } else if (mSetting != null) {
                if (mOvertimeRecord.getHours() == mSetting.getOffMultiples()) {
                    multipleIndex = 1;
                } else if (mOvertimeRecord.getHours() == mSetting.getHolidayMultiples()) {
                    multipleIndex = 2;
                }
            }
        }
        // Clamped here because the item lists are indexed directly just below.
        if (hourIndex < 0) {
            hourIndex = 0;
        }
        if (shiftIndex < 0) {
            shiftIndex = 0;
        }

        // Requires initAdapter to have filled the three item lists first.
        String hourText = hourItems.get(hourIndex).name;
        String multipleText = multipleItems.get(multipleIndex).secondary;
        String shiftText = shiftItems.get(shiftIndex).name;
        //Set the item text
        hourAddItem.setContent(hourText);
        multipleAddItem.setContent(multipleText);
        shiftAddItem.setContent(shiftText);
        timeAddItem.setContent(TimeUtil.formatShortDate(time));
        //Set the tab text
        timeTagTv.setText(TimeUtil.formatShortDate(time));
        if (!TextUtils.isEmpty(memoData)) {
            memoEt.setText(memoData);
        }
        //Editing a record always shows the shift item
        boolean shiftSetting = mSalarySetting.itemConfig.isShiftItemShown();
        // Editing always shows the shift row; a new record follows the saved display setting.
        boolean isShiftVisible = mOvertimeRecord == null ? shiftSetting : true;
        updateShiftVisibility(isShiftVisible);
        updateTimeVisibility(mSalarySetting.itemConfig.isTimeItemShown());
    }

    /**
     * 加载薪水配置
     */
    private void loadSalaryConfig() {
        // A failed salary lookup is logged and mSetting keeps its previous value, which is null on
        // the first load.
        try {
            if (mOvertimeRecord != null) {
                // An edited record uses the salary that applied at its own time, so its multiples
                // match that period.
                mSetting = OvertimeRepository.getInstance().getSalaryAt(mOvertimeRecord.getCreateTime());
            } else {
                //Latest salary for a new record
                mSetting = OvertimeRepository.getInstance().getLatestSalary();
            }
        } catch (Exception e) {
            // Logged without rethrowing, so the screen still opens with default multiples.
            Logger2.logCaught("", "overtimebook", "AddOvertimeFragment", e);
        }
        // The tip appears only for a new record with no salary; editing never shows it.
        if (mOvertimeRecord == null && mSetting == null) {
            //Is the new record and the salary is not set
            showSettingTip();
        } else {
            hideSettingTip();
        }
        // The multiple wheel layout exists only after the first full load, so its presence marks a
        // reload.
        if (multipleWheelLayout != null) {
            // A reload after a salary change keeps the chosen values and the wheels already added,
            // and only refreshes the adapters and the multiple text.
            initAdapter();
            hourVv.setViewAdapter(hourAdapter);
            hourAdapter.setItems(hourItems);
            multipleVv.setViewAdapter(multipleAdapter);
            multipleAdapter.setItems(multipleItems);
            shiftVv.setViewAdapter(shiftAdapter);
            shiftAdapter.setItems(shiftItems);
            // Refreshed because the multiple items carry salary-derived secondary text; the hour
            // and shift rows keep their text.
            multipleAddItem.setContent(multipleItems.get(multipleIndex).secondary);
            return;
        }
        // Loaded before initViewData, which reads it to decide which rows are shown.
        this.mSalarySetting = OvertimeDisplayConfig.load();
        // initAdapter must run before initViewData because initViewData indexes the item lists it
        // builds.
        initAdapter();
        // Must run before setupTimeWheel, which splits the `time` set here into wheel fields.
        initViewData();
        //Set up wheel-wheel view
        setupMultipleWheel();
        setupHourWheel();
        setupShiftWheel();
        // Each setup method adds its wheel to containerFl hidden; showItemPanel reveals one at a
        // time.
        setupTimeWheel();
    }

    /**
     * Jump to overtime setting
     */
    private void startOvertimeSettingActivity() {
        // Logs the click, then opens the salary settings screen; its result comes back through the
        // config-change event.
        EventTracker2.logClickEvent("记一笔_弹窗_前往设置");
        Intent intent = new Intent(hostActivity, SettingSalaryActivity.class);
        startActivity(intent);
    }

    /**
     * Set the status callback
     */
    public void setListener(StatusCallback listener) {
        // May stay null; every use is null-checked.
        mCallbacks = listener;
    }

    /**
     * Settings Hour wheel
     */
    private void setupHourWheel() {
        //Add wheel
        hourWheelLayout = LayoutInflater.from(hostActivity)
                .inflate(R.layout.wheel_view_single_layout, null);
        hourVv = hourWheelLayout.findViewById(R.id.wheel_view);
        // Five rows are visible here; the multiple wheel shows three.
        hourVv.setVisibleItems(5);
        hourVv.setViewAdapter(hourAdapter);
        // Each scroll updates hourIndex and the row text at once, so no confirm step is needed to
        // keep a choice.
        hourVv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                hourIndex = newValue;
                String hourText = hourItems.get(newValue).name;
                hourAddItem.setContent(hourText);
            }
        });
        // Items are set after the adapter is attached to the wheel.
        hourAdapter.setItems(hourItems);
        // Inflated with a null parent, so the layout params are given here when it joins
        // containerFl.
        containerFl.addView(hourWheelLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //Hide first
        hourWheelLayout.setVisibility(View.GONE);
    }

    /**
     * Set the time wheel
     */
    private void setupTimeWheel() {
        //time selection wheel
        timeWheelPicker = new WheelDatePickerV12(hostActivity, false);
        // Every wheel change rewrites the changed parts into `time` and updates both the time row
        // and the time tag.
        WheelDatePickerV12.DateChangedListener listener = new WheelDatePickerV12.DateChangedListener() {
            @Override
            public void onDateChanged(WheelDatePickerV12 picker,
                    int year, int month, int day,
                    int hour, int minute, int sec, int mil) {
                // Only the picked fields are swapped into the existing timestamp.
                time = DatePartsUtils.replaceParts(time, year,
                        month, day,
                        hour, minute, sec, mil);
                String endTimeText = TimeUtil.formatShortDate(time);
                timeAddItem.setContent(endTimeText);
                timeTagTv.setText(endTimeText);
            }
        };
        // The wheel starts from the current `time`, so initViewData must have set it already.
        DatePartsUtils.DateFields dateParts = DatePartsUtils.splitDate(time);
        timeWheelPicker.setDateTime(dateParts.getYear(),
                dateParts.getMonth(),
                dateParts.getDay(),
                dateParts.getHour(),
                dateParts.getMinute(),
                dateParts.getSecond(),
                dateParts.getMillisecond(), listener);
        // The picker is built in code, so it gets match-parent width and wrap-content height here.
        containerFl.addView(timeWheelPicker, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //Hide first
        timeWheelPicker.setVisibility(View.GONE);
    }

    /**
     * Set overtime multiple wheel
     */
    private void setupMultipleWheel() {
        //Add wheel
        multipleWheelLayout = LayoutInflater.from(hostActivity)
                .inflate(R.layout.wheel_view_single_layout, null);
        multipleVv = multipleWheelLayout.findViewById(R.id.wheel_view);
        // Three visible rows, matching the three items the fixed defaults produce.
        multipleVv.setVisibleItems(3);
        //Fill in data
        multipleVv.setViewAdapter(multipleAdapter);
        // Stores the index and shows the item's secondary text, the same field initViewData and
        // the reload path use.
        multipleVv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                multipleIndex = newValue;
                String multipleText = multipleItems.get(newValue).secondary;
                multipleAddItem.setContent(multipleText);
            }
        });
        multipleAdapter.setItems(multipleItems);
        containerFl.addView(multipleWheelLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //Hide first
        multipleWheelLayout.setVisibility(View.GONE);
    }

    /**
     * Settings shift type wheel
     */
    private void setupShiftWheel() {
        //Add wheel
        shiftWheelLayout = LayoutInflater.from(hostActivity)
                .inflate(R.layout.wheel_view_single_layout, null);
        shiftVv = shiftWheelLayout.findViewById(R.id.wheel_view);
        // Same five-row layout as the hour wheel.
        shiftVv.setVisibleItems(5);
        //Fill in data
        shiftVv.setViewAdapter(shiftAdapter);
        shiftVv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                shiftIndex = newValue;
                String shiftText = shiftItems.get(newValue).name;
                shiftAddItem.setContent(shiftText);
            }
        });
        shiftAdapter.setItems(shiftItems);
        containerFl.addView(shiftWheelLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //Hide first
        shiftWheelLayout.setVisibility(View.GONE);
    }

    /**
     * Set up an adapter
     */
    private void initAdapter() {
        hourAdapter = new IconListAdapter(hostActivity,
                R.layout.wheel_view_simple_item_layout);
        multipleAdapter = new IconListAdapter(hostActivity,
                R.layout.wheel_view_simple_item_layout);
        shiftAdapter = new IconListAdapter(hostActivity,
                R.layout.wheel_view_simple_item_layout);
        // Durations and shift types do not depend on salary; only the multiple items do.
        hourItems = AttendanceOptions.getDurationItems();

        //over time multiples
        if (mSetting == null) {
            // With no salary the multiples are 1.5, 2.0 and 3.0 with zero amounts, the same values
            // saveData falls back to.
            multipleItems = AttendanceOptions.getOvertimeMultipleItems(
                    1.5, 0.0,
                    2.0, 0.0,
                    3.0, 0.0);
        } else {
            // Each multiple is paired with its per-day amount for working days, off days and
            // holidays.
            multipleItems = AttendanceOptions.getOvertimeMultipleItems(
                    mSetting.getWorkMultiples(), mSetting.getWorkDay(),
                    mSetting.getOffMultiples(), mSetting.getOffDay(),
                    mSetting.getHolidayMultiples(), mSetting.getHoliday());
        }
        // saveData maps the chosen item's name back to a number through getShiftTypes, so these
        // names must be keys of that map.
        shiftItems = AttendanceOptions.getShiftTypeItems();
    }

    /**
     * Observe the data in view model changes
     */
    private void initViewModelLiveData() {
        // Without a view model the memo is not mirrored and focus changes are not observed.
        if (getViewModel() == null) {
            return;
        }
        // Compares with the field's current text before setting it, so text that came from
        // afterTextChanged does not loop back into memoEt.
        getViewModel().getErrorMessage()
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String text) {
                        // Null values are ignored and leave the memo unchanged.
                        if (text != null && !text.equals(memoEt.getText()
                                .toString())) {
                            memoEt.setText(text);
                        }
                    }
                });

        // The focus LiveData selects or deselects the memo row.
        getViewModel().getFocused()
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isVisible) {
                        // A null Boolean would fail on unboxing inside isSelect.
                        setItemSelected(memoLayout, isVisible);
                    }
                });
    }

    /**
     * Save item display settings, only for new records
     */
    private void salarySettingDataSave() {
        // Only new records write the display setting, so the forced-visible shift row while
        // editing does not overwrite the user's choice.
        if (mOvertimeRecord == null) {
            //Whether the shift type item is displayed
            if (shiftAddItem.getVisibility() == View.VISIBLE) {
                // Stored as "1" for shown and "0" for hidden, read back through isShiftItemShown
                // and isTimeItemShown.
                mSalarySetting.itemConfig.shiftItemFlag = "1";
            } else {
                mSalarySetting.itemConfig.shiftItemFlag = "0";
            }
            if (timeAddItem.getVisibility() == View.VISIBLE) {
                mSalarySetting.itemConfig.timeItemFlag = "1";
            } else {
                mSalarySetting.itemConfig.timeItemFlag = "0";
            }
            // Saved after each save of a new record, so the next new record opens with the same
            // rows.
            OvertimeDisplayConfig.save(mSalarySetting);
        }
    }

    //Show Hour wheel
    private void showHourVv() {
        hourWheelLayout.setVisibility(View.VISIBLE);
        // Clamped before the wheel is moved, so a stale index cannot go past the list.
        if (hourIndex < 0 || hourIndex >= hourItems.size()) {
            hourIndex = 0;
        }
        // Jumps without animation; whether the change listener runs is up to WheelViewV12.
        hourVv.setCurrentItem(hourIndex, false);
    }

    //Display multiple wheel
    private void showMultipleVv() {
        multipleWheelLayout.setVisibility(View.VISIBLE);
        if (multipleIndex < 0 || multipleIndex >= multipleItems.size()) {
            multipleIndex = 0;
        }
        multipleVv.setCurrentItem(multipleIndex, false);
    }

    //Display shift wheel
    private void showShiftVv() {
        shiftWheelLayout.setVisibility(View.VISIBLE);
        if (shiftIndex < 0 || shiftIndex >= shiftItems.size()) {
            shiftIndex = 0;
        }
        shiftVv.setCurrentItem(shiftIndex, false);
    }

    //Display time wheel
    private void showTimeVv() {
        // No index to clamp; the date picker keeps its own fields from setupTimeWheel or later
        // scrolls.
        timeWheelPicker.setVisibility(View.VISIBLE);
    }

    //Show panel
    private void showPanel() {
        tabOkBtn.setVisibility(View.VISIBLE);
        panelFl.setVisibility(View.VISIBLE);
        // The slide-up animation replays on each open.
        panelFl.startAnimation(slideInAnim);
        // onClick reads this to decide whether a second tap on the same row closes the panel.
        panelVisible = true;
    }

    //Hide all panels
    private void hideAllPanels() {
        tabOkBtn.setVisibility(View.GONE);
        // Hides only the outer panel; resetItemPanel hides the wheel inside it.
        panelFl.setVisibility(View.GONE);
        panelVisible = false;
    }

    @Override
    public int getState() {
        // Always 0 here.
        return 0;
    }

    @Override
    public void save() {
        // Saves, then closes the host screen.
        saveData();
        hostActivity.finish();
    }

    @Override
    public void cancel() {
        // Saves but leaves the screen open; the save-and-new button uses this path.
        saveData();
    }

    /**
     * Save data
     */
    private void saveData() {
        // onResult(false) comes before any storage work and onResult(true) after it, so a listener
        // sees the start and end of a save.
        if (mCallbacks != null) {
            mCallbacks.onResult(false);
        }
        String memo = memoEt.getText()
                .toString();
        // Local copy of the field; the next steps map shiftIndex to a number through getShiftTypes
        // and turn hourIndex into days at 0.5 per step, so index 3 becomes 1.5.
        long time = this.time;
        //Shift type, keep mapping to the number
        int shiftType = (Integer) AttendanceOptions.getShiftTypes()
                .get(shiftItems.get(shiftIndex).name);
        //Hours
        double daysOfOvertime = hourIndex * 0.5;
        // overtimeHours gets the chosen multiple, overtimeAmount the per-day amount, and
        // overtimeType the flag 1, 2 or 3 that initViewData reads back.
        double overtimeHours = 0;
        double overtimeAmount = 0;
        int overtimeType = 1;
        // With no salary the amount stays 0 and the multiple is one of the same defaults
        // initAdapter used.
        if (mSetting == null) {
            //Not set salary, use default multiples
            if (multipleIndex == 1) {
                overtimeHours = 2.0;
                overtimeType = 2;
            } else if (multipleIndex == 2) {
                overtimeHours = 3.0;
                overtimeType = 3;
            } else {
                overtimeHours = 1.5;
                overtimeType = 1;
            }
        } else {
            //Salary is set
            if (multipleIndex == 0) {
                // Index 0 is the working-day multiple and amount.
                overtimeHours = mSetting.getWorkMultiples();
                overtimeAmount = mSetting.getWorkDay();
                overtimeType = 1;
            } else if (multipleIndex == 1) {
                overtimeHours = mSetting.getOffMultiples();
                overtimeAmount = mSetting.getOffDay();
                overtimeType = 2;
            } else if (multipleIndex == 2) {
                overtimeHours = mSetting.getHolidayMultiples();
                overtimeAmount = mSetting.getHoliday();
                overtimeType = 3;
            } else {
                // Any other index falls back to 1.5 with type 1 and amount 0.
                overtimeHours = 1.5;
                overtimeType = 1;
            }
        }

        // A new record is added and announced; an existing one is changed in place and updated.
        if (mOvertimeRecord == null) {
            LeaveRecord item = new LeaveRecord();
            // New overtime records are saved with type 0.
            item.setType(0);
            item.setCreateTime(time);
            item.setDayCount(daysOfOvertime);
            item.setHours(overtimeHours);
            item.setStatus(shiftType);
            item.setRemark(memo);
            item.setAmount(overtimeAmount);
            item.setFlag(overtimeType);
            OvertimeRepository.getInstance()
                    .addRecord(item);
            // Sends an addTransaction event with the current book's store ID, only for new
            // records.
            WebEventNotifier.getInstance()
                    .notifyEvent("addTransaction", new JsonObjectWrapper()
                            .addField("storeID", AccountBookManager.getInstance()
                                    .getCurrentBook()
                                    .getStoreId())
                            .addField("type", "记加班")
                            .getObj());
        } else {
            // The record's type is not changed when editing.
            mOvertimeRecord.setCreateTime(time);
            mOvertimeRecord.setDayCount(daysOfOvertime);
            mOvertimeRecord.setHours(overtimeHours);
            mOvertimeRecord.setStatus(shiftType);
            mOvertimeRecord.setRemark(memo);
            mOvertimeRecord.setAmount(overtimeAmount);
            mOvertimeRecord.setFlag(overtimeType);
            // The same object loaded in onActivityCreated is written back.
            OvertimeRepository.getInstance()
                    .updateRecord(mOvertimeRecord);
        }

        // Runs after the record is stored and only acts for new records.
        salarySettingDataSave();
        ToastUtil.show(AppContextHolder.getString(R.string.overtime_save_succeed));
        // Reports success to the listener after the toast.
        if (mCallbacks != null) {
            mCallbacks.onResult(true);
        }
    }

    @Override
    public void delete() {
        // Only an existing record is deleted and toasted; in both cases the screen closes.
        if (mOvertimeRecord != null) {
            OvertimeRepository.getInstance()
                    .deleteRecord(mOvertimeRecord);
            ToastUtil.show(AppContextHolder.getString(R.string.overtime_delete_succeed));
        }
        hostActivity.finish();
    }

    @Override
    public void onTabReset() {
        // A tab reset saves and closes through save.
        save();
    }

    @Override
    public String[] getSupportedKeys() {
        // Limits onReceive2 to the salary config change event.
        return new String[] {
                "overtime_salary_config_change"
        };
    }

    @Override
    public void confirm() {
        // Confirm closes whichever row panel is current.
        resetItemPanel(currentTag);
    }

    /**
     * 重置子项面板
     * @param id 项目标签 tag
     */
    private void resetItemPanel(int id) {
        // onStart4 is sent even when the id matches no row, as with the initial currentTag of 0.
        if (mCallbacks != null) {
            mCallbacks.onStart4();
        }
        // Each branch deselects its row, hides the panel and hides only that row's wheel; the null
        // checks cover the time before the wheels exist.
        if (id == R.id.item_hour) {
            setItemSelected(hourAddItem, false);
            hideAllPanels();
            // Guards calls made before loadSalaryConfig has created the wheels.
            if (hourWheelLayout != null) {
                hourWheelLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.item_multiple) {
            setItemSelected(multipleAddItem, false);
            hideAllPanels();
            if (multipleWheelLayout != null) {
                multipleWheelLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.item_time) {
            setItemSelected(timeAddItem, false);
            hideAllPanels();
            if (timeWheelPicker != null) {
                timeWheelPicker.setVisibility(View.GONE);
            }
        } else if (id == R.id.item_shift) {
            setItemSelected(shiftAddItem, false);
            hideAllPanels();
            if (shiftWheelLayout != null) {
                shiftWheelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示子项面板
     * @param id 项目标签 tag
     */
    private void showItemPanel(int id) {
        // onFinish is sent before the id is checked, so it also fires for ids that open nothing.
        if (mCallbacks != null) {
            mCallbacks.onFinish();
        }
        // Wheel rows open only if their adapter and items exist, so a tap before loading selects
        // the row but shows no panel.
        if (id == R.id.item_hour) {
            setItemSelected(hourAddItem, true);
            if (hourAdapter != null && hourItems != null) {
                showHourVv();
                showPanel();
            }
        } else if (id == R.id.item_multiple) {
            setItemSelected(multipleAddItem, true);
            if (multipleAdapter != null && multipleItems != null) {
                showMultipleVv();
                showPanel();
            }
        } else if (id == R.id.item_time) {
            // The time picker opens with no data check.
            setItemSelected(timeAddItem, true);
            showTimeVv();
            showPanel();
        } else if (id == R.id.item_shift) {
            setItemSelected(shiftAddItem, true);
            if (shiftAdapter != null && shiftItems != null) {
                showShiftVv();
                showPanel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener for every bound view; the id decides the action.
        int id = v.getId();
        // A memo tap closes the current panel, focuses the field and shows the keyboard, but keeps
        // currentTag, so tapping that row again reopens it.
        if (id == R.id.memo_ly || id == R.id.memo_et) {
            resetItemPanel(currentTag);
            //Show the keyboard
            memoEt.requestFocus();
            // Flag 0 asks for the keyboard with no extra behavior.
            imm.showSoftInput(memoEt, 0);
            setItemSelected(memoLayout, true);
        } else {
            // A tag tap expands its row and collapses the tag, then falls through to the panel
            // logic below.
            if (id == R.id.tag_time_tv) {
                timeAddItem.animateExpand(true);
                animateWidth(timeTagLayout, false);
            } else if (id == R.id.tag_shift_tv) {
                shiftAddItem.animateExpand(true);
                animateWidth(shiftTagLayout, false);
            } else if (id == R.id.tab_ok_btn) {
                resetItemPanel(currentTag);
                return;
            } else if (id == R.id.setting_tv) {
                startOvertimeSettingActivity();
                EventTracker2.logClickEvent("记加班_前往设置");
                return;
            } else if (id == R.id.save_btn) {
                // Save and settings return at once, skipping the keyboard and panel handling.
                save();
                return;
            } else if (id == R.id.save_new_btn) {
                // Save-and-new saves through cancel and keeps the screen open.
                cancel();
                return;
            }
            //Hide the keyboard
            if (imm.isActive(memoEt) && id != R.id.memo_ly
                    && id != R.id.memo_et) {
                // When the keyboard is active for the memo, any non-memo tap that reaches here
                // hides it and deselects the memo row.
                imm.hideSoftInputFromWindow(memoEt.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS,
                        null);
                //Deselect memo
                setItemSelected(memoLayout, false);
            }
            // Only the four row ids become currentTag; a tag id still counts as newTag, so the
            // current panel is closed.
            int oldTag = currentTag;
            int newTag = v.getId();
            // Row ids tracked as currentTag; confirm, the OK button and close listeners reset this
            // one.
            if (newTag == R.id.item_hour || newTag == R.id.item_multiple
                    || newTag == R.id.item_time || newTag == R.id.item_shift) {
                currentTag = newTag;
            }
            // A different row always opens. The same row toggles: tapping the hour row while its
            // panel is open gives false and only closes it.
            boolean shouldOpenPanel = true;
            if (oldTag == newTag) {
                shouldOpenPanel = !panelVisible;
            }
            // The old panel is always closed first, so two wheels are never shown at once.
            resetItemPanel(oldTag);
            if (shouldOpenPanel) {
                showItemPanel(newTag);
            }
        }
    }

    /**
     * Monitor the show and hide of flag view
     */
    private void initAddItemListener() {
        // Closing the time row brings its collapsed tag back and closes any open panel.
        timeAddItem.setOnCloseListener(new AddItemView.OnCloseListener() {
            @Override
            public void close() {
                animateWidth(timeTagLayout, true);
                // Resetting currentTag closes whichever panel is open, not just the time one.
                resetItemPanel(currentTag);
            }
        });
        shiftAddItem.setOnCloseListener(new AddItemView.OnCloseListener() {
            @Override
            public void close() {
                animateWidth(shiftTagLayout, true);
                resetItemPanel(currentTag);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound after the base class has set up the fragment, so findView can reach the
        // inflated layout.
        super.onActivityCreated(savedInstanceState);
        saveBtnContainer = (ViewGroup) findView(R.id.save_btn_container_ly);
        saveBtn = (Button) findView(R.id.save_btn);
        saveNewBtn = (Button) findView(R.id.save_new_btn);
        settingTipCl = (ConstraintLayout) findView(R.id.setting_tip_cl);
        settingTv = (TextView) findView(R.id.setting_tv);
        hourAddItem = (AddItemView) findView(R.id.item_hour);
        multipleAddItem = (AddItemView) findView(R.id.item_multiple);
        timeAddItem = (AddItemView) findView(R.id.item_time);
        shiftAddItem = (AddItemView) findView(R.id.item_shift);
        memoLayout = (LinearLayout) findView(R.id.memo_ly);
        memoLabel = (TextView) findView(R.id.memo_label_tv);
        memoEt = (EditText) findView(R.id.memo_et);
        timeTagLayout = (FrameLayout) findView(R.id.tag_time_fl);
        timeTagTv = (TextView) findView(R.id.tag_time_tv);
        shiftTagLayout = (FrameLayout) findView(R.id.tag_shift_fl);
        shiftTagTv = (TextView) findView(R.id.tag_shift_tv);
        shadowView = findView(R.id.shadow_v);
        panelFl = (FrameLayout) findView(R.id.panel_fl);
        containerFl = (FrameLayout) findView(R.id.container_fl);
        tabOkBtn = (Button) findView(R.id.tab_ok_btn);
        // Keeps the memo label at least 52dp wide.
        memoLabel.setMinWidth(
                ContextDimensionsKt.dipToPx(hostActivity, 52.0F));
        settingTv.setOnClickListener(this);
        hourAddItem.setOnClickListener(this);
        multipleAddItem.setOnClickListener(this);
        timeAddItem.setOnClickListener(this);
        shiftAddItem.setOnClickListener(this);
        memoLayout.setOnClickListener(this);
        memoEt.setOnClickListener(this);
        timeTagTv.setOnClickListener(this);
        shiftTagTv.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        saveNewBtn.setOnClickListener(this);
        // Only afterTextChanged acts; it pushes new memo text into the view model when it differs
        // from memoText, which stops repeats of the same value.
        memoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a view model memoText is not updated either.
                if (getViewModel() != null) {
                    String text = s.toString();
                    if (!text.equals(memoText)) {
                        memoText = text;
                        getViewModel().getErrorMessage()
                                .setValue(text);
                    }
                }
            }
        });
        // Adds close listeners to the time and shift rows, which collapse them into tags.
        initAddItemListener();

        imm = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Loaded once here and replayed by showPanel.
        slideInAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        //Editing an existing record
        Bundle arguments = getArguments();
        // Arguments mean edit mode; a missing id reads as 0.
        if (arguments != null) {
            // If no record is found the host closes and the method returns before
            // loadSalaryConfig, so no wheels are ever built.
            long recordId = arguments.getLong("key_id", 0);
            mOvertimeRecord = OvertimeRepository.getInstance()
                    .getRecord(recordId);
            //Check if it is valid
            if (mOvertimeRecord == null) {
                //The specified overtime record does not exist
                hostActivity.finish();
                return;
            }
        }
        //Show and hide save buttons
        if (mOvertimeRecord == null
                && AccountBookManager.getInstance().getCurrentBook().isSaveButtonEnabled()) {
            //Add display save button
            saveBtnContainer.setVisibility(View.VISIBLE);
        } else {
            //Revise hide
            saveBtnContainer.setVisibility(View.GONE);
        }
        // Observers are set up before loadSalaryConfig, which then builds adapters, row text and
        // wheels for the record decided above.
        initViewModelLiveData();
        //Load salary settings
        loadSalaryConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the container adds the view.
        return inflater.inflate(R.layout.fragment_add_overtime, container, false);
    }

    /**
     * 显示薪水设置提示
     */
    private void showSettingTip() {
        // The tip and the shadow view are shown opposite to each other.
        settingTipCl.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.GONE);
    }

    /**
     * Hide the overtime setting prompt bar
     */
    private void hideSettingTip() {
        // Reverses showSettingTip.
        settingTipCl.setVisibility(View.GONE);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Update the relevant items of shift type
     */
    private void updateShiftVisibility(boolean visible) {
        // The shift row and its tag are shown as a pair: one visible, the other GONE.
        if (visible) {
            shiftAddItem.setVisibility(View.VISIBLE);
            //Tab
            shiftTagLayout.setVisibility(View.GONE);
        } else {
            //Item View
            shiftAddItem.setVisibility(View.GONE);
            shiftTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update relevant items for time
     */
    private void updateTimeVisibility(boolean visible) {
        // Same pairing for the time row and its tag.
        if (visible) {
            //Item View
            timeAddItem.setVisibility(View.VISIBLE);
            //Tab
            timeTagLayout.setVisibility(View.GONE);
        } else {
            //Item View
            timeAddItem.setVisibility(View.GONE);
            timeTagLayout.setVisibility(View.VISIBLE);
        }
    }

}
