/*
 * Lets the user pick the report's time range, either as a preset period from a list or as a custom
 * begin and end date chosen on a slide-up wheel, and returns it to the caller as an activity
 * result. The range lives in controller.timeRecord. startTime and endTime hold the committed
 * range, and state holds its type; showLoading loads all three from the intent. lastTime and
 * duration hold the pending begin and end, which onResume copies from the committed values and
 * which the wheel, the no-limit button and showButtons edit. createdAt and updatedAt serve as the
 * begin and end values meaning no limit. onRefreshEnd binds the views and must run before
 * onRefreshBegin, which attaches listeners to them; saveAndFinish turns the pending values into
 * committed ones and returns them.
 */
package com.beltezo.biz.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.trans.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.widget.wheelview.WheelDatePickerV12;

import java.util.Date;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.BaseApplication;
import unnamed.DateChooseAdapter;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.ReminderView;
import unnamed.ReportDateUtils;
import unnamed.StatusBarUtils;
import unnamed.TimeRangeController;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class ReportTimeChooseActivityV12 extends BaseToolBarActivity implements ReminderView, AdapterView.OnItemClickListener {
    /**
     * Resolved once, when the class initialises, from the application context, so
     * BaseApplication.context must already be set by then.
     */
    public static final String NO_LIMIT_TEXT = BaseApplication.context.getString(R.string.trans_common_res_id_530);
    /**
     * Footer row holding the custom begin and end pickers; it is null while not shown, and that
     * null is how addCustomItemView, removeCustomItemView and showProgress tell whether it exists.
     */
    public View customItemView;
    public View lineBelowListView;
    public View blankBottomView;
    public FrameLayout containerLayout;
    public LinearLayout topContainerLayout;
    public LinearLayout beginLayout;
    public LinearLayout endLayout;
    public LinearLayout wheelContainerLayout;
    public LinearLayout dateChooseLayout;
    public RelativeLayout panelLayout;
    /**
     * Full width and wrap height; used each time the picker is added to the wheel container.
     */
    public LinearLayout.LayoutParams wheelLayoutParams;
    public WheelDatePickerV12 datePicker;
    public WheelDatePickerV12.DateChangedListener dateChangedListener;
    public ListView listView;
    public FrameLayout headBarLayout;
    public TextView beginTimeTv;
    public TextView endTimeTv;
    public Button noLimitBtn;
    public Button downBtn;
    public Animation slideUpAnimation;
    public DateChooseAdapter adapter;
    /**
     * Which side the wheel edits: true writes the pending begin (lastTime), false writes the
     * pending end (duration).
     */
    public boolean isChoosingBegin;
    public TimeRangeController controller;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.panel_wheel_view_time_no_limit_btn) {
            if (this.isChoosingBegin) {
                // No limit for begin: the pending begin becomes createdAt, the value that
                // addCustomItemView and showButtons recognise as unlimited.
                this.controller.timeRecord.setLastTime(this.controller.timeRecord.getCreatedAt());
                this.beginTimeTv.setText(NO_LIMIT_TEXT);
            } else {
                this.controller.timeRecord.setDuration(this.controller.timeRecord.getUpdatedAt());
                this.endTimeTv.setText(NO_LIMIT_TEXT);
            }
            // Closes the wheel through the down button's own path, which keeps the footer in
            // place.
            this.downBtn.performClick();
        } else if (id == R.id.panel_wheel_view_down_btn) {
            closeWheelPanel(false);
            // Type 0 matches neither selection branch in showProgress, so the begin and end
            // highlight stays as it was.
            showProgress(0);
        } else if (id == R.id.date_choose_custom_item_begin_ll) {
            showProgress(1);
            // Opening the begin side also replaces a no-limit begin with the current account
            // book's period start, so the wheel has a real date to show.
            showButtons(false, true);
        } else if (id == R.id.date_choose_custom_item_end_ll) {
            showProgress(2);
            showButtons(false, false);
        } else if (id == R.id.head_bar_fl) {
            saveAndFinish();
        }
    }

    public final void saveAndFinish() {
        // Refuses an inverted range: a pending begin at the start of the 10th after a pending end
        // at the end of the 5th shows a toast and changes nothing.
        if (this.controller.timeRecord.getLastTime() > this.controller.timeRecord.getDuration()) {
            ToastUtils.show(getString(R.string.trans_common_res_id_527));
            return;
        }
        closeWheelPanel(true);
        // Only here do pending values become committed, so leaving the screen any other way keeps
        // the previous range.
        this.controller.timeRecord.setStartTime(this.controller.timeRecord.getLastTime());
        this.controller.timeRecord.setEndTime(this.controller.timeRecord.getDuration());
        // The result goes back on the launching intent itself, with the range type converted back
        // to a period type, the reverse of the conversion in showLoading.
        Intent intent = getIntent();
        intent.putExtra("time_period_type", ReportDateUtils.toPeriodType(this.controller.timeRecord.getState()));
        intent.putExtra("begin_time", this.controller.timeRecord.getStartTime());
        intent.putExtra("end_time", this.controller.timeRecord.getEndTime());
        intent.putExtra("save_date", this.controller.timeRecord.isEnabled());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        saveAndFinish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.report_time_choose_activity_v12);
        StatusBarUtils.adjustForStatusBar(findViewById(R.id.head_bar_fl));
        this.controller = new TimeRangeController(this);
        this.controller.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume discards pending edits by copying the committed range again, and sets the
        // flag returned as save_date.
        this.controller.timeRecord.setEnabled(true);
        this.controller.timeRecord.setLastTime(this.controller.timeRecord.getStartTime());
        this.controller.timeRecord.setDuration(this.controller.timeRecord.getEndTime());
        // State 6 is the custom range, which needs the begin/end footer
        if (this.controller.timeRecord.getState() == 6) {
            addCustomItemView();
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // As its twin SuperTransTimeSetActivityV12: no toolbar (head_bar_fl is the header; tapping it saves) and a
        // translucent status bar, under which onCreate pads head_bar_fl.
        getStateHelper().setShowToolbar(false);
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void showLoading() {
        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        Intent intent = getIntent();
        // Intent extras take priority; any missing extra falls back to the shared report filter's
        // value.
        this.controller.timeRecord.setStartTime(intent.getLongExtra("begin_time", filterVo.getBeginTime()));
        this.controller.timeRecord.setEndTime(intent.getLongExtra("end_time", filterVo.getEndTime()));
        this.controller.timeRecord.setState(ReportDateUtils.toRangeType(intent.getIntExtra("time_period_type", filterVo.getTimePeriodType())));
    }

    @Override
    public void onRefreshBegin() {
        this.listView.setOnItemClickListener(this);
        this.headBarLayout.setOnClickListener(this);
        // When the wheel panel finishes sliding up, the list scrolls to its last row so the footer
        // stays visible above the panel.
        this.slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ReportTimeChooseActivityV12.this.blankBottomView != null && ReportTimeChooseActivityV12.this.listView != null) {
                    ReportTimeChooseActivityV12.this.listView.setSelection(ReportTimeChooseActivityV12.this.listView.getCount() - 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.noLimitBtn.setOnClickListener(this);
        this.downBtn.setOnClickListener(this);
    }

    @Override
    public void onRefreshEnd() {
        this.containerLayout = (FrameLayout) findViewById(R.id.container_date_choose_fl);
        this.topContainerLayout = (LinearLayout) findViewById(R.id.top_container_date_choose_ll);
        this.dateChooseLayout = (LinearLayout) findViewById(R.id.date_choose_ll);
        this.listView = (ListView) findViewById(R.id.date_choose_lv);
        this.lineBelowListView = findViewById(R.id.date_choose_line_below_lv);
        this.blankBottomView = findViewById(R.id.date_choose_blank_bottom);
        this.headBarLayout = (FrameLayout) findViewById(R.id.head_bar_fl);
        this.panelLayout = (RelativeLayout) findViewById(R.id.panel_ly);
        this.wheelContainerLayout = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ll);
        this.noLimitBtn = (Button) findViewById(R.id.panel_wheel_view_time_no_limit_btn);
        this.downBtn = (Button) findViewById(R.id.panel_wheel_view_down_btn);
        this.containerLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.topContainerLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        this.topContainerLayout.setLayoutParams(layoutParams);
        // The footer is added before setAdapter and removed right after, so the ListView wraps the
        // adapter with footer support and addCustomItemView can add the footer again later; older
        // platform versions accept addFooterView only before setAdapter.
        addCustomItemView();
        this.adapter = new DateChooseAdapter(this, this.controller, getLayoutInflater());
        this.listView.setAdapter(this.adapter);
        removeCustomItemView();
        this.slideUpAnimation = loadAnimation(com.zenlanix.lib.base.R.anim.slide_up_in);
        this.wheelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final void showWheelPanel() {
        this.panelLayout.setVisibility(View.VISIBLE);
        this.panelLayout.setAnimation(this.slideUpAnimation);
        this.panelLayout.startAnimation(this.slideUpAnimation);
    }

    public final Animation loadAnimation(int animRes) {
        return AnimationUtils.loadAnimation(this.activity, animRes);
    }

    public View getDatePickerView() {
        long time;
        // The picker and its listener are built once and then reused; each call only moves the
        // picker to the pending date of the side being edited.
        if (this.datePicker == null) {
            this.datePicker = new WheelDatePickerV12(this.activity, false);
            this.datePicker.setShowWeek(false);
            this.dateChangedListener = new WheelDatePickerV12.DateChangedListener() {
                @Override
                public void onDateChanged(WheelDatePickerV12 wheelDatePickerV12, int year, int month, int day, int hour, int minute, int second, int millis) {
                    if (ReportTimeChooseActivityV12.this.isChoosingBegin) {
                        // Begin snaps to the start of the chosen day and end to its end, so a
                        // range whose begin and end fall on the same day covers that whole day.
                        ReportTimeChooseActivityV12.this.controller.timeRecord.setLastTime(DateUtil.getDayStart(year, month, day));
                        if (ReportTimeChooseActivityV12.this.beginTimeTv != null) {
                            ReportTimeChooseActivityV12.this.beginTimeTv.setText(DateUtil.formatDate2(new Date(ReportTimeChooseActivityV12.this.controller.timeRecord.getLastTime()), "yyyy年M月d日"));
                        }
                    } else {
                        ReportTimeChooseActivityV12.this.controller.timeRecord.setDuration(DateUtil.getDayEnd(year, month, day));
                        if (ReportTimeChooseActivityV12.this.endTimeTv != null) {
                            ReportTimeChooseActivityV12.this.endTimeTv.setText(DateUtil.formatDate2(new Date(ReportTimeChooseActivityV12.this.controller.timeRecord.getDuration()), "yyyy年M月d日"));
                        }
                    }
                    LogHelper.debug("ReportTimeChooseActivity", "" + year + "年 " + (month + 1) + "月  " + day + "日");
                }
            };
        }
        if (this.isChoosingBegin) {
            time = this.controller.timeRecord.getLastTime();
        } else {
            time = this.controller.timeRecord.getDuration();
        }
        // Time of day is passed as zero because only the date matters; the listener converts the
        // date back to the day's start or end.
        this.datePicker.setDateTime(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDayOfMonth(time), 0, 0, 0, 0, this.dateChangedListener);
        return this.datePicker;
    }

    public final void removeCustomItemView() {
        this.lineBelowListView.setVisibility(View.VISIBLE);
        // With the text views nulled, the wheel listener skips updating them while the footer is
        // gone.
        this.beginTimeTv = null;
        this.beginLayout = null;
        this.endTimeTv = null;
        this.endLayout = null;
        if (this.customItemView != null) {
            this.listView.removeFooterView(this.customItemView);
            this.customItemView = null;
        }
    }

    public final void addCustomItemView() {
        // Does nothing if the footer already exists, so repeated calls add it only once.
        if (this.customItemView == null) {
            this.lineBelowListView.setVisibility(View.GONE);
            // Inflated with the list as parent but not attached, so the view gets list layout
            // params before addFooterView.
            this.customItemView = LayoutInflater.from(this).inflate(R.layout.date_choose_lv_custom_item_v12, this.listView, false);
            this.beginLayout = (LinearLayout) this.customItemView.findViewById(R.id.date_choose_custom_item_begin_ll);
            this.beginTimeTv = (TextView) this.customItemView.findViewById(R.id.date_choose_custom_item_begin_tv);
            this.endLayout = (LinearLayout) this.customItemView.findViewById(R.id.date_choose_custom_item_end_ll);
            this.endTimeTv = (TextView) this.customItemView.findViewById(R.id.date_choose_custom_item_end_tv);
            this.listView.addFooterView(this.customItemView);
            this.beginLayout.setOnClickListener(this);
            this.endLayout.setOnClickListener(this);
            // Labels come from the committed range, not the pending one; a value equal to its
            // no-limit value shows the no-limit text instead of a date.
            if (this.controller.timeRecord.getStartTime() == this.controller.timeRecord.getCreatedAt()) {
                this.beginTimeTv.setText(NO_LIMIT_TEXT);
            } else {
                this.beginTimeTv.setText(DateUtil.formatDate2(new Date(this.controller.timeRecord.getStartTime()), "yyyy年M月d日"));
            }
            if (this.controller.timeRecord.getEndTime() == this.controller.timeRecord.getUpdatedAt()) {
                this.endTimeTv.setText(NO_LIMIT_TEXT);
            } else {
                this.endTimeTv.setText(DateUtil.formatDate2(new Date(this.controller.timeRecord.getEndTime()), "yyyy年M月d日"));
            }
            showProgress(0);
        }
    }

    @Override
    public void showButtons(boolean addCustomItem, boolean isBegin) {
        if (isBegin) {
            if (this.controller.timeRecord.getLastTime() == this.controller.timeRecord.getCreatedAt()) {
                this.controller.timeRecord.setLastTime(AccountBookPeriodUtils.getPeriodBeginTime(AccountBookManager.getInstance().getCurrentAccountBook()));
            }
        } else if (this.controller.timeRecord.getDuration() == this.controller.timeRecord.getUpdatedAt()) {
            this.controller.timeRecord.setDuration(AccountBookPeriodUtils.getPeriodEndTime(AccountBookManager.getInstance().getCurrentAccountBook()));
        }
        if (addCustomItem) {
            addCustomItemView();
        }
        // Must be set before getDatePickerView, which reads it to choose which date to show.
        this.isChoosingBegin = isBegin;
        getDatePickerView();
        // The picker is added only while the panel is hidden, so switching sides while the panel
        // is open just moves the same picker to another date.
        if (this.panelLayout.getVisibility() == View.GONE) {
            this.wheelContainerLayout.addView(this.datePicker, this.wheelLayoutParams);
            showWheelPanel();
        }
    }

    @Override
    public void showProgress(int type) {
        // Type 1 highlights begin and type 2 highlights end; any other type, such as 0, changes
        // nothing, and nothing happens at all without the footer.
        int isEnd = 1;
        boolean unselected = false;
        boolean isBegin = type == 1;
        if (type != 2) {
            isEnd = 0;
        }
        if (this.customItemView != null && isBegin) {
            this.beginLayout.setSelected(true);
            this.endLayout.setSelected(unselected);
        } else if (this.customItemView != null && isEnd != 0) {
            this.endLayout.setSelected(true);
            this.beginLayout.setSelected(unselected);
        }
    }

    @Override
    public void closeWheelPanel(boolean removeCustomItem) {
        if (removeCustomItem) {
            removeCustomItemView();
        }
        // Hiding the panel also detaches the picker, so showButtons can add it again, and scrolls
        // the date layout back to the top.
        if (this.panelLayout.getVisibility() == View.VISIBLE) {
            this.panelLayout.setVisibility(View.GONE);
            this.wheelContainerLayout.removeView(this.datePicker);
            this.dateChooseLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The last two rows are the custom range footer rows
        if (position != this.listView.getCount() - this.listView.getFooterViewsCount() - 1 && position != this.listView.getCount() - 1) {
            // A preset row maps its position straight to a period type, then removes any custom
            // footer and closes the wheel.
            this.controller.timeRecord.setEnabled(true);
            this.controller.setTimePeriod(ReportDateUtils.toPeriodType(position), 0L, 0L);
            this.adapter.notifyDataSetChanged();
            closeWheelPanel(true);
        }
    }
}
