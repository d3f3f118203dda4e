/*
 * Lets the user set a goal on a template's budget toolbar: a goal type chosen from a catalog and a
 * value typed on a digit keypad. The screen is keyed by a template id, or, when no id is passed,
 * by a source type that picks the income, all-transactions or expense template. initViews reads
 * those keys and finds the views, bindListeners wires the rows and keypad, and loadBudget fills
 * templateConfig and selectedItem, which every later save and display relies on. Each keypad
 * finish or type change writes the config back through the repository and posts an edit event.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltezo.trans.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.NewDigitInputPanel;

import unnamed.AmountInputFilter;
import unnamed.DataItemCatalog;
import unnamed.EventBus;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.EventTracker6;

/**
 * 设置目标
 */
public class SuperBudgetActivity extends BaseToolBarActivity {
    /**
     * 模板id，未传入时为-1
     */
    public long templateId;
    /**
     * 模板分录类型
     */
    public int templateType;
    /**
     * 当前项
     */
    public DataItemCatalog.DataItem selectedItem;
    /**
     * 选择目标类型
     */
    public BaseRowItemView typeRow;
    /**
     * 预算面板
     */
    public NewDigitInputPanel digitPanel;
    /**
     * Holds the raw keypad text; onFinish parses this text as the new goal.
     */
    public TextView displayTv;
    /**
     * 设置预算值
     */
    public BaseRowItemView valueRow;
    /**
     * Container of the keypad and its display; togglePanel shows or hides it, and onFinish hides
     * it.
     */
    public LinearLayout keypadLayout;
    /**
     * Last loaded or saved goal value; togglePanel copies it into displayTv when the keypad opens.
     */
    public double budgetAmount;
    /**
     * Budget toolbar config of the current template, null until loadBudget finds a template;
     * saveBudget mutates it and writes it back.
     */
    public SuperTransTemplateConfig.BudgetToolbar templateConfig;

    @Override
    public void onCustomMenuClick(ToastParams action) {
        // Values are already saved on each keypad finish, so the menu action only logs the chosen
        // type and the shown value, then closes the screen.
        super.onCustomMenuClick(action);
        //保存目标埋点
        if (selectedItem != null && valueRow != null) {
            EventTracker6.logClickWithExtra("超级流水_设置目标_保存", selectedItem.getLabel() + " " + valueRow.getDescriptionTv().getText().toString());
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_transaction_budget_activity);
        initViews();
        bindListeners();
        // Runs after initViews because loadBudget reads templateId, templateType and the row views
        // set there.
        loadBudget();

        EventTracker6.logView("超级流水_设置目标");
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    // 加载预算设置
    public final void loadBudget() {
        // The repository is queried only while no config is held; later calls, such as the one
        // after a type change, reuse templateConfig and only refresh the value, keypad and type
        // row.
        if (templateConfig == null) {
            TransactionListTemplateVo templateVo;
            // An id other than -1 takes priority; otherwise templateType picks the template: 6
            // income, 7 all transactions, any other value expense.
            if (templateId != -1L) {
                templateVo = new SuperTransRepository().getTemplateById(templateId);
            } else {
                if (templateType == 6) {
                    templateVo = new SuperTransRepository().getIncomeTemplate();
                } else if (templateType == 7) {
                    templateVo = new SuperTransRepository().getAllTransTemplate();
                } else {
                    templateVo = new SuperTransRepository().getExpenseTemplate();
                }
            }
            // With no template found the method returns early, leaving templateConfig,
            // selectedItem and the rows unset.
            if (templateVo == null) {
                return;
            }
            SuperTransTemplateConfig config = templateVo.getConfig();
            templateConfig = config.getBudgetToolbar();
            //当前项选择
            selectedItem = DataItemCatalog.findItemByKey(templateConfig.getBudgetType());
        }

        budgetAmount = templateConfig.getBudgetValue();
        updateValueDisplay(budgetAmount);

        // A zero goal opens the keypad at once, so a fresh template with value 0 starts in input
        // mode; a nonzero goal keeps the keypad hidden.
        if (budgetAmount == 0) {
            togglePanel(true);
        } else {
            togglePanel(false);
        }

        typeRow.setDesc(selectedItem.getLabel());
    }


    // 更新预算值显示
    @SuppressLint("SetTextI18n")
    public final void updateValueDisplay(double budgetAmount) {
        // Zero shows 0.00 in grey; any other value shows in the signed money format in dark text.
        valueRow.getDescriptionTv().setVisibility(View.VISIBLE);
        if (budgetAmount == 0) {
            valueRow.getDescriptionTv().setText("0.00");
            valueRow.getDescriptionTv().setTextColor(Color.parseColor("#999999"));
        } else {
            valueRow.getDescriptionTv().setText(MoneyFormatUtil.formatMoneySigned(budgetAmount));
            valueRow.getDescriptionTv().setTextColor(Color.parseColor("#CC000000"));
        }
        // Count-type keys (transaction, income and expense times) replace the money text with a
        // whole number; the int cast truncates, e.g. 12.0 shows as 12, and the colour set above
        // stays.
        if ("add_transaction_times".equals(selectedItem.getKey()) || "income_times".equals(selectedItem.getKey()) || "expense_times".equals(selectedItem.getKey())) {
            valueRow.getDescriptionTv().setText(MoneyFormatUtil.formatWhole((int) budgetAmount));
        }
    }

    /**
     * Needs templateConfig and selectedItem from loadBudget. Count-type values are rounded to
     * scale 0 first; the field, value row and config are then updated, and the config is saved by
     * template id, or by source type when the id is -1.
     */
    public final void saveBudget(double budgetAmount) {
        if ("add_transaction_times".equals(selectedItem.getKey()) || "income_times".equals(selectedItem.getKey()) || "expense_times".equals(selectedItem.getKey())) {
            budgetAmount =  MoneyFormatUtil.roundToScale(budgetAmount, 0);
        }
        this.budgetAmount = budgetAmount;
        updateValueDisplay(budgetAmount);
        templateConfig.updateBudgetValue(budgetAmount);
        if (templateId != -1L) {
            new SuperTransRepository().saveConfigByTemplateId(templateId, templateConfig);
        } else {
            new SuperTransRepository().saveConfigBySourceType(templateType, templateConfig);
        }
        // Posted only after the repository save call has returned.
        EventBus.post("editTransactionListTemplate");
    }


    /**
     * Opening seeds displayTv and the digit panel with budgetAmount as plain double text, e.g. 0.0
     * or 150.5, and slides the keypad up; closing hides it and plays the slide-down animation.
     */
    @SuppressLint("SetTextI18n")
    public final void togglePanel(boolean visible) {
        if (visible) {
            displayTv.setText("" + budgetAmount);
            digitPanel.setInputValue(displayTv.getText().toString(), true, false);
            keypadLayout.setVisibility(View.VISIBLE);
            keypadLayout.startAnimation(AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in));
        } else {
            keypadLayout.setVisibility(View.GONE);
            keypadLayout.startAnimation(AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_down_out));
        }
    }

    // 初始化视图控件
    public final void initViews() {
        setBackTitleRes(R.string.SelectData_res_id_24);
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.alert_dialog_save));

        // A missing template id leaves -1, and then a source type is required; with neither extra
        // the activity finishes, but finish() does not return, so the view setup below still runs.
        templateId = getIntent().getLongExtra("key_template_id", -1L);
        if (templateId == -1L) {
            templateType = getIntent().getIntExtra("key_template_type", -1);
            if (templateType == -1) {
                finish();
            }
        }

        digitPanel = findViewById(R.id.digitKeypad);
        displayTv = findViewById(R.id.budget_keypad_display_tv);
        keypadLayout = findViewById(R.id.budget_keypad_ly);

        valueRow = findViewById(R.id.budget_value);
        typeRow = findViewById(R.id.budget_type);

        valueRow.setTitle(getString(R.string.SelectData_res_id_25));
        valueRow.setDetailed(false);

        typeRow.setTitle(getString(R.string.SelectData_res_id_23));


        displayTv.setFilters(new InputFilter[]{new AmountInputFilter()});
        digitPanel.hideTip();
    }

    // 绑定事件监听器
    public final void bindListeners() {
        valueRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker6.logClickEvent("目标_目标值");
                togglePanel(true);
            }
        });

        typeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //目标类型选择
                EventTracker6.logClickEvent("目标_目标类型");
                // With no loaded goal type there is nothing to preselect, so the click is ignored.
                if (selectedItem == null) {
                    return;
                }
                // Opens the catalog picker with the current group and item preselected; from=1
                // makes the picker drop group 5, and request code 1 is matched in
                // onActivityResult.
                Intent intent = new Intent(activity, SuperEditTopSelectActivity.class);
                intent.putExtra("title", getString(R.string.SelectData_res_id_23));
                intent.putExtra("group", selectedItem.getGroup());
                intent.putExtra("item", selectedItem.getItemId());
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1);


                EventTracker6.logClickWithExtra("超级流水_设置目标", selectedItem.getLabel());
            }
        });

        digitPanel.setDigitPanelListener(new NewDigitInputPanel.DigitPanelListener() {

            @Override
            public void onOperating(boolean state) {

            }

            @Override
            public void onResult(String result) {
                // Mirrors each intermediate keypad result into the display, which onFinish later
                // parses.
                displayTv.setText(result);
            }

            @Override
            public void onFinish(String result) {


                keypadLayout.setVisibility(View.GONE);
                // The display text may contain commas. A parse failure shows a toast and leaves
                // the amount at 0, which is then saved. A negative value only shows a toast and is
                // not saved.
                double budgetAmount = 0L;
                try {
                    budgetAmount = MoneyFormatUtil.parseCommaBigDecimal(displayTv.getText().toString()).doubleValue();
                } catch (Exception e) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_733));
                    LogHelper.logCaught("", "trans", SuperBudgetActivity.class.getSimpleName(), e);
                }
                if (budgetAmount < 0) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_473));
                    return;
                }
                saveBudget(budgetAmount);
            }

            @Override
            public void onHint(CharSequence hintText) {

            }

            @Override
            public void onTabChanged(RadioGroup rg, int checkedId, int index) {

            }
        });
    }

    /**
     * 选择目标类型 回调
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Missing extras fall back to group 1, item 3. The amount saved is the one
                // templateConfig.loadBudgetValue returns for the new key, written at once through
                // saveBudget.
                selectedItem = DataItemCatalog.findItem(data.getIntExtra("group", 1), data.getIntExtra("item", 3));

                double amount = templateConfig.loadBudgetValue(selectedItem.getKey());
                saveBudget(amount);


                // templateConfig is already set, so this call only refreshes the value display,
                // keypad state and type label for the new item.
                loadBudget();
            }
        }
    }
}
