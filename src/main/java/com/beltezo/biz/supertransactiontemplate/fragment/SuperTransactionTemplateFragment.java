/*
 * Drives a screen that creates or edits a saved transaction-list template, with add and edit
 * sharing one form chosen by the mode argument. On start it reads the mode and template id, finds
 * the row views, wires listeners, and then either fills a fresh template with defaults or loads
 * the stored one on a background task. Each selectable row opens a selector activity with its
 * current state encoded as selectStatus. onActivityResult turns the returned choices back into id
 * arrays on the template plus a display description. While no name has been typed, the name hint
 * is rebuilt from recently changed filters, ranked by the HINT_COUNT constants through
 * selectedChoiceCountForName. Saving copies the text fields into the template, validates name,
 * time range and amounts, and then inserts or updates it in the background before finishing the
 * host activity.
 */
package com.beltezo.biz.supertransactiontemplate.fragment;

import static unnamed.AppContextHolder.APPLICATION;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.basicdataselector.activity.AccountSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.CategorySelectorActivity;
import com.beltezo.biz.basicdataselector.activity.CorporationSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.MemberSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.ProjectSelectorActivity;
import com.beltezo.biz.basicdataselector.activity.TransTypeSelectorActivity;
import com.beltezo.biz.supertransactiontemplate.activity.SuperTransTimeSetActivity;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.exception.SuperTransactionTemplateException;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AmountInputFilter;
import unnamed.EventBus;
import unnamed.Logger2;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressDialog2;
import unnamed.SimpleTextWatcher;
import unnamed.DateRangeUtils;
import unnamed.ServiceRegistry;
import unnamed.ToastUtil;
import unnamed.SuperTransTemplateStore;
import unnamed.TransactionTemplateSummary;
import unnamed.TransactionTypeHelper;

/**
 * 超级模板编辑Fragment：新加和编辑是同一个界面。
 */
public class SuperTransactionTemplateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag passed to Logger2 when a save fails with a caught template exception.
     */
    private static final String TAG = "SuperTransactionTemplateFragment";

    /**
     * These messages are looked up once from the application resources when the class is
     * initialized, so every instance shares the same strings; ERR_INVALID_MONEY_AMOUNT_FORMAT is
     * used as a String.format pattern that receives the label of the offending amount field.
     */
    private static final String ERR_TEMPLATE_NAME_INVALID = APPLICATION.getString(R.string.trans_common_res_id_420);
    private static final String ERR_TIME_DURATION_INVALID = APPLICATION.getString(R.string.trans_common_res_id_421);
    private static final String ERR_MONEY_AMOUNT_INVALID = APPLICATION.getString(R.string.trans_common_res_id_422);
    private static final String ERR_INVALID_MONEY_AMOUNT_FORMAT = APPLICATION.getString(R.string.trans_common_res_id_423);
    /**
     * Shown when a template cannot be loaded, including when the edit id is 0 or a row is tapped
     * before any template exists.
     */
    private static final String ERR_LOAD_SUPER_TRANSACTION_TEMPLATE = APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_6);
    private static final String ERR_SAVE_SUPER_TRANSACTION_TEMPLATE = APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_4);
    /**
     * Shown after a successful insert or update, just before the host activity finishes.
     */
    private static final String MSG_SAVE_SUPER_TRANSACTION_TEMPLATE_SUCCESS = APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_5);

    // 默认内容
    private static final String DEFAULT_CONTENT_FOR_SELECT_ALL = APPLICATION.getString(R.string.trans_common_res_id_234);
    /**
     * Status 0 from a selector and every default reset show DEFAULT_CONTENT_FOR_SELECT_ALL in the
     * row; status 1 shows DEFAULT_CONTENT_FOR_SELECT_NONE.
     */
    private static final String DEFAULT_CONTENT_FOR_SELECT_NONE = APPLICATION.getString(R.string.trans_common_res_id_424);

    // 模式
    private int mode;

    /**
     * Id of the stored template to load in edit mode; 0, which is also the value when the argument
     * is missing, makes loadData show an error instead of loading.
     */
    private long txnTemplateId = 0;
    /**
     * The template being edited; every selector result and collectInput write straight into this
     * object. It stays null until default data is built or a load finishes, which onClick checks
     * before anything else.
     */
    private TransactionListTemplateVo txnTemplateVo;
    // 是否默认文案提示
    private boolean isDefaultHint = true;
    /**
     * Priority of the field that last wrote the name hint, compared against the HINT_COUNT
     * constants: a field may replace the hint only if its constant is at least this value, and it
     * then raises the value to its own constant. resetTemplate sets it back to 0.
     */
    private int selectedChoiceCountForName = 0;

    // 名称
    private TextView mNameTitleTv;
    /**
     * Its hint doubles as the default name: while isDefaultHint is true, collectInput saves the
     * hint text instead of the typed text.
     */
    private EditText mNameInputEt;
    // 交易类型
    private TextView mTxnTypeTitleTv;
    private TextView mTxnTypeDescTv;
    // 时间段
    private TextView mTimeDurationTitleTv;
    private TextView mTimeDurationDescTv;
    // 分类
    private TextView mCategoryTitleTv;
    private TextView mCategoryDescTv;
    // 账户
    private TextView mAccountTitleTv;
    private TextView mAccountDescTv;
    // 最小金额
    private EditText mMinAmountEt;
    // 最大金额
    private EditText mMaxAmountEt;
    // 项目
    private TextView mProjectTitleTv;
    private TextView mProjectDescTv;
    // 商家/收款方
    private TextView mCorporationTitleTv;
    private TextView mCorporationDescTv;
    // 成员
    private TextView mMemberTitleTv;
    private TextView mMemberDescTv;
    // 备注
    private TextView mMemoTitleTv;
    private TextView mMemoInputEt;

    // 各个项目对应的布局，设置点击事件
    // 名称
    private LinearLayout mNameLy;
    // 交易类型
    private LinearLayout mTxnTypeLy;
    // 日期
    private LinearLayout mTimeDurationLy;
    // 分类
    private LinearLayout mCategoryLy;
    // 账户
    private LinearLayout mAccountLy;
    // 项目
    private LinearLayout mProjectLy;
    // 商家/收款人
    private LinearLayout mCorporationLy;
    // 成员
    private LinearLayout mMemberLy;
    // 备注
    private LinearLayout mMemoLy;
    // 还原按钮
    private Button mRestoreBtn;
    // 保存按钮
    private Button mSaveBtn;

    // 时间段描述
    private String timeDurationDesc;
    // 交易类型描述
    private String transTypeDesc;
    // 分类描述
    private String categoryDesc;
    // 账户描述
    private String accountDesc;
    // 项目描述
    private String projectDesc;
    // 成员描述
    private String memberDesc;
    // 商家/收款方描述
    private String corporationDesc;


    /**
     * Public no-argument constructor so the framework can re-create the fragment; arguments travel
     * through setArguments instead.
     */
    public SuperTransactionTemplateFragment() {
    }

    /**
     * The bundle should carry the int "mode" (0 add, 1 edit) and, for edit, the long "templateId";
     * both are read back in restoreArguments.
     */
    public static SuperTransactionTemplateFragment newInstance(Bundle args) {
        SuperTransactionTemplateFragment stf = new SuperTransactionTemplateFragment();
        stf.setArguments(args);
        return stf;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.super_transaction_template_fragment, viewGroup, false);
    }

    /**
     * The order matters: arguments decide the mode, views must be found before listeners are
     * attached, and listeners are in place before the data load so the form's text changes go
     * through the watchers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 恢复参数
        restoreArguments();
        // 初始化
        init();
        setListeners();
        prepareLoadData();
    }

    /**
     * A null bundle returns early, leaving the field defaults of mode 0 and id 0.
     */
    private void restoreArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // getInt and getLong return 0 for absent keys, so a bundle without "mode" also opens the
        // screen in add mode.
        mode = arguments.getInt("mode");
        txnTemplateId = arguments.getLong("templateId");
    }

    /**
     * Every row layout reuses the child ids title_tv, desc_tv and input_et, so each child is
     * looked up inside its own row rather than from the fragment root; the amount fields and the
     * two buttons have unique ids and are found directly.
     */
    private void init() {
        // 获取视图
        // 名称
        mNameLy = (LinearLayout) findView(R.id.name_ly);
        mNameTitleTv = (TextView) mNameLy.findViewById(R.id.title_tv);
        mNameInputEt = (EditText) mNameLy.findViewById(R.id.input_et);
        // 交易类型
        mTxnTypeLy = (LinearLayout) findView(R.id.trans_type_ly);
        mTxnTypeTitleTv = (TextView) mTxnTypeLy.findViewById(R.id.title_tv);
        mTxnTypeDescTv = (TextView) mTxnTypeLy.findViewById(R.id.desc_tv);
        // 时间
        mTimeDurationLy = (LinearLayout) findView(R.id.time_ly);
        mTimeDurationTitleTv = (TextView) mTimeDurationLy.findViewById(R.id.title_tv);
        mTimeDurationDescTv = (TextView) mTimeDurationLy.findViewById(R.id.desc_tv);
        // 分类
        mCategoryLy = (LinearLayout) findView(R.id.category_ly);
        mCategoryTitleTv = (TextView) mCategoryLy.findViewById(R.id.title_tv);
        mCategoryDescTv = (TextView) mCategoryLy.findViewById(R.id.desc_tv);
        // 账户
        mAccountLy = (LinearLayout) findView(R.id.account_ly);
        mAccountTitleTv = (TextView) mAccountLy.findViewById(R.id.title_tv);
        mAccountDescTv = (TextView) mAccountLy.findViewById(R.id.desc_tv);
        // 最小金额
        mMinAmountEt = (EditText) findView(R.id.min_money_amount_et);
        // 最大金额
        mMaxAmountEt = (EditText) findView(R.id.max_money_amount_et);
        // 项目
        mProjectLy = (LinearLayout) findView(R.id.project_ly);
        mProjectTitleTv = (TextView) mProjectLy.findViewById(R.id.title_tv);
        mProjectDescTv = (TextView) mProjectLy.findViewById(R.id.desc_tv);
        // 商家/收款方
        mCorporationLy = (LinearLayout) findView(R.id.corporation_ly);
        mCorporationTitleTv = (TextView) mCorporationLy.findViewById(R.id.title_tv);
        mCorporationDescTv = (TextView) mCorporationLy.findViewById(R.id.desc_tv);
        // 成员
        mMemberLy = (LinearLayout) findView(R.id.member_ly);
        mMemberTitleTv = (TextView) mMemberLy.findViewById(R.id.title_tv);
        mMemberDescTv = (TextView) mMemberLy.findViewById(R.id.desc_tv);
        // 备注
        mMemoLy = (LinearLayout) findView(R.id.memo_ly);
        mMemoTitleTv = (TextView) mMemoLy.findViewById(R.id.title_tv);
        mMemoInputEt = (TextView) mMemoLy.findViewById(R.id.input_et);
        // 还原
        mRestoreBtn = (Button) findView(R.id.restore_btn);
        // 保存
        mSaveBtn = (Button) findView(R.id.save_btn);

        // 初始化标题
        initTitle();
    }

    /**
     * Sets the fixed label of each row and the memo placeholder; the name hint is set later by
     * resetTemplate, the refresh methods or the watchers.
     */
    private void initTitle() {
        // 初始化各个项目的名称，也就是文案
        // 交易类型
        mTxnTypeTitleTv.setText(APPLICATION.getString(R.string.trans_common_res_id_425));
        // 名称
        mNameTitleTv.setText(APPLICATION.getString(R.string.trans_common_res_id_604));
        // 时间
        mTimeDurationTitleTv.setText(APPLICATION.getString(R.string.trans_common_res_id_243));
        // 分类
        mCategoryTitleTv.setText(APPLICATION.getString(R.string.trans_common_res_id_308));
        // 账户
        mAccountTitleTv.setText(APPLICATION.getString(com.beltezo.book.R.string.trans_common_res_id_5));
        // 项目
        mProjectTitleTv.setText(APPLICATION.getString(com.beltezo.book.R.string.trans_common_res_id_13));
        // 商家/收单人
        mCorporationTitleTv.setText(APPLICATION.getString(com.beltezo.book.R.string.trans_common_res_id_16));
        // 成员
        mMemberTitleTv.setText(APPLICATION.getString(com.beltezo.book.R.string.trans_common_res_id_15));
        // 备注
        mMemoTitleTv.setText(APPLICATION.getString(com.beltezo.book.R.string.trans_common_res_id_17));
        mMemoInputEt.setHint(APPLICATION.getString(R.string.trans_common_res_id_426));
    }


    // prepare data
    private void prepareLoadData() {
        // Add mode builds a default template synchronously; edit mode loads asynchronously, so
        // txnTemplateVo is null until that task completes. Any other mode value loads nothing.
        if (isAddMode()) {
            // 加载默认数据
            loadDefaultData();
        } else if (isEditMode()) {
            // 加载数据库数据
            loadData();
        }
    }

    private void loadData() {
        // An id of 0 cannot name a stored template, so the load is skipped; txnTemplateVo then
        // stays null and every row tap shows the same load error.
        if (txnTemplateId == 0) {
            // 加载失败
            ToastUtil.show(ERR_LOAD_SUPER_TRANSACTION_TEMPLATE);
            return;
        }
        // The template and its descriptions arrive in LoadTemplateAsyncTask.onPostExecute, which
        // calls showTemplate.
        new LoadTemplateAsyncTask().execute(txnTemplateId);
    }


    // 加载默认数据
    private void loadDefaultData() {
        // A new empty template gets every default through resetTemplate, which also fills all the
        // row views.
        txnTemplateVo = new TransactionListTemplateVo();
        resetTemplate(txnTemplateVo);
    }

    /**
     * Relative period types need no dates, so 0 is passed for both start and end.
     */
    private String buildDefaultTimeDesc(int timeDurationType) {
        return buildTimeDesc(timeDurationType, 0, 0);
    }

    // 组装时间描述
    private String buildTimeDesc(int timeDurationType, long startTime, long endTime) {
        // The text comes entirely from DateRangeUtils.getPeriodTitle for the type and, for type 0,
        // the explicit start and end.
        return DateRangeUtils.getPeriodTitle(timeDurationType, startTime, endTime);
    }

    // 判断模式
    public boolean isAddMode() {
        // Mode values come from the "mode" argument: 0 is add and 1 is edit; the save task uses
        // the same checks to choose insert or update.
        return mode == 0;
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    // 设置点击事件
    private void setListeners() {
        // 名称
        mNameInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (isAddMode()) {
                    ev.getAction();
                }
                // Returning false leaves the touch unconsumed, so the field still gets focus and
                // places the cursor as usual.
                return false;
            }

        });
        // Any change to the name text, typed or set by code, turns default-hint mode off, so
        // collectInput then saves the typed text instead of the hint.
        mNameInputEt.addTextChangedListener(textWatcherForName);

        // 交易类型
        mTxnTypeLy.setOnClickListener(this);

        // 时间
        mTimeDurationLy.setOnClickListener(this);
        // 分类
        mCategoryLy.setOnClickListener(this);
        // 账户
        mAccountLy.setOnClickListener(this);
        // 最小金额
        mMinAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
        // Both amount fields share one watcher, which rebuilds the hint from both values at once
        // whichever field changed.
        mMinAmountEt.addTextChangedListener(amountTextWatcher);
        // 最大金额
        mMaxAmountEt.setFilters(new InputFilter[]{new AmountInputFilter()});
        mMaxAmountEt.addTextChangedListener(amountTextWatcher);
        // 项目
        mProjectLy.setOnClickListener(this);
        // 商家/收款方
        mCorporationLy.setOnClickListener(this);
        // 成员
        mMemberLy.setOnClickListener(this);
        // 备注
        mMemoInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (isAddMode()) {
                    ev.getAction();
                }
                return false;
            }
        });
        // Memo edits can supply the name hint, but with the lowest priority apart from the time
        // duration.
        mMemoInputEt.addTextChangedListener(memoTextWatcher);

        // 按钮
        mRestoreBtn.setOnClickListener(this);
        // Restore and save also go through onClick, which dispatches every clickable row and
        // button by view id.
        mSaveBtn.setOnClickListener(this);
    }

    /**
     * Request codes match the select methods: 0 trans type, 1 category, 2 account, 3 project, 4
     * corporation, 5 member, 6 time duration. Each case assembles the template data and
     * description first, then refreshes the row and possibly the name hint; results other than
     * RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A missing "selectStatus" extra defaults to 1, the status that stores null
                    // ids.
                    int statusType = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> transTypeChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleTransTypeDesc(statusType, transTypeChoices);
                    refreshTransTypeView();
                    break;
                case 1:
                    int statusCategoty = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> categoryChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleCategoryDesc(statusCategoty, categoryChoices);
                    refreshCategoryView();
                    break;
                case 2:
                    int statusAccount = data.getIntExtra("selectStatus", 1);
                    List<ParentWithChildrenMultipleChoiceVo> accountChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleAccountDesc(statusAccount, accountChoices);
                    refreshAccountView();
                    break;
                case 3:
                    int statusProject = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> projectChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleProjectDesc(statusProject, projectChoices);
                    refreshProjectView();
                    break;
                case 4:
                    int statusCorporation = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> corporationChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleCorporationDesc(statusCorporation, corporationChoices);
                    refreshCorporationView();
                    break;
                case 5:
                    int statusMember = data.getIntExtra("selectStatus", 1);
                    List<CommonMultipleChoiceVo> memberChoices = data.getParcelableArrayListExtra("selectedChoices");
                    assembleMemberDesc(statusMember, memberChoices);
                    refreshMemberView();
                    break;
                case 6:
                    // Defaults mirror resetTemplate: period type 3 with zero start and end.
                    int timeDurationType = data.getIntExtra("extra_time_id", 3);
                    long startTime = data.getLongExtra("extra_start_time", 0);
                    long endTime = data.getLongExtra("extra_end_time", 0);
                    assembleTimeDurationDesc(timeDurationType, startTime, endTime);
                    refreshTimeDurationView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 0 is the only case that keeps explicit start and end times; types 1 to 13 store zeros
     * and let the type alone describe the period. Any other value leaves both the template and
     * timeDurationDesc unchanged, so the row keeps its previous text.
     */
    private void assembleTimeDurationDesc(int timeDurationType, long startTime, long endTime) {
        switch (timeDurationType) {
            case 0:
                // 指定的时间段
                txnTemplateVo.setBeginTime(startTime);
                txnTemplateVo.setEndTime(endTime);
                txnTemplateVo.setTimePeriodType(0);
                timeDurationDesc = buildTimeDesc(0, startTime, endTime);
                break;
            case 1:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(1);
                timeDurationDesc = buildDefaultTimeDesc(1);
                break;
            case 2:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(2);
                timeDurationDesc = buildDefaultTimeDesc(2);
                break;
            case 3:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(3);
                timeDurationDesc = buildDefaultTimeDesc(3);
                break;
            case 4:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(4);
                timeDurationDesc = buildDefaultTimeDesc(4);
                break;
            case 5:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(5);
                timeDurationDesc = buildDefaultTimeDesc(5);
                break;
            case 6:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(6);
                timeDurationDesc = buildDefaultTimeDesc(6);
                break;
            case 7:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(7);
                timeDurationDesc = buildDefaultTimeDesc(7);
                break;
            case 8:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(8);
                timeDurationDesc = buildDefaultTimeDesc(8);
                break;
            case 9:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(9);
                timeDurationDesc = buildDefaultTimeDesc(9);
                break;
            case 10:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(10);
                timeDurationDesc = buildDefaultTimeDesc(10);
                break;
            case 11:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(11);
                timeDurationDesc = buildDefaultTimeDesc(11);
                break;
            case 12:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(12);
                timeDurationDesc = buildDefaultTimeDesc(12);
                break;
            case 13:
                txnTemplateVo.setBeginTime(0);
                txnTemplateVo.setEndTime(0);
                txnTemplateVo.setTimePeriodType(13);
                timeDurationDesc = buildDefaultTimeDesc(13);
                break;
            default:
                break;
        }
    }

    /**
     * The time duration has priority 0, the lowest, so it writes the name hint only while no other
     * field has written it since the last reset.
     */
    private void refreshTimeDurationView() {
        mTimeDurationDescTv.setText(timeDurationDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_TIME_DURATION) {
            selectedChoiceCountForName = HINT_COUNT_FOR_TIME_DURATION;
            // Without a template the displayed description becomes the hint; otherwise the title
            // is rebuilt from the stored type, begin and end through
            // DateRangeUtils.getTransactionListTemplateTitle.
            if (txnTemplateVo == null) {
                String hintStr = mTimeDurationDescTv.getText().toString();
                String hint = wrapHint(hintStr);
                mNameInputEt.setHint(hint);
                return;
            }
            int timeDurationType = txnTemplateVo.getTimePeriodType();
            long beginTime = txnTemplateVo.getBeginTime();
            long endTime = txnTemplateVo.getEndTime();
            String hintStr = DateRangeUtils.getTransactionListTemplateTitle(timeDurationType, beginTime, endTime);
            String hint = wrapHint(hintStr);
            mNameInputEt.setHint(hint);
        }
    }

    private void refreshTransTypeView() {
        mTxnTypeDescTv.setText(transTypeDesc);
    }

    /**
     * Status 0 stores an empty array and status 1 stores null; selectTransType reverses this
     * mapping when it reopens the selector, so both states round-trip. Status 2 copies the chosen
     * ids into a new array.
     */
    private void assembleTransTypeDesc(int statusType, List<CommonMultipleChoiceVo> transTypeChoices) {
        if (statusType == 0) {// 选择不限
            transTypeDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setTransTypes(new long[0]);
        } else if (statusType == 1) {// 全选
            transTypeDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setTransTypes(null);
        } else {// 部分选择
            // The partial path needs a non-null choices list. Ids keep the selector's order, and
            // each gets its label from TransactionTypeHelper.
            int types = transTypeChoices.size();
            List<Long> choiceIdList = new ArrayList<>();
            for (int i = 0; i < types; ++i) {
                choiceIdList.add(transTypeChoices.get(i).getId());
            }
            long[] transTypes = new long[choiceIdList.size()];
            List<String> choiceNameList = new ArrayList<>(transTypes.length);
            for (int i = 0; i < transTypes.length; ++i) {
                long transType = choiceIdList.get(i);
                transTypes[i] = transType;
                choiceNameList.add(TransactionTypeHelper.getTypeLabel(transType));
                TransactionTypeHelper.getTypeLabel(transType);
            }
            txnTemplateVo.setTransTypes(transTypes);
            // The description passes 15 and the type labels to DateRangeUtils.joinLimitedNames;
            // the stored ids do not depend on it.
            transTypeDesc = DateRangeUtils.joinLimitedNames(15, choiceNameList);
        }
    }

    /**
     * Category has the highest field priority, 7, so once it writes the hint no other field can
     * replace it until resetTemplate. Both arrays null and an empty first-level array each get
     * their own fixed text; any other state uses the row's description.
     */
    private void refreshCategoryView() {
        mCategoryDescTv.setText(categoryDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_CATEGORY) {
            selectedChoiceCountForName = HINT_COUNT_FOR_CATEGORY;
            long[] fst = txnTemplateVo.getFirstCategoryIdArray();
            long[] sec = txnTemplateVo.getSecondCategoryIdArray();
            if (fst == null && sec == null) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_38));
                mNameInputEt.setHint(hint);
            } else if (fst != null && fst.length == 0) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_37));
                mNameInputEt.setHint(hint);
            } else {
                String hint = wrapHint(mCategoryDescTv.getText().toString());
                mNameInputEt.setHint(hint);
            }
        }
    }

    // 组装分类描述
    private void assembleCategoryDesc(int statusCategory, List<ParentWithChildrenMultipleChoiceVo> categoryChoices) {
        // Both levels are set together: empty arrays for status 0 and null for status 1, matching
        // the checks in selectCategory and refreshCategoryView.
        if (statusCategory == 0) {// 选择不限
            categoryDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setCategoryIds(new long[0]);
            txnTemplateVo.setSecondCategoryIds(new long[0]);
        } else if (statusCategory == 1) {// 全选
            categoryDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setCategoryIds(null);
            txnTemplateVo.setSecondCategoryIds(null);
        } else {// 部分选择
            // Partial results come as parent rows with children: a parent whose status has bit 1
            // set contributes its own id to the first-level list; otherwise a parent with bit 2
            // set contributes only its children that have bit 1 set, to the second-level list.
            ParentWithChildrenMultipleChoiceVo couple = null;
            CommonMultipleChoiceVo fatherCategory = null;
            List<CommonMultipleChoiceVo> subCategories = null;
            CommonMultipleChoiceVo subCategory = null;
            StringBuilder categoryDescBuilder = new StringBuilder();
            List<String> fstNameList = new ArrayList<>();
            List<String> secNameList = new ArrayList<>();
            List<Long> fatherIdList = new ArrayList<>();
            List<Long> subIdList = new ArrayList<>();
            int categoryCount = categoryChoices.size();
            for (int i = 0; i < categoryCount; ++i) {
                couple = categoryChoices.get(i);
                fatherCategory = couple.getParent();
                // Bit 1 is tested first, so a parent status of 3 takes the whole-parent path and
                // its children are ignored; a status of 0 contributes nothing.
                if ((fatherCategory.getSelectStatus() & 1) == 1) {
                    // 1.选中父分类
                    fatherIdList.add(fatherCategory.getId());
                    fstNameList.add(fatherCategory.getName());
                    categoryDescBuilder.append(fatherCategory.getName());
                    categoryDescBuilder.append("，");
                } else if ((fatherCategory.getSelectStatus() & 2) == 2) {
                    // 2.选中父分类下的子分类
                    subCategories = categoryChoices.get(i).getChildren();
                    categoryDescBuilder.append(categoryChoices.get(i).getParent().getName());
                    int selectedChoiceCount = 0;
                    // Example: a parent with status 2 and children of status 1, 0 and 1 adds two
                    // second-level ids and two names.
                    for (int j = 0, count = subCategories.size(); j < count; j++) {
                        subCategory = subCategories.get(j);
                        if ((subCategory.getSelectStatus() & 1) == 1) {
                            subIdList.add(subCategory.getId());
                            secNameList.add(subCategory.getName());
                            ++selectedChoiceCount;
                        }
                    }

                    categoryDescBuilder.append("(");
                    categoryDescBuilder.append(selectedChoiceCount);
                    categoryDescBuilder.append(")");
                    categoryDescBuilder.append("，");
                }
            }

            int fstCount = fatherIdList.size();
            // A level with no collected ids is stored as null, not as an empty array, so a partial
            // result that selects nothing at that level is later reported to the selector like
            // status 1.
            if (fstCount > 0) {
                long[] firstCategoryIds = new long[fstCount];
                for (int i = 0; i < firstCategoryIds.length; ++i) {
                    firstCategoryIds[i] = fatherIdList.get(i);
                }
                txnTemplateVo.setCategoryIds(firstCategoryIds);
            } else {
                txnTemplateVo.setCategoryIds(null);
            }

            int secCount = subIdList.size();
            if (secCount > 0) {
                long[] secondCategoryIds = new long[secCount];
                for (int i = 0; i < secondCategoryIds.length; ++i) {
                    secondCategoryIds[i] = subIdList.get(i);
                }
                txnTemplateVo.setSecondCategoryIds(secondCategoryIds);
            } else {
                txnTemplateVo.setSecondCategoryIds(null);
            }

            if (categoryDescBuilder.lastIndexOf("，") != -1) {
                categoryDescBuilder.deleteCharAt(categoryDescBuilder.length() - 1);
            }
            // The displayed text comes from DateRangeUtils.joinLimitedNames over the first- and
            // second-level names, with 15 as its first argument.
            categoryDesc = DateRangeUtils.joinLimitedNames(15, fstNameList, secNameList);
        }
    }

    /**
     * Account priority is 6, second only to category. A null id array and an empty one each use
     * their own fixed hint text; otherwise the row's description becomes the hint.
     */
    private void refreshAccountView() {
        mAccountDescTv.setText(accountDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_ACCOUNT) {
            selectedChoiceCountForName = HINT_COUNT_FOR_ACCOUNT;
            long[] ids = txnTemplateVo.getAccountIdArray();
            if (ids == null) {
                String hint = wrapHint(APPLICATION.getString(R.string.trans_common_res_id_605));
                mNameInputEt.setHint(hint);
            } else if (ids.length == 0) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_39));
                mNameInputEt.setHint(hint);
            } else {
                String hint = wrapHint(mAccountDescTv.getText().toString());
                mNameInputEt.setHint(hint);
            }
        }
    }

    // 组装账户描述
    private void assembleAccountDesc(int statusAccount, List<ParentWithChildrenMultipleChoiceVo> accountChoices) {
        // Status 0 stores an empty array and status 1 stores null, matching the encoding in
        // selectAccount.
        if (statusAccount == 0) {// 选择不限
            accountDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setAccountIds(new long[0]);
        } else if (statusAccount == 1) {// 全选
            accountDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setAccountIds(null);
        } else {// 部分选择
            StringBuilder accountDescBuilder = new StringBuilder();
            List<String> fstNameList = new ArrayList<>();
            List<Long> fstIdList = new ArrayList<>();
            int accountCount = accountChoices.size();
            for (int i = 0; i < accountCount; ++i) {
                // Accounts are stored flat in one id array: a parent with no children counts only
                // by its own bit 1, while a parent with children contributes just its selected
                // children and its own status is not checked.
                ParentWithChildrenMultipleChoiceVo vo = accountChoices.get(i);
                CommonMultipleChoiceVo fatherAccount = vo.getParent();
                List<CommonMultipleChoiceVo> subAccount = vo.getChildren();
                if (subAccount == null || subAccount.size() <= 0) {
                    if ((fatherAccount.getSelectStatus() & 1) == 1) {
                        // 1.父账户
                        fstNameList.add(fatherAccount.getName());
                        fstIdList.add(fatherAccount.getId());
                        accountDescBuilder.append(fatherAccount.getName());
                        accountDescBuilder.append("，");
                    }
                } else {
                    // Example: a parent with children of status 1 and 0 adds only the first
                    // child's id and name, and nothing for the parent itself.
                    int subAccountSize = subAccount.size();
                    CommonMultipleChoiceVo sec = null;
                    for (int j = 0; j < subAccountSize; ++j) {
                        // 2.子账户
                        sec = subAccount.get(j);
                        if ((sec.getSelectStatus() & 1) == 1) {
                            fstNameList.add(sec.getName());
                            fstIdList.add(sec.getId());
                            accountDescBuilder.append(sec.getName());
                            accountDescBuilder.append("，");
                        }
                    }

                }
            }
            int size = fstIdList.size();
            // An empty result is stored as null, the same as status 1.
            if (size > 0) {
                long[] fstIds = new long[size];
                for (int i = 0; i < fstIds.length; ++i) {
                    fstIds[i] = fstIdList.get(i);
                }
                txnTemplateVo.setAccountIds(fstIds);
            } else {
                txnTemplateVo.setAccountIds(null);
            }

            if (accountDescBuilder.lastIndexOf("，") != -1) {
                accountDescBuilder.deleteCharAt(accountDescBuilder.length() - 1);
            }
            // The displayed text comes from DateRangeUtils.joinLimitedNames over the collected
            // names, with 15 as its first argument.
            accountDesc = DateRangeUtils.joinLimitedNames(15, fstNameList);
        }
    }

    /**
     * Project priority is 4: it can replace hints from the memo, member, corporation and time rows
     * but not from amounts, accounts or categories.
     */
    private void refreshProjectView() {
        mProjectDescTv.setText(projectDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_PROJECT) {
            selectedChoiceCountForName = HINT_COUNT_FOR_PROJECT;
            long[] ids = txnTemplateVo.getProjectIdArray();
            if (ids == null) {
                String hint = wrapHint(APPLICATION.getString(R.string.trans_common_res_id_606));
                mNameInputEt.setHint(hint);
            } else if (ids.length == 0) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_41));
                mNameInputEt.setHint(hint);
            } else {
                String hint = wrapHint(mProjectDescTv.getText().toString());
                mNameInputEt.setHint(hint);
            }
        }
    }

    // 组装项目描述
    private void assembleProjectDesc(int statusProject, List<CommonMultipleChoiceVo> projectChoices) {
        // In a partial result every returned choice is taken as selected, with no status check,
        // and the ids keep the list's order.
        if (statusProject == 0) {// 选择不限
            projectDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setProjectIds(new long[0]);
        } else if (statusProject == 1) {// 全选
            projectDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setProjectIds(null);
        } else {// 部分选择
            StringBuilder projectDescBuilder = new StringBuilder();
            List<String> fstNameList = new ArrayList<>();
            List<Long> fstIdList = new ArrayList<>();
            int projectCount = projectChoices.size();
            for (int i = 0; i < projectCount; ++i) {
                CommonMultipleChoiceVo choice = projectChoices.get(i);
                fstNameList.add(choice.getName());
                fstIdList.add(choice.getId());
                projectDescBuilder.append(choice.getName());
                projectDescBuilder.append("，");
            }
            int size = fstIdList.size();
            // An empty list, such as a partial result with no choices, stores null like status 1.
            if (size > 0) {
                long[] fstIds = new long[size];
                for (int i = 0; i < fstIds.length; ++i) {
                    fstIds[i] = fstIdList.get(i);
                }
                txnTemplateVo.setProjectIds(fstIds);
            } else {
                txnTemplateVo.setProjectIds(null);
            }
            if (projectDescBuilder.lastIndexOf("，") != -1) {
                projectDescBuilder.deleteCharAt(projectDescBuilder.length() - 1);
            }
            projectDesc = DateRangeUtils.joinLimitedNames(15, fstNameList);
        }
    }

    /**
     * Corporation priority is 3, above only member, memo and time; its null and empty states each
     * have their own fixed hint text.
     */
    private void refreshCorporationView() {
        mCorporationDescTv.setText(corporationDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_CORPORATION) {
            selectedChoiceCountForName = HINT_COUNT_FOR_CORPORATION;
            long[] ids = txnTemplateVo.getCorporationIdArray();
            if (ids == null) {
                String hint = wrapHint(APPLICATION.getString(R.string.trans_common_res_id_607));
                mNameInputEt.setHint(hint);
            } else if (ids.length == 0) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_43));
                mNameInputEt.setHint(hint);
            } else {
                String hint = wrapHint(mCorporationDescTv.getText().toString());
                mNameInputEt.setHint(hint);
            }
        }
    }

    // 组装商家描述
    private void assembleCorporationDesc(int statusCorporation, List<CommonMultipleChoiceVo> corporationChoices) {
        // Same encoding as projects: empty array for status 0, null for status 1, and each
        // returned choice's id for status 2.
        if (statusCorporation == 0) {// 选择不限
            corporationDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setCorporationIds(new long[0]);
        } else if (statusCorporation == 1) {// 全选
            corporationDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setCorporationIds(null);
        } else {// 部分选择
            StringBuilder corporationDescBuilder = new StringBuilder();
            List<String> fstNameList = new ArrayList<>();
            List<Long> fstIdList = new ArrayList<>();
            int corporationCount = corporationChoices.size();
            for (int i = 0; i < corporationCount; ++i) {
                CommonMultipleChoiceVo choice = corporationChoices.get(i);
                fstNameList.add(choice.getName());
                fstIdList.add(choice.getId());
                corporationDescBuilder.append(choice.getName());
                corporationDescBuilder.append("，");
            }
            int size = fstIdList.size();
            if (size > 0) {
                long[] fstIds = new long[size];
                for (int i = 0; i < fstIds.length; ++i) {
                    fstIds[i] = fstIdList.get(i);
                }
                txnTemplateVo.setCorporationIds(fstIds);
            } else {
                txnTemplateVo.setCorporationIds(null);
            }
            if (corporationDescBuilder.lastIndexOf("，") != -1) {
                corporationDescBuilder.deleteCharAt(corporationDescBuilder.length() - 1);
            }
            corporationDesc = DateRangeUtils.joinLimitedNames(15, fstNameList);
        }
    }

    /**
     * Member priority is 2, above only the memo and the time duration.
     */
    private void refreshMemberView() {
        mMemberDescTv.setText(memberDesc);
        if (isDefaultHint && selectedChoiceCountForName <= HINT_COUNT_FOR_MEMBER) {
            selectedChoiceCountForName = HINT_COUNT_FOR_MEMBER;
            long[] ids = txnTemplateVo.getMemberIdArray();
            if (ids == null) {
                String hint = wrapHint(APPLICATION.getString(R.string.trans_common_res_id_608));
                mNameInputEt.setHint(hint);
            } else if (ids.length == 0) {
                String hint = wrapHint(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_45));
                mNameInputEt.setHint(hint);
            } else {
                String hint = wrapHint(mMemberDescTv.getText().toString());
                mNameInputEt.setHint(hint);
            }
        }
    }

    // 组装成员描述
    private void assembleMemberDesc(int statusMember, List<CommonMultipleChoiceVo> memberChoices) {
        // Same encoding as projects and corporations; an empty partial result stores null.
        if (statusMember == 0) {// 选择不限
            memberDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
            txnTemplateVo.setMemberIds(new long[0]);
        } else if (statusMember == 1) {// 全选
            memberDesc = DEFAULT_CONTENT_FOR_SELECT_NONE;
            txnTemplateVo.setMemberIds(null);
        } else {// 部分选择
            StringBuilder memberDescBuilder = new StringBuilder();
            List<String> fstNameList = new ArrayList<>();
            List<Long> fstIdList = new ArrayList<>();
            int memberCount = memberChoices.size();
            for (int i = 0; i < memberCount; ++i) {
                CommonMultipleChoiceVo choice = memberChoices.get(i);
                fstNameList.add(choice.getName());
                fstIdList.add(choice.getId());
                memberDescBuilder.append(choice.getName());
                memberDescBuilder.append("，");
            }
            int size = fstIdList.size();
            if (size > 0) {
                long[] fstIds = new long[size];
                for (int i = 0; i < fstIds.length; ++i) {
                    fstIds[i] = fstIdList.get(i);
                }
                txnTemplateVo.setMemberIds(fstIds);
            } else {
                txnTemplateVo.setMemberIds(null);
            }
            if (memberDescBuilder.lastIndexOf("，") != -1) {
                memberDescBuilder.deleteCharAt(memberDescBuilder.length() - 1);
            }
            memberDesc = DateRangeUtils.joinLimitedNames(15, fstNameList);
        }
    }

    /**
     * Rows open selectors only once a template exists; without one the load error is shown and
     * nothing opens, which matters because every selector result is written into that template.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (txnTemplateVo == null) {
            ToastUtil.show(ERR_LOAD_SUPER_TRANSACTION_TEMPLATE);
            return;
        }
        if (id == R.id.trans_type_ly) {
            selectTransType();
            isAddMode();
        } else if (id == R.id.time_ly) {
            selectTimeDuration();
            isAddMode();
        } else if (id == R.id.category_ly) {
            selectCategory();
            isAddMode();
        } else if (id == R.id.account_ly) {
            selectAccount();
            isAddMode();
        } else if (id == R.id.project_ly) {
            selectProject();
            isAddMode();
        } else if (id == R.id.corporation_ly) {
            selectCorporation();
            isAddMode();
        } else if (id == R.id.member_ly) {
            selectMember();
            isAddMode();
        } else if (id == R.id.restore_btn) {
            restoreTemplate();
            isAddMode();
        } else if (id == R.id.save_btn) {
            saveTemplate();
            isAddMode();
        }

    }

    /**
     * Built-in templates are reloaded by their source type in the background; any other template
     * is reset in place to the defaults, keeping the same object.
     */
    private void restoreTemplate() {
        if (txnTemplateVo.isBuiltIn()) {
            new LoadBuiltInTemplateAsyncTask().execute(txnTemplateVo.getSourceType());
        } else {
            resetTemplate(txnTemplateVo);
        }
    }

    // 加载模板数据
    private void showTemplate(TransactionListTemplateVo templateVo) {
        // The loaded template replaces the current one, and default-hint mode is switched off
        // first, so the refresh calls below only update row text and leave the name hint alone.
        this.txnTemplateVo = templateVo;
        isDefaultHint = false;
        // -2.名称
        mNameInputEt.setText(templateVo.getName());
        // Places the cursor after the loaded name; the template's name must be non-null here.
        mNameInputEt.setSelection(txnTemplateVo.getName().length());
        // -3.最小金额
        String minAmount = txnTemplateVo.getMinMoneyAmount();
        // Empty or null amounts clear the field so a previous value does not remain on screen.
        if (TextUtils.isEmpty(minAmount)) {
            mMinAmountEt.setText("");
        } else {
            mMinAmountEt.setText(minAmount);
        }
        // -4.最大金额
        String maxAmount = txnTemplateVo.getMaxMoneyAmount();
        if (TextUtils.isEmpty(maxAmount)) {
            mMaxAmountEt.setText("");
        } else {
            mMaxAmountEt.setText(maxAmount);
        }
        // -5.备注
        mMemoInputEt.setText(txnTemplateVo.getMemo());
        // -6.交易类型
        refreshTransTypeView();
        // -7.时间
        refreshTimeDurationView();
        // -8.分类
        refreshCategoryView();
        // -9.账户
        refreshAccountView();
        // -10.项目
        refreshProjectView();
        // -11.商家
        refreshCorporationView();
        // -12.成员
        refreshMemberView();
    }

    // 保存模板
    public void saveTemplate() {
        // Input is copied into the template before validation because validateInput reads only the
        // template. A validation failure shows its message; any other exception ends the save
        // without a message.
        try {
            collectInput();
            validateInput();
        } catch (SuperTransactionTemplateException e) {
            ToastUtil.show(e.getMessage());
            return;
        } catch (Exception e) {
            return;
        }

        // The same template object is passed to the save task, which inserts or updates it
        // depending on the mode.
        new SaveSuperTransactionTemplateAsyncTask().execute(txnTemplateVo);
    }

    // 重置模板为默认值
    private void resetTemplate(TransactionListTemplateVo templateVo) {
        // Defaults: the label3 name, period type 3 with no dates, no amount limits, and empty
        // arrays for every id filter, which the selectors read as status 0; created source 2 and
        // source type 0.
        String name = TransactionListTemplateVo.DefaultLabels.label3;
        templateVo.setName(name);
        templateVo.setBeginTime(0);
        templateVo.setEndTime(0);
        templateVo.setTimePeriodType(3);
        templateVo.setMinMoneyAmount(null);
        templateVo.setMaxMoneyAmount(null);
        templateVo.setCategoryIds(new long[0]);
        templateVo.setSecondCategoryIds(new long[0]);
        templateVo.setAccountIds(new long[0]);
        templateVo.setProjectIds(new long[0]);
        templateVo.setMemberIds(new long[0]);
        templateVo.setCorporationIds(new long[0]);
        templateVo.setTransTypes(new long[0]);
        templateVo.setCreatedSource(2);
        templateVo.setSourceType(0);

        // Each description matches what status 0 from a selector would produce for the empty
        // arrays set above.
        timeDurationDesc = buildDefaultTimeDesc(3);
        transTypeDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
        categoryDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
        accountDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
        projectDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
        memberDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;
        corporationDesc = DEFAULT_CONTENT_FOR_SELECT_ALL;

        mTimeDurationDescTv.setText(timeDurationDesc);
        mTxnTypeDescTv.setText(transTypeDesc);
        // These setText calls fire the amount and memo watchers, which can rewrite the hint and
        // raise selectedChoiceCountForName.
        mMinAmountEt.setText("");
        mMaxAmountEt.setText("");
        // The memo is only cleared in the view; collectInput copies it into the template at save
        // time.
        mMemoInputEt.setText("");
        mCategoryDescTv.setText(categoryDesc);
        mAccountDescTv.setText(accountDesc);
        mProjectDescTv.setText(projectDesc);
        mMemberDescTv.setText(memberDesc);
        mCorporationDescTv.setText(corporationDesc);

        // 名称
        mNameInputEt.setText("");
        // Clearing the name just above fires its watcher and switches default-hint mode off;
        // wrapHint here switches it back on, so it must come after the clear.
        String hint = wrapHint(name);
        // The counter reset that follows comes last because the watcher calls above may have
        // raised it; at 0 any field can write the hint again.
        mNameInputEt.setHint(hint);
        // 重置已经初始化参数
        selectedChoiceCountForName = 0;
    }

    /**
     * Wraps the text in parentheses, so "Food" becomes "(Food)", and as a side effect turns
     * default-hint mode back on, so every caller that sets the name hint also makes the hint the
     * name that will be saved.
     */
    private String wrapHint(String defaultHint) {
        String hint = String.format("(%s)", defaultHint);
        isDefaultHint = true;
        return hint;
    }

    // 收集输入参数
    private void collectInput() {

        // -1.名称
        String templateName = null;
        // While default-hint mode is on and a hint exists, the name is the hint with every
        // parenthesis removed: "(Food)" becomes "Food", and "(A (B))" becomes "A B". Otherwise the
        // typed text is used even if empty, which validateInput then rejects.
        if (isDefaultHint && !TextUtils.isEmpty(mNameInputEt.getHint())) {
            templateName = mNameInputEt.getHint().toString();
            templateName = templateName.replaceAll("\\(|\\)", "");
        } else {
            templateName = mNameInputEt.getText().toString();
        }
        txnTemplateVo.setName(templateName);

        // -5.金额
        String minAmount = mMinAmountEt.getText().toString();
        // Empty amount text is stored as null rather than as an empty string.
        if (TextUtils.isEmpty(minAmount)) {
            txnTemplateVo.setMinMoneyAmount(null);
        } else {
            txnTemplateVo.setMinMoneyAmount(minAmount);
        }

        String maxAmount = mMaxAmountEt.getText().toString();
        if (TextUtils.isEmpty(maxAmount)) {
            txnTemplateVo.setMaxMoneyAmount(null);
        } else {
            txnTemplateVo.setMaxMoneyAmount(maxAmount);
        }

        // A non-empty memo is stored as typed; an empty one becomes null.
        String memo = mMemoInputEt.getText().toString();
        if (!TextUtils.isEmpty(memo)) {
            txnTemplateVo.setMemo(memo);
        } else {
            txnTemplateVo.setMemo(null);
        }
    }

    // 校验用户输入是否有效，如果无效，则抛出异常
    private boolean validateInput() throws SuperTransactionTemplateException {
        // -1.判断模板名称是否为空
        String templateName = txnTemplateVo.getName();
        // The name comes from collectInput, so an empty value means neither typed text nor a
        // usable hint.
        if (TextUtils.isEmpty(templateName)) {
            throw new SuperTransactionTemplateException(ERR_TEMPLATE_NAME_INVALID);
        }

        // -2.判断时间范围是否正确
        long beginTime = txnTemplateVo.getBeginTime();
        long endTime = txnTemplateVo.getEndTime();
        // A zero on either side means no explicit bound, so only two non-zero times are compared:
        // begin 200 and end 100 fails, begin 0 and end 100 passes.
        if (beginTime != 0 && endTime != 0) {
            if (beginTime > endTime) {
                throw new SuperTransactionTemplateException(ERR_TIME_DURATION_INVALID);
            }
        }

        // -3.金额范围是否正确
        BigDecimal minMoneyAmount = BigDecimal.ZERO;
        // Amounts the template reports as unlimited skip parsing and stay ZERO; only when both are
        // limited is their order checked.
        boolean isMinInfinity = txnTemplateVo.isMinMoneyAmountInfinity();
        if (!isMinInfinity) {
            try {
                String minMoneyAmountText = txnTemplateVo.getMinMoneyAmount();
                minMoneyAmount = MoneyFormatUtil.parseToBigDecimal(minMoneyAmountText);

            } catch (NumberFormatException nfe) {
                // Both parse failures give the same message, formatted with the minimum field's
                // label; the maximum below uses its own label.
                throw new SuperTransactionTemplateException(String.format(ERR_INVALID_MONEY_AMOUNT_FORMAT, APPLICATION.getString(R.string.trans_common_res_id_429)));
            } catch (ParseException pe) {
                throw new SuperTransactionTemplateException(String.format(ERR_INVALID_MONEY_AMOUNT_FORMAT, APPLICATION.getString(R.string.trans_common_res_id_429)));
            }
        }

        BigDecimal maxMoneyAmount = BigDecimal.ZERO;
        boolean isMaxInfinity = txnTemplateVo.isMaxMoneyAmountInfinity();
        if (!isMaxInfinity) {
            try {
                String maxMoneyAmountText = txnTemplateVo.getMaxMoneyAmount();
                maxMoneyAmount = MoneyFormatUtil.parseToBigDecimal(maxMoneyAmountText);
            } catch (NumberFormatException e) {
                throw new SuperTransactionTemplateException(String.format(ERR_INVALID_MONEY_AMOUNT_FORMAT, APPLICATION.getString(R.string.trans_common_res_id_430)));
            } catch (ParseException e) {
                throw new SuperTransactionTemplateException(String.format(ERR_INVALID_MONEY_AMOUNT_FORMAT, APPLICATION.getString(R.string.trans_common_res_id_430)));
            }
        }
        // BigDecimal.compareTo ignores scale, so min "5.0" with max "5" is accepted, while min 50
        // with max 20 fails.
        if (!isMinInfinity && !isMaxInfinity) {
            // 最小金额和最大金额都不是"不限"时，才需要判断大小
            if (minMoneyAmount.compareTo(maxMoneyAmount) > 0) {
                throw new SuperTransactionTemplateException(ERR_MONEY_AMOUNT_INVALID);
            }
        }
        return true;
    }

    /**
     * Encodes the stored ids for the selector: null as status 1, an empty array as status 0,
     * otherwise status 2 with the flat id array; the result returns with request code 2.
     */
    private void selectAccount() {
        Intent intent = new Intent(hostActivity, AccountSelectorActivity.class);
        long[] accountIds = txnTemplateVo.getAccountIdArray();
        if (accountIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (accountIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstAndSecondLevelIds", accountIds);
        }
        startActivityForResult(intent, 2);
    }

    // 选择分类
    private void selectCategory() {
        // Categories send status 1 only when both levels are null and status 0 only when both are
        // empty arrays; every other combination is sent as status 2 with both arrays, either of
        // which may be null.
        Intent intent = new Intent(hostActivity, CategorySelectorActivity.class);
        long[] firstLevelCategoryIds = txnTemplateVo.getFirstCategoryIdArray();
        long[] secondLevelCategoryIds = txnTemplateVo.getSecondCategoryIdArray();
        if (firstLevelCategoryIds == null && secondLevelCategoryIds == null) {
            // 全选
            intent.putExtra("selectStatus", 1);
        } else if (firstLevelCategoryIds != null && firstLevelCategoryIds.length == 0
                && secondLevelCategoryIds != null && secondLevelCategoryIds.length == 0) {
            // 全部不选
            intent.putExtra("selectStatus", 0);
        } else {
            // 部分选择
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstLevelIds", firstLevelCategoryIds);
            intent.putExtra("secondLevelIds", secondLevelCategoryIds);
        }
        // Request code 1 routes the result to assembleCategoryDesc and refreshCategoryView.
        startActivityForResult(intent, 1);
    }

    /**
     * Same encoding as accounts, sending the ids under "selectedIds"; the result returns with
     * request code 3.
     */
    private void selectProject() {
        Intent intent = new Intent(hostActivity, ProjectSelectorActivity.class);
        long[] projectIds = txnTemplateVo.getProjectIdArray();
        if (projectIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (projectIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", projectIds);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Same encoding as projects, with request code 4.
     */
    private void selectCorporation() {
        Intent intent = new Intent(hostActivity, CorporationSelectorActivity.class);
        long[] corporationIds = txnTemplateVo.getCorporationIdArray();
        if (corporationIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (corporationIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", corporationIds);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Same encoding as projects, with request code 5.
     */
    private void selectMember() {
        Intent intent = new Intent(hostActivity, MemberSelectorActivity.class);
        long[] memberIds = txnTemplateVo.getMemberIdArray();
        if (memberIds == null) {
            intent.putExtra("selectStatus", 1);
        } else if (memberIds.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", memberIds);
        }
        startActivityForResult(intent, 5);
    }

    /**
     * The time selector always receives the stored period type and both times, and answers with
     * request code 6.
     */
    private void selectTimeDuration() {
        Intent intent = new Intent(hostActivity, SuperTransTimeSetActivity.class);
        int timePeriodType = txnTemplateVo.getTimePeriodType();
        intent.putExtra("extra_time_id", timePeriodType);
        long beginTime = txnTemplateVo.getBeginTime();
        intent.putExtra("extra_start_time", beginTime);
        long endTime = txnTemplateVo.getEndTime();
        intent.putExtra("extra_end_time", endTime);
        startActivityForResult(intent, 6);
    }

    /**
     * Same null, empty and partial encoding for transaction types, answered under request code 0.
     */
    private void selectTransType() {
        Intent intent = new Intent(hostActivity, TransTypeSelectorActivity.class);
        long[] typesArray = txnTemplateVo.getTransTypeIdArray();
        if (typesArray == null) {
            // 全选
            intent.putExtra("selectStatus", 1);
        } else if (typesArray.length == 0) {
            // 不限也就是全部没选上
            intent.putExtra("selectStatus", 0);
        } else {
            // 部分选择
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", typesArray);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Priorities for writing the name hint, highest wins: category 7, account 6, amount 5, project
     * 4, corporation 3, member 2, memo 1, time 0. Example: after a member choice sets the counter
     * to 2, a project choice (4) replaces the hint, but a later memo edit (1) is ignored until
     * resetTemplate sets the counter back to 0.
     */
    private static final int HINT_COUNT_FOR_TIME_DURATION = 0;
    private static final int HINT_COUNT_FOR_CATEGORY = 7;
    private static final int HINT_COUNT_FOR_ACCOUNT = 6;
    private static final int HINT_COUNT_FOR_PROJECT = 4;
    private static final int HINT_COUNT_FOR_CORPORATION = 3;
    private static final int HINT_COUNT_FOR_MEMBER = 2;
    private static final int HINT_COUNT_FOR_AMOUNT = 5;

    /**
     * Watches only the name field; any change ends default-hint mode.
     */
    private SimpleTextWatcher textWatcherForName = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            isDefaultHint = false;
        }
    };
    /**
     * Builds the hint from whichever amounts are present, each through its format string and
     * joined by ", "; with both fields empty the hint becomes "()", which collectInput turns into
     * an empty name that validateInput rejects.
     */
    private SimpleTextWatcher amountTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (isDefaultHint) {
                // Returns once a higher-priority field, account or category, owns the hint.
                if (selectedChoiceCountForName > HINT_COUNT_FOR_AMOUNT) {
                    return;
                }
                selectedChoiceCountForName = HINT_COUNT_FOR_AMOUNT;
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(mMinAmountEt.getText().toString())) {
                    builder.append(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_30, mMinAmountEt.getText().toString()));
                }

                if (!TextUtils.isEmpty(mMaxAmountEt.getText().toString())) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_31, mMaxAmountEt.getText().toString()));
                }
                String moneyAmountText = builder.toString();
                String hint = wrapHint(moneyAmountText);
                mNameInputEt.setHint(hint);
            }
        }
    };
    /**
     * Rewrites the name hint from the memo text while default-hint mode is on.
     */
    private SimpleTextWatcher memoTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (isDefaultHint) {
                // Any field other than the time duration that has set the hint blocks the memo,
                // since only time ranks lower.
                if (selectedChoiceCountForName > HINT_COUNT_FOR_MEMO) {
                    return;
                }
                selectedChoiceCountForName = HINT_COUNT_FOR_MEMO;
                String memo = mMemoInputEt.getText().toString();
                // Memos longer than 15 characters are cut to their first 15 followed by six dots;
                // a 20-character memo gives a hint of 15 characters plus "......", wrapped in
                // parentheses.
                if (memo.length() > 15) {
                    memo = memo.substring(0, 15) + "......";
                }
                String hint = wrapHint(memo);
                mNameInputEt.setHint(hint);
            }
        }
    };

    /**
     * Memo priority, ranked with the other HINT_COUNT constants.
     */
    private static final int HINT_COUNT_FOR_MEMO = 1;

    /**
     * Reloads a built-in template by type for restoreTemplate; the first parameter is the type,
     * and no parameter yields null and the load error.
     */
    private final class LoadBuiltInTemplateAsyncTask extends AsyncBackgroundTask<Integer, Void, TransactionListTemplateVo> {
        @Override
        public TransactionListTemplateVo doInBackground(Integer... params) {
            if (params == null || params.length == 0) {
                return null;
            }

            int builtInType = params[0];
            // The summary texts are stored into the description fields before returning, so
            // showTemplate's refresh calls display them.
            TransactionListTemplateVo templateVo = ServiceRegistry.getDefault().getSuperTransactionTemplateService().findTemplateByType(builtInType);
            if (templateVo != null) {
                TransactionTemplateSummary summary = new TransactionTemplateSummary(templateVo, false);
                // 时间段
                timeDurationDesc = summary.getTimePeriodText();
                // 交易类型
                transTypeDesc = summary.getTransTypeText();
                // 分类
                categoryDesc = summary.getCategoryText();
                // 账户
                accountDesc = summary.getAccountText();
                // 项目
                projectDesc = summary.getProjectText();
                // 成员
                memberDesc = summary.getMemberText();
                // 商家
                corporationDesc = summary.getCorporationText();
            }
            return templateVo;
        }

        @Override
        public void onPostExecute(TransactionListTemplateVo templateVo) {
            if (templateVo == null) {
                ToastUtil.show(ERR_LOAD_SUPER_TRANSACTION_TEMPLATE);
            } else {
                // The fresh built-in copy takes the current template's id and order, so the shown
                // template keeps the edited record's identity and position.
                templateVo.setId(txnTemplateVo.getId());
                templateVo.setOrdered(txnTemplateVo.getOrdered());
                showTemplate(templateVo);
            }
        }
    }

    /**
     * Loads the template by id for edit mode; params must hold at least one id.
     */
    private final class LoadTemplateAsyncTask extends AsyncBackgroundTask<Long, Void, TransactionListTemplateVo> {
        @Override
        public TransactionListTemplateVo doInBackground(Long... params) {
            long templateId = params[0];
            TransactionListTemplateVo templateVo = ServiceRegistry.getDefault().getSuperTransactionTemplateService().getTemplateById(templateId);
            if (templateVo != null) {
                // Descriptions are filled from a TransactionTemplateSummary built with false as
                // its second argument, the same as for built-in templates.
                TransactionTemplateSummary summary = new TransactionTemplateSummary(templateVo, false);
                // 时间段
                timeDurationDesc = summary.getTimePeriodText();
                // 交易类型
                transTypeDesc = summary.getTransTypeText();
                // 分类
                categoryDesc = summary.getCategoryText();
                // 账户
                accountDesc = summary.getAccountText();
                // 项目
                projectDesc = summary.getProjectText();
                // 成员
                memberDesc = summary.getMemberText();
                // 商家
                corporationDesc = summary.getCorporationText();
            }

            return templateVo;
        }

        @Override
        public void onPostExecute(TransactionListTemplateVo templateVo) {
            // A missing template leaves txnTemplateVo null, so rows keep showing the load error.
            if (templateVo == null) {
                ToastUtil.show(ERR_LOAD_SUPER_TRANSACTION_TEMPLATE);
            } else {
                showTemplate(templateVo);
            }
        }
    }

    /**
     * Inserts or updates the template in the background, then on success reports it, sets the
     * result and closes the host activity.
     */
    private final class SaveSuperTransactionTemplateAsyncTask extends AsyncBackgroundTask<TransactionListTemplateVo, Void, Boolean> {
        private ProgressDialog2 progressDialog = null;
        /**
         * Id returned by insert, sent back to the host as "template_id"; it stays 0 in edit mode.
         */
        private long savedTemplateId = 0;

        @Override
        public Boolean doInBackground(TransactionListTemplateVo... params) {
            if (params == null || params.length == 0) {
                return false;
            }
            TransactionListTemplateVo templateVo = params[0];
            boolean isOperationFinish = false;
            try {
                SuperTransTemplateStore templateDao = ServiceRegistry.getDefault().getSuperTransactionTemplateService();
                // Insert succeeds when it returns a non-zero id; update reports success directly.
                // A mode other than 0 or 1 does neither and counts as failure.
                if (isAddMode()) {
                    savedTemplateId = templateDao.insertTemplate(templateVo);
                    isOperationFinish = (savedTemplateId != 0);
                } else if (isEditMode()) {
                    isOperationFinish = templateDao.updateTemplate(templateVo);
                }
            } catch (SuperTransactionTemplateException e) {
                // A template exception is logged and the save reported as failed, which shows the
                // save error toast.
                Logger2.logCaught("流水", "trans",
                        TAG, e);
            }

            return isOperationFinish;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // The dialog is dismissed only when it exists, is showing and the host is not
            // finishing.
            if (progressDialog != null && progressDialog.isShowing() && !hostActivity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (success) {
                ToastUtil.show(MSG_SAVE_SUPER_TRANSACTION_TEMPLATE_SUCCESS);
                // Only add mode returns the new id to the caller; both modes post a group event
                // named for the operation before the activity closes.
                if (isAddMode()) {
                    Intent result = new Intent();
                    result.putExtra("template_id", savedTemplateId);
                    hostActivity.setResult(Activity.RESULT_OK, result);
                    EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "addTransactionListTemplate");
                } else {
                    EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "editTransactionListTemplate");
                }
                hostActivity.finish();
            } else {
                ToastUtil.show(ERR_SAVE_SUPER_TRANSACTION_TEMPLATE);
            }
        }

        @Override
        public void onPreExecute() {
            // Creates the progress dialog with the saving message; onPostExecute dismisses it if
            // it is showing.
            progressDialog = ProgressDialog2.createWithMessage(hostActivity,
                    APPLICATION.getString(R.string.SuperTransactionTemplateFragment_res_id_34));
        }
    }
}
