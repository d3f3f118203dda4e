/*
 * Drives the screen that records a debt adjustment for one creditor in scene 5 or 6, building a
 * transaction from a two-level category, a bound account taken from the creditor's debt record, an
 * amount, and optional project, merchant and member. initDefaultState reads the launch intent and
 * either loads an existing transaction or fills defaults; loadPanelData then loads the wheel
 * lists, and onActivityCreated in new mode starts a task that looks up or creates scene-specific
 * default categories. Tapping an item row lazily inflates a wheel panel, caches it in
 * panelViewCache, and lets the wheel listeners write the choice back into rootCategory or
 * creditor. Saving runs switchPanelMode, then validateAndFillTransaction, then saveTransaction,
 * which may ask for confirmation before SaveTransactionTask writes on a background thread.
 * Broadcast actions named in getSupportedKeys reload lists in onReceive2, and onSaveInstanceState
 * and restoreState carry the state across recreation.
 */
package com.beltezo.lend.biz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.biz.addtrans.fragment.BaseAddTransObserverFragmentV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.data.kv.AccountKvUtils;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.ImageHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookRepository;
import unnamed.AccountDao;
import unnamed.AddTransHelper;
import unnamed.AmountInputFilter;
import unnamed.AppPreferences;
import unnamed.AmountTextSizeWatcher;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CategoryDao;
import com.beltezo.biz.addtrans.adapter.CategoryWheelViewAdapterV12;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.CorporationDao;
import unnamed.CreditorWheelAdapter;
import unnamed.CurrencyConvertHelper;
import unnamed.DateUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.MoneyFormatUtil;
import unnamed.PhotoFileManager;
import unnamed.PreferenceHelper;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.StringUtils5;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransHelper;
import unnamed.ViewAnimations2;
import unnamed.WidgetManager;

/**
 * 坏账或者免息债务
 */
public class AddBadOrFreeDebtFragmentV12 extends BaseAddTransObserverFragmentV12
{
    /**
     * The four names are resolved from string resources once, when the class is first loaded, so
     * BaseApplication.context must already be set by then. LoadDefaultCategoryVoTask looks
     * categories up or inserts them by these names: the free-debt pair in scene 6 and the bad-debt
     * pair in scene 5.
     */
    public static final String freeDebtCategoryKey = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_2);
    public static final String freeDebtSubCategoryKey = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_3);
    public static final String badDebtCategoryKey = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_4);
    public static final String badDebtSubCategoryKey = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_5);
    
    /**  分类 **/
    public AddTransItemV12 categoryItem;
    
    /**  借贷人 **/
    public AddTransItemV12 creditorItem;
    
    /** 绑定账户tv **/
    public TextView bindAccountTv;
    
    /** 汇率panel **/
    public ViewStub exchangeStub;
    
    /** 汇率文字 **/
    public TextView exchangeTv;
    
    /** 分类面板 **/
    public LinearLayout categoryPanel;
    
    /** 借贷人面板 **/
    public LinearLayout creditorPanel;

    /**  一级分类滚轮 **/
    public WheelViewV12 categoryFirstWheel;
    
    /**  二级分类滚轮 **/
    public WheelViewV12 categorySecondWheel;
    
    /**  借贷人滚轮 **/
    public WheelViewV12 creditorSecondWheel;

    /**  借贷人列表模式滚轮 **/
    public WheelViewV12 creditorFirstWheel;
    
    /**
     * Row below the category second-level wheel that the wheel listener fades in near the end of
     * the list; its click is routed through onClick to openAddPanel.
     */
    public LinearLayout categorySecondLevelLayout;
    
    /**
     * Label of the category add row, set once in inflateCategoryWheel.
     */
    public TextView categorySecondLevelTv;
    
    /**
     * Same add row for the creditor panel; it is revealed only in list mode 1, near the end of
     * visibleCreditors.
     */
    public LinearLayout creditorSecondLevelLayout;
    
    /**
     * Label of the creditor add row, set once in inflateCreditorWheel.
     */
    public TextView creditorSecondLevelTv;
    
    /**
     * Created in initDataSource with the scene as its creditor type. refreshCreditorWheel and
     * inflateCreditorWheel feed it visibleCreditors.
     */
    public CreditorWheelAdapter creditorAdapter;
    
    /**
     * Adapter for the first-level category wheel, built with level 1. It is fed categoryList in
     * inflateCategoryWheel, updateWheelIndexes and refreshRootCategory.
     */
    public CategoryWheelViewAdapterV12 categoryFirstAdapter;
    
    /**
     * Adapter for the second-level wheel, built with level 2. It is refilled with the children of
     * the current first-level category whenever the first wheel changes.
     */
    public CategoryWheelViewAdapterV12 categorySecondAdapter;
    
    /** 一级分类滚轮所在条目索引 **/
    public int categoryFirstIndex;
    
    /** 二级分类滚轮所在条目索引 **/
    public int categorySecondIndex;
    
    /**  债务场景，如免息债务、坏账 **/
    public int scene;
    
    /**  如果是编辑债务或者坏账时，表示原始交易id **/
    public long mainDebtTransId;

    /**  标记借贷人是否有变动  **/
    public boolean corpChanged;
    
    /**  如果是编辑交易，表示正要被编辑交易id **/
    public long editTransId;
    
    /** 借贷人id */
    public long creditorId;
    
    /**  新建借贷人返回的id **/
    public long creditorIdReturn;
    
    /** 债务剩余金额 **/
    public double debtRestMoney;
    
    /** 一级分类列表  **/
    public List<CategoryVo> categoryList;   
    
    /** 普通借贷人列表  **/
    public List<CorporationVo> primaryCreditors;
    
    /** 另一类借贷人列表  **/
    public List<CorporationVo> secondaryCreditors;
        
    /**  可以显示的借贷人账户 **/
    public List<CorporationVo> visibleCreditors;

    /** 借贷人滚轮列表模式 **/
    public int creditorListMode;
    
    /** 借贷人滚轮当前所在索引 **/
    public int selectedCreditorIndex;
    
    /** 默认分类数据 **/
    public CategoryVo rootCategory;
    
    /** 绑定账户 **/
    public AccountVo account;
    
    /** 借贷人 **/
    public CorporationVo creditor;
    
    /** 原始借贷人 **/
    public CorporationVo originalCreditor;

    /**  原先借贷人 **/
    public CorporationVo previousCorp;
    
    /** 默认币种  **/
    public String currencyCode;
    
    /** 交易类型   **/
    public int transType = 0;

    /**  标记是否显示过汇率 **/
    public boolean exchangeShown = false;
    
    /**  交易完成后是否finish当前界面 **/
    public boolean finishAfterSave = true;

    /**
     * Does nothing until initDataSource has made the adapter and inflateCreditorWheel has made the
     * wheel. After that it pushes the scene and the current visibleCreditors into the adapter and
     * reattaches it to the second wheel, so a switch between primary and secondary lists shows up.
     */
    public final void refreshCreditorWheel() {
        if (creditorAdapter != null && creditorSecondWheel != null) {
            creditorAdapter.setCreditorType(scene);
            creditorAdapter.setData(visibleCreditors);
            creditorSecondWheel.setViewAdapter(creditorAdapter);
        }
    }

    /**
     * Runs after addTransaction or updateTransaction broadcasts. It sends only when the budget
     * reminder switch is on and the transaction's first-level category has a nonzero id, and
     * BudgetWarningSender then passes the category to the notification service off the main
     * thread.
     */
    public final void sendBudgetWarning() {
        if (AccountKvUtils.BudgetRemindSwitch.Companion.isOpen() && transaction.getCategoryVo() != null) {
            CategoryVo category = transaction.getCategoryVo().getChildCategory();
            if (category != null && category.getId() != 0) {
                new BudgetWarningSender().execute();
            }
        }
    }

    /**
     * 设置借贷人，同时更新绑定账户
     */
    public final void setCreditorItem(CorporationVo creditor) {
        // A null creditor shows the placeholder text, clears both the creditor and creditorId, and
        // refreshes the default memo. The bound account is left as it was.
        if (creditor == null) {
            creditorItem.setContent(getString(com.beltezo.book.R.string.trans_common_res_id_347));
            this.creditor = null;
            updateDefaultMemo();
            creditorId = 0;
            return;
        }
        // When visibleCreditors is non-empty and lacks the given creditor (compared with equals),
        // the first visible entry is used instead. For example, visible [A, B] and passed C makes
        // A the creditor shown and stored.
        if (CollectionUtilsKt.isNotEmptyCollection(visibleCreditors) && !visibleCreditors.contains(creditor)) {
            creditor = visibleCreditors.get(0);
        }
        String name = creditor.getName();
        String content = TextUtils.isEmpty(name) ? getString(com.beltezo.book.R.string.trans_common_res_id_347) : name;
        this.creditor = creditor;
        creditorId = creditor.getId();
        creditorItem.setContent(content);
        updateDefaultMemo();
        // The bound account follows the creditor's debt record. A null account turns the remark
        // into a prompt and shows the bind entry, while a bound account shows its name and hides
        // the entry.
        updateAccountForCreditor(this.creditor);
        if (account == null) {
            creditorItem.setRemark(getString(R.string.trans_common_res_id_693));
            updateBindAccountVisibility(creditor);
        } else {
            creditorItem.setRemark(account.getName());
            if (bindAccountTv != null) {
                bindAccountTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 新建模式下备注为空时填入默认备注
     */
    public final void updateDefaultMemo() {
        // The assignment inside the condition refreshes memoContent from the edit box, but only in
        // new mode, because of short-circuit evaluation. The default is filled only when the box
        // is empty, so memo text the user typed is kept.
        if (isNewTransMode() && TextUtils.isEmpty(memoContent = memoEdit.getText().toString())) {
            if (scene == 6) {
                updateMemoText(R.string.AddBadOrFreeDebtFragment_res_id_0_0, 0, creditor);
            } else if (scene == 5) {
                updateMemoText(R.string.AddBadOrFreeDebtFragment_res_id_1_0, 0, creditor);
            }
            // Whatever memoContent holds after updateMemoText is recorded as lastMemoText and
            // written to the box. In scenes other than 5 and 6 this writes back the empty text.
            String memo = lastMemoText = memoContent;
            memoEdit.setText(memo);
        }
    }

    @Override
    public String getLabelConfigKey() {
        // Any transType other than 1 falls through to "payout", including values outside 0 and 1.
        if (isPayoutType()) {
            return "payout";
        }
        if (isIncomeType()) {
            return "income";
        }
        return "payout";
    }

    /**
     * 按账户币种换算剩余金额并显示
     */
    public final void refreshCostDisplay() {
        // Runs only when the remaining debt from the intent is nonzero. BigDecimal.signum treats
        // 0.0 and -0.0 alike, and otherwise the button just shows the current costAmount.
        if (BigDecimal.valueOf(debtRestMoney).signum() != 0) {
            try {
                // The amount is converted from the book's default currency into the account's
                // currency when the two codes differ, ignoring case. For example, a remaining 100
                // in the default currency, with an account in another currency, becomes the
                // converted string parsed back to a double.
                if (account != null && !currencyCode.equalsIgnoreCase(account.getCurrencyType())) {
                    debtRestMoney = Double.parseDouble(CurrencyConvertHelper.convertAmount(Double.toString(debtRestMoney), currencyCode, account.getCurrencyType()));
                }
            } catch (Exception e) {
                // Any failure in the conversion, including a null currencyCode, falls back to the
                // amount already in costAmount.
                LogHelper.logCaught("", "trans", "AddBadOrFreeDebtFragmentV12", e);
                debtRestMoney = costAmount;
            }
            // The remaining debt becomes the amount that is edited and saved, and the button is
            // then reformatted from costAmount.
            costAmount = debtRestMoney;
        }
        costButton.setText(MoneyFormatUtil.formatMoney(costAmount));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.add_bad_or_free_debt_fragment_v12;
    }

    @Override
    public String[] getSupportedKeys()
    {
        // Each action listed here is handled by a branch in onReceive2; an action missing from
        // this list is not delivered to that method.
        return new String[] {
            "addTransaction", "updateTransaction", "deleteTransaction", "categoryCacheUpdate",
            "memberCacheUpdate", "projectProjectUpdate", "corporationCacheUpdate", "deleteAccount",
            "deleteCategory", "creditorCacheUpdate"
        };
    }

    @Override
    public void onReceive2(String action, Bundle b)
    {
        // In new mode (panelMode 1) broadcasts are ignored until loadPanelData has run, because
        // the handlers read lists and wheels it prepares. Edit mode (panelMode 2) handles them
        // right away.
        if (!panelDataLoaded && panelMode == 1) {
            return;
        }

        if ("addTransaction".equals(action) || "updateTransaction".equals(action)) {
            sendBudgetWarning();            
        } else if ("memberCacheUpdate".equals(action)) {
            // 加载成员列表
            if (memberSubWheel != null) {
                // Member, project and merchant lists are reloaded only once their wheels exist,
                // and the previous choice is reselected by id, or by 0 when none was chosen.
                loadShowIconConfig();
                loadMemberLists();
                // 刷新成员wheel并加载
                selectMemberById(selectedMember != null ? selectedMember.getId() : 0);
            }
        } else if ("projectProjectUpdate".equals(action)) {
            // 加载项目列表
            if (projectSubWheel != null) {
                loadShowIconConfig();
                loadProjectLists();
                selectProjectById(selectedProject != null ? selectedProject.getId() : 0);
            }
        } else if ("corporationCacheUpdate".equals(action)) {
            if (corpSubWheel != null) {
                loadShowIconConfig();
                loadCorpLists();
                selectCorpById(selectedCorp != null ? selectedCorp.getId() : 0);
            }
        } else if ("categoryCacheUpdate".equals(action)) {
            // The category lists are reloaded first so refreshRootCategory resolves the current
            // path against the new lists.
            loadShowIconConfig();
            loadCategoryList();
            refreshRootCategory();
        } else if ("deleteAccount".equals(action) || "deleteTransaction".equals(action)) {
            if (isEditMode() && transaction != null) {
                // In edit mode the screen closes when isBookExist reports false for the edited
                // transaction's id after an account or transaction deletion.
                if (!ServiceRegistry.getDefault().getTransactionService().isBookExist(transaction.getId()) && getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if ("deleteCategory".equals(action)) {
            if (isEditMode()) {
                if (transaction != null) {
                    // Reads the id of the second level of the transaction's category path, first
                    // level then second, and closes the screen depending on what isDeleted reports
                    // for it.
                    long id = transaction.getCategoryVo().getChildCategory().getChildCategory().getId();
                    if (!ServiceRegistry.getDefault().getCategoryService().isDeleted(id)) {
                        getActivity().finish();
                    }
                }
            }
        } else if("creditorCacheUpdate".equals(action)) {
            // A creditor id returned from the add-creditor screen wins and is consumed once by
            // resetting it to 0. Otherwise the current creditor is looked up again by id, and with
            // no creditor 0 is passed.
            loadCreditorLists();
            long returnId = 0;
            if(creditorIdReturn != 0) {
                returnId = creditorIdReturn;
                creditorIdReturn = 0;
            } else {
                returnId = creditor != null ? creditor.getId() : 0;
            }            
            selectCreditor(returnId);
        }
        
    }

    @Override
    public void bindExtraListeners()
    {
        // 设置点击监听
        categoryItem.setOnClickListener(this);
        // The item rows route clicks to onClick in this fragment, which opens and closes the wheel
        // panels.
        creditorItem.setOnClickListener(this);
        
        // 金额输入过滤
        InputFilter[] filters = new InputFilter[] { new AmountInputFilter() };
        // AmountInputFilter limits what can be typed on the amount button, and
        // AmountTextSizeWatcher is given the button to react to its text.
        costButton.setFilters(filters);
        costButton.addTextChangedListener(new AmountTextSizeWatcher(costButton));
        
        // 监听金额变化的情况(重点监听，一旦变化需要把对应的汇率重新生成)
        costButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0)
            {
                // Once inflateExchangeRow has shown the exchange row, every edit of the amount
                // rebuilds the converted text, so the shown figure follows the typed amount.
                if (exchangeShown) {
                    exchangeTv.setText(buildExchangeText());
                    
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                
            }
        });
        
    }

    /**
     * 借贷人有id时显示绑定账户入口
     */
    public final void updateBindAccountVisibility(CorporationVo creditor) {
        // bindAccountTv exists only after inflateCreditorWheel, so before that the call does
        // nothing. The creditor must be non-null, and setCreditorItem only calls this with one.
        if (bindAccountTv != null) {
            if (creditor.hasId()) {
                bindAccountTv.setVisibility(View.VISIBLE);
            } else {
                bindAccountTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindExtraViews()
    {
        // Finds the category and creditor item rows; the other item rows are bound elsewhere.
        categoryItem = (AddTransItemV12) findView(R.id.category_item_ly);
        creditorItem = (AddTransItemV12) findView(R.id.creditor_item_ly);
    }
    
    @Override
    public void initPanelState()
    {
        // 分类字符串长度限制
        categoryItem.setLabelLength(4);

        // 借贷人字符串长度限制
        creditorItem.setLabelLength(4);

        // 时间字符串长度限制
        timeAmountItem.setLabelLength(4);

        // 成员字符串长度限制
        memberItemView.setLabelLength(4);

        // 商家字符串长度限制
        corpItemView.setLabelLength(4);

        // 项目字符串长度限制
        projectItemView.setLabelLength(4);

        // 备注字符串长度限制
        memoTitleText.setText(AddTransHelper.padRight(memoTitleText.getText().toString(), 4));        
        // Payout amounts use colour c11 and all other types use c12. The colour is resolved as a
        // state list against hostActivity.
        int textColor;
        // 设置金额颜色
        if (isPayoutType()) {
            textColor = com.zenlanix.lib.base.R.color.new_color_text_c11;
        } else{
            textColor = com.zenlanix.lib.base.R.color.new_color_text_c12;
        }
        costButton.setTextColor(ContextCompat.getColorStateList(hostActivity, textColor));
        
        // 设置不同场景的不同提示语
        if(scene == 6) {
            creditorItem.setLabel(BaseApplication.context.getString(R.string.trans_common_res_id_751));
            creditorItem.setSubLabel(BaseApplication.context.getString(R.string.trans_common_res_id_752));
        } else {
            creditorItem.setLabel(BaseApplication.context.getString(R.string.trans_common_res_id_751));
            creditorItem.setSubLabel(BaseApplication.context.getString(R.string.trans_common_res_id_753));
        }
        
        // 设置分类值
        if (rootCategory.getChildCategory() == null) {
            categoryItem.setContent(BaseApplication.context.getString(R.string.lend_common_res_id_117));
            categoryItem.setSubContent(BaseApplication.context.getString(R.string.lend_common_res_id_117));
        } else {
            String childName =  rootCategory.getChildCategory().getName();
            String fullName = CategoryVo.getPathName(rootCategory);
            categoryItem.setContent(StringUtils5.ellipsize(childName, 6, 1));
            categoryItem.setSubContent(StringUtils5.ellipsize(fullName, 6, 1));
        }
        
        // 如果绑定账户有对应的币种，则显示相应的汇率信息
        if (isAccountDifferentCurrency(account)) {
            inflateExchangeRow();
        }
        
        refreshCostDisplay();

        // 底部展开几项
        if (isNewTransMode()) {
            showCorpAddLayout();
            showMemberAddLayout();
            showProjectAddLayout();
        }
     
    }

    /**
     * 面板展示完成后，对选项进行赋值处理
     */
    @Override
    public void loadPanelData()
    {
        // 加载分类列表
        loadCategoryList();
        
        // 加载借贷人列表
        loadCreditorLists();

        // 加载商家列表
        loadCorpLists();

        // 加载项目列表
        loadProjectLists();

        // 加载成员列表
        loadMemberLists();

        // Outside new mode the category wheel is built up front and positioned on the loaded
        // transaction's category, so it is ready before the user taps the row.
        if (!isNewTransMode()) {
            inflateCategoryWheel();
            updateWheelIndexes();
        }

        // Passing the current creditor back through setCreditorItem applies the visible-list
        // check, the account lookup and the default memo now that the lists are loaded.
        setCreditorItem(this.creditor);

    }

    /**
     * 读取intent数据
     */
    @Override
    public void initDefaultState()
    {
        // Without a creditor id from the intent the screen shows a message and finishes, and
        // nothing else is initialized.
        readIntentExtras();
        if (creditorId == 0) {
            TransHelper.showMessageAndFinish(hostActivity);
            return;
        }

        // The creditor is loaded from the corporation service, and its debt record picks the bound
        // account for the scene.
        creditor = ServiceRegistry.getDefault().getCorporationService().findById(creditorId);
        updateAccountForCreditor(creditor);

        // In new mode the launch creditor is remembered. validateAndFillTransaction compares
        // against it to decide between rejecting the save and marking corpChanged.
        if(isNewTransMode()) {
            originalCreditor = creditor;
        }

        // New mode with an edit id loads the stored transaction as a template with the trade time
        // set to now, while new mode without one fills defaults. Edit mode requires an id and
        // loads it keeping its stored time.
        if (isNewTransMode()) {
            if (editTransId != 0) {
                loadTransaction(false);
            } else {
                initDefaultValues(); // 新建
            }
        } else if (isEditMode()) {
            if (editTransId == 0) {
                TransHelper.showMessageAndFinish(hostActivity);
                return;
            }
            loadTransaction(true);
        }

        // When neither path set a category, or the stored transaction had none, a default root is
        // used so later getChildCategory calls have a root to work on.
        if (rootCategory == null) {
            rootCategory = CategoryVo.createDefault();
        }

        if (transaction != null) {
            transaction.setCategoryVo(rootCategory);
        }

        // The default currency is read last. refreshCostDisplay and the exchange helpers compare
        // the account currency against it.
        currencyCode = AccountBookRepository.getInstance().getDefaultCurrencyCode();
    }

    /**
     * 读取intent中的参数
     * 
     * @return Intent，如果为null，表示当前没有intent
     */
    public final Intent readIntentExtras()
    {
        // When there is no intent the fields keep their current values, and initDefaultState then
        // finishes if creditorId is still 0.
        Intent intent = getTransIntent();
        if (intent == null) {
            return null;
        }
        
        mainDebtTransId = intent.getLongExtra("keyMainTransId", 0);
        editTransId = intent.getLongExtra("keyEditTransId", 0);
        creditorId = intent.getLongExtra("keyCreditorId", 0);
        // The scene defaults to 5. Scene 6 maps to transType 1 (income), and every other scene
        // maps to 0 (payout).
        scene = intent.getIntExtra("keyDebtTransType", 5);
        transType = scene == 6 ? 1 : 0;
        // panelMode 2 marks edit and 1 marks new; onReceive2 and resetTransactionData rely on 1 as
        // the new state.
        panelMode = intent.getBooleanExtra("keyModeIsEdit", false) ? 2 : 1;
        debtRestMoney = intent.getDoubleExtra("keyDebtRestMoney", 0);
        return intent;
    }

    /**
     * 更新借贷人关联的绑定账户上，同时更新当前所选的账户
     */
    public final void updateAccountForCreditor(CorporationVo creditor) {
        // With a debt record, scene 6 takes the buyer account and scene 5 the seller account. A
        // zero id or any other scene leaves the current account unchanged.
        if(creditor != null && creditor.getTradingEntityDebtVo() != null) {
            long payId = creditor.getTradingEntityDebtVo().getBuyerAccountId();
            long receiveId = creditor.getTradingEntityDebtVo().getSellerAccountId();
            AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
            if(payId != 0 && scene == 6) {
                account = accountService.getAccount(payId, false);
            }
            if(receiveId != 0 && scene == 5) {
                account = accountService.getAccount(receiveId, false);
            }
        } else {
            // A null creditor, or one without a debt record, resets the account to the default
            // object.
            account = AccountVo.createDefault();
        }
    }

    /**
     * 初始化相关数据源，如借贷人列表，分类列表、分类CategoryListAdapter2等
     */
    @Override
    public void initDataSource() {
        // The creditor adapter is created with the scene as its creditor type, and the two
        // category adapters share one item layout, differing only in level 1 or 2.
        creditorAdapter = new CreditorWheelAdapter(hostActivity, scene);
        categoryFirstAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 1);
        categorySecondAdapter = new CategoryWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_item_category_v12, 2);
    }

    /**
     * 更新分类滚轮，同时默认选择上次索引指向项
     * */
    public final void updateWheelIndexes() {
        // Needs categoryList to be non-empty and the wheels to be inflated; loadPanelData calls it
        // right after inflateCategoryWheel.
        categoryFirstWheel.invalidateWheel(true);
        categorySecondWheel.invalidateWheel(true);

        categoryFirstAdapter.setData(categoryList);

        CategoryVo category = rootCategory.getChildCategory();
        // The first index falls back to 0 when the selected first level is not in the list. For
        // example, list [A, B, C] with B selected gives 1, and an unknown entry gives 0.
        categoryFirstIndex = categoryList.indexOf(category);
        categoryFirstIndex = categoryFirstIndex == -1 ? 0 : categoryFirstIndex;

        CategoryVo firstCategory = categoryList.get(categoryFirstIndex);
        categoryFirstWheel.setCurrentItem(categoryFirstIndex, false);

        List<CategoryVo> childrenCategories = firstCategory.getChildren();
        categorySecondAdapter.setData(childrenCategories);
        // The second index is looked up among the children of the first-level item the wheel now
        // shows, and is 0 when no first level is selected.
        categorySecondIndex = category == null ? 0 : childrenCategories.indexOf(category.getChildCategory());
        categorySecondWheel.setCurrentItem(categorySecondIndex, false);
    }

	public final boolean loadTransaction(boolean isCopy) {
		// A missing transaction shows a toast, finishes the host and returns false, and the caller
		// continues without a loaded transaction.
		TransactionVo curTrans = ServiceRegistry.getDefault().getTransactionService().findTransactionById(editTransId);
		if (curTrans == null) {
			ToastUtils.show(BaseApplication.context.getString(R.string.lend_common_res_id_118));
			hostActivity.finish();
			return false;
		}

		transaction = curTrans;
		// The stored type replaces the type derived from the scene in readIntentExtras.
		transType = curTrans.getType();

		try {
            // The cost goes through its string form into a BigDecimal before becoming a double. A
            // parse failure is logged and the amount becomes 0.
            BigDecimal costBigDecimal = MoneyFormatUtil.parseToBigDecimal(String.valueOf(transaction.getCost()));
            costAmount = costBigDecimal.doubleValue();
        } catch (ParseException e) {
            LogHelper.logCaught("", "trans", "AddBadOrFreeDebtFragmentV12", e);
            costAmount = 0.00D;
        }
		
		rootCategory = transaction.getCategoryVo();
		
		// A stored account that is missing or has id 0 is replaced by the default account;
		// validateAndFillTransaction later rejects a default with id 0.
		account = transaction.getAccountVo();
        if (account == null || account.getId() == 0) {
            account = AccountVo.createDefault();
        }
        
		// A true flag, used from edit mode, keeps the stored trade time and records the creditor
		// loaded in initDefaultState as the original. A false flag stamps the current time.
		if (isCopy) {
			tradeTimeMillis = transaction.getTradeTime();
			originalCreditor = creditor;
		} else {
			// 设置交易时间显示值为当前时间
			tradeTimeMillis = DateUtil.now();
		}

		// A project, merchant or member that is missing or has no id is replaced by its default
		// object. Members use the type-two ProjectVo default.
		selectedProject = transaction.getProjectVo();
		if (null == selectedProject || !selectedProject.hasId()) {
			selectedProject = ProjectVo.createTypeOneDefault();
		}

		selectedCorp = transaction.getCorporationVo();
		if (null == selectedCorp || !selectedCorp.hasId()) {
			selectedCorp = CorporationVo.createDefault();
		}

		selectedMember = transaction.getMemberVo();
		if (null == selectedMember || !selectedMember.hasId()) {
			selectedMember = ProjectVo.createTypeTwoDefault();
		}

		memoContent = transaction.getMemo();
		return true;
	}
	
    /**
     * 主要作用是当前新记一笔的时候有默认的数据
     */
    public final void initDefaultValues() {
        // New entries start from the configured category for the current type, with default
        // project, member and merchant and the current time.
        rootCategory = getDefaultCategoryVo();
        
        // 设置默认数据  
        selectedProject = ProjectVo.createTypeOneDefault();
        selectedMember = ProjectVo.createTypeTwoDefault();
        selectedCorp = CorporationVo.createDefault();
        tradeTimeMillis = System.currentTimeMillis();
    }

    /**
     * 按收支类型取默认分类
     */
    public final CategoryVo getDefaultCategoryVo() {
        CategoryVo category;
        if (isIncomeType()) {
            // Income reads the configured to-category, and every other type reads the configured
            // category.
            category = dataCache.getPaymentConfigValue().getToCategory();
        } else {
            category = dataCache.getPaymentConfigValue().getCategory();
        }
        // A missing first level is filled with two default levels so that later chains of
        // getChildCategory calls find objects.
        if (category.getChildCategory() == null) {
            category.setChildCategory(CategoryVo.createDefault());
            category.getChildCategory().setChildCategory(CategoryVo.createDefault());
        }
        // A configured category with a nonzero id is cloned, so later changes to rootCategory do
        // not alter the cached config object. If the clone fails the shared object is used and the
        // failure is logged.
        if (category.getId() != 0) {
            try {
                category = (CategoryVo) category.clone();
            } catch (Exception e) {
                LogHelper.logCaught("", "trans", "AddBadOrFreeDebtFragmentV12", e);
            }
        }
        return category;
    }
    
    /**
     * 加载分类列表
     */
    public final void loadCategoryList() {
        // Payout uses the second category set and income the first. Any other type leaves
        // categoryList as it was.
        if (isPayoutType()) {
            categoryList = dataCache.getCategoriesSetTwo();
        } else if (isIncomeType()) {
            categoryList = dataCache.getCategoriesSetOne();
        }
    }

    /**
     * 加载借贷人列表
     */
    public final void loadCreditorLists() {
        // visibleCreditors is reset to the primary list whatever list mode is current;
        // updateCreditorWheel switches it again when the mode is 0.
        primaryCreditors = dataCache.getCorporationsAll();
        secondaryCreditors = dataCache.getCorporationsByIds();
        visibleCreditors = primaryCreditors;
    }
    
    /**
     * 加载默认的分类项
     */
    public final void loadDefaultCategory() {
        // The default category is resolved off the main thread and applied in onFinished.
        new LoadDefaultCategoryVoTask().execute();
    }
    
    /**
     * 根据分类项Id选中指定项
     * 如果 目标分类当前不存在，则要插入到对应的分类列表中
     */
    public final CategoryVo selectCategory(long categoryId) {
        // Looks up the category and its parent. An unknown id, or one without a parent, changes
        // nothing and returns what the lookup gave.
        CategoryDao categoryService = ServiceRegistry.getDefault().getCategoryService();
        CategoryVo categoryVo = categoryService.findById(categoryId);
        if (categoryVo != null) {
            CategoryVo parentCategory = categoryService.findById(categoryVo.getParentId());
            if (parentCategory != null) {
                // A parent missing from categoryList is appended. A parent already listed is
                // replaced by the list's own instance, so the child is attached to the object the
                // wheel shows.
                int parentCategoryIndex = categoryList.indexOf(parentCategory);
                if (parentCategoryIndex == -1) {
                    categoryList.add(parentCategory);
                } else {
                    parentCategory = categoryList.get(parentCategoryIndex);
                }

                List<CategoryVo> childCategoryList = parentCategory.getChildren();
                // The child is appended to the parent's children when absent, so the second wheel
                // can show it.
                if (!childCategoryList.contains(categoryVo)) {
                    childCategoryList.add(categoryVo);
                    parentCategory.setChildren(childCategoryList);
                }

                // The selection is written as the path root → parent → child, and the first wheel
                // is moved to the parent when it exists.
                parentCategory.setChildCategory(categoryVo);
                rootCategory.setChildCategory(parentCategory);

                if (categoryFirstWheel != null) {
                    categoryFirstWheel.invalidateWheel(true);
                    categoryFirstWheel.setCurrentItem(categoryList.indexOf(parentCategory), false);
                }
            }
        }
        return categoryVo;
    }

    /**
     * 刷新默认分类
     */
    public final void refreshRootCategory() {
        // Re-resolves the selected path after a category cache update, then pushes the list into
        // the first adapter and repaints the row.
        CategoryVo firstCategory = rootCategory.getChildCategory();
        CategoryVo secondCategory = null;
        if (firstCategory != null) {
            secondCategory = firstCategory.getChildCategory();
        }

        CategoryDao categoryService = ServiceRegistry.getDefault().getCategoryService();
        // When isDeleted reports true for the first level, it is reloaded by id. The second level
        // is reloaded the same way, or else replaced by the first child of the first level, or by
        // a default when there are no children.
        if (firstCategory != null && categoryService.isDeleted(firstCategory.getId())) {
            firstCategory = categoryService.findById(firstCategory.getId());

            if (secondCategory != null && categoryService.isDeleted(secondCategory.getId())) {
                secondCategory = categoryService.findById(secondCategory.getId());
            } else {
                List<CategoryVo> childCategoryList = categoryService.listChildren(firstCategory.getId());
                secondCategory = childCategoryList.isEmpty() ? CategoryVo.createDefault() : childCategoryList.get(0);
            }
        } else {
            // Otherwise the first entry of categoryList is taken, so the list must not be empty
            // here. Its first child is used when its id is nonzero and it has children, and a
            // default otherwise.
            firstCategory = categoryList.get(0);

            List<CategoryVo> childCategoryList = new ArrayList<CategoryVo>();
            if (firstCategory.getId() != 0) {
                childCategoryList = categoryService.listChildren(firstCategory.getId());
            }

            secondCategory = childCategoryList.isEmpty() ? CategoryVo.createDefault() : childCategoryList.get(0);
        }

        firstCategory.setChildCategory(secondCategory);
        rootCategory.setChildCategory(firstCategory);

        if (categoryFirstWheel != null) {
            categoryFirstWheel.invalidateWheel(true);
        }
        categoryFirstAdapter.setData(categoryList);
        if (categoryFirstWheel != null) {
            categoryFirstWheel.setCurrentItem(categoryList.indexOf(firstCategory), false);
        }

        // 刷新分类item
        String categoryName = rootCategory.getChildCategory().getName();
        String fullCategoryName = rootCategory.getChildCategory().getChildCategory().getName();
        categoryItem.setContent(StringUtils5.ellipsize(categoryName, 6, 1));
        categoryItem.setSubContent(StringUtils5.ellipsize(fullCategoryName, 6, 1));
    }

    /**
     * 根据id选中借贷人
     */
    public final void selectCreditor(long id) {
        CorporationDao corporationService = ServiceRegistry.getDefault().getCorporationService();
        if (id != 0) {
            // The looked-up creditor is stored before setCreditorItem runs, which may still swap
            // it for the first visible entry.
            setCreditorItem(this.creditor = corporationService.findById(id));
        } else {
            // With id 0 the current creditor is looked up again by its id, so renamed or changed
            // data is picked up.
            if (creditor != null) {
                creditor = corporationService.findById(creditor.getId());
            }
            setCreditorItem(creditor);
        }
        // Realigns the creditor wheel with the current list mode and the chosen creditor.
        updateCreditorWheel(creditorListMode);
    }
    
    /**
     * Left empty; list reloads in this fragment happen in onReceive2 and onActivityResult.
     */
    @Override
    public void refreshData() {
    }

    /**
     * 初始化分类滚轮
     */
    @SuppressLint("InflateParams")
    public final View inflateCategoryWheel() {
	    // The panel is built once and cached under key 2. Later calls return the cached panel
	    // without rebuilding it or moving the wheels.
	    categoryPanel = (LinearLayout) panelViewCache.get(2);
        if (categoryPanel == null) {
            categoryPanel = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            
            categoryFirstWheel = (WheelViewV12) categoryPanel.findViewById(R.id.first_level_wv);
            categorySecondWheel = (WheelViewV12) categoryPanel.findViewById(R.id.second_level_wv);
            categorySecondLevelLayout = (LinearLayout)categoryPanel.findViewById(R.id.ll_panel_add_second_level);
            categorySecondLevelTv = (TextView)categoryPanel.findViewById(R.id.tv_panel_add_second_level);
            categorySecondLevelTv.setText(getString(R.string.trans_common_res_id_755));
            categorySecondLevelLayout.setOnClickListener(this);
   
            // Changing the first level reloads the second wheel with the new children and tries to
            // keep the same second-level item.
            categoryFirstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    categoryFirstIndex = newValue;
                    List<CategoryVo> childrenCategories = categoryList.get(categoryFirstIndex).getChildren();

                    categorySecondAdapter.setData(childrenCategories);
                    categorySecondWheel.invalidateWheel(false);
                    if (rootCategory.getChildCategory() == null) {
                        categorySecondIndex = 0;
                    } else {
                        categorySecondIndex = childrenCategories.indexOf(rootCategory.getChildCategory().getChildCategory());
                    }
                    // The second index is clamped into range. For 3 children, a missing item (-1)
                    // becomes 0, and an index of 3 or more becomes 2.
                    if (categorySecondIndex >= childrenCategories.size()) {
                        categorySecondIndex = childrenCategories.size() - 1;
                    }
                    if (categorySecondIndex == -1) {
                        categorySecondIndex = 0;
                    }
                    categorySecondWheel.setCurrentItem(categorySecondIndex, false);
                }
            });

            // Changing the second level writes both levels into rootCategory and repaints the item
            // row.
            categorySecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    categorySecondIndex = newValue;
                    CategoryVo firstCategory = categoryList.get(categoryFirstIndex);
                    List<CategoryVo> childrenCategories = categoryList.get(categoryFirstIndex).getChildren();
                    // The add row stays hidden under a first level whose name contains "最近".
                    // Elsewhere it fades in on the last two items: with 10 children, indexes 8 and
                    // 9 show it.
                    if(firstCategory.getName().contains("最近")) {
                        categorySecondLevelLayout.setVisibility(View.GONE);
                    }else {
                        if(newValue >= childrenCategories.size()-2){
                            ViewAnimations2.fadeIn(categorySecondLevelLayout);
                        }
                        else {
                            categorySecondLevelLayout.setVisibility(View.GONE);
                        }
                    }
                    
                    // The list's first-level object is put into the path and its child is
                    // replaced, so the selection is stored on the shared list object.
                    rootCategory.setChildCategory(firstCategory);
                    firstCategory.setChildCategory(childrenCategories.get(categorySecondIndex));
                    String categoryName = rootCategory.getChildCategory().getName();
                    String fullCategoryName = rootCategory.getChildCategory().getChildCategory().getName();
                    categoryItem.setContent(StringUtils5.ellipsize(categoryName, 6, 1));
                    categoryItem.setSubContent(StringUtils5.ellipsize(fullCategoryName, 6, 1));
                }
            });

            setupWheelVisibleItems(categoryFirstWheel);
            setupWheelVisibleItems(categorySecondWheel);

            categoryFirstWheel.setViewAdapter(categoryFirstAdapter);
            categoryFirstAdapter.setData(categoryList);
            categorySecondWheel.setViewAdapter(categorySecondAdapter);

            // 该属性可以定位到一级分类的index
            categoryFirstIndex = categoryList.indexOf(rootCategory.getChildCategory());
            categoryFirstIndex = categoryFirstIndex == -1 ? 0 : categoryFirstIndex;
            categoryFirstWheel.setCurrentItem(categoryFirstIndex, false);
            
            // The panel is cached and added hidden; showCategoryWheel makes it visible.
            panelViewCache.put(2, categoryPanel);
            // 默认隐藏双级分类滚轮
            categoryPanel.setVisibility(View.GONE);
            wheelContainer.addView(categoryPanel, wheelLayoutParams);
        }
        return categoryPanel;
    }
    
    /**
     * 初始化借贷人列表，声明适配器
     */
    @SuppressLint("InflateParams")
    public final View inflateCreditorWheel() {
        // Built once and cached under key 8; the reset below still runs on every call.
        creditorPanel = (LinearLayout) panelViewCache.get(8);
        if (creditorPanel == null) {
            creditorPanel = (LinearLayout) hostActivity.getLayoutInflater().inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            
            creditorFirstWheel = (WheelViewV12) creditorPanel.findViewById(R.id.first_level_wv);
            creditorSecondWheel = (WheelViewV12) creditorPanel.findViewById(R.id.second_level_wv);
            creditorSecondLevelLayout = (LinearLayout)creditorPanel.findViewById(R.id.ll_panel_add_second_level);
            creditorSecondLevelTv = (TextView)creditorPanel.findViewById(R.id.tv_panel_add_second_level);
            creditorSecondLevelTv.setText(getString(R.string.trans_common_res_id_760));
            creditorSecondLevelLayout.setOnClickListener(this);
            
            bindAccountTv = (TextView) creditorPanel.findViewById(R.id.wheelview_bind_account_tv);
            bindAccountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-account entry opens the creditor screen in mode 2 for the current
                    // creditorId.
                    Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
                    intent.putExtra("keyMode", 2);
                    intent.putExtra("keyId", creditorId);
                    hostActivity.startActivity(intent);
                }
            });
            
            // The first wheel picks the list mode. Only a real change rebuilds the second wheel,
            // avoiding rebuilds when the same index is set again.
            creditorFirstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int fromWheelIndex, int toWheelIndex) {
                    if (creditorListMode != toWheelIndex) {
                        creditorListMode = toWheelIndex;
                        updateCreditorWheel(toWheelIndex);
                    }
                }
            });
            
            creditorSecondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int fromWheelIndex, int toWheelIndex) {
                    // In list mode 1 the add row fades in on the last two creditors. For example,
                    // with 5 creditors it shows on indexes 3 and 4, and it stays hidden in other
                    // modes.
                    int listMode = creditorListMode;
                    if (listMode == 1) {
                        if(toWheelIndex >= visibleCreditors.size() -2) {
                            ViewAnimations2.fadeIn(creditorSecondLevelLayout);
                        }else {
                            creditorSecondLevelLayout.setVisibility(View.GONE);
                        }
                    }else {
                        creditorSecondLevelLayout.setVisibility(View.GONE);
                    }
                    
                    // The creditor is read from the list only when the index actually changes.
                    // setCreditorItem may still swap it, and commitMemo rewrites the memo if it
                    // was a default.
                    if(selectedCreditorIndex != toWheelIndex) {
                        selectedCreditorIndex = toWheelIndex;
                        creditor = visibleCreditors.get(selectedCreditorIndex);
                    }
                    setCreditorItem(creditor);
                    commitMemo();
                }
            });
            
            setupWheelVisibleItems(creditorFirstWheel);
            setupWheelVisibleItems(creditorSecondWheel);

            creditorAdapter.setCreditorType(scene);
            creditorAdapter.setData(visibleCreditors);
            
            // The first wheel uses selectWayAdapter, which comes from the base class, to offer the
            // list modes.
            creditorFirstWheel.setViewAdapter(selectWayAdapter);
            creditorSecondWheel.setViewAdapter(creditorAdapter);

            panelViewCache.put(8, creditorPanel);
            wheelContainer.addView(creditorPanel, wheelLayoutParams);
        }

        // Every open resets to list mode 1, the primary list, and realigns the second wheel with
        // the chosen creditor.
        creditorListMode = 1;
        creditorFirstWheel.setCurrentItem(1);
        updateCreditorWheel(1);
        
        return creditorPanel;
    }

    /**
     * 按列表模式切换借贷人列表
     * @param listMode 列表模式滚轮选中值
     */
    public final void updateCreditorWheel(int listMode) {
        // Does nothing before inflateCreditorWheel has created the wheel.
        if(creditorSecondWheel == null) {
            return;
        }
        
        creditorSecondWheel.invalidateWheel(true);
        // The tab bar is hidden when isFeatureEnabled returns true and shown otherwise.
        if(CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        
        // Mode 0 shows the secondary creditors and any other mode the primary ones;
        // visibleCreditors points at that list itself.
        if (listMode == 0) {
            visibleCreditors = secondaryCreditors;
            refreshCreditorWheel();
        } else {
            visibleCreditors = primaryCreditors;
            refreshCreditorWheel();
        }
        
        // Selects the chosen creditor, or index 0 when it is not in the list. For example, primary
        // [A, B, C] with C chosen gives 2.
        int wheelIndex = visibleCreditors.indexOf(creditor);
        if ( wheelIndex == -1) {
            wheelIndex = 0;
        }
        // The index is stored before setCurrentItem, so if the second wheel's listener fires it
        // sees no change and keeps creditor instead of reading it from the list.
        selectedCreditorIndex = wheelIndex;
        creditorSecondWheel.setCurrentItem(wheelIndex, false);
    }

    /** 显示分类滚轮 */
    public final void showCategoryWheel() {
        // The panel must exist; selectCostButton inflates it before calling this. The tab bar
        // follows the same feature check as updateCreditorWheel.
        categoryPanel.setVisibility(View.VISIBLE);
        selectView(categoryItem);
        if(CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        
        showPanel();
    }
    
    /** Cancels wheel showing */
    public final void hideCategoryWheel() {
        // Hiding closes the shared panel first and then hides this wheel and the tab bar.
        hidePanel();
        categoryPanel.setVisibility(View.GONE);
        deselectView(categoryItem);
        tabLayout.setVisibility(View.GONE);
    }

    public final void showCreditorWheel() {
        creditorPanel.setVisibility(View.VISIBLE);
        selectView(creditorItem);

        // Unlike the category wheel, the creditor wheel shows the tab bar without checking the
        // feature flag.
        tabLayout.setVisibility(View.VISIBLE);
        
        showPanel();
    }

    public final void hideCreditorWheel() {
        hidePanel();
        creditorPanel.setVisibility(View.GONE);
        deselectView(creditorItem);
        tabLayout.setVisibility(View.GONE);
    }
    
    public final void openSearchPanel() {
        // Search opens for the item last tapped, with request codes 6 for category, 11 for
        // creditor, 8 for project and 9 for member. Merchant search goes through openCorpSearch.
        if(lastCostButtonId == R.id.category_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);

            // The category search asks for first-level type 0 for payout and 1 for any other type.
            if (isPayoutType()) {
                intent.putExtra("first_level_category_type", 0);
                intent.putExtra("common_data_type", 1);
            } else {
                intent.putExtra("first_level_category_type", 1);
                intent.putExtra("common_data_type", 1);
            }
            
            startActivityForResult(intent, 6);
        } else if(lastCostButtonId == R.id.creditor_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 6);
            // The creditor search passes the scene so the search can filter by it.
            intent.putExtra("borrowing_member_type", scene);
            startActivityForResult(intent, 11);                 
        } else if(lastCostButtonId == R.id.project_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 3);
            startActivityForResult(intent, 8);
        } else if(lastCostButtonId == R.id.corp_item_ly) {
            openCorpSearch();
        } else if(lastCostButtonId == R.id.member_item_fl) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 4);
            startActivityForResult(intent, 9);
        }
    }
    
    public final void openAddPanel() {
        // Add screens return through onActivityResult with 4 for category, 16 for creditor, and
        // 13, 15 and 14 for project, merchant and member.
        if (lastCostButtonId == R.id.category_item_ly) {
            EventTracker6.logClickEvent("记一笔_分类键盘_新建分类");
            TransActivityNavHelper.startFirstCategorySelectorForFragment(this, !isPayoutType()?1:0, "", 4);
        }
        else if (lastCostButtonId == R.id.creditor_item_ly) {
            // 借贷人监听回调
            Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
            intent.putExtra("keyMode", 1);
            intent.putExtra("keyFromCreditorWheel", true);
            startActivityForResult(intent, 16);
        }
        else if (lastCostButtonId == R.id.project_item_ly) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 3, 0L, 13);
        }
        else if (lastCostButtonId == R.id.corp_item_ly ) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 5, 0L, 15);
        }else if (lastCostButtonId == R.id.member_item_fl ) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 4, 0L, 14);
        }

    }
    
    public final void openEditPanel() {
        // Only the creditor edit screen is started for a result (request 16). The others are
        // started without one, and later changes arrive through onReceive2 broadcasts.
        if (lastCostButtonId == R.id.category_item_ly) {
            TransActivityNavHelper.startCategoryMultiEdit(hostActivity, isPayoutType()?0:1, 0L);
        }
        else if (lastCostButtonId == R.id.creditor_item_ly) {
            // 借贷人监听回调
            Intent intent = ActivityNavHelper.buildLendCenterIntent(hostActivity);
            intent.putExtra("targetFor", 5);
            intent.putExtra("selectCreditor", true);
            intent.putExtra("keyFromCreditorWheel", true);
            startActivityForResult(intent, 16);
        }
        else if (lastCostButtonId == R.id.project_item_ly) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 1);
        }
        else if (lastCostButtonId == R.id.corp_item_ly) {
            TransActivityNavHelper.startCorporationMultiEdit(hostActivity);
        }else if (lastCostButtonId == R.id.member_item_fl) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 2);
        }
    }
    
    /**
     * transType 0 is payout and 1 is income. Any other value is neither, and getLabelConfigKey
     * reports it as payout.
     */
    public final boolean isPayoutType() {
        return transType == 0;
    }
    
    public final boolean isIncomeType() {
        return transType == 1;
    }
    
    /** 账户币种是否与默认币种不同 */
    public final boolean isAccountDifferentCurrency(AccountVo account) {
        // A null account counts as the same currency. TextUtils.equals treats two null codes as
        // equal.
        return account != null && account != AccountVo.createDefault() && !TextUtils.equals(account.getCurrencyType(), currencyCode);
    }
    
    /**
     * 显示汇率
     */
    public final void inflateExchangeRow() {
        // A ViewStub can be inflated only once, and initPanelState calls this only when the
        // account currency differs. Setting exchangeShown turns on the amount watcher's updates.
        exchangeStub = (ViewStub) (findView(R.id.exchange_vs));
        exchangeStub.inflate();
        
        exchangeTv = (TextView)findView(R.id.currency_exchange_tv);
        exchangeStub.setVisibility(View.VISIBLE);
        exchangeTv.setText(buildExchangeText());
        exchangeShown = true;
    }
    
    /**
     * 处理汇率Text
     */
    public final String buildExchangeText() {
        // Converts the amount typed on the button from the account currency into the default
        // currency, and prefixes the label and the default currency's symbol.
        String currencyId = MoneyFormatUtil.currencySymbol(currencyCode);
        String result = CurrencyConvertHelper.convertAmount(costButton.getText().toString(), account.getCurrencyType(), currencyCode);
        String exchangeText = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_8);
        return exchangeText + currencyId + result;
    }

	/**
	 * Does nothing before the exchange row exists. A false flag hides the row, and a true flag
	 * shows it only when the account currency still differs.
	 */
	public void updateExchangeRow(boolean animate) {
        // 账户改变，移除已有的汇率View
        if (exchangeStub != null) {
            if(animate) {
                if(isAccountDifferentCurrency(account)) {
                    exchangeStub.setVisibility(View.VISIBLE);
                }
            } else {
                exchangeStub.setVisibility(View.GONE);
            }
            
        }
	}
    
    
    @Override
    public void setCostButtonSelected(int buttonId)
    {
        // setCostButtonSelected closes the panel for the given button. The panels are created first so the
        // hide calls have views to act on.
        notifyPanelRefresh();
        // Each branch lazily creates its panel so the hide call has views to act on. Category,
        // member, project and merchant return early while their lists are not loaded.
        if (buttonId == R.id.cost_btn) {
            hideCostKeypad();
        } else if (buttonId == R.id.category_item_ly) {// 点击分类
            if (categoryList == null) {
                return;
            }

            if (categoryPanel == null) {
                inflateCategoryWheel();
            }
            hideCategoryWheel();
        } 
        else if (buttonId == R.id.time_item_ly) {// 点击时间
            if (datePicker == null) {
                createDatePicker();
            }
            hideDatePanel();
            
        } else if(buttonId == R.id.member_item_fl) {
            if (this.memberListAll == null) {
                return;
            }
            
            if (this.memberPanelLayout == null) {
                createMemberPanel();
            }
            
            hideMemberPanel();
            
        } else if(buttonId == R.id.project_item_ly) {
            if (this.projectListAll == null) {
                return;
            }
            
            if (this.projectPanelLayout == null) {
                createProjectPanel();
            }
            
            hideProjectPanel();
            
        } else if(buttonId == R.id.corp_item_ly) {
            if (this.corpListAll == null) {
                return;
            }
            
            if (this.corpPanelLayout == null) {
                createCorpPanel();
            }
            
            hideCorpPanel();
            
        } else if(buttonId == R.id.creditor_item_ly) {
            if (this.creditorPanel == null) {
                inflateCreditorWheel();
            }
            
            hideCreditorWheel();
        }
    }
    
    @Override
    public void selectCostButton(int buttonId) {
        // Opens the panel for the given item, showing the search icon except on the date panel.
        // Every branch except the amount keypad sets later, which calls notifyPanelClosed
        // afterwards.
        boolean later = false;
        searchIcon.setVisibility(View.VISIBLE);
        if (buttonId == R.id.cost_btn) {
            EventTracker6.logClickEvent("新记一笔_金额");
            showCostKeypad(); //显示金额
            notifyCostPanelAction(costButton, costDetailText, false);
        } else if (buttonId == R.id.category_item_ly) {
            EventTracker6.logClickEvent("新记一笔_分类");
            // Show category wheel
            if (categoryList == null) {
                // A null list means loading has not finished, so nothing opens. An empty list
                // shows a toast instead.
                return;
            }

            if (categoryList.isEmpty()) {
                ToastUtils.show(BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_22));
                return;
            }
            inflateCategoryWheel();
            showCategoryWheel();
            later = true;
        } else if (buttonId == R.id.creditor_item_ly) {
            //弹出借贷人选择框
            inflateCreditorWheel();
            showCreditorWheel();
            later = true;
        } else if (buttonId == R.id.time_item_ly) {
            // Show date panel
            createDatePicker();
            showDatePanel();
            searchIcon.setVisibility(View.GONE);
            EventTracker6.logClickEvent("新记一笔_时间");
            later = true;
        } else if (buttonId == R.id.member_item_fl) {
            // Show member panel
            if (memberListAll == null) {
                return;
            }
            
            createMemberPanel();
            showMemberPanel();
            EventTracker6.logClickEvent("新记一笔_成员");
            later = true;
        } else if (buttonId == R.id.project_item_ly) {
            // Show project panel
            if (projectListAll == null) {
                return;
            }
            
            createProjectPanel();
            showProjectPanel();
            EventTracker6.logClickEvent("新记一笔_项目");
            later = true;
        } else if (buttonId == R.id.corp_item_ly) {
            // Show corporation panel
            if (corpListAll == null) {
                return;
            }
            
            createCorpPanel();
            showCorpPanel();
            EventTracker6.logClickEvent("新记一笔_商家");
            later = true;
        }
        if (later) {
            notifyPanelClosed();
        }
    }

    @Override
	public boolean switchPanelMode(boolean autoSaveNew, final boolean continueAdd) {
        // Closes the open panel before validating. autoSaveNew decides whether the screen finishes
        // after a successful save.
        setCostButtonSelected(costButtonId);
        finishAfterSave = autoSaveNew;
        if (!validateAndFillTransaction()) {
            // On failed validation the panel is unlocked again and nothing is saved.
            notifyPanelLocked(true);
            notifyPanelFlag(true);
            return false; //校验不通过
        }
        trackSaveSuccess();
        saveTransaction(continueAdd);
        return true;
    }
    
    /**
     * 校验数据的合法性，同时设置到Transaction
     */
    public final boolean validateAndFillTransaction() {
        // The memo and amount are read from the widgets first, so the checks see the latest input.
        memoContent = getMemoText();
        costAmount = getCostAmountFromButton(costButton);
        // Saving is refused and the screen closed when the scene is not 5 or 6, or in new mode
        // with no main debt transaction and the creditor unchanged from launch. creditor must be
        // non-null here because equals is called on it.
        if ((isNewTransMode() && mainDebtTransId == 0 && creditor.equals(originalCreditor)) || (scene != 5 && scene != 6)) {
            ToastUtils.show(BaseApplication.context.getString(R.string.lend_common_res_id_103));
            hostActivity.finish();
            return false;
        }
        // A new entry whose creditor differs from the launch creditor is marked, and
        // SaveTransactionTask then uses updateTransaction instead of saveTransaction.
        if (isNewTransMode() && !creditor.equals(originalCreditor)) {
            corpChanged = true;
        }
        
        // The category check calls getLeafCategory before testing the first level. A leaf id of 0
        // or a missing first level stops the save with a toast.
        if (CategoryVo.getLeafCategory(rootCategory).getId() == 0 || rootCategory.getChildCategory() == null) {
            ToastUtils.show(BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_15));
            return false;
        }

        // An unbound account, null or id 0, stops the save with a toast that depends on the scene.
        if (account == null || account.getId() == 0) {
            if (scene == 6){
                ToastUtils.show(BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_16));
            } else {
                ToastUtils.show(BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_17));
            }
            return false;
        }
        // Type and amount are written before the optional fields are settled.
        transaction.setType(transType);
        transaction.setCost(costAmount);
        
        // 校验项目
        if(selectedProject == null || projectItemLayout.getVisibility() == View.GONE) {
            selectedProject = ProjectVo.createTypeOneDefault();
        }

        // 校验商家
        if(selectedCorp == null || corpItemLayout.getVisibility() == View.GONE) {
            selectedCorp = CorporationVo.createDefault();
        }
        
        // 校验成员
        if(selectedMember == null || memberItemLayout.getVisibility() == View.GONE) {
            selectedMember = ProjectVo.createTypeTwoDefault();
        }
       
        transaction.setCategoryVo(rootCategory);
        transaction.setAccountVo(account);
        transaction.setTradeTime(tradeTimeMillis);
        transaction.setCorporationVo(selectedCorp);
        transaction.setProjectVo(selectedProject);
        transaction.setMemo(memoContent);
        transaction.setMemberVo(selectedMember);
        
        return true;
    }
    
    /**
     * 借贷人变动时更新默认备注
     */
    public final void commitMemo() {
        // The memo is rewritten only when it is empty or matchDebtLabel accepts it as the default
        // for the previous creditor, so text the user typed survives a creditor change. Unlike
        // updateDefaultMemo, this also runs in edit mode.
        memoContent = memoEdit.getText().toString();
        // The first call has no previous creditor and uses the current one. The end of the method
        // records the current creditor for the next comparison.
        if(previousCorp == null) {
            previousCorp = creditor;
        }
        
        String prevCorpName = previousCorp != null ? previousCorp.getName() : null;
        // 是否改变备注信息
        if (TextUtils.isEmpty(memoContent) || matchDebtLabel(memoContent, prevCorpName)) {
            if (scene == 6){
                updateMemoText(R.string.AddBadOrFreeDebtFragment_res_id_0_0, 0, creditor);
            } else if (scene == 5){
                updateMemoText(R.string.AddBadOrFreeDebtFragment_res_id_1_0, 0, creditor);
            } 
            String memo = lastMemoText = memoContent;
            memoEdit.setText(memo);
        }
        previousCorp = creditor;
    }

    /**
     * 根据模式提交不同的数据库操作
     */
    public final void saveTransaction(final boolean continueAdd) {
        
        // In edit mode, when the chosen creditor id differs from the original and the loan service
        // reports the edited transaction linked to the original creditor, the save waits for
        // confirmation in showSaveConfirmDialog.
        if(isEditMode() && originalCreditor != null && creditorId != originalCreditor.getId()
                && BookServiceHolder.getDefault().getLoanService().isLinked(editTransId, originalCreditor.getId())) {
            showSaveConfirmDialog(continueAdd);
            return;
        }
        new SaveTransactionTask().execute(continueAdd);
    }

    /**
     * 保存商家
     */
    public final void saveCorporation() {
        // Looks the merchant up by name and inserts it with type 2 when missing, adding it to
        // corpListAll. The transaction then refers to the stored record. It is called from
        // SaveTransactionTask's background work.
        String corporationName = selectedCorp.getName();

        CorporationDao corporationService = ServiceRegistry.getDefault().getCorporationService();
        CorporationVo corporationVo = corporationService.findByName(corporationName);
        if (corporationVo == null) {
            // A merchant name not yet stored is inserted with type 2 and added to corpListAll.
            long corporationId = corporationService.insertCorporation(corporationName, 2);
            corporationVo = corporationService.findById(corporationId);
            corpListAll.add(corporationVo);

            selectedCorp = corporationVo;
        } else {
            selectedCorp = corporationVo;
        }
        if(transaction != null) {
            transaction.setCorporationVo(selectedCorp);
        }
    }

    /**
     * 重置交易数据
     */
    public final void resetTransactionData() {
        // Returns the form to new mode (panelMode 1, editTransId 0) with a zero amount, an empty
        // then default memo, a fresh TransactionVo and no photos. The photo preview is refreshed
        // again after the paths are cleared.
        resetPanelMode();
        costAmount = 0.0;
        panelMode = 1;
        editTransId = 0;
        refreshPhotoPreview();
        costButton.setText(MoneyFormatUtil.formatMoney(costAmount));
        memoEdit.setText("");
        updateDefaultMemo();
        transaction = new TransactionVo();
        photoPaths.clear();
        refreshPhotoPreview();
    }

    /**
     * 保存后继续记下一笔
     */
    @Override
    public void resetInput() {
        // Closes the open panel, resets the data and views, scrolls to the top, and clicks the
        // amount button so onClick reopens the amount keypad for the next entry.
        setCostButtonSelected(costButtonId);
        resetTransactionData();
        refreshPanelViews();
        contentScroll.smoothScrollTo(0, 0);
        costButton.performClick();
    }

    public class LoadDefaultCategoryVoTask extends SimpleAsyncTask {
        public CategoryVo defaultColldebtCmVo = null;
        
        public boolean defaultLoaded = false;
        
        @Override
        public void doWork() {
            // In scene 5 the base is the default category. If the bad-debt first level exists it
            // is attached, and its sub-category is attached only when its parent id matches, or
            // inserted under it when missing.
            CategoryDao categoryService = ServiceRegistry.getDefault().getCategoryService();
            if(scene == 5) {
                defaultColldebtCmVo = categoryService.getDefaultCategory();
                if(categoryService.existsByName(badDebtCategoryKey)) {
                    CategoryVo primaryCategory = categoryService.findByName(badDebtCategoryKey);
                    defaultColldebtCmVo.setChildCategory(primaryCategory);
                    
                    if(categoryService.existsByName(badDebtSubCategoryKey)) {
                        CategoryVo secondaryCategory = categoryService.findByName(badDebtSubCategoryKey);
                        if(secondaryCategory.getParentId() == primaryCategory.getId()) {
                            defaultColldebtCmVo.getChildCategory().setChildCategory(secondaryCategory);
                            defaultLoaded = true;
                        }
                    } else {
                        long secondaryCategoryId = categoryService.insertWithNames(primaryCategory.getId(), badDebtSubCategoryKey, "icon_qtzx_lzss");
                        defaultColldebtCmVo.getChildCategory().setChildCategory(categoryService.findById(secondaryCategoryId));
                        defaultLoaded = true;
                    }
                    
                } else if(!categoryService.existsByName(badDebtSubCategoryKey)) {
                    long primaryCategoryId = categoryService.getIdByName(badDebtCategoryKey);
                    long secondaryCategoryId = categoryService.insertWithNames(primaryCategoryId, badDebtSubCategoryKey,
                            "icon_qtzx_lzss");
                    defaultColldebtCmVo.setChildCategory(categoryService.findById(primaryCategoryId));
                    defaultColldebtCmVo.getChildCategory().setChildCategory(categoryService.findById(secondaryCategoryId));
                    defaultLoaded = true;
                }
            } else if(scene == 6) {
                // Scene 6 mirrors scene 5 with the transfer category and the free-debt names. Here
                // the first-level id in the fallback is taken by code rather than by name.
                defaultColldebtCmVo = categoryService.getTransferCategory();
                if(categoryService.existsByName(freeDebtCategoryKey)) {
                    CategoryVo primaryCategory = categoryService.findByName(freeDebtCategoryKey);
                    defaultColldebtCmVo.setChildCategory(primaryCategory);
                    
                    if(categoryService.existsByName(freeDebtSubCategoryKey)) {
                        CategoryVo secondaryCategory = categoryService.findByName(freeDebtSubCategoryKey);
                        if(secondaryCategory.getParentId() == primaryCategory.getId()) {
                            defaultColldebtCmVo.getChildCategory().setChildCategory(secondaryCategory);
                            defaultLoaded = true;
                        }
                    } else {
                        long secondaryCategoryId = categoryService.insertWithNames(primaryCategory.getId(), freeDebtSubCategoryKey, "icon_yyfy_yyzf");
                        defaultColldebtCmVo.getChildCategory().setChildCategory(categoryService.findById(secondaryCategoryId));
                        defaultLoaded = true;
                    }
                } else if(!categoryService.existsByName(freeDebtSubCategoryKey)) {
                    long primaryCategoryId = categoryService.getIdByCode(freeDebtCategoryKey);
                    long secondaryCategoryId = categoryService.insertWithNames(primaryCategoryId, freeDebtSubCategoryKey,
                            "icon_yyfy_yyzf");
                    defaultColldebtCmVo.setChildCategory(categoryService.findById(primaryCategoryId));
                    defaultColldebtCmVo.getChildCategory().setChildCategory(categoryService.findById(secondaryCategoryId));
                    defaultLoaded = true;
                }
            }
        }

        @Override
        public void onFinished() {
            // The result is applied only when a full two-level path was resolved. Otherwise the
            // category chosen earlier stays, and the list is reloaded before refreshRootCategory
            // positions the wheel.
            if (defaultLoaded) {
                rootCategory = defaultColldebtCmVo;
                loadCategoryList();
                refreshRootCategory();
            }
        }
    }
    
    public class SaveTransactionTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {

        public String errorMessage;

        public ProgressDialog2 progressDialog = null;

        public boolean saveSuccess = false;

        public boolean continueAdd = false;

        public long resultTransactionId = 0;

        @Override
        public Boolean doInBackground(Boolean... params)
        {
            // Builds a comma-separated list of stored photo names, and the first name becomes the
            // primary one. For example, photos a and b give "a,b" with primary "a".
            continueAdd = params[0];
            StringBuilder sb = new StringBuilder();
            String primaryImageName = "";

            for (String photoPath : photoPaths) {
                String dir = PhotoFileManager.getInstance().getBaseDir();
                String imageName;
                if (photoPath.contains(dir)) {
                    // 是已经保存的Path，从原始路径中获取路径
                    imageName = photoPath.substring(photoPath.indexOf(dir) + dir.length());
                } else if (photoPath.contains("group")) {
                    imageName = ImageHelper.extractGroupOssPath(photoPath);
                } else {
                    imageName = PhotoFileManager.newJpgName();
                    File imageFile = PhotoFileManager.getInstance().getBaseFile(imageName);
                    if (!photoPath.startsWith("content://")) {
                        photoPath = "file://" + photoPath;
                    }
                    ImageUtils.savePhotoToFile(imageFile, Uri.parse(photoPath));
                }

                if (TextUtils.isEmpty(primaryImageName)) {
                    sb.append(imageName);
                    primaryImageName = imageName;
                    continue;
                }
                sb.append(",");
                sb.append(imageName);
            }

            // With no photos the photo fields are cleared and the uploaded flag set false;
            // otherwise the joined names are stored and the flag set true.
            if (TextUtils.isEmpty(primaryImageName) && TextUtils.isEmpty(sb.toString())) {
                transaction.setPhotoName("");
                transaction.setPhotos("");
                transaction.setPhotoUploaded(false);
            } else {
                transaction.setPhotoName(primaryImageName);
                transaction.setPhotos(sb.toString());
                transaction.setPhotoUploaded(true);
            }

            if (nearbyCorpPicked) {
                saveCorporation();
            }

            BookManager.TransactionService transactionService = BookManager.getDefault().getTransactionService();
            // In edit mode an unchanged creditor takes its result from isTransactionSupported,
            // while a changed one goes to saveTransactionCopy with the scene and new creditor id.
            // An unsupported type is logged and a permission failure keeps its message for the
            // toast.
            if(isEditMode()) {
                try {
                    if (creditor.equals(originalCreditor)) {
                        saveSuccess = transactionService.isTransactionSupported(transaction);
                    } else {
                        saveSuccess = transactionService.saveTransactionCopy(transaction, scene, creditorId);
                    }
                    resultTransactionId = transaction.getId();
                } catch (UnsupportTransTypeException e) {
                    LogHelper.logCaught("", "trans", "AddBadOrFreeDebtFragmentV12", e);
                    saveSuccess = false;
                } catch (AclPermissionException e) {
                    errorMessage = e.getMessage();
                    saveSuccess = false;
                }
            } else {
                // New entries get an empty source key. A changed creditor goes to
                // updateTransaction and otherwise saveTransaction is called with the main debt
                // transaction id; -1 records that no single id is tracked.
                transaction.setSourceKey("");
                try {
                    if (corpChanged) {
                        saveSuccess = transactionService.updateTransaction(creditorId, transaction, scene, CommonUtil.getAppName(),
                                true, true);
                    } else {
                        saveSuccess = transactionService.saveTransaction(creditorId, mainDebtTransId, transaction, scene,
                                CommonUtil.getAppName(), true, true);
                    }
                    resultTransactionId = -1;
                } catch (AclPermissionException e) {
                    errorMessage = e.getMessage();
                    saveSuccess = false;
                }
            }

            // After a save, the chosen merchant, project and member move to the front of their
            // recent lists and the sync flag is set. In edit mode the id registry is cleared and
            // then holds only the edited id.
            if (saveSuccess) {
                addCorporationToRecent();
                addProjectToRecent();
                addMemberToRecent();

                // 更新同步标记
                if (!PreferenceHelper.isSyncFlagSet()) {
                    PreferenceHelper.setSyncFlag();
                }

                if (resultTransactionId != -1) {
                    LongIdRegistry idRegistry = LongIdRegistry.getInstance();
                    idRegistry.clearIds();
                    idRegistry.addId(resultTransactionId);
                }
            }
            return saveSuccess;
        }

        @Override
        public void onPostExecute(Boolean value)
        {
            // The dialog is dismissed unless the host is finishing, and the panel is unlocked
            // whatever the result.
            if (progressDialog != null && !hostActivity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // 再次启用面板
            notifyPanelVisible(true);
            notifyPanelLocked(true);
            notifyPanelFlag(true);

            // On success the widgets are refreshed. finishAfterSave closes the host with
            // RESULT_OK, and continueAdd then still resets the form for another entry.
            if (value) {
                if (AppPreferences.isAddTransRemindEnabled()) {
                    AppKv.instance.setKeepingAtRemindCycle(true);
                }
                ToastUtils.show(BaseApplication.context.getString(R.string.lend_common_res_id_93));

                // 更新widget
                WidgetManager.getInstance().startAppWidgetWorkManger();

                // 是否结束当前界面
                if (finishAfterSave) {
                    hostActivity.setResult(Activity.RESULT_OK);
                    hostActivity.finish();
                }
                // 是否连续记
                if (continueAdd) {
                    resetInput();
                } else {
                    hideKeyboard();
                }
            } else {
                // 保存失败提醒
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_res_id_20));
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
        }

        /**将商家加入到最近列表*/
        public final void addCorporationToRecent() {
            // The recent list is most-recent-first and capped at 10. A merchant without an id is
            // not recorded, and one already at the front saves nothing.
            CorporationVo currentCorp = selectedCorp;
            if (!currentCorp.hasId()) {
                return;
            }
            
            List<CorporationVo> corporationVoList = corpListDefault;
            
            int position = corporationVoList.indexOf(currentCorp);
            // A new entry drops a lone placeholder without an id, or the last item once there are
            // 10 or more, then goes to the front. For example, [c0..c9] plus X gives [X, c0..c8].
            if (position == -1) {// 不存在于最近列表中
                int corpListSize = corporationVoList.size();
                if (corpListSize == 1) {
                    // 只有空对象,删除空对象
                    CorporationVo defaultCorporationLineAdd = corporationVoList.get(0);
                    if (!defaultCorporationLineAdd.hasId()) {
                        corporationVoList.remove(defaultCorporationLineAdd);
                    }

                } else if (corpListSize >= 10) {
                    corporationVoList.remove(corpListSize - 1);
                }

                corporationVoList.add(0,currentCorp);

            } else {
                if (position == 0) {
                    return;
                }
                // An entry already listed is moved to the front, and the reordered list is saved.
                // corpListDefault is changed in place.
                corporationVoList.remove(position);
                corporationVoList.add(0, currentCorp);
            }

            if (!corporationVoList.isEmpty()) {
                ServiceRegistry.getDefault().getLocalRecentService().saveRecentCorporations(corporationVoList);
            }
        }

        /**将项目加入到最近列表*/
        public final void addProjectToRecent() {
            // Keeps the project recent list with the same rules: skip entries without an id, a cap
            // of 10, placeholder removal and move-to-front.
            ProjectVo currentProject = selectedProject;
            if (!currentProject.hasId()) {
                return;
            }
            
            List<ProjectVo> projectVoList = projectListDefault;
            
            int position = projectVoList.indexOf(currentProject);
            if (position == -1) {// 不存在于最近列表中
                int projectListSize = projectVoList.size();
                if (projectListSize == 1) {
                    // 只有空对象,删除空对象
                    ProjectVo defaultColldebtCmVoLineAdd = projectVoList.get(0);
                    if (!defaultColldebtCmVoLineAdd.hasId()) {
                        projectVoList.remove(defaultColldebtCmVoLineAdd);
                    }

                } else if (projectListSize >= 10) {
                    projectVoList.remove(projectListSize - 1);
                }

                projectVoList.add(0,currentProject);

            } else {
                if (position == 0) {
                    return;
                }
                projectVoList.remove(position);
                projectVoList.add(0, currentProject);
            }

            if (!projectVoList.isEmpty()) {
                ServiceRegistry.getDefault().getLocalRecentService().saveRecentProjects(projectVoList);
            }
        }

        /**将成员加入到最近列表*/
        public final void addMemberToRecent() {
            // Keeps the member recent list with the same rules. Members are ProjectVo objects and
            // use memberListDefault, changed in place.
            ProjectVo currentMember = selectedMember;
            if (!currentMember.hasId()) {
                return;
            }
            
            List<ProjectVo> projectVoList = memberListDefault;
            
            int position = projectVoList.indexOf(currentMember);
            if (position == -1) {// 不存在于最近列表中
                int projectListSize = projectVoList.size();
                if (projectListSize == 1) {
                    // 只有空对象,删除空对象
                    ProjectVo defaultColldebtCmVoLineAdd = projectVoList.get(0);
                    if (!defaultColldebtCmVoLineAdd.hasId()) {
                        projectVoList.remove(defaultColldebtCmVoLineAdd);
                    }

                } else if (projectListSize >= 10) {
                    projectVoList.remove(projectListSize - 1);
                }

                projectVoList.add(0,currentMember);

            } else {
                if (position == 0) {
                    return;
                }
                projectVoList.remove(position);
                projectVoList.add(0, currentMember);
            }

            if (!projectVoList.isEmpty()) {
                ServiceRegistry.getDefault().getLocalRecentService().saveRecentMembers(projectVoList);
            }
        }

        @Override
        public void onPreExecute()
        {
            // The progress dialog is made before the background work and dismissed in
            // onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.context.getString(R.string.lend_common_res_id_92));
        }
    }

    public class BudgetWarningSender  extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // Hands the transaction's category path to the notification service with fixed extra
            // keys and the widget action, off the main thread.
            ServiceRegistry.getDefault().getNotificationService().onCategoryChanged(transaction.getCategoryVo(), "extra_key_message",
                    "from_notify", "com.beltezo.ui.appwidget.action.MsgNumChanged");
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Text returned from request 1001 is inserted at the memo cursor, or appended when the
        // cursor is outside the text. For example, in "abc" a cursor at 1 inserts after "a", and a
        // cursor at 3 appends.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("data");
                if (!TextUtils.isEmpty(result)) {
                    int idx = memoEdit.getSelectionStart();
                    Editable edit = memoEdit.getEditableText();
                    if (idx < 0 || idx >= edit.length()) {
                        edit.append(result);
                    } else {
                        edit.insert(idx, result);
                    }
                }
            }
        }

        // 选择分类
        else if (requestCode == 6) {
            // A category picked in search is selected, the panel is closed, and the row is
            // highlighted for 500 ms.
            if (resultCode == Activity.RESULT_OK) {
                long categoryId = data.getLongExtra("common_data_return_id", 0);
                selectCategory(categoryId);

                setCostButtonSelected(costButtonId);
                selectView(categoryItem);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(categoryItem);
                    }
                }, 500);
            }
        }
        // 选择项目
        else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // Project search result: id 0 means the default project. A new pick is shown and
                // added to projectListAll if absent, and the mode wheel is set to 0 when it is in
                // the recent list or to 1 otherwise.
                long projectId = data.getLongExtra("common_data_return_id", 0);
                ProjectVo selectedProjectVo = null;
                if (projectId == 0) {
                    selectedProjectVo = ProjectVo.createTypeOneDefault();
                } else {
                    selectedProjectVo = ServiceRegistry.getDefault().getTagService()
                            .getProjectById(projectId);
                }

                if (selectedProjectVo != null && selectedProjectVo != selectedProject) {
                    projectItemView.setContent(selectedProjectVo.getName());
                    selectedProject = selectedProjectVo;

                    if (projectListDefault != null && projectListDefault.contains(selectedProjectVo)) {
                        selectedProjectWayIndex = 0;
                    } else {

                        if (projectListAll != null && projectListAll.contains(selectedProject)) {

                            selectedProjectWayIndex = 1;
                        } else {
                            if (projectListAll == null) {
                                projectListAll = new ArrayList<ProjectVo>();
                            }
                            projectListAll.add(selectedProjectVo);
                            selectedProjectWayIndex = 1;
                        }
                    }
                    if (projectMainWheel != null) {
                        projectMainWheel.setCurrentItem(selectedProjectWayIndex);
                    }
                }

                setCostButtonSelected(costButtonId);
                selectView(projectItemLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(projectItemLayout);
                    }
                }, 500);
            }
        }

        // 选择成员
        else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                // Member search result, handled like the project case with memberListAll,
                // memberListDefault and the member mode wheel.
                long projectId = data.getLongExtra("common_data_return_id", 0);
                ProjectVo selectedProjectVo = null;
                if (projectId == 0) {
                    selectedProjectVo = ProjectVo.createTypeTwoDefault();
                } else {
                    selectedProjectVo = ServiceRegistry.getDefault().getTagService()
                            .getProjectById(projectId);
                }

                if (selectedProjectVo != null && selectedProjectVo != selectedMember) {
                    memberItemView.setContent(selectedProjectVo.getName());
                    selectedMember = selectedProjectVo;

                    if (memberListDefault != null && memberListDefault.contains(selectedProjectVo)) {
                        selectedMemberWayIndex = 0;
                    } else {

                        if (memberListAll != null && memberListAll.contains(selectedMember)) {

                            selectedMemberWayIndex = 1;
                        } else {
                            if (memberListAll == null) {
                                memberListAll = new ArrayList<ProjectVo>();
                            }
                            memberListAll.add(selectedProjectVo);
                            selectedMemberWayIndex = 1;
                        }
                    }
                    if (memberMainWheel != null) {
                        memberMainWheel.setCurrentItem(selectedMemberWayIndex);
                    }
                }

                setCostButtonSelected(costButtonId);
                selectView(memberItemLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(memberItemLayout);
                    }
                }, 500);
            }
        }

        // 选择商家
        else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Merchant search result: id 0 builds a merchant from the returned intent, and the
                // merchant is then handled like the project case with corpListAll.
                long corpId = data.getLongExtra("common_data_return_id", 0);
                CorporationVo corpVo = null;
                if (corpId == 0) {
                    corpVo = createCorpFromIntent(data);
                } else {
                    corpVo = ServiceRegistry.getDefault().getCorporationService().findById(corpId);
                }

                if (corpVo != null && corpVo != selectedCorp) {
                    corpItemView.setContent(corpVo.getName());
                    selectedCorp = corpVo;

                    if (corpListDefault != null && corpListDefault.contains(selectedCorp)) {
                        selectedCorpWayIndex = 0;
                    } else {

                        if (corpListAll != null && corpListAll.contains(selectedCorp)) {

                            selectedCorpWayIndex = 1;
                        } else {
                            if (corpListAll == null) {
                                corpListAll = new ArrayList<CorporationVo>();
                            }
                            corpListAll.add(corpVo);
                            selectedCorpWayIndex = 1;
                        }
                    }
                    if (corpMainWheel != null) {
                        corpMainWheel.setCurrentItem(selectedCorpWayIndex);
                    }
                }

                setCostButtonSelected(costButtonId);
                selectView(corpItemLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(corpItemLayout);
                    }
                }, 500);
            }
        } 
        else if (lastCostButtonId == R.id.project_item_ly) {
            if (requestCode == 13) {
                long id = 0;
                if(data != null) {
                    id = data.getLongExtra("id", 0);
                }
                if (id != 0) {
                    selectProjectById(id);
                }
            }
        }
        else if (lastCostButtonId == R.id.corp_item_ly) {
            if (requestCode == 15) {
                long id = 0;
                if(data != null) {
                    id = data.getLongExtra("id", 0);
                }
                if (id != 0) {
                    selectCorpById(id);
                }
            }
        }
        else if (lastCostButtonId == R.id.member_item_fl) {
            if (requestCode == 14) {
                long id = 0;
                if(data != null) {
                    id = data.getLongExtra("id",0);
                }
                if (id != 0) {
                    selectMemberById(id);
                }
            }
        }
        else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // A category created through openAddPanel is selected by its returned id.
            long categoryId = data.getLongExtra("categoryIdReturn", 0);
            selectCategory(categoryId);
        }
        else if(requestCode == 16 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                // A returned creditor id stays in creditorIdReturn after this call, so a later
                // creditorCacheUpdate broadcast uses it once and resets it. The creditor wheel is
                // set back to list mode 1 before the creditor is selected.
                creditorIdReturn = data.getLongExtra("keyCreditorReturnId", 0);
            }
            loadCreditorLists();
            creditorFirstWheel.setCurrentItem(1);
            selectCreditor(creditorIdReturn);
        }
    }

    @Override
    public void onClick(View view) {
        int clickedId = view.getId();
        // Every click except one on the memo collapses the expanded state.
        if (clickedId != R.id.memo_et) {
            notifyPanelExpanded(false);
        }
        boolean showPanel = true;
        if (clickedId == R.id.creditor_item_ly) {
            EventTracker6.logClickEvent("新记一笔_借贷人");
            // 没有借贷人时直接进入新建借贷人
            if (CollectionUtilsKt.isEmptyCollection(primaryCreditors)) {
                Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
                intent.putExtra("keyMode", 1);
                intent.putExtra("keyId", 0L);
                hostActivity.startActivity(intent);
                setCostButtonSelected(costButtonId);
                return;
            }
        } else if (clickedId == R.id.pick_photo_btn) {
            showPhotoDialog();
        } else if (clickedId == R.id.rl_photo_preview) {
            openPhotoPreview();
        } else {
            // Panel toolbar buttons act on the item last opened and return before any panel
            // switching.
            if (clickedId == R.id.iv_add_trans_panel_edit) {
                openEditPanel();
                return;
            }
            if (clickedId == R.id.ll_panel_add_first_level || clickedId == R.id.ll_panel_add_second_level) {
                openAddPanel();
                return;
            }
            if (clickedId == R.id.iv_add_trans_panel_search) {
                openSearchPanel();
                return;
            }
            if (clickedId == R.id.tab_ok_btn) {
                setCostButtonSelected(costButtonId);
                return;
            }
            if (clickedId == R.id.voice_input_iv) {
                hideKeyboard();
                startVoiceInput();
                EventTracker6.logClickEvent("新记一笔_语音备注");
                return;
            }
            // The close and add buttons toggle the optional rows and store the choice, 0 for
            // hidden and 1 for shown, under the row's label key.
            if (clickedId == R.id.close_member_item) {
                animateMemberAddIn();
                saveLabelConfig("member", 0);
            } else if (clickedId == R.id.close_time_item) {
                animateTradeTimeAdd();
                saveLabelConfig("date", 0);
            } else if (clickedId == R.id.close_corp_item) {
                animateCorpAddIn();
                saveLabelConfig("corporation", 0);
            } else if (clickedId == R.id.close_project_item) {
                animateProjectAddIn();
                saveLabelConfig("project", 0);
            } else if (clickedId == R.id.add_member_tv) {
                animateMemberItemIn();
                saveLabelConfig("member", 1);
            } else if (clickedId == R.id.add_corp_tv) {
                animateCorpItemIn();
                saveLabelConfig("corporation", 1);
            } else if (clickedId == R.id.add_project_tv) {
                animateProjectItemIn();
                saveLabelConfig("project", 1);
            } else if (clickedId == R.id.ad_trade_time_tv) {
                animateTimeItemIn();
                saveLabelConfig("date", 1);
            }
        }
        // The panel open before this click is captured first, and tapping the same item again
        // while the panel is visible only closes it.
        int lastButtonId = costButtonId;
        int viewId = view.getId();
        // 再次点击已展开的项时只收起面板
        if (lastButtonId == viewId && panelVisible) {
            showPanel = false;
        }
        // Tapping anything but the memo while its keyboard is active hides the keyboard and
        // deselects the memo row.
        if (inputMethodManager.isActive(memoEdit) && clickedId != R.id.memo_et) {
            deselectView(memoLayout);
            inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
        }
        // Only item rows become the current button. Toolbar and toggle clicks leave costButtonId
        // and lastCostButtonId unchanged.
        if (viewId == R.id.cost_btn || viewId == R.id.category_item_ly || viewId == R.id.creditor_item_ly
                || viewId == R.id.member_item_fl || viewId == R.id.corp_item_ly || viewId == R.id.project_item_ly
                || viewId == R.id.time_item_ly) {
            costButtonId = viewId;
            lastCostButtonId = viewId;
        }
        // For the lower rows a positive distance becomes a negative scroll offset and 0 resets it,
        // and scrollToView then brings the row into view.
        if (viewId == R.id.member_item_fl || viewId == R.id.project_item_ly || viewId == R.id.corp_item_ly) {
            int distance = computeScrollOffset(view);
            if (distance == 0) {
                scrollOffset = 0;
            } else if (distance > 0) {
                scrollOffset = -distance;
            }
        }
        // The previous panel is closed before the new one opens.
        setCostButtonSelected(lastButtonId);
        if (showPanel) {
            selectCostButton(viewId);
            if (viewId == R.id.member_item_fl || viewId == R.id.project_item_ly || viewId == R.id.corp_item_ly) {
                scrollToView(view);
            }
        }
    }

    /***
     * 退出交易时保存相关数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Amount and memo are re-read from the widgets so the latest input is saved. The keys
        // match those read in restoreState.
        super.onSaveInstanceState(outState);
        // 金额
        costAmount = getCostAmountFromButton(costButton);

        // 备注
        memoContent = getMemoText();

        outState.putInt("mState", panelMode);

        outState.putInt("mTransType", transType);
        
        outState.putInt("mScene", scene);
        
        outState.putLong("mEditTransId",editTransId);
        
        outState.putLong("mMainDebtTransId", mainDebtTransId);
        
        outState.putLong("mCreditorId", creditorId);
        
        outState.putDouble("mCost", costAmount);

        outState.putParcelable("mRootCategoryVo", rootCategory);
        
        outState.putParcelable("mAccountVo", account);
        
        outState.putParcelable("mCurCreditorVo", creditor);
        
        outState.putParcelable("mMemberVo", selectedMember);

        outState.putParcelable("mCorpVo", selectedCorp);
        
        outState.putParcelable("mProjectVo", selectedProject);
        
        outState.putString("mMemo", memoContent);
        
        outState.putLong("mTradeTime", tradeTimeMillis);
        
        outState.putParcelable("mTransactionVo", transaction);

        outState.putString("mDefaultCurrencyCode", currencyCode);

        outState.putBoolean("mShowAccountIcon", accountIconShown);
        
        outState.putBoolean("mShowCategoryIcon", categoryIconShown);
        
        outState.putBoolean("mShowProjectIcon", projectIconShown);
        
        outState.putBoolean("mShowMemberIcon", memberIconShown);
        
        outState.putBoolean("mShowCorpIcon", corpIconShown);
        
        // The camera file path is kept only when a capture file exists.
        if(cameraPhotoFile != null) {
            outState.putString("camera_path", cameraPhotoFile.getAbsolutePath());
        }
    }
    
    /***
     * 进入交易时恢复相关数据
     */
    @Override
    public void restoreState(Bundle savedInstance)
    {
        // Reads back the values stored in onSaveInstanceState. The camera file is rebuilt only
        // when a non-empty path was saved.
        panelMode = savedInstance.getInt("mState");

        transType = savedInstance.getInt("mTransType");

        editTransId = savedInstance.getLong("mEditTransId");
        
        mainDebtTransId = savedInstance.getLong("mMainDebtTransId");
        
        creditorId = savedInstance.getLong("mCreditorId");

        scene = savedInstance.getInt("mScene");
        
        costAmount = savedInstance.getDouble("mCost");

        rootCategory = (CategoryVo) savedInstance.get("mRootCategoryVo");

        account = (AccountVo) savedInstance.get("mAccountVo");

        creditor = (CorporationVo) savedInstance.get("mCurCreditorVo");
        
        selectedMember = (ProjectVo) savedInstance.get("mMemberVo");
        
        selectedProject = (ProjectVo) savedInstance.get("mProjectVo");
        
        selectedCorp = (CorporationVo) savedInstance.get("mCorpVo");
        
        memoContent = savedInstance.getString("mMemo");

        tradeTimeMillis = savedInstance.getLong("mTradeTime");

        transaction = (TransactionVo) savedInstance.get("mTransactionVo");

        currencyCode = savedInstance.getString("mDefaultCurrencyCode");
        
        categoryIconShown = savedInstance.getBoolean("mShowCategoryIcon");
        
        accountIconShown = savedInstance.getBoolean("mShowAccountIcon");
        
        projectIconShown = savedInstance.getBoolean("mShowProjectIcon");
        
        memberIconShown = savedInstance.getBoolean("mShowMemberIcon");
        
        corpIconShown = savedInstance.getBoolean("mShowCorpIcon");

        String pathName = savedInstance.getString("camera_path","");
        if(!TextUtils.isEmpty(pathName)) {
            cameraPhotoFile = new File(pathName);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Panel data loads once, guarded by panelDataLoaded. Every call in new mode starts the
        // default-category task again.
        super.onActivityCreated(savedInstanceState);
        if (!panelDataLoaded) {
            loadPanelData();
            panelDataLoaded = true;
        }

        if(isNewTransMode()) {
            loadDefaultCategory();
        } 
    }

    /**
     * 编辑时借贷人变更的保存确认提示
     * @param continueAdd 布尔值，保存并继续时，值为true，保存并关闭时，值为false
     */
    public final void showSaveConfirmDialog(final boolean continueAdd) {
        // The warning text depends on the scene. For any scene other than 5 or 6 no dialog is
        // shown.
        String msg;
        if (scene == 5) { //坏账
            msg = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_tip_for_bad_debt);
        } else if (scene == 6) { //免息债务
            msg = BaseApplication.context.getString(R.string.AddBadOrFreeDebtFragment_tip_for_free_debt);
        } else {
            return;
        }

        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(
                BaseApplication.context.getString(R.string.trans_common_res_id_252))
                .setContent(msg)
                .setNegativeButton(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 再次启用面板
                        notifyPanelLocked(true);
                        notifyPanelFlag(true);
                    }
                }).setPositiveButton(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SaveTransactionTask().execute(continueAdd);
                    }
                }).create().show();

    }
}
