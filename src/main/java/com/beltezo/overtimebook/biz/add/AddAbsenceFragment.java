/*
 * Builds the form for recording a new leave entry or editing an existing one: duration, leave
 * type, date, a deduction proportion entered as a whole percent, and a memo. onActivityCreated
 * binds the views, then loads the absence rates, the option lists and the record before building
 * the two wheels and the date picker, so that each picker starts from the loaded index or time.
 * The wheels and picker are stacked GONE inside containerFl, and currentTab with panelShown
 * decides which one the bottom panel shows. saveRecord turns the form back into a LeaveRecord
 * through OvertimeRepository, and the memo is mirrored through the view model in both directions.
 */
package com.beltezo.overtimebook.biz.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import unnamed.AttendanceOptions;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePartsUtils;
import unnamed.EditableRecord;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.FormatUtils;
import unnamed.IconListAdapter;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils3;
import unnamed.LeaveRecord;
import unnamed.LogHelper;
import unnamed.OvertimeRepository;
import unnamed.OvertimeSettings;
import unnamed.SalaryConfig;
import unnamed.StatusCallback;
import unnamed.StatusRecord;
import unnamed.TimeUtil;
import unnamed.ToastUtils;
import unnamed.AccountBookManager;

/**
 * 记请假。点某个 tab → 对应滚轮 / DatePicker 显示在 containerFl 里。
 */
public class AddAbsenceFragment extends BaseAddTransTabFragment implements EditableRecord, View.OnClickListener, View.OnTouchListener {

    /**
     * Optional callback; when set, it is notified as pickers close and open and around each save
     * attempt.
     */
    public StatusCallback listener;

    public ViewGroup saveBtnContainer;
    public Button saveBtn;
    public Button saveNewBtn;

    public ConstraintLayout settingTipLayout;
    public TextView settingTv;

    public AddItemView hourItem;
    public AddItemView reasonItem;
    public AddItemView timeItem;
    public FrameLayout proportionItem;
    public EditText proportionEt;
    public LinearLayout memoLayout;
    public TextView memoLabel;
    public EditText memoEt;
    public FrameLayout tagTimeLayout;
    public TextView tagTimeTv;
    public View shadowView;
    public FrameLayout panelLayout;
    public FrameLayout containerFl;
    public Button tabOkBtn;

    /**
     * Stays null for a new entry and holds the record loaded from the "key_id" argument while
     * editing, which switches save between add and update.
     */
    public LeaveRecord editingRecord;
    public StatusRecord absenceConfig;
    public OvertimeSettings salaryConfig;
    /**
     * Date of the entry in epoch millis; the date picker rewrites it and both time labels display
     * it.
     */
    public long timeMillis;

    /**
     * Index into hourOptions; on save it becomes the day count as index × 0.5, so index 3 is
     * stored as 1.5.
     */
    public int hourIndex = 0;
    public int reasonIndex = 0;

    public List<IconListAdapter.IconItem> hourOptions;
    public List<IconListAdapter.IconItem> reasonOptions;

    public IconListAdapter hourAdapter;
    public IconListAdapter reasonAdapter;

    public View hourWheelContainer;
    public View reasonWheelContainer;

    public WheelViewV12 hourWheel;
    public WheelViewV12 reasonWheel;

    public WheelDatePickerV12 datePicker;

    public Animation slideUpAnim;
    /**
     * True while the bottom panel is open; onClick uses it to close an open picker when its own
     * row is tapped again.
     */
    public boolean panelShown;
    /**
     * Id of the last tapped picker row (hour, time or reason); it starts at 0, which matches none
     * of them.
     */
    public int currentTab;
    /**
     * Last memo text pushed to the view model, kept so the watcher skips values it has already
     * sent.
     */
    public String memoText = "";

    public InputMethodManager inputMethodManager;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_absence, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        saveBtnContainer = (ViewGroup) findView(R.id.save_btn_container_ly);
        saveBtn = (Button) findView(R.id.save_btn);
        saveNewBtn = (Button) findView(R.id.save_new_btn);

        settingTipLayout = (ConstraintLayout) findView(R.id.setting_tip_cl);
        settingTv = (TextView) findView(R.id.setting_tv);

        hourItem = (AddItemView) findView(R.id.item_hour);
        reasonItem = (AddItemView) findView(R.id.item_reason);
        timeItem = (AddItemView) findView(R.id.item_time);
        proportionItem = (FrameLayout) findView(R.id.item_proportion);
        proportionEt = (EditText) findView(R.id.proportion_et);
        memoLayout = (LinearLayout) findView(R.id.memo_ly);
        memoLabel = (TextView) findView(R.id.memo_label_tv);
        memoEt = (EditText) findView(R.id.memo_et);
        tagTimeLayout = (FrameLayout) findView(R.id.tag_time_fl);
        tagTimeTv = (TextView) findView(R.id.tag_time_tv);
        shadowView = findView(R.id.shadow_v);
        panelLayout = (FrameLayout) findView(R.id.panel_fl);
        containerFl = (FrameLayout) findView(R.id.container_fl);
        tabOkBtn = (Button) findView(R.id.tab_ok_btn);

        // The 52dp minimum width is converted to pixels for the current display.
        memoLabel.setMinWidth(ContextDimensionsKt.dipToPx(hostActivity, 52.0F));

        settingTv.setOnClickListener(this);
        hourItem.setOnClickListener(this);
        reasonItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        proportionItem.setOnClickListener(this);
        memoLayout.setOnClickListener(this);
        tagTimeTv.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);
        // Touch listeners on the two inputs route taps through onTouch, so tapping inside a field
        // applies the same focus handling as tapping its row.
        proportionEt.setOnTouchListener(this);
        memoEt.setOnTouchListener(this);

        saveBtn.setOnClickListener(this);
        saveNewBtn.setOnClickListener(this);

        // Pushes each memo edit to the view model's getErrorMessage value. The observer in
        // observeMemo writes that value back only when it differs from the field, so the two
        // equality checks stop the round trip from looping.
        memoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getViewModel() != null) {
                    String text = s.toString();
                    if (!text.equals(memoText)) {
                        memoText = text;
                        getViewModel().getErrorMessage().setValue(text);
                    }
                }
            }
        });

        // Closing the expanded time row brings the compact date label back with a width animation
        // and closes any open picker.
        timeItem.setOnCloseListener(new AddItemView.OnCloseListener() {
            @Override
            public void close() {
                animateWidth(tagTimeLayout, true);
                selectTab(currentTab);
            }
        });

        // 比例只允许整数
        proportionEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Together with the number input type, this caps the proportion at three digits, so the
        // largest value that can be typed is 999, which saveRecord then rejects.
        proportionEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        slideUpAnim = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);

        // Order matters here: loadAbsenceConfig sets timeMillis and the indices, which the wheels
        // and date picker read when they are built.
        observeMemo();
        loadAbsenceConfig();
        initHourWheel();
        initReasonWheel();
        initDatePicker();

        // The two save buttons appear only for a new entry in a book with salary enabled.
        if (editingRecord == null && AccountBookManager.getInstance().getCurrentBook().isSalaryEnabled()) {
            saveBtnContainer.setVisibility(View.VISIBLE);
        } else {
            saveBtnContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 与 ViewModel 同步备注内容及备注区的选中态。
     */
    public final void observeMemo() {
        // Without a view model no memo syncing happens, and the watcher in onActivityCreated skips
        // as well.
        if (getViewModel() == null) {
            return;
        }
        getViewModel().getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.equals(memoEt.getText().toString())) {
                    memoEt.setText(s);
                }
            }
        });
        getViewModel().getFocused().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean focused) {
                // 比例输入框未聚焦时才更新备注区的选中态
                if (!proportionEt.isFocused()) {
                    setFocusHighlight(memoLayout, focused);
                }
            }
        });
    }

    /**
     * Reads the stored absence rates, falling back to affair 1.0 and sick 0.5 when nothing is
     * stored or parsing throws. It then builds the option lists and loads the record; both depend
     * on absenceConfig being set first.
     */
    public final void loadAbsenceConfig() {
        String json = OvertimeRepository.getInstance().getConfig("config_absence");
        if (!TextUtils.isEmpty(json)) {
            try {
                absenceConfig = JsonUtils3.fromJsonClass(StatusRecord.class, json);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "AddAbsenceFragment", e);
            }
        }
        if (absenceConfig == null) {
            absenceConfig = new StatusRecord();
            absenceConfig.setAffair(1.0);
            absenceConfig.setSick(0.5);
        }

        salaryConfig = OvertimeSettings.load();

        initAdapters();
        loadRecord();
    }

    public final void initAdapters() {
        hourAdapter = new IconListAdapter(hostActivity, R.layout.wheel_view_simple_item_layout);
        reasonAdapter = new IconListAdapter(hostActivity, R.layout.wheel_view_simple_item_layout);
        hourOptions = AttendanceOptions.getDurationItems();
        reasonOptions = AttendanceOptions.getLeaveTypeItems();
    }

    /**
     * With no arguments it starts a new entry at the current time with both indices at 0 and the
     * affair rate as the proportion. With arguments it loads the record by "key_id" and closes the
     * host activity when that id is not found.
     */
    public final void loadRecord() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            timeMillis = System.currentTimeMillis();
            hourIndex = 0;
            reasonIndex = 0;
        } else {
            long id = arguments.getLong("key_id", 0L);
            editingRecord = OvertimeRepository.getInstance().getRecord(id);
            if (editingRecord == null) {
                hostActivity.finish();
                return;
            }
            timeMillis = editingRecord.getCreateTime();
            hourIndex = AttendanceOptions.indexOfDuration(editingRecord.getDayCount());
            reasonIndex = AttendanceOptions.indexOfLeaveType(editingRecord.getStatus());
        }

        double defaultProportion;
        String defaultMemo = "";
        if (arguments == null) {
            // 新建时默认使用事假比例
            defaultProportion = absenceConfig.getAffair();
        } else {
            defaultProportion = editingRecord.getHours();
            defaultMemo = editingRecord.getRemark();
        }

        // Negative lookup results are clamped to the first option so that the get calls below
        // cannot receive a negative index.
        if (hourIndex < 0) hourIndex = 0;
        if (reasonIndex < 0) reasonIndex = 0;

        String hourName = hourOptions.get(hourIndex).name;
        String reasonName = reasonOptions.get(reasonIndex).name;

        hourItem.setContent(hourName);
        reasonItem.setContent(reasonName);
        timeItem.setContent(TimeUtil.formatShortDate(timeMillis));
        tagTimeTv.setText(TimeUtil.formatShortDate(timeMillis));

        if (!TextUtils.isEmpty(defaultMemo)) {
            memoEt.setText(defaultMemo);
        }

        // For an edited record the stored fraction is shown again as a percent, for example 0.5 is
        // shown as the formatted 50.
        setProportionText(defaultProportion);

        // The stored preference decides whether the full time row or the compact date label is
        // shown; persistTabChoice writes it back.
        setTimeFieldVisible(salaryConfig.tabChoice.isTimeSelected());

        // The tip asking the user to set a salary appears only for a new entry when no salary has
        // been saved; it and the shadow view are shown alternately.
        if (editingRecord == null && OvertimeRepository.getInstance().getLatestSalary() == null) {
            showSettingTip();
        } else {
            hideSettingTip();
        }
    }

    public final void showSettingTip() {
        settingTipLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.GONE);
    }

    public final void hideSettingTip() {
        settingTipLayout.setVisibility(View.GONE);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the duration wheel with five visible rows, adds it hidden to containerFl, and keeps
     * hourIndex and the row label in step with the wheel.
     */
    public final void initHourWheel() {
        hourWheelContainer = LayoutInflater.from(hostActivity).inflate(R.layout.wheel_view_single_layout, null);
        hourWheel = (WheelViewV12) hourWheelContainer.findViewById(R.id.wheel_view);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wv, int oldValue, int newValue) {
                hourIndex = newValue;
                String name = hourOptions.get(newValue).name;
                hourItem.setContent(name);
            }
        });
        hourAdapter.setItems(hourOptions);

        containerFl.addView(hourWheelContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hourWheelContainer.setVisibility(View.GONE);
    }

    /**
     * Builds the leave type wheel with three visible rows. Changing the type also resets the
     * proportion: the affair label gives absenceConfig's affair rate, the sick label gives its
     * sick rate, and any other type gives 0.
     */
    public final void initReasonWheel() {
        reasonWheelContainer = LayoutInflater.from(hostActivity).inflate(R.layout.wheel_view_single_layout, null);
        reasonWheel = (WheelViewV12) reasonWheelContainer.findViewById(R.id.wheel_view);
        reasonWheel.setVisibleItems(3);
        reasonWheel.setViewAdapter(reasonAdapter);
        reasonWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wv, int oldValue, int newValue) {
                // Moving the wheel to the already selected type keeps the proportion as loaded.
                if (newValue == reasonIndex) {
                    return;
                }
                reasonIndex = newValue;
                String name = reasonOptions.get(newValue).name;
                reasonItem.setContent(name);

                // With the default sick rate of 0.5, choosing the sick label shows the result of
                // formatting 50.0 in the proportion field.
                if (TextUtils.equals("事假", name)) {
                    setProportionText(absenceConfig.getAffair());
                } else if (TextUtils.equals("病假", name)) {
                    setProportionText(absenceConfig.getSick());
                } else {
                    setProportionText(0.0);
                }
            }
        });
        reasonAdapter.setItems(reasonOptions);

        containerFl.addView(reasonWheelContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reasonWheelContainer.setVisibility(View.GONE);
    }

    /**
     * The picker is seeded from timeMillis, which loadRecord has already set. Each change is
     * merged back into timeMillis through DatePartsUtils, and both date labels are refreshed.
     */
    public final void initDatePicker() {
        datePicker = new WheelDatePickerV12(hostActivity, false);
        WheelDatePickerV12.DateChangedListener listener = new WheelDatePickerV12.DateChangedListener() {
            @Override
            public void onDateChanged(WheelDatePickerV12 picker,
                                      int year, int month, int day,
                                      int hour, int minute, int second, int millisecond) {
                timeMillis = DatePartsUtils.applyDateParts(timeMillis, year, month, day, hour, minute, second, millisecond);
                timeItem.setContent(TimeUtil.formatShortDate(timeMillis));
                tagTimeTv.setText(TimeUtil.formatShortDate(timeMillis));
            }
        };
        DatePartsUtils.DateFields f = DatePartsUtils.splitDate(timeMillis);
        datePicker.setDateTime(f.getYear(), f.getMonth(), f.getDay(),
                f.getHour(), f.getMinute(), f.getSecond(), f.getMillisecond(), listener);
        containerFl.addView(datePicker,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        datePicker.setVisibility(View.GONE);
    }

    /**
     * Closes the picker for the given row id: it clears the row highlight, hides the panel and
     * hides that picker. Any other id, such as the initial 0, only reaches the listener call.
     */
    public final void selectTab(int resId) {
        if (listener != null) {
            listener.onStart4();
        }
        if (resId == R.id.item_hour) {
            setFocusHighlight(hourItem, false);
            hidePanel();
            if (hourWheelContainer != null) {
                hourWheelContainer.setVisibility(View.GONE);
            }
        } else if (resId == R.id.item_time) {
            setFocusHighlight(timeItem, false);
            hidePanel();
            if (datePicker != null) {
                datePicker.setVisibility(View.GONE);
            }
        } else if (resId == R.id.item_reason) {
            setFocusHighlight(reasonItem, false);
            hidePanel();
            if (reasonWheelContainer != null) {
                reasonWheelContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void hidePanel() {
        tabOkBtn.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
        panelShown = false;
    }

    /**
     * Opens the picker for the given row id by highlighting the row, showing its picker and
     * sliding the panel up. Ids of other views change nothing after the listener call.
     */
    public final void onTabSelected(int resId) {
        if (listener != null) {
            listener.onFinish();
        }
        if (resId == R.id.item_hour) {
            setFocusHighlight(hourItem, true);
            showHourWheel();
            showPanel();
        } else if (resId == R.id.item_time) {
            setFocusHighlight(timeItem, true);
            showDatePicker();
            showPanel();
        } else if (resId == R.id.item_reason) {
            setFocusHighlight(reasonItem, true);
            showReasonWheel();
            showPanel();
        }
    }

    public final void showHourWheel() {
        hourWheelContainer.setVisibility(View.VISIBLE);
        // Out-of-range indices fall back to 0 before the wheel is positioned, so the wheel never
        // receives a bad index.
        if (hourIndex < 0 || hourIndex >= hourOptions.size()) {
            hourIndex = 0;
        }
        hourWheel.setCurrentItem(hourIndex, false);
    }

    public final void showReasonWheel() {
        reasonWheelContainer.setVisibility(View.VISIBLE);
        if (reasonIndex < 0 || reasonIndex >= reasonOptions.size()) {
            reasonIndex = 0;
        }
        reasonWheel.setCurrentItem(reasonIndex, false);
    }

    public final void showDatePicker() {
        datePicker.setVisibility(View.VISIBLE);
    }

    public final void showPanel() {
        tabOkBtn.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(slideUpAnim);
        panelShown = true;
    }

    /**
     * Row selection is shown through View.setSelected, and for the memo row the cursor is shown or
     * hidden along with it.
     */
    public final void setFocusHighlight(View v, boolean on) {
        if (v == null) {
            return;
        }
        v.setSelected(on);
        if (v.getId() == R.id.memo_ly) {
            memoEt.setCursorVisible(on);
        }
    }

    /**
     * The fraction is shown as a percent, for example 0.5 becomes the formatted 50.0, and the
     * cursor moves to the end.
     */
    public final void setProportionText(double value) {
        proportionEt.setText(FormatUtils.formatInteger(value * 100.0));
        proportionEt.setSelection(proportionEt.length());
    }

    /**
     * Animates the view's layout width over 300 ms. Expanding first measures the view
     * unconstrained and grows from 0 to that width. Collapsing shrinks from the last measured
     * width and sets the view GONE at the end.
     */
    public final void animateWidth(final View targetView, final boolean expand) {
        final ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        ValueAnimator animator;
        if (expand) {
            targetView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animator = ValueAnimator.ofInt(0, targetView.getMeasuredWidth());
        } else {
            animator = ValueAnimator.ofInt(targetView.getMeasuredWidth(), 0);
        }
        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = (Integer) animation.getAnimatedValue();
                targetView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    targetView.setVisibility(View.GONE);
                }
            }
        });
        // The view is made visible before the animation starts so that an expansion can be seen; a
        // collapse hides it again in onAnimationEnd.
        targetView.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Closes any open picker, gives the memo field focus and the keyboard, and moves the highlight
     * from the proportion row to the memo row. focusProportion does the reverse.
     */
    public final void focusMemo() {
        selectTab(currentTab);
        memoEt.requestFocus();
        inputMethodManager.showSoftInput(memoEt, 0);
        setFocusHighlight(memoLayout, true);
        setFocusHighlight(proportionItem, false);
    }

    public final void focusProportion() {
        selectTab(currentTab);
        proportionEt.requestFocus();
        proportionEt.setSelection(proportionEt.length());
        inputMethodManager.showSoftInput(proportionEt, 0);
        setFocusHighlight(proportionItem, true);
        setFocusHighlight(memoLayout, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.memo_ly || id == R.id.memo_et) {
            focusMemo();
            return;
        }
        if (id == R.id.item_proportion || id == R.id.proportion_et) {
            focusProportion();
            return;
        }
        // Tapping the compact date label expands the full time row and collapses the label.
        // Execution then falls through to the keyboard and panel handling below.
        if (id == R.id.tag_time_tv) {
            timeItem.animateExpand(true);
            animateWidth(tagTimeLayout, false);
        } else if (id == R.id.tab_ok_btn) {
            selectTab(currentTab);
            return;
        } else if (id == R.id.save_btn) {
            save();
            return;
        } else if (id == R.id.save_new_btn) {
            cancel();
            return;
        } else if (id == R.id.setting_tv) {
            openSalarySetting();
            EventTracker6.logClickEvent("记请假_前往设置");
            return;
        }

        // Tapping anything other than a field's own row hides that field's keyboard and clears its
        // highlight.
        if (inputMethodManager.isActive(memoEt)
                && id != R.id.memo_ly && id != R.id.memo_et) {
            inputMethodManager.hideSoftInputFromWindow(memoEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
            setFocusHighlight(memoLayout, false);
        }
        if (inputMethodManager.isActive(proportionEt)
                && id != R.id.item_proportion && id != R.id.proportion_et) {
            inputMethodManager.hideSoftInputFromWindow(proportionEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
            setFocusHighlight(proportionItem, false);
        }

        // Only the three picker rows change currentTab. needShow is false when the open row is
        // tapped again, so that tap just closes its picker. Any other tap closes the previous
        // picker and tries to open the clicked one, which does nothing for non-picker ids.
        int previousFocus = currentTab;
        int clickedTab = v.getId();
        if (clickedTab == R.id.item_hour || clickedTab == R.id.item_time || clickedTab == R.id.item_reason) {
            currentTab = clickedTab;
        }
        boolean needShow = !(previousFocus == clickedTab && panelShown);

        selectTab(previousFocus);
        if (needShow) {
            onTabSelected(clickedTab);
        }
    }

    public final void openSalarySetting() {
        EventTracker6.logClickEvent("记一笔_弹窗_前往设置");
        Intent intent = new Intent(hostActivity, SettingSalaryActivity.class);
        startActivity(intent);
    }

    /**
     * Reacts only on finger lift. It returns false so the EditText still handles the touch itself
     * for cursor placement and focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (v.getId() == R.id.proportion_et) {
            focusProportion();
        } else if (v.getId() == R.id.memo_et) {
            focusMemo();
        }
        return false;
    }

    @Override
    public void confirm() {
        selectTab(currentTab);
    }

    /**
     * Closes the page only when saveRecord reports success; a rejected proportion keeps the form
     * open.
     */
    @Override
    public void save() {
        if (saveRecord()) {
            hostActivity.finish();
        }
    }

    /**
     * Used by the second save button, which stores the entry and keeps the page open.
     */
    @Override
    public void cancel() {
        // 保存但不关闭页面
        saveRecord();
    }

    /**
     * Deletes only when an existing record is being edited, but the page closes in both cases.
     */
    @Override
    public void delete() {
        if (editingRecord != null) {
            OvertimeRepository.getInstance().deleteRecord(editingRecord);
            ToastUtils.show(BaseApplication.getString(R.string.overtime_delete_succeed));
        }
        hostActivity.finish();
    }

    @Override
    public int getState() {
        return 1;
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    /**
     * The listener receives onResult(false) before the attempt and onResult(true) after it,
     * whether the save succeeds, is rejected or throws. Any exception is logged and makes the
     * result false.
     */
    public final boolean saveRecord() {
        if (listener != null) {
            listener.onResult(false);
        }
        boolean saved = false;
        try {
            boolean ok = true;
            double hours = 0.0;
            String text = proportionEt.getText().toString().trim();
            // An empty field saves a proportion of 0. Otherwise the percent becomes a fraction
            // rounded to two decimals: "50" gives 0.5 and "100" gives 1.0, which is accepted,
            // while "101" gives 1.01 > 1.0, which shows the over-limit tip and saves nothing.
            if (!TextUtils.isEmpty(text)) {
                double raw = Double.valueOf(text);
                hours = FormatUtils.roundTwoDecimals(raw * 0.01);
                if (raw * 0.01 > 1.0) {
                    ToastUtils.show(BaseApplication.getString(R.string.overtime_absence_proportion_over_tip));
                    ok = false;
                }
            }

            if (ok) {

                String remark = memoEt.getText().toString();
                double amount = getWorkHours();
                long createTime = timeMillis;
                double dayCount = hourIndex * 0.5;
                // The type code is looked up by the selected label; a label missing from the map
                // makes the Integer unboxing throw, and the catch turns that into a false result.
                int status = (Integer) AttendanceOptions.getLeaveTypes().get(reasonOptions.get(reasonIndex).name);

                // A new record is added with type 1, and a web event carries the current book's
                // store id so that other pages can react to the new entry.
                if (editingRecord == null) {
                    LeaveRecord record = new LeaveRecord();
                    record.setType(1);
                    record.setCreateTime(createTime);
                    record.setDayCount(dayCount);
                    record.setHours(hours);
                    record.setStatus(status);
                    record.setRemark(remark);
                    record.setAmount(amount);

                    OvertimeRepository.getInstance().addRecord(record);
                    JsonObjectWrapper json = new JsonObjectWrapper()
                            .addField("storeID", AccountBookManager.getInstance().getCurrentBook().getStoreId())
                            .addField("type", "记请假");
                    WebEventNotifier.getInstance().sendEvent("addTransaction", json.getObj());
                } else {
                    editingRecord.setCreateTime(createTime);
                    editingRecord.setDayCount(dayCount);
                    editingRecord.setHours(hours);
                    editingRecord.setStatus(status);
                    editingRecord.setRemark(remark);
                    editingRecord.setAmount(amount);
                    OvertimeRepository.getInstance().updateRecord(editingRecord);
                }
                // Saves the time-row preference and shows the success toast only after the
                // repository call, so a throwing write skips both.
                persistTabChoice();
                ToastUtils.show(BaseApplication.getString(R.string.overtime_save_succeed));
            }
            saved = ok;
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "AddAbsenceFragment", e);
        }
        if (listener != null) {
            listener.onResult(true);
        }
        return saved;
    }

    /**
     * 新建记录时，把时间项是否显示写回偏好设置。
     */
    public final void persistTabChoice() {
        // Only new entries update the preference; editing leaves it unchanged.
        if (editingRecord != null) {
            return;
        }
        if (timeItem.getVisibility() == View.VISIBLE) {
            salaryConfig.tabChoice.value = "1";
        } else {
            salaryConfig.tabChoice.value = "0";
        }
        OvertimeSettings.save(salaryConfig);
    }

    /**
     * Returns the latest saved salary's getSalaryHour value, which is stored as the record amount,
     * or 0.0 when no salary exists or the lookup throws.
     */
    public final double getWorkHours() {
        try {
            SalaryConfig latest = OvertimeRepository.getInstance().getLatestSalary();
            if (latest != null) {
                return latest.getSalaryHour();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "AddAbsenceFragment", e);
        }
        return 0.0;
    }

    /**
     * Exactly one of the full time row and the compact date label is visible at a time.
     */
    public final void setTimeFieldVisible(boolean onRecord) {
        if (onRecord) {
            timeItem.setVisibility(View.VISIBLE);
            tagTimeLayout.setVisibility(View.GONE);
        } else {
            timeItem.setVisibility(View.GONE);
            tagTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // The fragment subscribes only to the salary config change event; receiving it hides the
        // set-salary tip because a salary now exists.
        return new String[]{"overtime_salary_config_change"};
    }

    @Override
    public void onReceive2(String event, Bundle args) {
        if ("overtime_salary_config_change".equals(event)) {
            hideSettingTip();
        }
    }

    /**
     * Resetting the tab saves the entry, which also closes the page when the save succeeds.
     */
    @Override
    public void onTabReset() {
        save();
    }

}
