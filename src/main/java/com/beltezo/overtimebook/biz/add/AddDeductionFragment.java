/*
 * Drives a form for adding, editing or deleting an overtime transaction: an amount, a category, a
 * time and a memo. loadArguments reads the record id and type, builds the category list from the
 * repository and fills the views, and saveRecord writes them back through OvertimeRepository. One
 * bottom panel area is shared by three pickers (digit panel, category wheel, date picker);
 * currentTabId and panelShown track which one is open, so showPanelFor and hidePanelFor must
 * always be given that tab's view id. The shared view model's LiveData keeps the amount text, memo
 * and panel visibility in step with the host.
 */
package com.beltezo.overtimebook.biz.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.beltezo.book.xbook.trans.BaseAddTransTabFragment;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.widget.AddItemView;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.AddTransPageConfig;
import unnamed.AmountInputFilter;
import unnamed.AmountTextSizeWatcher;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DatePartsUtils;
import unnamed.DigitInputCallbacks;
import unnamed.DrawableLookup;
import unnamed.EditableRecord;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.IconListAdapter;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.OvertimeRepository;
import unnamed.ReportItem;
import unnamed.StatusCallback;
import unnamed.TimeUtil;
import unnamed.ToastUtils;
import unnamed.OvertimeTransaction;

public class AddDeductionFragment extends BaseAddTransTabFragment implements EditableRecord, View.OnClickListener {
    /**
     * View references bound by findView in onActivityCreated; none of them is usable before that
     * call.
     */
    public LinearLayout itemMoneyLayout;
    public CostButton costButton;
    public TextView costDetailView;
    public NewDigitInputPanelV12 digitPanel;
    public View costLineView;
    public AddItemView categoryItem;
    public AddItemView timeItem;
    public LinearLayout memoLayout;
    public EditText memoEdit;
    public FrameLayout timeTagLayout;
    public TextView timeTagView;
    public FrameLayout panelLayout;
    public FrameLayout containerLayout;
    public Button okButton;
    public Button saveButton;
    public Button saveNewButton;
    public ViewGroup saveAndNew;
    public View wheelContainer;
    public WheelViewV12 categoryWheel;
    public WheelDatePickerV12 datePicker;

    /**
     * Category rows for the wheel, one per repository item; stays null when the repository returns
     * no items, so readers must check for null.
     */
    public List<IconListAdapter.IconItem> categories;
    /**
     * Maps a category title to its ReportItem; with duplicate titles the later item wins, though
     * both rows stay in the list.
     */
    public Map<String,ReportItem> categoryMap = new HashMap<>();
    public IconListAdapter categoryAdapter;

    /**
     * Position in categories of the chosen category; the wheel listener and bindEditingData set
     * it, and showCategoryWheel clamps it back to 0 when out of range.
     */
    public int categoryIndex = 0;
    /**
     * Type from the arguments (or from the edited record); 1 selects the red amount colour, state
     * 3 and typeOneConfig, and every other value the green colour, state 2 and defaultTypeConfig.
     */
    public int transactionType = 0;
    /**
     * View id of the last tapped picker tab (cost button, category item or time item); it starts
     * at 0, which matches none of them.
     */
    public int currentTabId;


    public Animation slideInAnimation;
    public InputMethodManager inputMethodManager;
    public AddTransPageConfig settings;


    public OvertimeTransaction editingTransaction;
    /**
     * Last memo text pushed to the view model, so the watcher skips repeated values.
     */
    public String lastMemo = "";
    public String categoryName;
    /**
     * Chosen time in epoch milliseconds; the date picker merges its fields into it and saveRecord
     * stores it as the create time.
     */
    public long selectedTime;
    /**
     * Optional host callback told when panels open (onFinish), close (onStart4) and when a save
     * starts and ends (onResult false, then true).
     */
    public StatusCallback panelListener;

    /**
     * True while the bottom panel area is visible; onClick uses it so a second tap on the open tab
     * closes the panel.
     */
    public boolean panelShown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_deduction, container, false);
    }


    /**
     * Order matters here: the views must be bound before loadArguments, whose bindEditingData
     * writes to them, and loadArguments must run before initCategoryWheel and initDatePicker,
     * which read categories and selectedTime.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveAndNew = (ViewGroup) findView(R.id.save_btn_container_ly);
        saveButton = (Button) findView(R.id.save_btn);
        saveNewButton = (Button) findView(R.id.save_new_btn);
        itemMoneyLayout = (LinearLayout) findView(R.id.item_money);
        costButton = (CostButton) findView(R.id.cost_btn);
        costDetailView = (TextView) findView(R.id.cost_detail_tv);
        costLineView = findView(R.id.cost_line_view);
        categoryItem = (AddItemView) findView(R.id.item_category);
        timeItem = (AddItemView) findView(R.id.item_time);
        memoLayout = (LinearLayout) findView(R.id.memo_ly);
        memoEdit = (EditText) findView(R.id.memo_et);
        timeTagLayout = (FrameLayout) findView(R.id.tag_time_fl);
        timeTagView = (TextView) findView(R.id.tag_time_tv);
        panelLayout = (FrameLayout) findView(R.id.panel_fl);
        containerLayout = (FrameLayout) findView(R.id.container_fl);
        okButton = (Button) findView(R.id.tab_ok_btn);
        costButton.setOnClickListener(this);
        categoryItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        memoLayout.setOnClickListener(this);
        memoEdit.setOnClickListener(this);
        timeTagView.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Closing the expanded time row slides the short time tag back in and closes whatever
        // panel is open.
        timeItem.setOnCloseListener(new AddItemView.OnCloseListener() {
            @Override
            public void close() {
                 animateWidth(timeTagLayout, true);
                hidePanelFor(currentTabId);
            }
        });
        saveButton.setOnClickListener(this);
        saveNewButton.setOnClickListener(this);
        // Mirrors memo edits into the view model's error-message LiveData; the observer in
        // observeViewModel writes back only text that differs, so the two sides do not loop.
        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               if(getViewModel() != null){
                   String text = s.toString();
                   if(!text.equals(lastMemo)){
                       lastMemo = text;
                       getViewModel().getErrorMessage().setValue(text);
                   }

               }
            }
        });
        // The amount filter and text-size watcher are attached before the first setText in
        // bindEditingData.
        costButton.setFilters(new InputFilter[]{new AmountInputFilter()});
        costButton.addTextChangedListener(new AmountTextSizeWatcher(costButton));
        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        slideInAnimation = AnimationUtils.loadAnimation(hostActivity, com.zenlanix.lib.base.R.anim.slide_up_in);
        categoryAdapter = new IconListAdapter(hostActivity, R.layout.wheel_view_simple_item_layout);
        // loadArguments also calls bindEditingData, so the form is filled before any picker
        // exists.
        loadArguments();
        observeViewModel();
        initCategoryWheel();
        initDatePicker();
        // The save-and-new buttons appear only when creating a record in a book with unified input
        // mode.
        if(editingTransaction==null&& AccountBookManager.getInstance().getCurrentBook().isUnifiedInputMode()){
            saveAndNew.setVisibility(View.VISIBLE);
        }else {
            saveAndNew.setVisibility(View.GONE);
        }
    }

    /**
     * Memo, OK, save and save-new taps return early; the others fall through to the panel toggling
     * below.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Expands the full time row in place of the tag; the code then continues, closing the
        // current panel, and showPanelFor has no branch for this id beyond notifying the listener.
        if (id == R.id.tag_time_tv) {
            timeItem.animateExpand(true);
            animateWidth(timeTagLayout, false);
        } else if (id == R.id.memo_ly || id == R.id.memo_et) {
            hidePanelFor(currentTabId);
            memoEdit.requestFocus();
            inputMethodManager.showSoftInput(memoEdit, 0);
            setViewSelected(memoLayout, true);
            return;
        } else if (id == R.id.tab_ok_btn) {
            hidePanelFor(currentTabId);
            return;
        } else if (id == R.id.save_btn) {
            save();
            return;

        } else if (id == R.id.save_new_btn) {
            // cancel saves and then clears the form, which gives "save and new" without leaving
            // the page.
            cancel();
            return;
        }

       // Any non-memo tap that reaches here hides the keyboard and drops the memo row's selected
       // look.
       if(inputMethodManager.isActive(memoEdit)&&id != R.id.memo_ly && id != R.id.memo_et){
           inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
           setViewSelected(memoLayout, false);
       }
        int lastId = currentTabId;
        final int activeId = v.getId();
        // Only the three picker tabs become the current tab, so hidePanelFor and showPanelFor keep
        // working on a known panel.
        if (id == R.id.cost_btn || id == R.id.item_category || id == R.id.item_time) {
            currentTabId = activeId;
        }
        // Toggle rule, for example tapping the cost button twice: the first tap has lastId 0, so
        // the digit panel opens; the second has lastId equal to the cost id with panelShown true,
        // so the panel is only hidden.
        boolean showPanel = !(lastId == activeId && panelShown);
       hidePanelFor(lastId);
        if (showPanel) {
           showPanelFor(activeId);
        }
    }

    @Override
    public void confirm() {
            hidePanelFor(currentTabId);

    }

    @Override
    public void save() {
       // Saves, then closes the host activity.
       saveRecord();
       hostActivity.finish();

    }

    @Override
    public void cancel() {
        saveRecord();
        resetInput();

    }

    /**
     * 重置输入
     */
    public final void resetInput() {
        // Reports the end of the operation before hiding, then blanks the amount and memo; time
        // and category keep their values for the next record.
        if(panelListener !=null){
            panelListener.onResult(true);
        }
        hidePanelFor(currentTabId);
        costButton.setText(MoneyFormatUtil.formatTwoDecimal(0.0));
        // Clearing the memo also fires the memo watcher, pushing an empty string to the view
        // model.
        memoEdit.setText("");
        clearDigitInput();
    }

    @Override
    public void delete() {
        // With no record being edited nothing is deleted, but the host still finishes.
        if(editingTransaction!=null) {
            OvertimeRepository.getInstance().deleteTransaction(editingTransaction);
            ToastUtils.show(BaseApplication.getString(R.string.overtime_delete_succeed));
        }
       hostActivity.finish();

    }

    @Override
    public void onTabReset() {
        save();
    }

    /**
     * Type 1 maps to state 3; every other type maps to 2.
     */
    @Override
    public int getState() {
        return transactionType == 1 ? 3 : 2;
    }

    public int getType() {

        return transactionType;
    }

    public void setPanelListener(StatusCallback listener){
        panelListener = listener;
    }
    /**
     * 保存
     */
    public final void saveRecord() {
        // Brackets the save with onResult(false) at the start and onResult(true) at the end.
        if (panelListener != null) {
            panelListener.onResult(false);
        }
        String memo = memoEdit.getText().toString();
        double money = parseAmount(costButton);
        long time = selectedTime;
        int type = transactionType;
        // Falls back to this fixed name when there are no categories or the index is out of range;
        // that name is then looked up in categoryMap, and a miss stores a null extra.
        String category = "未知分类";
        if (categories != null && categoryIndex >= 0 && categoryIndex < categories.size()) {
            category = categories.get(categoryIndex).name;
        }
        ReportItem reportItem = categoryMap.get(category);
        OvertimeTransaction record;
        // A new record gets the type; an edited record keeps its stored type, as only amount,
        // memo, time and extra change.
        if (editingTransaction == null) {
            record = new OvertimeTransaction();
            record.setAmount(money);
            record.setTitle(memo);
            record.setCreateTime(time);
            record.setType(type);
            record.setExtra(reportItem);
            OvertimeRepository.getInstance().addTransaction(record);
        } else {
            editingTransaction.setAmount(money);
            editingTransaction.setTitle(memo);
            editingTransaction.setCreateTime(time);
            editingTransaction.setExtra(reportItem);
            OvertimeRepository.getInstance().updateTransaction(editingTransaction);
        }
        // Only writes the time-row visibility for new records.
        persistTabSettings();
        ToastUtils.show(BaseApplication.getString(R.string.overtime_save_succeed));
        if (panelListener != null) {
            panelListener.onResult(true);
        }

    }

    /**
     * 绑定数据
     */

    public final void bindEditingData() {
        int selectedIndex;
        double amount;
        String memo;
        // A new record starts at the current time, the first category, amount 0 and an empty memo.
        if(editingTransaction==null) {
            long now = System.currentTimeMillis();
            selectedTime = now;
            selectedIndex = 0;
            amount = 0;
            memo = "";
        }else {
            transactionType= editingTransaction.getType();
            selectedTime = editingTransaction.getCreateTime();
            // A record without extra, or a stored category no longer in the list, gives -1, which
            // is clamped to the first category.
            selectedIndex = Math.max(findCategoryIndex(editingTransaction.getExtra() != null ? editingTransaction.getExtra().getTitle() : null), 0);
            amount = editingTransaction.getAmount();
            memo = editingTransaction.getTitle();
        }
        categoryIndex = selectedIndex;
        // With no categories the fixed unknown-category name is shown instead of indexing the null
        // or empty list.
        if(categories!=null&&!categories.isEmpty()) {
            categoryName = categories.get(selectedIndex).name;
        }else {
            categoryName = "未知分类";
        }
        int amountColor;
        // Amount text and the underline under it both take the type's colour.
        if (transactionType == 1) {
            amountColor = com.zenlanix.lib.base.R.color.color_r;
        } else {
            amountColor = com.zenlanix.lib.base.R.color.color_g;
        }
        costButton.setTextColor(BaseApplication.context.getResources().getColorStateList(amountColor));
        costLineView.setBackgroundColor(BaseApplication.context.getResources().getColor(amountColor));
        costButton.setText(MoneyFormatUtil.formatTwoDecimal(amount));
        categoryItem.setContent(categoryName);
        timeItem.setContent(TimeUtil.formatShortDate(selectedTime));
        timeTagView.setText(TimeUtil.formatShortDate(selectedTime));
        // An empty memo is not written, so the memo field keeps what it already holds.
        if (!TextUtils.isEmpty(memo)) {
            memoEdit.setText(memo);
        }

        // Restores the per-type choice of full time row versus compact time tag saved by
        // persistTabSettings.
        toggleTimeCategory(transactionType == 1 ? settings.typeOneConfig.isShowTime() : settings.defaultTypeConfig.isShowTime());

    }

    /**
     * The wheel layout is inflated without a parent, then added, hidden, to the shared container;
     * showCategoryWheel makes it visible.
     */
    public final void initCategoryWheel() {
        wheelContainer = LayoutInflater.from(hostActivity).inflate(R.layout.wheel_view_single_layout, null);
        categoryWheel = (WheelViewV12) wheelContainer.findViewById(R.id.wheel_view);
        categoryWheel.addChangingListener(new OnWheelChangedListener() {
            // Each wheel move updates both the index used by saveRecord and the label on the
            // category row.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                categoryIndex = newValue;
                categoryName = categories.get(newValue).name;
                categoryItem.setContent(categoryName);
            }
        });
        // categories may still be null here when the repository had no items; showPanelFor then
        // refuses to open the wheel.
        categoryAdapter.setItems(categories);
        categoryWheel.setViewAdapter(categoryAdapter);
        containerLayout.addView(wheelContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        wheelContainer.setVisibility(View.GONE);
    }

    /**
     * Seeds the picker from selectedTime, so bindEditingData must have run first.
     */
    public final void initDatePicker() {
        datePicker = new WheelDatePickerV12(hostActivity, false);
        WheelDatePickerV12.DateChangedListener listener = new WheelDatePickerV12.DateChangedListener() {
            @Override
            public void onDateChanged(WheelDatePickerV12 picker, int year, int monthOfYear, int dayOfMonth,
                                      int hour, int minute, int second, int millisecond) {
                // Merges the picked fields into the existing selectedTime and refreshes both time
                // labels so they always agree.
                selectedTime = DatePartsUtils.merge(selectedTime, year, monthOfYear, dayOfMonth, hour, minute, second, millisecond);
                timeItem.setContent(TimeUtil.formatShortDate(selectedTime));
                timeTagView.setText(TimeUtil.formatShortDate(selectedTime));
            }
        };
        DatePartsUtils.DateFields parts = DatePartsUtils.split(selectedTime);
         datePicker.setDateTime(parts.getYear(), parts.getMonth(), parts.getDay(), parts.getHour(), parts.getMinute(), parts.getSecond(), parts.getMillisecond(), listener);
        containerLayout.addView(datePicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        datePicker.setVisibility(View.GONE);
    }

    /**
     * Without arguments the type stays 0 and editingTransaction stays null, so the form opens for
     * a new record.
     */
    public final void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id reads as 0; whatever the repository returns for it decides between edit
            // mode and new mode.
            long recordId = arguments.getLong("key_id", 0);
            transactionType = arguments.getInt("transaction_type", 0);
            editingTransaction = OvertimeRepository.getInstance().getTransaction(recordId);
        }
        List<ReportItem> items = OvertimeRepository.getInstance().getLeaveRecords(transactionType);
        // Each repository item becomes a wheel row with an icon looked up from its label and is
        // also indexed by title in categoryMap.
        if (items.size() > 0) {
            categories = new ArrayList<>(items.size());
            for (ReportItem item : items) {
                IconListAdapter. IconItem categoryItem = new IconListAdapter. IconItem(item.getTitle());
                categoryItem.iconRes = DrawableLookup.getDrawableId(item.getLabel());
                categories.add(categoryItem);
                categoryMap.put(item.getTitle(), item);
            }
        }
        // Settings are loaded before bindEditingData, which reads the per-type show-time flag.
        settings = AddTransPageConfig.load();
        bindEditingData();
    }


    /**
     * Stores whether the full time row is visible as "1" or "0" in the config for the current
     * type, so the next new record opens the same way; edited records change nothing.
     */
    public final void persistTabSettings() {
        if(editingTransaction==null) {
            if (transactionType == 1) {
                if (timeItem.getVisibility() == View.VISIBLE) {
                    settings.typeOneConfig.showTime = "1";
                } else {
                    settings.typeOneConfig.showTime = "0";
                }
            } else {
                if (timeItem.getVisibility() == View.VISIBLE) {
                    settings.defaultTypeConfig.showTime = "1";
                } else {
                    settings.defaultTypeConfig.showTime = "0";
                }
            }
            AddTransPageConfig.save(settings);
        }
    }

    /**
     * Returns 0 for a null button, empty text, a lone "-" or a lone "."; otherwise parses through
     * BigDecimal, for example "12.50" gives 12.5, and a parse failure is logged, shown as a toast
     * and also yields 0.
     */
    public final double parseAmount(Button button) {
        double amount = 0;
        if (button != null && !TextUtils.isEmpty(button.getText())) {
            String value = button.getText().toString();
            if (!TextUtils.isEmpty(value) && !"-".equals(value) && !".".equals(value)) {
                try {
                    amount = MoneyFormatUtil.parseToBigDecimal(value).doubleValue();
                } catch (Exception e) {
                    LogHelper.logCaught("流水","overtimebook", "AddDeductionFragment",e);
                    ToastUtils.show(getString(com.beltezo.trans.R.string.trans_common_res_id_733));
                }
            }
        }
        return amount;
    }

    /**
     * Expanding measures the view unconstrained to find its natural width and animates 0 to that
     * width; collapsing animates from the current measured width to 0 and sets GONE at the end.
     * Both run 300 ms with a decelerating curve and change the same LayoutParams object in place.
     */
    public final void animateWidth(final View target, final boolean expand) {
        final ViewGroup.LayoutParams params = target.getLayoutParams();
        ValueAnimator animator;
        if (expand) {
            target.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animator = ValueAnimator.ofInt(0, target.getMeasuredWidth());
        } else {
            animator = ValueAnimator.ofInt(target.getMeasuredWidth(), 0);
        }
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueanimator) {
                        params.width = (Integer) valueanimator.getAnimatedValue();
                        target.setLayoutParams(params);
                    }
                });
        animator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        if (!expand) {
                            target.setVisibility(View.GONE);
                        }
                    }
                });

        // Made visible before starting, so a collapsing view stays on screen until its width
        // reaches 0.
        target.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Exactly one of the full time row and the compact time tag is shown.
     */
    public final void toggleTimeCategory(boolean showTime) {
        if (showTime) {
            timeItem.setVisibility(View.VISIBLE);
            timeTagLayout.setVisibility(View.GONE);

        } else {
            timeItem.setVisibility(View.GONE);
            timeTagLayout.setVisibility(View.VISIBLE);

        }
    }

    public final void showCategoryWheel() {
        wheelContainer.setVisibility(View.VISIBLE);
        // Guards the index before it is used to position the wheel.
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            categoryIndex = 0;
        }
        categoryWheel.setCurrentItem(categoryIndex, false);
    }

    /**
     * Matches by name with TextUtils.equals, so a null name finds nothing; returns -1 when there
     * is no match or no list.
     */
    public final int findCategoryIndex(String category) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (TextUtils.equals(categories.get(i).name, category)) {
                    return i;
                }
            }
        }
        return -1;

    }

    public final void showTimePicker() {
        datePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel area directly and through the view model's visible LiveData, whose observer
     * also calls hidePanels and thins the cost line.
     */
    public final void hideDigitPanel() {
        if (digitPanel != null) {
            digitPanel.setVisibility(View.GONE);
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(false);
        }
        hidePanels();
        setCostLineState(false);
    }

    /**
     * Asks both the local digit panel and the view model to drop any half-typed input.
     */
    public final void clearDigitInput() {
        if (digitPanel != null) {
            digitPanel.setClearDigitInput(true);
        }
        if (getViewModel() != null) {
            getViewModel().getPanelClosed().setValue(true);
        }
    }

    /**
     * Starts the slide-up animation every time the panel area is shown.
     */
    public final void showPanels() {
        okButton.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.startAnimation(slideInAnimation);
        panelShown = true;
    }

    /**
     * In unified input mode the keypad belongs to the view model, so only the visible state is
     * raised. Otherwise the first call builds the panel, wires its callbacks and adds it to the
     * container; later calls reuse it and reload the amount text into it.
     */
    public final void showDigitPanel() {
        if (AccountBookManager.getInstance().getCurrentBook().isUnifiedInputMode()) {
            showDigitPanelState();
        } else if (digitPanel == null) {
            digitPanel = new NewDigitInputPanelV12(hostActivity);
            digitPanel.hideTabLayout();
            digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
                @Override
                public void onTabChanged(RadioGroup radioGroup, int selectedId, int index) {

                }

                @Override
                public void onFinish(String value) {
                    // Finishing input clicks the cost button; as the cost tab is already open,
                    // onClick then closes the panel.
                    costButton.performClick();
                }

                @Override
                public void showMessage(CharSequence message) {
                    costDetailView.setVisibility(View.VISIBLE);
                    costDetailView.setText(message);
                }

                @Override
                public void onCalculatingChanged(boolean isCalculating) {
                    costDetailView.setVisibility(isCalculating ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onResultChanged(String value) {
                    // Each computed result is written straight into the amount button.
                    costButton.setText(value);
                }

                @Override
                public void onOperatorClicked(int id, String operator) {
                    DigitInputCallbacks.onDigitReplaced(this, id, operator);
                }

                @Override
                public void onKeyClicked(int id, String key) {
                    DigitInputCallbacks.onDigitAppended(this, id, key);
                }

                @Override
                public void onInputStarted() {
                    DigitInputCallbacks.onDigitCleared(this);
                }
            });
            // Loads the current amount so editing continues from it; the last flag is true only on
            // this first-creation path.
            digitPanel.restoreInput(costButton.getText().toString(), false, true);
            containerLayout.addView(digitPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            digitPanel.setVisibility(View.VISIBLE);
            digitPanel.restoreInput(costButton.getText().toString(), false, false);
            showDigitPanelState();
        }
    }

    /**
     * Marks the panel open and thickens the cost underline without touching the panel area itself.
     */
    public final void showDigitPanelState() {
        if (digitPanel != null) {
            digitPanel.setVisibility(View.VISIBLE);
        }
        if (getViewModel() != null) {
            getViewModel().getVisible().setValue(true);
        }
        panelShown = true;
        setCostLineState(true);

    }

    /**
     * Observers are tied to the view lifecycle owner; nothing is observed when there is no view
     * model.
     */
    public final void observeViewModel() {
        if (getViewModel() != null) {
            getViewModel().getVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean show) {
                    // Visible true or false opens or closes the shared panel area and sets the
                    // cost underline to match.
                    if (show) {
                        showPanels();
                    } else {
                        hidePanels();
                    }
                    setCostLineState(show);
                }
            });
            // Amount text comes from the view model's title LiveData.
            getViewModel().getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    costButton.setText(s);
                }
            });
            getViewModel().getHint().observe(getViewLifecycleOwner(), new Observer<CharSequence>() {
                @Override
                public void onChanged(CharSequence charSequence) {
                    costDetailView.setVisibility(View.VISIBLE);
                    costDetailView.setText(charSequence);
                }
            });
            getViewModel().getCostDetailVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean show) {
                    costDetailView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            getViewModel().getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Writes only when the text differs, which stops the memo watcher from echoing
                    // it back.
                    if (s != null && !s.equals(memoEdit.getText().toString())) {
                        memoEdit.setText(s);
                    }
                }
            });
            getViewModel().getFocused().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean show) {
                      setViewSelected(memoLayout,show);
                }
            });
        }
    }

    /**
     * For the memo row, selection also toggles the memo cursor.
     */
    public final void setViewSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            if (view.getId() == R.id.memo_ly) {
                memoEdit.setCursorVisible(selected);
            }
        }
    }
    /**
     * Expanded means a 2 dp fully opaque underline; collapsed means 1 dp at 0.38 alpha.
     */
    public final void setCostLineState(boolean expand){
        if(expand){
            ViewGroup.LayoutParams costlineLayoutParams = costLineView.getLayoutParams();
            costlineLayoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 2.0F);
            costLineView.setAlpha(1.0F);
            costLineView.setLayoutParams(costlineLayoutParams);
        }else {
            ViewGroup.LayoutParams costlineLayoutParams = costLineView.getLayoutParams();
            costlineLayoutParams.height = ContextDimensionsKt.dipToPx(hostActivity, 1.0F);
            costLineView.setAlpha(0.38f);
            costLineView.setLayoutParams(costlineLayoutParams);
        }
    }
    /**
     * The listener is told first, even when nothing opens. A category tap with no categories
     * returns early, leaving panelShown false though currentTabId already points at the category
     * tab.
     */
    public final void showPanelFor(int id) {
        if (panelListener != null) {
            panelListener.onFinish();
        }
        if (id == R.id.item_category) {
            if (categories == null || categories.isEmpty()) {
                return;
            }
            setViewSelected(categoryItem, true);
            showCategoryWheel();
            showPanels();
        } else if (id == R.id.item_time) {
            setViewSelected(timeItem, true);
            showTimePicker();
            showPanels();
        } else if (id == R.id.cost_btn) {
            showDigitPanel();
            showPanels();
            setCostLineState(true);
        }
    }

    public final void hidePanels() {
        okButton.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE);
        panelShown = false;
    }

    /**
     * The listener is told for every id; ids other than the three tabs only trigger that notice.
     * Each branch clears its tab's selected look and hides the shared panel area along with that
     * tab's own picker.
     */
    public final void hidePanelFor(int id) {
        if (panelListener != null) {
            panelListener.onStart4();
        }
        if (id == R.id.item_category) {
            setViewSelected(categoryItem, false);
            hidePanels();
            if (wheelContainer != null) {
                wheelContainer.setVisibility(View.GONE);
            }
        } else if (id == R.id.item_time) {
            setViewSelected(timeItem, false);
            hidePanels();
            if (datePicker != null) {
                datePicker.setVisibility(View.GONE);
            }
        } else if (id == R.id.cost_btn) {
            hidePanels();
            hideDigitPanel();
        }
    }


}
