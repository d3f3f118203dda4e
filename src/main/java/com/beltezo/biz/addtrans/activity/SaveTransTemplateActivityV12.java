/*
 * Lets the user name a transaction template passed in the launching intent, choose a reminder type
 * and a first reminder time, and save it. onCreate reads the template, initState derives a unique
 * default name and the starting reminder state, and initViews shows them. Taps on the reminder row
 * open or close a sliding panel holding either the type wheel or the time picker; both are built
 * on first use and cached in viewCache. remindOffset and remindTimeMillis are shared state that
 * the wheels write and saveTemplate copies into the template before a background task stores it
 * and schedules the reminder alarm.
 */
package com.beltezo.biz.addtrans.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.v12.SuperInputCell;
import com.beltezo.widget.wheelview.WheelTransTemplatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.BookManager;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.GravityCenterWheelAdapter;
import unnamed.PendingIntentFactory;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransactionRecord2;

/**
 * 保存交易模版Activity(新 Tab v12)
 */
public class SaveTransTemplateActivityV12 extends BaseToolBarActivity {
    /**
     * Read from the "template_vo" extra; while it is null, no default name is built and
     * saveTemplate refuses to save. The background save task replaces it with a fresh empty
     * object.
     */
    private TransactionTemplateVo templateVo;
    private InputMethodManager inputMethodManager;
    private SuperInputCell nameCell;
    /**
     * 面板(FrameLayout)
     */
    private FrameLayout panelLayout;
    /**
     * 日期(v12)
     */
    private Button repeatTypeBtn, repeatTimeBtn;
    /**
     * Besides user taps, InnerResultReceiver clicks this button from code, which routes through
     * onClick to closeTabPanel.
     */
    private Button tabOkBtn;
    /**
     * Holds both the type wheel layout and the time picker, each added once, the first time it is
     * needed.
     */
    private LinearLayout panelWheelContainer;
    private LinearLayout.LayoutParams cellLayoutParams;
    /**
     * Id of the tab whose panel was last opened; only remind_time_ly is ever stored, and the
     * starting 0 matches no tab, so closeTabPanel(0) does nothing.
     */
    private int activeTabId;
    /**
     * 提醒(v12)
     */
    private LinearLayout remindTimeLayout;
    private TextView remindTypeTv, remindTimeTv;
    private WheelViewV12 oneLevelWheelView;
    private WheelTransTemplatePickerV12 timeWheelPicker;
    private GravityCenterWheelAdapter wheelAdapter;
    private LinearLayout oneLevelWheelLayout;
    /**
     * Which inner button, type or time, is current; openTabPicker and closeTabPicker use it to
     * decide which wheel to build and show or hide.
     */
    private int selectedTabId;
    /**
     * Key 9 holds the inflated type wheel layout and key 10 the time picker, so each is created
     * only once per activity.
     */
    private SparseArray<View> viewCache = new SparseArray<>(10);

    /**
     * Set only by showPanel and hidePanel to mirror panelLayout's visibility; onClick and onResume
     * read it.
     */
    private boolean panelVisible = false;
    /** 日期、提醒面板出现的动画(v12) **/
    private Animation slideUpAnimation;
    private LayoutInflater layoutInflater2;
    /**
     * 提醒类型，Integer.MIN_VALUE 表示不提醒
     **/
    private int remindOffset = Integer.MIN_VALUE;
    /** 第一次提醒日期 **/
    private long remindTimeMillis = 0;
    /** 与软键盘绑定的跨进程的ResultReceiver **/
    private ResultReceiver resultReceiver;
    /** 保存所有交易模版名称 **/
    private Set<String> existingTemplateNames;
    /**
     * 生成的默认名称
     */
    private String defaultTemplateName;

    /**
     * Builds the views and listeners, then runs initState before initViews, because initViews
     * reads the default name and reminder state that initState derives.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_trans_template_activity_v12);
        // The keyboard starts hidden; onResume may then ask for it to be visible while no panel is
        // open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 读取交易信息
        Bundle data = getIntent().getExtras();
        if (data != null) {
            templateVo = data.getParcelable("template_vo");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        layoutInflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //view初始化
        nameCell = findViewById(R.id.name_cell);
        //面板
        panelLayout = findViewById(R.id.panel_ly);

        //日期
        repeatTypeBtn = findViewById(R.id.repeat_type_btn);
        repeatTimeBtn = findViewById(R.id.repeat_time_btn);
        tabOkBtn = findViewById(R.id.tab_ok_btn);
        panelWheelContainer = findViewById(R.id.panel_wheel_view_container_ly);
        //提醒
        remindTimeLayout = findViewById(R.id.remind_time_ly);
        remindTypeTv = findViewById(R.id.remind_type_tv);
        remindTimeTv = findViewById(R.id.remind_time_tv);
        selectedTabId = R.id.repeat_type_btn;

        wheelAdapter = new GravityCenterWheelAdapter(activity);

        //listener
        remindTimeLayout.setOnClickListener(this);
        repeatTypeBtn.setOnClickListener(this);
        repeatTimeBtn.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);

        //按下输入框时触发名称栏的点击
        nameCell.getInputEt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    nameCell.performClick();
                }
                // Returning false leaves the touch unconsumed, so the EditText still moves the
                // cursor and takes focus as usual.
                return false;
            }

        });

        nameCell.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface_F1));
        nameCell.getInputEt().setTextColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312F2C));
        nameCell.setDividerLineColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_divider_F1));

        // Passed to hideSoftInputFromWindow in onClick, so the keyboard's hide result can trigger
        // a click on tabOkBtn.
        resultReceiver = new InnerResultReceiver(handler, this);

        initState();
        initViews();
    }

    /**
     * 初始化状态
     */
    private void initState() {
        // Existing names must load first, because buildDefaultName checks candidates against them.
        loadTemplateNames();

        if (templateVo != null) {
            defaultTemplateName = buildDefaultName();
            remindTimeMillis = templateVo.getFirstReminderTime();
            // A first reminder time of 0 means no reminder, whatever repeat type the template
            // carries; Integer.MIN_VALUE is the no-reminder code.
            if (remindTimeMillis == 0) {
                remindOffset = Integer.MIN_VALUE;
            } else {
                remindOffset = templateVo.getRepeatType();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        nameCell.setTitle(getString(R.string.trans_common_res_id_604));
        nameCell.setIcon(R.drawable.icon_add_trans_name_v12);
        nameCell.setInputEditHint(getString(R.string.trans_common_res_id_709));
        nameCell.setOnClickListener(this);
        // Caps typed names at 10 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        nameCell.getInputEt().setFilters(filters);
        //设置模版名
        nameCell.getInputEt().setText(defaultTemplateName);
        // Puts the cursor after the prefilled default name so the user can keep typing.
        nameCell.getInputEt().setSelection(nameCell.getInputEt().getText().length());
        nameCell.setSelected(true);
        nameCell.setShowEditIv(false);
        nameCell.getInputEt().setSingleLine(true);

        //提醒
        remindTypeTv.setText(TransactionRecord2.getTypeName(remindOffset));
        repeatTypeBtn.setSelected(true);
        // With no reminder, the time label and time button are hidden and the type button takes
        // the right-edge background because it stands alone.
        if (remindOffset == Integer.MIN_VALUE) {
            remindTimeTv.setVisibility(View.GONE);
            repeatTimeBtn.setVisibility(View.GONE);
            repeatTypeBtn.setBackgroundResource(R.drawable.add_trans_panel_text_right_bg_v12);

        } else {
            remindTimeTv.setText(TransactionRecord2.formatTime(remindOffset, remindTimeMillis));
            repeatTypeBtn.setBackgroundResource(R.drawable.add_trans_panel_text_bg_v12);
        }

        // The type wheel is always the first one shown when the reminder panel opens.
        selectedTabId = R.id.repeat_type_btn;
    }

    /**
     * 生成一个默认的交易模版名称
     */
    private String buildDefaultName() {
        String defaultName = "";
        int type = templateVo.getType();
        // Types 0 and 1 are named after the category two parents up; type 3 joins the out and in
        // account names with a string resource between them. Any other type, or a transfer missing
        // either account, yields an empty name.
        switch (type) {
            case 0:
            case 1://收入，支出模版
                defaultName = makeUniqueName(templateVo.getCategoryVo().getParent().getParent().getName());
                break;
            case 3://转账模版
                AccountVo outAccountVo = templateVo.getOutAccountVo();
                AccountVo inAccountVo = templateVo.getInAccountVo();
                if (outAccountVo != null && inAccountVo != null) {
                    String outAccountName = outAccountVo.getName();
                    String intAccountName = inAccountVo.getName();
                    String reValue = getString(R.string.trans_common_res_id_303);
                    defaultName = makeUniqueName(outAccountName + reValue + intAccountName);
                }
                break;
        }
        return defaultName;
    }


    /**
     * 加载已有交易模版名称
     */
    private void loadTemplateNames() {
        // A new set is built on each call; a null or empty list leaves it empty, so every name
        // counts as free.
        existingTemplateNames = new HashSet<>();
        List<TransactionTemplateVo> list = ServiceRegistry.getInstance()
                .getTransactionTemplateService().listTemplates();
        if (list != null && (!list.isEmpty())) {
            for (TransactionTemplateVo transactionTemplateVo : list) {
                existingTemplateNames.add(transactionTemplateVo.getName());
            }
        }
    }

    /**
     * 生成一个独一无二的交易模版名字
     */
    private String makeUniqueName(String defaultName) {
        // Tries the base name, then the base with 1 to 9 appended. If "Food" and "Food1" are
        // taken, the loop tests "Food1" (taken) and then "Food2" (free) and returns "Food2". If
        // "Food" through "Food9" are all taken, i reaches 10 after "Food9" is set, the loop
        // breaks, and the taken "Food9" is returned, which the name check in saveTemplate then
        // rejects.
        String result = defaultName;
        // 最多追加到序号9
        int i = 1;
        while (isNameTaken(result)) {
            if (i >= 10) {
                break;
            }
            result = defaultName + i;
            i++;
        }
        return result;
    }

    /**
     * 交易模版名字是否已存在
     */
    private boolean isNameTaken(String name) {
        // Checks only the names cached by loadTemplateNames, not the service.
        if (existingTemplateNames == null || existingTemplateNames.isEmpty()) {
            return false;
        }
        return existingTemplateNames.contains(name);
    }

    /**
     * 检查并保存交易模版
     *
     * @return true，模版保存成功；否则保存失败
     */
    private boolean saveTemplate() {
        //模版信息错误
        if (templateVo == null) {
            ToastUtils.show(getString(R.string.trans_common_res_id_355));
            return false;
        }

        // Whitespace is trimmed from both ends before the checks, so a name of only spaces counts
        // as empty.
        String templateName = nameCell.getInputEt().getText().toString().trim();

        //交易名为空
        if (TextUtils.isEmpty(templateName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_297));
            return false;
        }

        //交易名过长
        if (templateName.length() > 20) {
            ToastUtils.show(getString(R.string.trans_common_res_id_301));
            return false;
        }

        //交易名已存在
        if (ServiceRegistry.getInstance().getTransactionTemplateService().getTemplateByName(templateName) != null) {
            ToastUtils.show(getString(R.string.trans_common_res_id_298));
            return false;
        }

        // Copies the values the wheels wrote into the template; the background task saves this
        // object, so these setters must run before the task starts.
        templateVo.setName(templateName);
        templateVo.setFirstReminderTime(remindTimeMillis);
        templateVo.setRepeatType(remindOffset);

        //隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(nameCell.getInputEt().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The field is cleared only after the name was copied into templateVo, so clearing it does
        // not change what is saved.
        nameCell.getInputEt().setText("");
        // The result is true once the task has started, not once the save has succeeded;
        // onCustomMenuClick then finishes the activity, and the outcome is reported by toasts from
        // onPostExecute.
        new SaveTemplateTask().execute();
        return true;
    }

    // 保存模板成功后，设定模板提醒
    private class SaveTemplateTask extends AsyncBackgroundTask<Void, Void, Void> {
        // 保存结果
        private boolean saveSucceeded;
        /**
         * Filled in doInBackground and read in onPostExecute; errorMessage stays null unless a
         * permission exception was caught.
         */
        private TransactionTemplateVo savedTemplate = null;
        private String errorMessage;

        /**
         * Saves through BookManager's TemplateService. A permission exception turns into a failed
         * save whose message onPostExecute shows. The template used for the alarm is then fetched
         * with getDefaultTemplate whether the save worked or not.
         */
        @Override
        public Void doInBackground(Void... voids) {
            BookManager.TemplateService templateService = BookManager.getDefault().getLoanService();
            try {
                saveSucceeded = templateService.saveTemplate(templateVo);
            } catch (AclPermissionException e) {
                saveSucceeded = false;
                errorMessage = e.getMessage();
            }
            savedTemplate = ServiceRegistry.getInstance().getTransactionTemplateService().getDefaultTemplate();
            // Replaces the activity's template with an empty one on the background thread after
            // the save call.
            templateVo = new TransactionTemplateVo();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The alarm is scheduled only when the save succeeded and a template came back; the
            // success toast and the web notification need only the save to succeed.
            if (saveSucceeded) {
                if (savedTemplate != null) {
                    // 设置交易模板提醒
                    Intent alarmIntent = new Intent(
                            "com.beltezo.ui.main.TRANS_TEMPLATE_REMIND");
                    alarmIntent.putExtra("accountBookFolder",
                            AppPreferences.getCurrentAccountBookFolder());
                    alarmIntent.putExtra("transTemplateId", savedTemplate.getId());

                    // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending broadcast
                    // is reused with its extras replaced by this book folder and template id.
                    PendingIntent pendingIntent = PendingIntentFactory
                            .createBackgroundBroadcast(activity, 0, alarmIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) activity
                            .getSystemService(ALARM_SERVICE);
                    // AlarmManager.RTC fires at the template's wall-clock trigger time but does
                    // not wake a sleeping device.
                    alarmManager.set(AlarmManager.RTC, savedTemplate.getTriggerTime(),
                            pendingIntent);
                }
                ToastUtils.show(getString(R.string.trans_common_res_id_219));
                // 通知网页新增了交易模版
                WebEventNotifier.getInstance().notifyEmpty("addTemplate");
            } else {
                // Falls back to a generic failure message when the failure came with no exception
                // text.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_302));
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
        }
    }

    /**
     * Each hide or show helper pairs the picker's visibility with the reminder row's selected
     * state and the panel.
     */
    private void hideTimePicker() {
        timeWheelPicker.setVisibility(View.GONE);
        remindTimeLayout.setSelected(false);
        hidePanel();
    }

    private void showTimePicker() {
        timeWheelPicker.setVisibility(View.VISIBLE);
        remindTimeLayout.setSelected(true);
        showPanel();
    }

    private void updateTimePicker() {
        // Reuses the cached picker when there is one; otherwise it creates one seeded with the
        // current reminder type and time. Its listener writes remindTimeMillis and refreshes the
        // time label.
        timeWheelPicker = (WheelTransTemplatePickerV12) viewCache.get(10);

        if (null == timeWheelPicker) {
            timeWheelPicker = new WheelTransTemplatePickerV12(activity, remindOffset,
                    remindTimeMillis);
            timeWheelPicker
                    .setOnTimeChangedListener(new WheelTransTemplatePickerV12.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(long timeInMills) {
                            remindTimeMillis = timeInMills;
                            remindTimeTv.setText(TransactionRecord2
                                    .formatTime(remindOffset, remindTimeMillis));
                        }
                    });
            viewCache.put(10, timeWheelPicker);
            panelWheelContainer.addView(timeWheelPicker, cellLayoutParams);
        }

        // Runs on every call, because the reminder type may have changed on the other wheel since
        // the picker was built.
        timeWheelPicker.setMode(remindOffset, remindTimeMillis);
    }

    /**
     * Inflates, wires and caches the type wheel on the first call only; later calls do nothing and
     * leave the wheel where the user left it.
     */
    @SuppressLint("InflateParams")
    private void showRepeatTypeWheel() {
        oneLevelWheelLayout = (LinearLayout) viewCache.get(9);

        if (null == oneLevelWheelLayout) {
            oneLevelWheelLayout = (LinearLayout) layoutInflater2
                    .inflate(R.layout.add_trans_one_level_wheelview_v12, null);
            oneLevelWheelView = oneLevelWheelLayout.findViewById(R.id.new_wv);
            //监听
            oneLevelWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int before, int newValue) {
                    // Maps the wheel index to a reminder type code. Choosing no reminder hides the
                    // time controls and resets the time to 0, so openTabPicker later hides the
                    // time button.
                    remindOffset = TransactionRecord2.getTypeCode(newValue);
                    if (remindOffset == Integer.MIN_VALUE) {
                        remindTimeTv.setVisibility(View.GONE);
                        repeatTimeBtn.setVisibility(View.GONE);
                        repeatTypeBtn.setBackgroundResource(R.drawable.add_trans_panel_text_right_bg_v12);
                        remindTimeMillis = 0;
                    } else {
                        // On a switch from no reminder to a real type, the time controls reappear,
                        // and a zero time defaults to now so the label has something to format.
                        if (remindTimeTv.getVisibility() == View.GONE) {
                            if (remindTimeMillis == 0) {
                                remindTimeMillis = Calendar.getInstance().getTimeInMillis();
                            }
                            remindTimeTv.setVisibility(View.VISIBLE);
                            repeatTimeBtn.setVisibility(View.VISIBLE);
                            repeatTypeBtn.setBackgroundResource(R.drawable.add_trans_panel_text_bg_v12);
                        }
                        remindTimeTv.setText(TransactionRecord2.formatTime(remindOffset,
                                remindTimeMillis));
                    }
                    remindTypeTv.setText(TransactionRecord2.getTypeName(remindOffset));
                }
            });
            oneLevelWheelView.setVisibleItems(5);

            wheelAdapter.setData(TransactionRecord2.getTypeNames());
            oneLevelWheelView.setViewAdapter(wheelAdapter);
            viewCache.put(9, oneLevelWheelLayout);
            panelWheelContainer.addView(oneLevelWheelLayout, cellLayoutParams);
            // The wheel starts at the index of the current reminder type, so a template that
            // already has a reminder opens on that type.
            oneLevelWheelView.setCurrentItem(TransactionRecord2.typeIndexOf(remindOffset));
        }
    }

    /**
     * Throws if oneLevelWheelLayout is null; closeTabPicker calls showRepeatTypeWheel first so
     * that it exists.
     */
    private void hideTypePicker() {
        oneLevelWheelLayout.setVisibility(View.GONE);
        remindTimeLayout.setSelected(false);
        hidePanel();
    }

    private void showTypePicker() {
        oneLevelWheelLayout.setVisibility(View.VISIBLE);
        remindTimeLayout.setSelected(true);
        showPanel();
    }

    /**
     * 获取焦点
     */
    private void focusNameField(final View view) {
        // Focus is requested 100 ms later, and the keyboard is shown only if the request succeeds.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.requestFocus()) {
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }


    private void closeTabPanel(int tabId) {
        // Only the reminder row owns a panel; any other id, including the starting 0, is ignored.
        if (tabId == R.id.remind_time_ly) {
            closeTabPicker();
        }
    }

    private void openTabPanel(int tabId) {
        if (tabId == R.id.remind_time_ly) {
            openTabPicker();
        }
    }

    private void hidePanel() {
        panelLayout.setVisibility(View.GONE);
        panelVisible = false;
    }

    /**
     * The slide-up animation runs on every opening, not only the first.
     */
    private void showPanel() {
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setAnimation(slideUpAnimation);
        panelLayout.startAnimation(slideUpAnimation);
        panelVisible = true;
    }

    private void closeTabPicker() {
        // Both inner buttons are hidden while the panel is closed. Each branch builds its view
        // before hiding it, because the hide helpers dereference the cached view.
        repeatTypeBtn.setVisibility(View.GONE);
        repeatTimeBtn.setVisibility(View.GONE);
        if (selectedTabId == R.id.repeat_type_btn) {
            showRepeatTypeWheel();
            hideTypePicker();
        } else if (selectedTabId == R.id.repeat_time_btn) {
            updateTimePicker();
            hideTimePicker();
        }

    }

    private void openTabPicker() {
        repeatTypeBtn.setVisibility(View.VISIBLE);
        // The time button is offered only when a reminder time exists; zero means no reminder.
        if (remindTimeMillis == 0) {
            repeatTimeBtn.setVisibility(View.GONE);
        } else {
            repeatTimeBtn.setVisibility(View.VISIBLE);
        }

        if (selectedTabId == R.id.repeat_type_btn) {
            showRepeatTypeWheel();
            showTypePicker();
        } else if (selectedTabId == R.id.repeat_time_btn) {
            updateTimePicker();
            showTimePicker();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Gives the name field the cursor and the keyboard, and folds the reminder panel if it is
        // open.
        if (id == R.id.name_cell) {
            nameCell.getInputEt().setCursorVisible(true);
            nameCell.setShowEditIv(false);
            nameCell.setSelected(true);

            focusNameField(nameCell.getInputEt());
            //收起面板
            if (panelVisible) {
                closeTabPanel(activeTabId);
            }
            return;
        } else if (id == R.id.tab_ok_btn) {
            closeTabPanel(activeTabId);
            return;
        } else if (id == R.id.repeat_type_btn) {
            // The swap runs only when the other button was current; the time picker already exists
            // then, because selecting the time tab builds it.
            if (selectedTabId != R.id.repeat_type_btn) {
                showRepeatTypeWheel();
                oneLevelWheelLayout.setVisibility(View.VISIBLE);
                timeWheelPicker.setVisibility(View.GONE);
            }
            selectedTabId = R.id.repeat_type_btn;
            repeatTypeBtn.setSelected(true);
            repeatTimeBtn.setSelected(false);
            return;
        } else if (id == R.id.repeat_time_btn) {
            if (selectedTabId != R.id.repeat_time_btn) {
                updateTimePicker();
                timeWheelPicker.setVisibility(View.VISIBLE);
                oneLevelWheelLayout.setVisibility(View.GONE);
            }
            selectedTabId = R.id.repeat_time_btn;
            repeatTypeBtn.setSelected(false);
            repeatTimeBtn.setSelected(true);
            return;
        }

        // Worked out before any panel closes. Tapping the reminder row while its panel is open
        // gives false, so the tap only closes it; on any other tab, or with the panel closed, it
        // reopens.
        boolean needShow = (activeTabId != v.getId()) || (!panelVisible);

        //需要关闭的情况
        if (inputMethodManager.isActive(nameCell.getInputEt()) && id != R.id.name_cell) {
            inputMethodManager.hideSoftInputFromWindow(nameCell.getInputEt().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
            nameCell.setSelected(false);
            nameCell.setShowEditIv(true);
            nameCell.getInputEt().setCursorVisible(false);
        }

        // The current panel always closes before the tapped one may open, so at most one panel is
        // ever up.
        closeTabPanel(activeTabId);

        if (needShow) {
            openTabPanel(v.getId());
        }

        // Only the reminder row is recorded as the active tab; the inner buttons returned earlier.
        if (id == R.id.remind_time_ly) {
            activeTabId = v.getId();
        }
    }

    private static class InnerResultReceiver extends ResultReceiver {
        /**
         * A weak reference keeps this receiver, which is handed to the input method, from holding
         * a finished activity in memory.
         */
        private WeakReference<SaveTransTemplateActivityV12> mRefActivity;

        public InnerResultReceiver(Handler handler, SaveTransTemplateActivityV12 refActivity) {
            super(handler);
            mRefActivity = new WeakReference<>(refActivity);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            SaveTransTemplateActivityV12 refActivity = null;
            if (mRefActivity != null) {
                refActivity = mRefActivity.get();
            }

            // The activity may be gone by the time the input method reports back, and then the
            // result is dropped.
            if (refActivity == null) {
                return;
            }

            // 隐藏软键盘时tab_ok_btn触发的点击事件
            if (resultCode == InputMethodManager.RESULT_SHOWN) {
                // Only the RESULT_SHOWN code triggers the click, which runs closeTabPanel for the
                // active tab.
                refActivity.tabOkBtn.performClick();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the keyboard to hidden while leaving, so it does not pop up uninvited on return.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is requested only when no panel is open, so keyboard and panel do not
        // compete for the same space.
        if (!panelVisible) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        // Sets the back and menu titles, the menu icon and the colors; the right menu is the save
        // action handled in onCustomMenuClick.
        setBackTitle2(getString(R.string.trans_common_res_id_282));
        setMenuTitle(getString(R.string.trans_common_res_id_201));
        toolbar.setRightMenuColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface));
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C));
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // The screen closes only when saveTemplate passed its checks and started the save; on a
        // failed check it stays open with a toast.
        if (saveTemplate()) {
            finish();
        }
    }
}
