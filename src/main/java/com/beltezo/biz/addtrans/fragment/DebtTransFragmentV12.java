/*
 * Collects and saves a debt transaction in one of four scenes (mScene 1 to 4), and also serves the
 * pay-for-another and reimbursement variants chosen by mFragmentType 5 and 6. initDefaultState
 * reads the intent and, for a copy or an edit, loads the stored transaction; loadPanelData then
 * fills the account and creditor lists, and onActivityCreated decides which amount field gets
 * focus. The scene decides which of the user's account, the creditor's liability account and the
 * creditor's credit account become mOutAccountVo and mInAccountVo, and differing currencies switch
 * the form to two linked amount fields. Saving runs checkBeforeSave on the UI thread, then
 * SaveTransferTask writes through the transaction service in the background and updates the recent
 * lists.
 */
package com.beltezo.biz.addtrans.fragment;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import com.beltezo.biz.addtrans.adapter.AccountGroupWheelViewAdapterV12;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.data.kv.AppKv;
import unnamed.AppPreferences;
import unnamed.CommonUtil;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.ImageHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.ui.tablayout.SuiTabLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookService;
import unnamed.AccountGroupHolder;
import unnamed.AccountDao;
import unnamed.AccountWheelAdapter;
import unnamed.BookServiceHolder;
import unnamed.BookManager;
import unnamed.AddTransHelper;
import unnamed.AmountInputFilter;
import unnamed.TextContentDialog;
import unnamed.AmountTextSizeWatcher;
import unnamed.AutoSyncHelper;
import unnamed.BaseApplication;
import unnamed.CollectionUtils;
import unnamed.CorporationDao;
import unnamed.CreditorWheelAdapter;
import unnamed.CurrencyConvertHelper;
import unnamed.AccountBookRepository;
import unnamed.DebtTransUtils;
import unnamed.TransactionVo2;
import unnamed.EventTracker;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import java.util.Objects;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.PhotoFileManager;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.DateUtil;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;
import unnamed.ViewAnimations2;
import unnamed.WidgetManager;

/**
 * Many fields used here, such as costButton, costAmount, panelMode, memoEdit and transaction, are
 * inherited from the base fragment rather than declared below. The listeners, wheel callbacks and
 * both background tasks read and write the same fields, so the order in which methods update them
 * matters.
 */
public class DebtTransFragmentV12 extends BaseAddTransObserverFragmentV12 {
    public AddTransItemV12 mAccountAdd;
    public LinearLayout mAccountPanel;
    public ViewGroup mSaveLayout;
    public Button mSaveBtn;
    public Button mSaveAndNewBtn;
    /**
     * Set only when loadTransaction runs with isEdit true. buildDebtParam passes it through
     * findAccount as the old out account, and it stays null for new entries.
     */
    public AccountVo mOriginalOutAccountVo;
    public RelativeLayout mCostHideLayout;
    public AccountVo mOriginalInAccountVo;
    public RelativeLayout mCostShowLayout;
    public AccountVo mAccountVo;
    public LinearLayout mCostInLayout;
    public AccountVo mLiabilityAccountVo; // 负债账户
    public LinearLayout mCostOutLayout;
    public AccountVo mCreditAccountVo; // 债权账户
    public TextView mOutCurrencyTv;
    public CorporationVo mCurCreditorVo; // 当前借贷人
    public TextView mInCurrencyTv;
    /**
     * Set in loadTransaction(true) from mCurCreditorVo, which initDefaultState has already loaded
     * from mCreditorId before that call. doSave and SaveTransferTask compare the current creditor
     * with it to choose between a plain update and the creditor-changed path.
     */
    public CorporationVo mOriginalCreditorVo;
    public CostButton mInCostBtn;
    /**
     * Creditor whose name the current memo was generated for. updateMemoOnCreditorChanged reads it
     * before overwriting it with mCurCreditorVo, so a memo built for the previous creditor can
     * still be recognised and regenerated.
     */
    public CorporationVo mLastCreditorVo;
    public CostButton mOutCostBtn;
    public TextView mInCostDetailTv;
    /**
     * Guard for the amount TextWatchers. It is raised around every programmatic conversion or
     * paired setText, so text written into one amount button does not start the reverse conversion
     * back into the other.
     */
    public boolean mIsIgnoreChangeData;
    public TextView mOutCostDetailTv;
    /**
     * Filled in initDefaultState from the book's default currency; initDebtRestCost treats
     * mDebtRestMoney as an amount in this currency. It is null until initDefaultState has run.
     */
    public String mDefaultCurrencyCode;
    public AddTransItemV12 mCreditorAdd;
    /**
     * Passed to saveTransactionWithRemark for scenes 1 and 2 when the screen was opened from a
     * debt view; when empty or null, the save falls back to addTransaction.
     */
    public String mDebtGroupId;
    public SuiTabLayout mBorrowingTab;
    /**
     * Account id preselected by initAccount for entries opened from a debt view; 0 means no
     * preference.
     */
    public long mDefaultAccountId;
    public TextView mBindAccountTv;
    public LinearLayout mCreditorPanel;
    public WheelViewV12 mGroupWheelView;
    public WheelViewV12 mAccountWheelView;
    public WheelViewV12 mCreditorWheelView;
    public WheelViewV12 mCreditorGroupWheelView;
    public LinearLayout mAddCreditorLayout;
    public TextView mAddCreditorTv;
    public LinearLayout mAddAccountLayout;
    public TextView mAddAccountTv;
    public CreditorWheelAdapter mCreditorAdapter;
    public AccountGroupWheelViewAdapterV12 mGroupAdapter;
    public AccountWheelAdapter mAccountAdapter;
    public List<AccountGroupVo> mGroupList;
    /**
     * Group-to-accounts map and its reverse, both from the trans cache. initDefaultGroupData and
     * selectAccountById keep them in step, because the wheels look up a group's list in one and an
     * account's group in the other.
     */
    public Map<AccountGroupVo, List<AccountVo>> mAccountMap;
    public Map<AccountVo, AccountGroupVo> mAccountToGroup;
    /**
     * Flat account list used by findAccount to swap an equal AccountVo for the instance held in
     * this list.
     */
    public List<AccountVo> mAccountList;
    public List<CorporationVo> mCreditorList; // 全部借贷人
    public List<CorporationVo> mRecentCreditorList; // 最近借贷人
    public List<CorporationVo> mShowCreditorList; // 当前滚轮显示的借贷人
    // 1借入 2借出 3还债 4收债
    public int mScene;
    /**
     * Amount for the in account when the currencies differ. checkBeforeSave parses it from
     * mInCostBtn, and CostOutInTask may fill it from the related transaction.
     */
    public double mInCost;
    public boolean mIsFromDebtTrans;
    public boolean mIsPayForOther;
    public int mCreditorGroupPos; // 0: 最近  1: 全部
    public int mCreditorPos;
    public int mGroupPos;
    public int mAccountPos;
    /**
     * Id of the transaction being edited, or copied when a new entry is opened with an id; 0 means
     * a blank entry. resetInput sets it back to 0 after save-and-new.
     */
    public long mId;
    public long mCreditorId;
    /**
     * When non-null in scenes 3 and 4, the repayment is saved against all of these main
     * transactions in one batch; when null, mMainTransId is used alone.
     */
    public long[] mMainTransIds;
    /**
     * Creditor id returned by the creditor editor under request 16. The next creditorCacheUpdate
     * event consumes it once and resets it to 0, so later updates reselect the current creditor
     * instead.
     */
    public long mReturnCreditorId;
    /**
     * Amounts handed to buildDebtParam. checkBeforeSave sets both to the main amount when the
     * currencies match; otherwise the out side comes from costButton and the in side from
     * mInCostBtn.
     */
    public double mSaveOutCost;
    public double mSaveInCost;
    /**
     * Remaining debt passed in by the debt view. initDebtRestCost converts it and uses it as the
     * default amount when it is non-zero.
     */
    public double mDebtRestMoney;
    /**
     * Derived from the scene by updateTransferAccounts. Code that needs current values calls that
     * method first, as checkBeforeSave and updateCurrencyLayout do.
     */
    public AccountVo mOutAccountVo;
    public AccountVo mInAccountVo;
    // 没有账户数据时为true，此时账户组只有一个占位账户
    public boolean mIsDefaultGroupData = true;
    public long mMainTransId = 0L;
    /**
     * Starts at 3, the value isTransferOut tests. loadTransaction overwrites it with the stored
     * transaction's type, and restoreState with the saved value.
     */
    public int mTransType = 3;
    // 4: 固定债务类型  5: 代付  6: 报销
    public int mFragmentType = -1;

    /**
     * Recomputes mIsDefaultGroupData on each call: false when real groups exist, true when the
     * list was empty and a placeholder group with id 0 holding one default account is inserted.
     * Both maps are cleared and rebuilt for that placeholder so that
     * mAccountMap.get(mGroupList.get(0)).get(0), used by initEditAccount, has something to return.
     * Example: an empty cache ends with one group, one account and both maps of size 1.
     */
    public final void initDefaultGroupData() {
        mIsDefaultGroupData = false;
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        }
        if (mGroupList.isEmpty()) {
            mIsDefaultGroupData = true;
            mGroupList.add(new AccountGroupVo(0L, getString(com.beltezo.book.R.string.trans_common_res_id_165)));
            List<AccountVo> list = new ArrayList<>();
            list.add(AccountVo.createDefault());
            if (mAccountMap == null) {
                mAccountMap = new HashMap<>();
            }
            mAccountMap.clear();
            mAccountMap.put(mGroupList.get(0), list);
            if (mAccountToGroup == null) {
                mAccountToGroup = new HashMap<>();
            }
            mAccountToGroup.clear();
            mAccountToGroup.put(list.get(0), mGroupList.get(0));
        }
    }

    /**
     * Scenes 1 and 3 fall through to the liability-account check, and scenes 2 and 4 go to the
     * credit-account check; any other scene returns false. The checked field is first replaced
     * with its instance from mAccountList, and a failure shows a toast naming the missing kind of
     * account. Example: scene 3 with a creditor whose liability account has id 0 returns false.
     */
    public final boolean checkCreditorAccountBound() {
        int scene = this.mScene;
        if (scene != 1) {
            if (scene == 2) {
                return checkAccountBound(mCreditAccountVo = findAccount(mCreditAccountVo),
                        BaseApplication.application.getString(R.string.DebtTransFragment_res_id_40));
            }
            if (scene != 3) {
                if (scene != 4) {
                    return false;
                }
                return checkAccountBound(mCreditAccountVo = findAccount(mCreditAccountVo),
                        BaseApplication.application.getString(R.string.DebtTransFragment_res_id_40));
            }
        }
        return checkAccountBound(mLiabilityAccountVo = findAccount(mLiabilityAccountVo),
                BaseApplication.application.getString(R.string.DebtTransFragment_res_id_39));
    }

    /**
     * Validation runs in a fixed order, each step stopping with a toast: a creditor must be
     * chosen, the user's account must be non-null with a non-zero id, the creditor must have the
     * account this scene needs, and both amount texts must parse. On success it also fixes
     * mSaveOutCost and mSaveInCost and swaps selections of hidden optional rows for defaults. The
     * first toast is chosen by whether any creditor exists at all.
     */
    public final boolean checkBeforeSave() {
        if (mCreditorId == 0L) {
            List<CorporationVo> creditorList = this.mCreditorList;
            if (creditorList != null && !creditorList.isEmpty()) {
                ToastUtil.show(BaseApplication.application.getString(R.string.trans_common_res_id_336));
            } else {
                ToastUtil.show(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_43));
            }
            return false;
        }
        AccountVo accountVo = findAccount(mAccountVo);
        mAccountVo = accountVo;
        if (accountVo != null && accountVo.getId() != 0L) {
            // Re-reads the creditor's bound accounts from the service, so a binding made in the
            // creditor editor after the panel was opened is seen here.
            loadCreditorAccounts(mCurCreditorVo);
            if (!checkCreditorAccountBound()) {
                // Opens the creditor panel to show the missing binding in two cases: another row
                // holds focus while the creditor row is shown, or the creditor row holds focus but
                // its panel is hidden. When the panel is already open nothing is clicked.
                if (costButtonId != R.id.creditor_item_ly && mCreditorAdd.getVisibility() == View.VISIBLE
                        || costButtonId == R.id.creditor_item_ly && panelLayout.getVisibility() == View.GONE) {
                    mCreditorAdd.performClick();
                }
                return false;
            }
            // Out and in accounts are recomputed from the freshly loaded creditor accounts before
            // the amounts are read, so the currency comparison below sees current accounts.
            updateTransferAccounts();
            updateCurrencyLayout();
            String cost = costButton.getText().toString();
            String inCost = mInCostBtn.getText().toString();
            if (TextUtils.isEmpty(cost)) {
                ToastUtil.show(BaseApplication.application.getString(R.string.DebtTransFragment_res_id_46));
                return false;
            }
            int error;
            try {
                costAmount = Double.parseDouble(cost);
                mInCost = Double.parseDouble(inCost);
                // With the same currency, costButton supplies both sides. Example: costButton
                // "100.00" gives 100 on each side; with different currencies and mInCostBtn
                // "14.20", the out side is 100 and the in side 14.2.
                if (DebtTransUtils.isSameCurrency(mOutAccountVo, mInAccountVo)) {
                    mSaveInCost = mSaveOutCost = costAmount;
                } else {
                    mSaveOutCost = costAmount;
                    mSaveInCost = mInCost;
                }
                error = 0;
            } catch (Exception e) {
                LogHelper.error("\u6d41\u6c34", "trans", "DebtTransFragment", e);
                error = 1;
            }
            if (error != 0) {
                ToastUtil.show(BaseApplication.application.getString(R.string.trans_common_res_id_341));
                return false;
            }
            // A hidden optional row must not carry its selection into the save, so each hidden or
            // unset row falls back to its default value object.
            if (selectedProject == null || projectItemLayout.getVisibility() == View.GONE) {
                selectedProject = ProjectVo.createTypeOneDefault();
            }
            if (selectedCorp == null || corpItemLayout.getVisibility() == View.GONE) {
                selectedCorp = CorporationVo.createDefault();
            }
            if (selectedMember == null || memberItemLayout.getVisibility() == View.GONE) {
                selectedMember = ProjectVo.createTypeTwoDefault();
            }
            return true;
        }
        // Reached when the resolved account is null or has id 0.
        ToastUtil.show(BaseApplication.application.getString(R.string.trans_common_res_id_348));
        return false;
    }

    /**
     * Shows the common tab row and hides the scene tabs; only openAccountList can show the scene
     * tabs.
     */
    public final void openCreditorPanel() {
        mCreditorPanel.setVisibility(View.VISIBLE);
        selectView(mCreditorAdd);
        tabLayout.setVisibility(View.VISIBLE);
        mBorrowingTab.setVisibility(View.GONE);
        showPanel();
    }

    /**
     * Types 5 and 6 are tested before the default, so each keeps its own label config apart from
     * the plain loan form.
     */
    @Override
    public String getLabelConfigKey() {
        if (isPayForAnother()) {
            return "payForAnother";
        }
        if (isReimbursement()) {
            return "reimbursement";
        }
        return "loan";
    }

    public final void closeCreditorPanel() {
        hidePanel();
        mCreditorPanel.setVisibility(View.GONE);
        deselectView(mCreditorAdd);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * The panel is unlocked before validation; when validation fails it is locked, flagged and
     * made visible again so the form returns to its editing state. The memo text is copied into
     * memoContent before doSave because the background save reads that field, not the EditText.
     */
    public final void save(boolean isSaveAndNew) {
        notifyPanelLocked(false);
        if (!checkBeforeSave()) {
            notifyPanelLocked(true);
            notifyPanelFlag(true);
            notifyPanelVisible(true);
            return;
        }
        memoContent = memoEdit.getText().toString();
        doSave(isSaveAndNew);
    }

    /**
     * Starts CostOutInTask, which fills the other currency's amount from the related transaction
     * and then writes both amount buttons.
     */
    public final void loadRelatedCost(String relationId) {
        new CostOutInTask().execute(new String[]{relationId});
    }

    /**
     * Returns the element of mAccountList that equals the argument, or the argument itself when
     * the list is empty or holds no equal element.
     */
    public final AccountVo findAccount(AccountVo accountVo) {
        if (CollectionUtils.isNotEmpty(mAccountList)) {
            int indexOf = mAccountList.indexOf(accountVo);
            if (indexOf != -1) {
                accountVo = mAccountList.get(indexOf);
            }
        }
        return accountVo;
    }

    /**
     * Base extras give scene, fragment type, panel mode, creditor id and preset amount. When the
     * debt-view flag is set, its own keys override scene, creditor and mode, with keyModeIsEdit
     * true mapping to panelMode 2 and false to 1. A missing intent finishes the host with an error
     * and returns null; tradeTimeMillis starts at the current time here.
     */
    public final Intent parseIntent() {
        Intent intent = getTransIntent();
        if (intent == null) {
            DebtTransUtils.finishWithError(hostActivity);
            return null;
        }
        mScene = intent.getIntExtra("scene", 1);
        mFragmentType = intent.getIntExtra("debtFragmentType", -1);
        panelMode = intent.getIntExtra("state", 1);
        mCreditorId = intent.getLongExtra("corpId", 0L);
        tradeTimeMillis = DateUtil.now();
        costAmount = intent.getDoubleExtra("cost", 0.0);
        if (mIsFromDebtTrans = intent.getBooleanExtra("keyIsFromDebtTrans", false)) {
            mScene = intent.getIntExtra("keyDebtTransType", 1);
            mCreditorId = intent.getLongExtra("keyCreditorId", 0L);
            panelMode = intent.getBooleanExtra("keyModeIsEdit", false) ? 2 : 1;
            mIsPayForOther = intent.getBooleanExtra("keyIsPayForOther", false);
            mId = intent.getLongExtra("keyEditTransId", 0L);
            mMainTransId = intent.getLongExtra("keyMainTransId", 0L);
            mMainTransIds = intent.getLongArrayExtra("keyMainTransIdArray");
            mDebtRestMoney = intent.getDoubleExtra("keyDebtRestMoney", 0.0);
            mDebtGroupId = intent.getStringExtra("keyDebtGroupId");
            mDefaultAccountId = intent.getLongExtra("keyDefaultAccountId", 0L);
        }
        return intent;
    }

    /**
     * Wires the three amount buttons so they stay in step. costButton mirrors every change into
     * mOutCostBtn, and mOutCostBtn copies back only non-empty text that differs. Conversion runs
     * from costButton into mInCostBtn in scenes 1 and 4, and from mInCostBtn into costButton in
     * scenes 2 and 3, the same split shouldFocusInCost uses. The scene tabs are added at positions
     * 0 to 3 for scenes 1, 2, 4 and 3 in that order.
     */
    @Override
    public void bindExtraListeners() {
        mSaveBtn.setOnClickListener(this);
        mSaveAndNewBtn.setOnClickListener(this);
        mInCostBtn.setOnClickListener(this);
        mOutCostBtn.setOnClickListener(this);
        mAccountAdd.setOnClickListener(this);
        mCostInLayout.setOnClickListener(this);
        mCostOutLayout.setOnClickListener(this);
        InputFilter[] inputFilterArr = {new AmountInputFilter()};
        costButton.setFilters(inputFilterArr);
        mInCostBtn.setFilters(inputFilterArr);
        mOutCostBtn.setFilters(inputFilterArr);
        TextView costBtn = costButton;
        costBtn.addTextChangedListener(new AmountTextSizeWatcher(costBtn));
        costButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mOutCostBtn.setText(editable);
                // The flag is raised around the conversion so that any text it writes into
                // mInCostBtn does not start that button's reverse conversion.
                if (!mIsIgnoreChangeData && (mScene == 1 || mScene == 4)) {
                    mIsIgnoreChangeData = true;
                    CurrencyConvertHelper.convert(costButton, mInCostBtn, mOutAccountVo, mInAccountVo);
                    mIsIgnoreChangeData = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        mOutCostBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty out amount is not copied back, so clearing mOutCostBtn leaves
                // costButton as it was.
                if (!TextUtils.isEmpty(editable) && !mOutCostBtn.getText().equals(costButton.getText())) {
                    costButton.setText(editable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        mInCostBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror image of the costButton watcher: only scenes 2 and 3 convert from the in
                // amount, under the same guard.
                if (!mIsIgnoreChangeData && (mScene == 2 || mScene == 3)) {
                    mIsIgnoreChangeData = true;
                    CurrencyConvertHelper.convert(mInCostBtn, costButton, mInAccountVo, mOutAccountVo);
                    mIsIgnoreChangeData = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        mCreditorAdd.setOnClickListener(this);
        mBorrowingTab.addTabAt(mBorrowingTab.newTab().setText("\u501f\u5165"), 0, false);
        mBorrowingTab.addTabAt(mBorrowingTab.newTab().setText("\u501f\u51fa"), 1, false);
        mBorrowingTab.addTabAt(mBorrowingTab.newTab().setText("\u6536\u503a"), 2, false);
        mBorrowingTab.addTabAt(mBorrowingTab.newTab().setText("\u8fd8\u503a"), 3, false);
        mBorrowingTab.addOnTabSelectedListener(new SuiTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(SuiTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(SuiTabLayout.Tab tab) {
                // Position 2 maps to scene 4 and position 3 to scene 3, matching switchScene;
                // selecting the tab of the current scene does nothing.
                int position = tab.getPosition();
                if (position == 0) {
                    if (mScene != 1) {
                        switchScene(1);
                    }
                } else if (position == 1) {
                    if (mScene != 2) {
                        switchScene(2);
                    }
                } else if (position == 2) {
                    if (mScene != 4) {
                        switchScene(4);
                    }
                } else if (position == 3 && mScene != 3) {
                    switchScene(3);
                }
            }

            @Override
            public void onTabUnselected(SuiTabLayout.Tab tab) {
            }
        });
    }

    public CostButton getTransferInButton() {
        return mInCostBtn;
    }

    @Override
    public void setMemoText(String memo) {
        // After the base sets the memo, updateDefaultMemo only regenerates the default in new mode
        // and only when the memo is still empty.
        super.setMemoText(memo);
        updateDefaultMemo();
    }

    public TextView getTransferInCostDetail() {
        return mInCostDetailTv;
    }

    public final void initEditAccount() {
        // With no account chosen, falls back to the first account of the first group, which
        // initDefaultGroupData guarantees to exist.
        if (mAccountVo == null) {
            initDefaultGroupData();
            mAccountVo = mAccountMap.get(mGroupList.get(0)).get(0);
        }
        mAccountAdd.setContent(mAccountVo.getNameAndCurrencyType());
        updateCurrencyLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.debt_trans_fragment_v12;
    }

    // 读取借贷人关联的负债账户和债权账户
    public final void loadCreditorAccounts(CorporationVo corporationVo) {
        // A bound id of 0 leaves the matching field as it was, so a creditor with only one binding
        // keeps the other field's previous value. A null creditor, or one without debt info,
        // resets both fields to default accounts.
        if (corporationVo != null && corporationVo.getTradingEntityDebtVo() != null) {
            long liabilityAccountId = corporationVo.getTradingEntityDebtVo().getBuyerAccountId();
            long creditAccountId = corporationVo.getTradingEntityDebtVo().getSellerAccountId();
            AccountDao accountService = ServiceRegistry.getInstance().getAccountService();
            if (liabilityAccountId != 0L) {
                mLiabilityAccountVo = accountService.getAccountById(liabilityAccountId, false);
            }
            if (creditAccountId != 0L) {
                mCreditAccountVo = accountService.getAccountById(creditAccountId, false);
            }
        } else {
            mLiabilityAccountVo = AccountVo.createDefault();
            mCreditAccountVo = AccountVo.createDefault();
        }
    }

    /**
     * Loads mId and fills the form from it; when it is missing, shows a toast, finishes the host
     * and returns false. With isEdit the loaded accounts and the current creditor are kept as
     * originals for the save, and the stored trade time is kept; a copy takes the current time
     * instead. The user's account is the in side for scenes 1 and 4 and the out side for scenes 2
     * and 3.
     */
    public final boolean loadTransaction(boolean isEdit) {
        TransactionVo transactionVo = ServiceRegistry.getInstance().getTransactionService().findTransactionById(mId);
        transaction = transactionVo;
        if (transactionVo == null) {
            ToastUtil.show(getString(R.string.trans_common_res_id_259));
            hostActivity.finish();
            return false;
        }
        mTransType = transactionVo.getType();
        costAmount = transaction.getCost();
        mOutAccountVo = transaction.getAccountVo();
        AccountVo inAccountVo = transaction.getAnotherInAccountVo();
        mInAccountVo = inAccountVo;
        if (isEdit) {
            mOriginalOutAccountVo = mOutAccountVo;
            mOriginalInAccountVo = inAccountVo;
            mOriginalCreditorVo = mCurCreditorVo;
        }
        int scene = this.mScene;
        if (scene == 1 || scene == 4) {
            mAccountVo = inAccountVo;
        }
        if (scene == 2 || scene == 3) {
            mAccountVo = mOutAccountVo;
        }
        if (isEdit) {
            tradeTimeMillis = transaction.getTradeTime();
        } else {
            tradeTimeMillis = DateUtil.now();
        }
        timeAmountItem.setContent(TimeUtil.formatDateTime(tradeTimeMillis));
        ProjectVo projectVo = transaction.getProject();
        selectedProject = projectVo;
        if (projectVo == null || !projectVo.isValid()) {
            selectedProject = ProjectVo.createTypeOneDefault();
        }
        ProjectVo memberVo = transaction.getMember();
        selectedMember = memberVo;
        if (memberVo == null || !memberVo.isValid()) {
            selectedMember = ProjectVo.createTypeTwoDefault();
        }
        CorporationVo corporationVo = transaction.getCorporation();
        selectedCorp = corporationVo;
        if (corporationVo == null || !corporationVo.isValid()) {
            selectedCorp = CorporationVo.createDefault();
        }
        memoContent = transaction.getMemo();
        // In the cross-currency branch the stored cost covers this transaction's own side only.
        // The other side is read from the related transaction, and CostOutInTask writes both
        // buttons when it finishes. Example: a type 3 transaction of 100 sets costAmount to 100
        // and leaves mInCost to the task.
        if (DebtTransUtils.isSameCurrency(mOutAccountVo, mInAccountVo)) {
            costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
        } else {
            // 跨币种时另一侧金额需从关联交易中读取
            if (isTransferOut()) {
                costAmount = transaction.getCost();
            } else {
                mInCost = transaction.getCost();
            }
            loadRelatedCost(transaction.getRelationId());
        }
        return true;
    }

    /**
     * In new mode, events that arrive before loadPanelData has run are dropped, since the lists
     * they refresh are not built yet. Each event name compared here must also be returned by
     * getSupportedKeys.
     */
    @Override
    public void onReceive2(String event, Bundle bundle) {
        if (!panelDataLoaded && panelMode == 1) {
            return;
        }
        if ("accountCacheUpdate".equals(event)) {
            loadShowIconConfig();
            loadAccountData();
            refreshAccountList();
        } else if ("creditorCacheUpdate".equals(event)) {
            loadCreditorData();
            long returnCreditorId = this.mReturnCreditorId;
            if (returnCreditorId != 0L) {
                setCreditorVo(returnCreditorId);
                this.mReturnCreditorId = 0L;
            } else {
                CorporationVo creditorVo = mCurCreditorVo;
                setCreditorVo(creditorVo != null ? creditorVo.getId() : 0L);
            }
        } else if ("memberCacheUpdate".equals(event)) {
            if (memberPanelLayout != null) {
                loadShowIconConfig();
                loadMemberLists();
                ProjectVo memberVo = this.selectedMember;
                selectMemberById(memberVo != null ? memberVo.getId() : 0L);
            }
        } else if ("projectProjectUpdate".equals(event)) {
            if (projectPanelLayout != null) {
                loadShowIconConfig();
                loadProjectLists();
                ProjectVo projectVo = this.selectedProject;
                selectProjectById(projectVo != null ? projectVo.getId() : 0L);
            }
        } else if ("corporationCacheUpdate".equals(event) && corpPanelLayout != null) {
            loadShowIconConfig();
            loadCorpLists();
            CorporationVo corporationVo = this.selectedCorp;
            selectCorpById(corporationVo != null ? corporationVo.getId() : 0L);
        }
    }

    /**
     * Loads every list before touching the adapters, then applies the initial state. Debt-type
     * forms (type 4) go through switchScene, which itself runs initAccount and setCreditor; other
     * forms choose the account directly and then apply the creditor. For a new entry from a debt
     * view, the full creditor list is shown and the remaining debt is preset as the amount.
     */
    @Override
    public void loadPanelData() {
        loadAccountData();
        loadCreditorData();
        loadProjectLists();
        loadCorpLists();
        loadMemberLists();
        mCreditorAdapter.setData(mCreditorList);
        projectAdapter.setShowIcon(projectIconShown);
        projectAdapter.setData(projectListAll);
        if (isNewTransMode() && mIsFromDebtTrans) {
            mShowCreditorList = mCreditorList;
            initDebtRestCost();
        }
        if (isDebtTransType()) {
            switchScene(mScene);
        } else {
            if (isEditMode()) {
                initEditAccount();
            } else {
                initAccount();
            }
            setCreditor(mCurCreditorVo);
        }
    }

    public final boolean isDebtTransType() {
        return mFragmentType == 4;
    }

    public final boolean isPayForAnother() {
        return mFragmentType == 5;
    }

    public final boolean isReimbursement() {
        return mFragmentType == 6;
    }

    public final boolean isTransferOut() {
        return mTransType == 3;
    }

    /**
     * True only while the two-currency layout is visible and the scene is 2 or 3, the scenes where
     * the in amount drives conversion. Callers use it to choose which amount button gets focus and
     * which way updateCurrencyLayout converts.
     */
    public boolean shouldFocusInCost() {
        View view = mCostShowLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            int scene = this.mScene;
            if (scene == 2 || scene == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflated once and cached in panelViewCache under key 3; later calls skip inflation and only
     * reposition both wheels on mAccountVo. Switching group reloads the account wheel and keeps
     * the current account if that group holds it, otherwise index 0.
     */
    @SuppressLint("InflateParams")
    public final void initAccountPanel() {
        if ((mAccountPanel = (LinearLayout) panelViewCache.get(3)) == null) {
            mAccountPanel = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_newwheelview_v12, null);
            mGroupWheelView = (WheelViewV12) mAccountPanel.findViewById(R.id.first_level_wv);
            mAccountWheelView = (WheelViewV12) mAccountPanel.findViewById(R.id.second_level_wv);
            mAddAccountLayout = (LinearLayout) mAccountPanel.findViewById(R.id.ll_panel_add_second_level);
            mAddAccountTv = (TextView) mAccountPanel.findViewById(R.id.tv_panel_add_second_level);
            mAddAccountTv.setText(getString(R.string.trans_common_res_id_756));
            mAddAccountLayout.setOnClickListener(this);
            mGroupWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                    if (mGroupPos != newValue) {
                        mGroupPos = newValue;
                        AccountGroupVo groupVo = mGroupList.get(mGroupPos);
                        List<AccountVo> accounts = mAccountMap.get(groupVo);
                        mAccountAdapter.setData(accounts);
                        mAccountWheelView.invalidateWheel(true);
                        int indexOf = accounts.indexOf(mAccountVo);
                        int position = indexOf < 0 ? 0 : indexOf;
                        mAccountWheelView.setCurrentItem(position, false);
                    }
                }
            });
            mAccountWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                    mAccountPos = newValue;
                    AccountGroupVo groupVo = mGroupList.get(mGroupPos);
                    List<AccountVo> accounts = mAccountMap.get(groupVo);
                    // 最近使用的账户组不显示添加按钮
                    if (groupVo.getName().contains("\u6700\u8fd1")) {
                        mAddAccountLayout.setVisibility(View.GONE);
                    } else if (newValue >= accounts.size() - 2) {
                        ViewAnimations2.fadeIn(mAddAccountLayout);
                    } else {
                        mAddAccountLayout.setVisibility(View.GONE);
                    }
                    // Every account change is also written into transaction and runs
                    // updateCurrencyLayout, which may switch between the one- and two-amount
                    // layouts.
                    mAccountVo = accounts.get(newValue);
                    transaction.setAccount(mAccountVo);
                    mAccountAdd.setContent(mAccountVo.getNameAndCurrencyType());
                    updateCurrencyLayout();
                }
            });
            setupWheelVisibleItems(mGroupWheelView);
            setupWheelVisibleItems(mAccountWheelView);
            mGroupAdapter.setData(mGroupList);
            mGroupWheelView.setViewAdapter(mGroupAdapter);
            mAccountWheelView.setViewAdapter(mAccountAdapter);
            panelViewCache.put(3, mAccountPanel);
            wheelContainer.addView(mAccountPanel, wheelLayoutParams);
        }
        // The group lookup falls back to the first group, then to a synthetic group with id -1; an
        // index of -1 on either wheel becomes 0.
        AccountGroupVo groupVo = mAccountToGroup.get(mAccountVo);
        if (groupVo == null && CollectionUtils.isNotEmpty(mGroupList)) {
            groupVo = mGroupList.get(0);
        }
        if (groupVo == null) {
            groupVo = new AccountGroupVo(-1L,
                    BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        }
        if ((mGroupPos = mGroupList.indexOf(groupVo)) == -1) {
            mGroupPos = 0;
        }
        mGroupWheelView.setCurrentItem(mGroupPos);
        List<AccountVo> accounts = mAccountMap.get(groupVo);
        mAccountAdapter.setShowIcon(accountIconShown);
        mAccountAdapter.setData(accounts);
        if ((mAccountPos = accounts.indexOf(mAccountVo)) == -1) {
            mAccountPos = 0;
        }
        mAccountWheelView.setCurrentItem(mAccountPos, false);
    }

    /**
     * Inflated once and cached under key 8. The first wheel chooses recent (0) or all (1)
     * creditors and the second lists them; every change re-applies setCreditor and the memo rule.
     * After setup the starting group is chosen and refreshCreditorWheel repositions on
     * mCurCreditorVo.
     */
    public final View initCreditorPanel() {
        if ((mCreditorPanel = (LinearLayout) panelViewCache.get(8)) == null) {
            mCreditorPanel = (LinearLayout) hostActivity.getLayoutInflater()
                    .inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
            mCreditorGroupWheelView = (WheelViewV12) mCreditorPanel.findViewById(R.id.first_level_wv);
            mCreditorWheelView = (WheelViewV12) mCreditorPanel.findViewById(R.id.second_level_wv);
            mAddCreditorLayout = (LinearLayout) mCreditorPanel.findViewById(R.id.ll_panel_add_second_level);
            mAddCreditorTv = (TextView) mCreditorPanel.findViewById(R.id.tv_panel_add_second_level);
            mAddCreditorTv.setText(getString(R.string.trans_common_res_id_760));
            mAddCreditorLayout.setOnClickListener(this);
            mBindAccountTv = (TextView) mCreditorPanel.findViewById(R.id.wheelview_bind_account_tv);
            // Opens the creditor editor in mode 2 for the current mCreditorId. It is started
            // without a request code, so onActivityResult is not called for it.
            mBindAccountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
                    intent.putExtra("keyMode", 2);
                    intent.putExtra("keyId", mCreditorId);
                    hostActivity.startActivity(intent);
                }
            });
            mCreditorGroupWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                    if (mCreditorGroupPos != newValue) {
                        mCreditorGroupPos = newValue;
                        refreshCreditorWheel(newValue);
                    }
                }
            });
            mCreditorWheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                    // The add-creditor button is hidden in the recent group and fades in at either
                    // of the last two rows of the all list. Example: 6 creditors show it at rows 4
                    // and 5.
                    if (mCreditorGroupPos != 1) {
                        mAddCreditorLayout.setVisibility(View.GONE);
                    } else if (newValue >= mShowCreditorList.size() - 2) {
                        ViewAnimations2.fadeIn(mAddCreditorLayout);
                    } else {
                        mAddCreditorLayout.setVisibility(View.GONE);
                    }
                    if (mCreditorPos != newValue) {
                        mCreditorPos = newValue;
                        mCurCreditorVo = mShowCreditorList.get(mCreditorPos);
                    }
                    setCreditor(mCurCreditorVo);
                    updateMemoOnCreditorChanged();
                }
            });
            setupWheelVisibleItems(mCreditorGroupWheelView);
            setupWheelVisibleItems(mCreditorWheelView);
            mCreditorAdapter.setCreditorType(mScene);
            mCreditorAdapter.setData(mShowCreditorList);
            mCreditorGroupWheelView.setViewAdapter(selectWayAdapter);
            mCreditorWheelView.setViewAdapter(mCreditorAdapter);
            panelViewCache.put(8, mCreditorPanel);
            wheelContainer.addView(mCreditorPanel, this.wheelLayoutParams);
        }
        int groupPos = this.mCreditorGroupPos;
        List<CorporationVo> recentCreditorList = this.mRecentCreditorList;
        int selectedPos = 1;
        // A recent list whose first entry is invalid, or a new entry from a debt view, forces the
        // all group. In edit mode selectedPos stays 1 only when the start group is recent and the
        // creditor is in the all list but not the recent list. Example: edit, group 0, creditor
        // present in all but missing from recent gives group 1.
        if (groupPos == 0 && CollectionUtils.isNotEmpty(recentCreditorList) && !recentCreditorList.get(0).isValid()) {
            groupPos = 1;
        }
        if (isNewTransMode() && mIsFromDebtTrans) {
            groupPos = 1;
        }
        if (isEditMode()) {
            boolean inAllList = mCreditorList.contains(mCurCreditorVo);
            boolean inRecentList = this.mRecentCreditorList.contains(mCurCreditorVo);
            if (groupPos != 0 || inRecentList || !inAllList) {
                selectedPos = groupPos;
            }
        } else {
            selectedPos = groupPos;
        }
        this.mCreditorGroupPos = selectedPos;
        mCreditorGroupWheelView.setCurrentItem(selectedPos);
        refreshCreditorWheel(selectedPos);
        return mCreditorPanel;
    }

    @Override
    public void showMemberPanel() {
        // The scene tabs belong to the account panel only, so they are hidden before any other
        // panel is shown.
        mBorrowingTab.setVisibility(View.GONE);
        super.showMemberPanel();
    }

    public final void loadAccountData() {
        // Reads groups, both maps and the flat list from the trans cache, then adds the
        // placeholder group when the cache holds no groups.
        AccountGroupHolder accountCache = dataCache.getTransCache();
        mGroupList = accountCache.getAccountGroups();
        mAccountMap = accountCache.getGroupedAccounts();
        mAccountToGroup = accountCache.getAccountToGroup();
        mAccountList = accountCache.getAccounts();
        initDefaultGroupData();
    }

    public final void loadCreditorData() {
        // Edit mode opens on the all group. The recent list is shown only when the group is
        // recent, the list is non-empty and its first entry is valid; otherwise the all list is
        // shown.
        mCreditorList = dataCache.getCorporationsAll();
        mRecentCreditorList = dataCache.getCorporationsByIds();
        if (isEditMode()) {
            mCreditorGroupPos = 1;
        }
        if (!mRecentCreditorList.isEmpty() && mCreditorGroupPos == 0 && mRecentCreditorList.get(0).isValid()) {
            mShowCreditorList = mRecentCreditorList;
        } else {
            mShowCreditorList = mCreditorList;
        }
    }

    @Override
    public boolean isVoiceInputEnabled() {
        return false;
    }

    /**
     * lastCostButtonId tells which row's panel the add button belongs to. Request codes 5, 13, 16,
     * 15 and 14 come back through onActivityResult.
     */
    public final void onClickAddButton() {
        int tagId = this.lastCostButtonId;
        if (tagId == R.id.account_item_ly) {
            TransActivityNavHelper.startAccountGroupSelectForFragment(this, 5);
        } else if (tagId == R.id.project_item_ly) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 3, 0L, 13);
        } else if (tagId == R.id.creditor_item_ly) {
            Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
            intent.putExtra("keyMode", 1);
            intent.putExtra("keyFromCreditorWheel", true);
            startActivityForResult(intent, 16);
        } else if (tagId == R.id.corp_item_ly) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 5, 0L, 15);
        } else if (tagId == R.id.member_item_fl) {
            TransActivityNavHelper.startBasicDataEditForFragment(this, 4, 0L, 14);
        }
    }

    /**
     * Only the creditor branch expects a result, under request 16; the others open their editors
     * without one.
     */
    public final void onClickEdit() {
        int tagId = this.lastCostButtonId;
        if (tagId == R.id.account_item_ly) {
            TransActivityNavHelper.startAccountActivity(hostActivity);
        } else if (tagId == R.id.project_item_ly) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 1);
        } else if (tagId == R.id.creditor_item_ly) {
            Intent intent = ActivityNavHelper.buildLendCenterIntent(hostActivity);
            intent.putExtra("targetFor", 5);
            intent.putExtra("selectCreditor", true);
            intent.putExtra("keyFromCreditorWheel", true);
            startActivityForResult(intent, 16);
        } else if (tagId == R.id.corp_item_ly) {
            TransActivityNavHelper.startCorporationMultiEdit(hostActivity);
        } else if (tagId == R.id.member_item_fl) {
            TransActivityNavHelper.startProjectMultiEdit(hostActivity, 2);
        }
    }

    /**
     * Request codes 7, 8, 11 and 9 are handled in onActivityResult; the creditor search also
     * passes the current scene under borrowing_member_type.
     */
    public final void onClickSearch() {
        int tagId = this.lastCostButtonId;
        if (tagId == R.id.account_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 2);
            startActivityForResult(intent, 7);
        } else if (tagId == R.id.project_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 3);
            startActivityForResult(intent, 8);
        } else if (tagId == R.id.creditor_item_ly) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 6);
            intent.putExtra("borrowing_member_type", mScene);
            startActivityForResult(intent, 11);
        } else if (tagId == R.id.corp_item_ly) {
            openCorpSearch();
        } else if (tagId == R.id.member_item_fl) {
            Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
            intent.putExtra("common_data_type", 4);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Chooses the account to show: the current one reloaded by id when isAccountDefault returns
     * true for it, else the first account of the first group, else a default account with the
     * placeholder group. The wheels are repositioned only once the account panel exists, and
     * updateCurrencyLayout then follows the chosen account.
     */
    public final void refreshAccountList() {
        WheelView groupWheelView = mGroupWheelView;
        if (groupWheelView != null) {
            groupWheelView.invalidateWheel(true);
        }
        mGroupAdapter.setData(mGroupList);
        AccountDao accountService = ServiceRegistry.getInstance().getAccountService();
        AccountVo accountVo = mAccountVo;
        int accountPos = 0;
        if (accountVo != null && accountService.isAccountDefault(accountVo.getId())) {
            mAccountVo = accountService.getAccount(mAccountVo.getId(), false);
        } else if (CollectionUtils.isNotEmpty(mGroupList)) {
            AccountGroupVo groupVo = mGroupList.get(0);
            mAccountVo = mAccountMap.get(groupVo).get(0);
        } else {
            initDefaultGroupData();
            mAccountVo = AccountVo.createDefault();
        }
        mAccountAdd.setContent(mAccountVo.getNameAndCurrencyType());
        if (mGroupWheelView != null) {
            AccountGroupVo groupVo = mAccountToGroup.get(mAccountVo);
            int indexOf = mGroupList.indexOf(groupVo);
            int groupPos = indexOf < 0 ? 0 : indexOf;
            mGroupWheelView.setCurrentItem(groupPos);
            WheelView accountWheelView = mAccountWheelView;
            if (accountWheelView != null) {
                accountWheelView.invalidateWheel(true);
            }
            List<AccountVo> accounts = mAccountMap.get(groupVo);
            mAccountAdapter.setShowIcon(accountIconShown);
            mAccountAdapter.setData(accounts);
            int accountIndex = accounts.indexOf(mAccountVo);
            if (accountIndex >= 0) {
                accountPos = accountIndex;
            }
            WheelView wheelView = mAccountWheelView;
            if (wheelView != null) {
                wheelView.setCurrentItem(accountPos);
            }
        }
        updateCurrencyLayout();
    }

    /**
     * A non-zero id loads that creditor; 0 re-reads the current creditor by its id so changes made
     * elsewhere appear. The creditor wheel is rebuilt afterwards on the current group.
     */
    public final void setCreditorVo(long creditorId) {
        CorporationDao corporationService = ServiceRegistry.getInstance().getCorporationService();
        if (creditorId != 0L) {
            setCreditor(mCurCreditorVo = corporationService.getCorporationById(creditorId));
        } else {
            CorporationVo creditorVo = mCurCreditorVo;
            if (creditorVo != null) {
                mCurCreditorVo = corporationService.getCorporationById(creditorVo.getId());
            }
            setCreditor(mCurCreditorVo);
        }
        refreshCreditorWheel(mCreditorGroupPos);
    }

    /**
     * Does nothing until the creditor panel has been built; the scene is set on the adapter before
     * the data is.
     */
    public final void setCreditorWheelData(List<CorporationVo> list) {
        CreditorWheelAdapter adapter = mCreditorAdapter;
        if (adapter != null && mCreditorWheelView != null) {
            adapter.setCreditorType(mScene);
            mCreditorAdapter.setData(list);
            mCreditorWheelView.setViewAdapter(mCreditorAdapter);
        }
    }

    /**
     * Editing a repayment or collection (scenes 3 and 4) needs confirmation when the creditor
     * changed and the loan service reports the transaction as linked to the original creditor;
     * showCreditorChangedDialog then starts the save itself. Otherwise the save task runs
     * directly.
     */
    public final void doSave(boolean isSaveAndNew) {
        int scene = this.mScene;
        if ((scene == 3 || scene == 4) && isEditMode()) {
            CorporationVo originalCreditorVo = mOriginalCreditorVo;
            if (originalCreditorVo != null && mCreditorId != originalCreditorVo.getId()
                    && BookServiceHolder.getDefault().getLoanService()
                    .isLinked(mId, mOriginalCreditorVo.getId())) {
                showCreditorChangedDialog(isSaveAndNew);
                return;
            }
        }
        new SaveTransferTask().execute(new Boolean[]{isSaveAndNew});
    }

    /**
     * Resolves the creditor to show and updates everything tied to it. With null and no shown
     * creditors, the row gets placeholder text and mCreditorId becomes 0, which checkBeforeSave
     * rejects. With null otherwise, reimbursement searches for a creditor with a fixed name, and
     * any other case takes the first shown one. A creditor absent from the shown list is replaced
     * by that list's first entry.
     */
    public final void setCreditor(CorporationVo creditorVo) {
        if (creditorVo == null) {
            if (!CollectionUtils.isNotEmpty(mShowCreditorList)) {
                mCreditorAdd.setContent(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_347));
                mCurCreditorVo = null;
                updateDefaultMemo();
                mCreditorId = 0L;
                return;
            }
            boolean useFirst = true;
            if (isReimbursement()) {
                // 报销默认选中"公司报销"
                for (CorporationVo item : mShowCreditorList) {
                    if ("\u516c\u53f8\u62a5\u9500".equals(item.getName())) {
                        creditorVo = item;
                        useFirst = false;
                        break;
                    }
                }
            }
            if (useFirst) {
                creditorVo = mShowCreditorList.get(0);
            }
        }
        if (CollectionUtils.isNotEmpty(mShowCreditorList) && !mShowCreditorList.contains(creditorVo)) {
            creditorVo = mShowCreditorList.get(0);
        }
        String name = creditorVo.getName();
        String content = TextUtils.isEmpty(name)
                ? BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_347) : name;
        mCurCreditorVo = creditorVo;
        mCreditorId = creditorVo.getId();
        mCreditorAdd.setContent(content);
        updateDefaultMemo();
        loadCreditorAccounts(mCurCreditorVo);
        // Scenes 1 and 3 show the liability account as the remark and the others the credit
        // account, the same split checkCreditorAccountBound uses. An unbound account shows a hint
        // text and, for a valid creditor, the bind-account link.
        int scene = this.mScene;
        if (scene != 1 && scene != 3) {
            AccountVo creditAccountVo = mCreditAccountVo;
            if (creditAccountVo != null && creditAccountVo.getId() != 0L) {
                mCreditorAdd.setRemark(mCreditAccountVo.getName());
                View view = mBindAccountTv;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                mCreditorAdd.setRemark(BaseApplication.application.getString(R.string.trans_common_res_id_693));
                updateBindAccountTip(creditorVo);
            }
        } else {
            AccountVo liabilityAccountVo = mLiabilityAccountVo;
            if (liabilityAccountVo != null && liabilityAccountVo.getId() != 0L) {
                mCreditorAdd.setRemark(mLiabilityAccountVo.getName());
                View view = mBindAccountTv;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                mCreditorAdd.setRemark(BaseApplication.application.getString(R.string.trans_common_res_id_693));
                updateBindAccountTip(creditorVo);
            }
        }
        updateCurrencyLayout();
    }

    /**
     * Three cases: with no account yet but real groups, the first account is taken, or the one
     * matching mDefaultAccountId when from a debt view and attached; an existing account is
     * re-resolved by refreshAccountList; with no groups, a default account and the placeholder
     * group are used.
     */
    public final void initAccount() {
        if (mAccountVo == null && CollectionUtils.isNotEmpty(mGroupList)) {
            mAccountVo = mAccountMap.get(mGroupList.get(0)).get(0);
            if (isAdded() && mIsFromDebtTrans && mDefaultAccountId != 0L) {
                for (AccountVo accountVo : mAccountToGroup.keySet()) {
                    if (accountVo.getId() == mDefaultAccountId) {
                        mAccountVo = accountVo;
                        break;
                    }
                }
            }
        } else if (mAccountVo != null && CollectionUtils.isNotEmpty(mGroupList)) {
            refreshAccountList();
        } else {
            mAccountVo = AccountVo.createDefault();
            initDefaultGroupData();
        }
        mAccountAdd.setContent(mAccountVo.getNameAndCurrencyType());
        updateCurrencyLayout();
    }

    /**
     * Only fills the memo when a new entry's memo is empty, so text the user typed is not
     * overwritten here.
     */
    public final void updateDefaultMemo() {
        if (isNewTransMode() && TextUtils.isEmpty(memoContent = memoEdit.getText().toString())) {
            generateDefaultMemo();
            // The generated text is read back from memoContent and kept as mAutoMemo.
            // updateMemoOnCreditorChanged uses it to recognize a memo that was never edited.
            String memo = lastMemoText = memoContent;
            memoEdit.setText(memo);
        }
    }

    // 从债务详情进入时，用剩余债务金额作为默认金额
    public final void initDebtRestCost() {
        // signum avoids comparing a double with zero directly. A zero rest amount leaves costAmount as
        // passed in the intent.
        if (BigDecimal.valueOf(mDebtRestMoney).signum() != 0) {
            try {
                AccountVo outAccountVo = this.mOutAccountVo;
                // The rest amount is taken as being in the default currency and is converted into
                // the out account's currency in scene 4 or the in account's currency in scene 3. A
                // conversion or parse error keeps costAmount instead. Example: a rest of 100 in
                // scene 4 with an out account in another currency becomes the converted string
                // parsed back to a double.
                if (outAccountVo != null && !mDefaultCurrencyCode.equalsIgnoreCase(outAccountVo.getCurrencyType()) && mScene == 4) {
                    mDebtRestMoney = Double.parseDouble(CurrencyConvertHelper.convertAmount(Double.toString(mDebtRestMoney),
                            mDefaultCurrencyCode, this.mOutAccountVo.getCurrencyType()));
                }
                AccountVo inAccountVo = this.mInAccountVo;
                if (inAccountVo != null && !mDefaultCurrencyCode.equalsIgnoreCase(inAccountVo.getCurrencyType()) && mScene == 3) {
                    mDebtRestMoney = Double.parseDouble(CurrencyConvertHelper.convertAmount(Double.toString(mDebtRestMoney),
                            mDefaultCurrencyCode, this.mInAccountVo.getCurrencyType()));
                }
            } catch (Exception e) {
                LogHelper.error("\u6d41\u6c34", "trans", "DebtTransFragment", e);
                mDebtRestMoney = costAmount;
            }
            costAmount = mDebtRestMoney;
        }
        // Write order matters because each write can fire a conversion watcher. In scene 4
        // costButton is written last, so its conversion into mInCostBtn wins; in other scenes
        // mInCostBtn is written last, which in scenes 2 and 3 converts back into costButton.
        if (mScene == 4) {
            mInCostBtn.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
            costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
        } else {
            costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
            mInCostBtn.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
        }
    }

    /**
     * Closes the row or keypad tied to btnResId; the panel is created first when needed so the
     * hide call has a view to act on. Rows whose lists are not loaded yet, and an account row with
     * only placeholder data, return without closing.
     */
    @Override
    public void setCostButtonSelected(int btnResId) {
        notifyPanelRefresh();
        ImageView choiceImg = editIcon;
        if (choiceImg != null) {
            choiceImg.setVisibility(View.GONE);
        }
        if (btnResId == R.id.cost_btn) {
            hideCostKeypad();
        } else if (btnResId == R.id.transfer_show_in_cost_btn) {
            hideCostKeypad();
            mInCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
        } else if (btnResId == R.id.transfer_show_out_cost_btn) {
            hideCostKeypad();
            mOutCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
        } else if (btnResId == R.id.account_item_ly) {
            if (CollectionUtils.isEmpty(mGroupList) || mIsDefaultGroupData) {
                return;
            }
            if (mAccountPanel == null) {
                initAccountPanel();
            }
            closeAccountList();
        } else if (btnResId == R.id.creditor_item_ly) {
            if (mCreditorPanel == null) {
                initCreditorPanel();
            }
            closeCreditorPanel();
        } else if (btnResId == R.id.time_item_ly) {
            if (datePicker == null) {
                createDatePicker();
            }
            hideDatePanel();
        } else if (btnResId == R.id.member_item_fl) {
            if (memberListAll == null) {
                return;
            }
            if (memberPanelLayout == null) {
                createMemberPanel();
            }
            hideMemberPanel();
        } else if (btnResId == R.id.project_item_ly) {
            if (projectListAll == null) {
                return;
            }
            if (projectPanelLayout == null) {
                createProjectPanel();
            }
            hideProjectPanel();
        } else if (btnResId == R.id.corp_item_ly) {
            if (corpListAll == null) {
                return;
            }
            if (corpPanelLayout == null) {
                createCorpPanel();
            }
            hideCorpPanel();
        }
    }

    /**
     * A null project shows placeholder text instead of a name.
     */
    public final void setProject(ProjectVo projectVo) {
        this.selectedProject = projectVo;
        if (projectVo == null) {
            projectItemView.setContent(getString(com.beltezo.book.R.string.trans_common_res_id_267));
        } else {
            projectItemView.setContent(projectVo.getName());
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * Default project, member and corporation for a blank entry, so the save and the recent-list
     * updates have objects to read.
     */
    public final void initDefaultTags() {
        selectedProject = ProjectVo.createTypeOneDefault();
        selectedMember = ProjectVo.createTypeTwoDefault();
        selectedCorp = CorporationVo.createDefault();
    }

    /**
     * Selects an account returned by the add or search screen. Accounts under a parent group with
     * id 15 or 12 are ignored unless that group's own parent has id 14. A parent account with
     * sub-accounts is replaced by its first sub-account.
     */
    public final void selectAccountById(long accountId) {
        AccountDao accountService = ServiceRegistry.getInstance().getAccountService();
        AccountVo accountVo = accountService.getAccountById(accountId, false);
        AccountGroupVo groupVo = accountVo.getAccountGroupVo().getParent();
        if (groupVo != null && (groupVo.getId() == 15L || groupVo.getId() == 12L)) {
            AccountGroupVo parentGroupVo = groupVo.getParent();
            if (parentGroupVo == null || parentGroupVo.getId() != 14L) {
                return;
            }
        }
        // 父账户时取第一个子账户
        if (accountVo.getParentId() == -1L && !accountVo.getSubAccountList().isEmpty()) {
            accountVo = accountService.getAccountById(((AccountVo) accountVo.getSubAccountList().get(0)).getId(), false);
        }
        // Selecting the account already shown does nothing, so the wheels are not rebuilt.
        if (accountVo != null && !Objects.equals(accountVo, mAccountVo)) {
            mAccountAdd.setContent(accountVo.getNameAndCurrencyType());
            mAccountVo = accountVo;
            // An account with no mapping is new to the cache; it is added to the group list, the
            // group's account list and the reverse map before the panel and wheels are refreshed,
            // so the wheels can find it.
            if (mAccountToGroup.get(accountVo) == null) {
                AccountGroupVo parentGroupVo = accountVo.getAccountGroupVo().getParent();
                if (parentGroupVo != null) {
                    if (!mGroupList.contains(parentGroupVo)) {
                        mGroupList.add(parentGroupVo);
                    }
                    if (mAccountMap.containsKey(parentGroupVo)) {
                        List<AccountVo> list = mAccountMap.get(parentGroupVo);
                        if (list != null && !list.contains(mAccountVo)) {
                            list.add(mAccountVo);
                        }
                    } else {
                        List<AccountVo> list = new ArrayList<>();
                        list.add(mAccountVo);
                        mAccountMap.put(parentGroupVo, list);
                    }
                    mAccountToGroup.put(mAccountVo, parentGroupVo);
                }
            }
            initAccountPanel();
            refreshAccountList();
        }
    }

    /**
     * The creditor and its bound accounts are loaded before updateTransferAccounts, so the out and
     * in accounts start from them. A new entry with an id copies that transaction; an edit without
     * an id finishes the host with an error.
     */
    @Override
    public void initDefaultState() {
        parseIntent();
        if (mCreditorId != 0L) {
            loadCreditorAccounts(mCurCreditorVo = ServiceRegistry.getInstance().getCorporationService()
                    .getCorporationById(mCreditorId));
        }
        updateTransferAccounts();
        mDefaultCurrencyCode = AccountBookRepository.getInstance().getDefaultCurrencyCode();
        if (isNewTransMode()) {
            if (mId != 0L) {
                loadTransaction(false);
            } else {
                initDefaultTags();
            }
        } else if (isEditMode()) {
            if (mId == 0L) {
                DebtTransUtils.finishWithError(hostActivity);
            }
            loadTransaction(true);
        }
    }

    /**
     * Only scenes 3 and 4 have a message; any other scene returns without a dialog. Cancel
     * restores the panel the same way a failed save does, and OK runs the save task that doSave
     * held back.
     */
    public final void showCreditorChangedDialog(final boolean isSaveAndNew) {
        int scene = this.mScene;
        String message;
        if (scene == 4) {
            message = BaseApplication.application.getString(R.string.DebtTransFragment_tip_for_ask_debt);
        } else {
            if (scene != 3) {
                return;
            }
            message = BaseApplication.application.getString(R.string.DebtTransFragment_tip_for_pay_debt);
        }
        new TextContentDialog.Builder(this.hostActivity)
                .setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_252))
                .setMessage(message)
                .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifyPanelLocked(true);
                                notifyPanelFlag(true);
                                notifyPanelVisible(true);
                            }
                        })
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new SaveTransferTask().execute(new Boolean[]{isSaveAndNew});
                            }
                        })
                .create().show();
    }

    /**
     * These names must match the strings compared in onReceive2.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"accountCacheUpdate", "creditorCacheUpdate", "memberCacheUpdate", "projectProjectUpdate",
                "corporationCacheUpdate"};
    }

    /**
     * Opens the row or keypad for btnResId, colouring the currency labels to mark the active
     * amount side. An account row without real accounts goes straight to adding one. Rows whose
     * data lists are null return early without opening a panel.
     */
    @Override
    public void selectCostButton(int btnResId) {
        ImageView choiceImg = editIcon;
        boolean panelOpened = false;
        choiceImg.setVisibility(View.VISIBLE);
        if (btnResId == R.id.cost_btn) {
            mOutCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
            showCostKeypad();
            notifyCostPanelAction(costButton, costDetailText, false);
        } else if (btnResId == R.id.transfer_show_in_cost_btn) {
            mOutCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
            mInCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
            showCostKeypad();
            notifyCostPanelAction(mInCostBtn, mInCostDetailTv, true);
        } else if (btnResId == R.id.transfer_show_out_cost_btn) {
            mOutCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
            mInCurrencyTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
            showCostKeypad();
            notifyCostPanelAction(mOutCostBtn, mOutCostDetailTv, false);
        } else if (btnResId == R.id.account_item_ly) {
            // 没有账户时直接进入添加账户
            if (CollectionUtils.isEmpty(mGroupList) || mIsDefaultGroupData) {
                TransActivityNavHelper.startAccountGroupSelectForFragment(this, 5);
                return;
            }
            initAccountPanel();
            openAccountList();
            panelOpened = true;
        } else if (btnResId == R.id.creditor_item_ly) {
            initCreditorPanel();
            openCreditorPanel();
            panelOpened = true;
        } else if (btnResId == R.id.time_item_ly) {
            createDatePicker();
            showDatePanel();
            editIcon.setVisibility(View.GONE);
            panelOpened = true;
        } else if (btnResId == R.id.member_item_fl) {
            if (memberListAll == null) {
                return;
            }
            createMemberPanel();
            showMemberPanel();
            EventTracker.click("\u65b0\u8bb0\u4e00\u7b14_\u6210\u5458");
            panelOpened = true;
        } else if (btnResId == R.id.project_item_ly) {
            if (projectListAll == null) {
                return;
            }
            createProjectPanel();
            showProjectPanel();
            panelOpened = true;
        } else if (btnResId == R.id.corp_item_ly) {
            if (corpListAll == null) {
                return;
            }
            createCorpPanel();
            showCorpPanel();
            EventTracker.click("\u65b0\u8bb0\u4e00\u7b14_\u5546\u5bb6");
            panelOpened = true;
        }
        // notifyPanelClosed runs only when a wheel or date panel actually opened, not for the keypad
        // items.
        if (panelOpened) {
            notifyPanelClosed();
        }
    }

    /**
     * A valid creditor gets the bind-account link and an invalid one does not. Does nothing before
     * the creditor panel exists.
     */
    public final void updateBindAccountTip(CorporationVo creditorVo) {
        if (mBindAccountTv != null) {
            if (creditorVo.isValid()) {
                mBindAccountTv.setVisibility(View.VISIBLE);
            } else {
                mBindAccountTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCorpPanel() {
        mBorrowingTab.setVisibility(View.GONE);
        super.showCorpPanel();
    }

    /**
     * Keys must match those written in onSaveInstanceState. The camera path is restored only when
     * it is non-empty.
     */
    @Override
    public void restoreState(Bundle bundle) {
        panelMode = bundle.getInt("mState");
        mTransType = bundle.getInt("mTransType");
        mFragmentType = bundle.getInt("mFragmentType");
        mId = bundle.getLong("mId");
        mScene = bundle.getInt("mScene");
        costAmount = bundle.getDouble("mCost");
        mInCost = bundle.getDouble("mInCost");
        mCreditorId = bundle.getLong("mCreditorId");
        mAccountVo = (AccountVo) bundle.get("mAccountVo");
        mLiabilityAccountVo = (AccountVo) bundle.get("mLiabilityAccountVo");
        mCreditAccountVo = (AccountVo) bundle.get("mCreditAccountVo");
        mCurCreditorVo = (CorporationVo) bundle.get("mCurCreditorVo");
        selectedProject = (ProjectVo) bundle.get("mProjectVo");
        memoContent = bundle.getString("memo");
        tradeTimeMillis = bundle.getLong("tradeTime");
        transaction = (TransactionVo) bundle.get("mTransactionVo");
        accountIconShown = bundle.getBoolean("mShowAccountIcon");
        projectIconShown = bundle.getBoolean("mShowProjectIcon");
        memberIconShown = bundle.getBoolean("mShowMemberIcon");
        corpIconShown = bundle.getBoolean("mShowCorpIcon");
        String cameraPath = bundle.getString("camera_path", "");
        if (!TextUtils.isEmpty(cameraPath)) {
            cameraPhotoFile = new File(cameraPath);
        }
    }

    /**
     * Bound means non-null with a non-zero id. Example: an account with id 0 returns false and the
     * toast names accountName.
     */
    public final boolean checkAccountBound(AccountVo accountVo, String accountName) {
        if (accountVo != null && accountVo.getId() != 0L) {
            return true;
        }
        ToastUtil.show(BaseApplication.application.getString(R.string.DebtTransFragment_msg_creditor_not_bind, accountName));
        return false;
    }

    /**
     * The creditor label is the same in every scene; only the account label and the creditor
     * sub-label vary. A scene outside 1 to 4 leaves the labels as they were.
     */
    public final void updateLabelsByScene() {
        int scene = this.mScene;
        if (scene == 1) {
            mAccountAdd.setLabel(getString(R.string.trans_common_res_id_343));
            mCreditorAdd.setLabel(getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_borrow_from_who));
        } else if (scene == 2) {
            mAccountAdd.setLabel(getString(R.string.trans_common_res_id_346));
            mCreditorAdd.setLabel(getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_borrow_to_who));
        } else if (scene == 3) {
            mAccountAdd.setLabel(getString(R.string.trans_common_pay_debt_account));
            mCreditorAdd.setLabel(getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_common_res_id_750));
        } else if (scene == 4) {
            mAccountAdd.setLabel(getString(R.string.trans_common_res_id_343));
            mCreditorAdd.setLabel(getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_common_res_id_749));
        }
    }

    /**
     * Panel data loads once per instance. With a pending cost action in new mode, the in amount
     * gets focus and is set to 0.00 when shouldFocusInCost holds and the entry did not come from a
     * debt view; otherwise the main amount gets focus. From a debt view the in button is clicked
     * without zeroing its preset amount.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!panelDataLoaded) {
            loadPanelData();
            panelDataLoaded = true;
        }
        if (costActionPending && isNewTransMode()) {
            if (shouldFocusInCost() && !mIsFromDebtTrans) {
                costButtonId = R.id.transfer_show_in_cost_btn;
                mInCostBtn.setText(MoneyFormatUtil.formatTwoDecimal(0.0));
            } else {
                costButtonId = R.id.cost_btn;
            }
            selectCostButton(lastCostButtonId = costButtonId);
        }
        if (mIsFromDebtTrans && isNewTransMode() && shouldFocusInCost()) {
            mInCostBtn.performClick();
        }
    }

    /**
     * Dispatches on request code. Branches other than 1001 and 5 check intent for null, and
     * several flash the affected row for 500 ms after selecting the returned item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String data = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(data)) {
                    int selectionStart = memoEdit.getSelectionStart();
                    Editable editableText = memoEdit.getEditableText();
                    // Inserts at the memo cursor; a cursor before 0 or at the end appends.
                    // Example: a 10-character memo with the cursor at 10 appends the text.
                    if (selectionStart >= 0 && selectionStart < editableText.length()) {
                        editableText.insert(selectionStart, data);
                    } else {
                        editableText.append(data);
                    }
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                selectAccountById(intent.getLongExtra("addAccountId", 0L));
            }
        } else if (requestCode == 13 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("id", 0L);
                if (id != 0L) {
                    selectProjectById(id);
                }
            }
        } else if (requestCode == 15 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("id", 0L);
                if (id != 0L) {
                    selectCorpById(id);
                }
            }
        } else if (requestCode == 14 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("id", 0L);
                if (id != 0L) {
                    selectMemberById(id);
                }
            }
        } else if (requestCode == 7 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                selectAccountById(intent.getLongExtra("common_data_return_id", 0L));
                setCostButtonSelected(costButtonId);
                selectView(mAccountAdd);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(mAccountAdd);
                    }
                }, 500L);
            }
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // A creditor added or picked in the lend center forces the all group before selection,
            // since a new creditor may not be in the recent list.
            if (intent != null) {
                mReturnCreditorId = intent.getLongExtra("keyCreditorReturnId", 0L);
            }
            loadCreditorData();
            if (mCreditorGroupWheelView == null) {
                initCreditorPanel();
            }
            mCreditorGroupWheelView.setCurrentItem(1);
            setCreditorVo(mReturnCreditorId);
        } else if (requestCode == 11 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("common_data_return_id", 0L);
                CorporationVo creditorVo = ServiceRegistry.getInstance().getCorporationService().getCorporationById(id);
                // A searched creditor not yet listed is appended to the all list, and the wheel
                // switches to the all group when the recent list lacks it.
                if (creditorVo != null && !creditorVo.equals(mCurCreditorVo)) {
                    mCreditorAdd.setContent(creditorVo.getName());
                    mCurCreditorVo = creditorVo;
                    updateDefaultMemo();
                    if (mCreditorList == null) {
                        mCreditorList = new ArrayList<>();
                    }
                    if (!mCreditorList.contains(mCurCreditorVo)) {
                        mCreditorList.add(creditorVo);
                    }
                    if (mCreditorGroupPos == 0 && !mShowCreditorList.contains(mCurCreditorVo)) {
                        mCreditorGroupPos = 1;
                    }
                    refreshCreditorWheel(mCreditorGroupPos);
                    setCostButtonSelected(costButtonId);
                    selectView(mCreditorAdd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deselectView(mCreditorAdd);
                        }
                    }, 500L);
                }
            }
        } else if (requestCode == 8 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("common_data_return_id", 0L);
                ProjectVo projectVo;
                if (id == 0L) {
                    projectVo = ProjectVo.createTypeOneDefault();
                } else {
                    projectVo = ServiceRegistry.getInstance().getTagService().getProjectById(id);
                }
                // Projects and members follow one rule: id 0 means the default; a new value
                // selects the recent group (0) when listed there, else the all group (1), and is
                // appended to the all list when absent.
                if (projectVo != null && !Objects.equals(projectVo, selectedProject)) {
                    projectItemView.setContent(projectVo.getName());
                    selectedProject = projectVo;
                    List<ProjectVo> recentProjectList = projectListDefault;
                    if (recentProjectList != null && recentProjectList.contains(projectVo)) {
                        selectedProjectWayIndex = 0;
                    } else {
                        List<ProjectVo> projectList = projectListAll;
                        if (projectList != null && projectList.contains(selectedProject)) {
                            selectedProjectWayIndex = 1;
                        } else {
                            if (projectListAll == null) {
                                projectListAll = new ArrayList<>();
                            }
                            projectListAll.add(projectVo);
                            selectedProjectWayIndex = 1;
                        }
                    }
                    WheelView wheelView = projectMainWheel;
                    if (wheelView != null) {
                        wheelView.setCurrentItem(selectedProjectWayIndex);
                    }
                }
                setCostButtonSelected(costButtonId);
                selectView(projectItemLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(projectItemLayout);
                    }
                }, 500L);
            }
        } else if (requestCode == 9 && intent != null) {
            if (resultCode == Activity.RESULT_OK) {
                long id = intent.getLongExtra("common_data_return_id", 0L);
                ProjectVo memberVo;
                if (id == 0L) {
                    memberVo = ProjectVo.createTypeTwoDefault();
                } else {
                    memberVo = ServiceRegistry.getInstance().getTagService().getProjectById(id);
                }
                if (memberVo != null && !Objects.equals(memberVo, selectedMember)) {
                    memberItemView.setContent(memberVo.getName());
                    selectedMember = memberVo;
                    List<ProjectVo> recentMemberList = this.memberListDefault;
                    if (recentMemberList != null && recentMemberList.contains(memberVo)) {
                        selectedMemberWayIndex = 0;
                    } else {
                        List<ProjectVo> memberList = this.memberListAll;
                        if (memberList != null && memberList.contains(selectedMember)) {
                            selectedMemberWayIndex = 1;
                        } else {
                            if (this.memberListAll == null) {
                                this.memberListAll = new ArrayList<>();
                            }
                            this.memberListAll.add(memberVo);
                            selectedMemberWayIndex = 1;
                        }
                    }
                    WheelView wheelView = memberMainWheel;
                    if (wheelView != null) {
                        wheelView.setCurrentItem(selectedMemberWayIndex);
                    }
                }
                setCostButtonSelected(costButtonId);
                selectView(memberItemLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deselectView(memberItemLayout);
                    }
                }, 500L);
            }
        } else if (requestCode == 10 && intent != null && resultCode == Activity.RESULT_OK) {
            long id = intent.getLongExtra("common_data_return_id", 0L);
            CorporationVo corporationVo;
            if (id == 0L) {
                corporationVo = createCorpFromIntent(intent);
            } else {
                corporationVo = ServiceRegistry.getInstance().getCorporationService().getCorporationById(id);
            }
            // Same rule for corporations, except that id 0 builds a corporation from the intent's
            // extras.
            if (corporationVo != null && !Objects.equals(corporationVo, selectedCorp)) {
                corpItemView.setContent(corporationVo.getName());
                selectedCorp = corporationVo;
                List<CorporationVo> recentCorporationList = corpListDefault;
                if (recentCorporationList != null && recentCorporationList.contains(corporationVo)) {
                    selectedCorpWayIndex = 0;
                } else {
                    List<CorporationVo> corporationList = corpListAll;
                    if (corporationList != null && corporationList.contains(selectedCorp)) {
                        selectedCorpWayIndex = 1;
                    } else {
                        if (corpListAll == null) {
                            corpListAll = new ArrayList<>();
                        }
                        corpListAll.add(corporationVo);
                        selectedCorpWayIndex = 1;
                    }
                }
                WheelView wheelView = corpMainWheel;
                if (wheelView != null) {
                    wheelView.setCurrentItem(selectedCorpWayIndex);
                }
            }
            setCostButtonSelected(costButtonId);
            selectView(corpItemLayout);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deselectView(corpItemLayout);
                }
            }, 500L);
        }
    }

    /**
     * Layout taps are forwarded to their amount buttons. For other taps, the row whose panel is
     * already visible is only closed. The previous row is closed before the new one opens, and the
     * memo keyboard is hidden when any other view is tapped.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.transfer_show_out_ll) {
            mOutCostBtn.performClick();
            return;
        }
        if (viewId == R.id.transfer_show_in_ll) {
            mInCostBtn.performClick();
            return;
        }
        if (viewId != R.id.memo_et) {
            notifyPanelExpanded(false);
        }
        boolean needOpen = true;
        if (viewId == R.id.pick_photo_btn) {
            showPhotoDialog();
        } else if (viewId == R.id.rl_photo_preview) {
            openPhotoPreview();
        } else if (viewId == R.id.creditor_item_ly) {
            EventTracker.click("\u65b0\u8bb0\u4e00\u7b14_\u501f\u8d37\u4eba");
            // 没有借贷人时直接进入新建借贷人
            if (CollectionUtils.isEmpty(mCreditorList)) {
                Intent intent = ActivityNavHelper.buildAddCreditorIntent(hostActivity);
                intent.putExtra("keyMode", 1);
                intent.putExtra("keyId", 0L);
                hostActivity.startActivity(intent);
                setCostButtonSelected(this.costButtonId);
                return;
            }
        } else {
            if (viewId == R.id.iv_add_trans_panel_edit) {
                onClickEdit();
                return;
            }
            if (viewId == R.id.ll_panel_add_first_level || viewId == R.id.ll_panel_add_second_level) {
                onClickAddButton();
                return;
            }
            if (viewId == R.id.iv_add_trans_panel_search) {
                onClickSearch();
                return;
            }
            if (viewId == R.id.tab_ok_btn) {
                setCostButtonSelected(this.costButtonId);
                return;
            }
            if (viewId == R.id.voice_input_iv) {
                hideKeyboard();
                startVoiceInput();
                EventTracker.click("\u65b0\u8bb0\u4e00\u7b14_\u8bed\u97f3\u5907\u6ce8");
                return;
            }
            if (viewId == R.id.close_member_item) {
                animateMemberAddIn();
                saveLabelConfig("member", 0);
            } else if (viewId == R.id.close_corp_item) {
                animateCorpAddIn();
                saveLabelConfig("corporation", 0);
            } else if (viewId == R.id.close_project_item) {
                animateProjectAddIn();
                saveLabelConfig("project", 0);
            } else if (viewId == R.id.close_time_item) {
                animateTradeTimeAdd();
                saveLabelConfig("date", 0);
            } else if (viewId == R.id.add_member_tv) {
                showMemberItem();
                saveLabelConfig("member", 1);
            } else if (viewId == R.id.add_corp_tv) {
                showCorpItem();
                saveLabelConfig("corporation", 1);
            } else if (viewId == R.id.add_project_tv) {
                showProjectItem();
                saveLabelConfig("project", 1);
            } else if (viewId == R.id.ad_trade_time_tv) {
                animateTimeItemIn();
                saveLabelConfig("date", 1);
            } else if (viewId == R.id.save_btn) {
                switchPanelMode(true, false);
            } else if (viewId == R.id.save_and_new_btn) {
                switchPanelMode(false, true);
            }
        }
        int lastBtnId = this.costButtonId;
        int clickedId = view.getId();
        // 再次点击已展开的项时只收起
        if (lastBtnId == clickedId && panelVisible) {
            needOpen = false;
        }
        if (inputMethodManager.isActive(memoEdit) && viewId != R.id.memo_et) {
            deselectView(memoLayout);
            inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
        }
        // Only rows and amount buttons that own a panel are recorded; save, photo and label taps
        // leave both ids unchanged.
        if (clickedId == R.id.cost_btn || clickedId == R.id.transfer_show_in_cost_btn
                || clickedId == R.id.transfer_show_out_cost_btn || clickedId == R.id.account_item_ly
                || clickedId == R.id.creditor_item_ly || clickedId == R.id.member_item_fl
                || clickedId == R.id.corp_item_ly || clickedId == R.id.project_item_ly || clickedId == R.id.time_item_ly) {
            this.costButtonId = clickedId;
            lastCostButtonId = clickedId;
        }
        if (clickedId == R.id.member_item_fl || clickedId == R.id.project_item_ly || clickedId == R.id.corp_item_ly) {
            // Member, project and corporation rows compute a scroll offset for scrollToView: a
            // positive offset is stored negated, zero clears it, and a negative one keeps the
            // previous value.
            int offset = computeScrollOffset(view);
            if (offset == 0) {
                scrollOffset = 0;
            } else if (offset > 0) {
                scrollOffset = -offset;
            }
        }
        setCostButtonSelected(lastBtnId);
        if (needOpen) {
            selectCostButton(clickedId);
            if (clickedId == R.id.member_item_fl || clickedId == R.id.project_item_ly || clickedId == R.id.corp_item_ly) {
                scrollToView(view);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mState", panelMode);
        outState.putInt("mTransType", mTransType);
        outState.putInt("mFragmentType", mFragmentType);
        outState.putLong("mId", mId);
        outState.putInt("mScene", mScene);
        // costAmount is saved from the parsed button text rather than the field, so a value typed but
        // not yet saved survives recreation. Keys must match those read in restoreState.
        outState.putDouble("mCost", getCostAmountFromButton(costButton));
        outState.putDouble("mInCost", mInCost);
        outState.putLong("mCreditorId", mCreditorId);
        outState.putParcelable("mAccountVo", mAccountVo);
        outState.putParcelable("mLiabilityAccountVo", mLiabilityAccountVo);
        outState.putParcelable("mCreditAccountVo", mCreditAccountVo);
        outState.putParcelable("mCurCreditorVo", mCurCreditorVo);
        outState.putParcelable("mProjectVo", selectedProject);
        outState.putString("memo", memoContent);
        outState.putLong("tradeTime", tradeTimeMillis);
        outState.putParcelable("mTransactionVo", transaction);
        outState.putBoolean("mShowAccountIcon", accountIconShown);
        outState.putBoolean("mShowProjectIcon", projectIconShown);
        outState.putBoolean("mShowMemberIcon", memberIconShown);
        outState.putBoolean("mShowCorpIcon", corpIconShown);
        File cameraFile = this.cameraPhotoFile;
        if (cameraFile != null) {
            outState.putString("camera_path", cameraFile.getAbsolutePath());
        }
    }

    /**
     * For a single-cost layout the focused amount follows shouldFocusInCost and the panel is
     * marked visible; otherwise only visibility is cleared.
     */
    @Override
    public void setCostPanelShown(boolean isSingleCostTrans) {
        if (isSingleCostTrans) {
            if (shouldFocusInCost()) {
                costButtonId = R.id.transfer_show_in_cost_btn;
            } else {
                costButtonId = R.id.cost_btn;
            }
            lastCostButtonId = costButtonId;
            panelVisible = true;
        } else {
            panelVisible = false;
        }
        setDividerEnabled(isSingleCostTrans);
    }

    /**
     * Tab positions follow the order the tabs were added, so scene 3 uses position 3 and scene 4
     * position 2. Afterwards labels, account, creditor remark and memo are recomputed for the new
     * scene, and the creditor adapter is given the scene and rebound.
     */
    public final void switchScene(int scene) {
        if (scene == 1) {
            mBorrowingTab.selectTab(0);
            this.mScene = scene;
        } else if (scene == 2) {
            mBorrowingTab.selectTab(1);
            this.mScene = scene;
        } else if (scene == 3) {
            mBorrowingTab.selectTab(3);
            this.mScene = scene;
        } else if (scene == 4) {
            mBorrowingTab.selectTab(2);
            this.mScene = scene;
        } else {
            DebtTransUtils.finishWithError(hostActivity);
        }
        initLabels();
        initAccount();
        setCreditor(mCurCreditorVo);
        updateMemoOnCreditorChanged();
        CreditorWheelAdapter adapter = mCreditorAdapter;
        if (adapter != null && mCreditorWheelView != null) {
            adapter.setCreditorType(this.mScene);
            mCreditorAdapter.notifyDataSetChanged();
            mCreditorWheelView.setViewAdapter(mCreditorAdapter);
        }
    }

    /**
     * Both save buttons reach save through here; isSave is not read, and the result is true
     * whether or not the save passes validation.
     */
    @Override
    public boolean switchPanelMode(boolean isSave, boolean isSaveAndNew) {
        setCostButtonSelected(costButtonId);
        save(isSaveAndNew);
        return true;
    }

    // 根据场景确定转出和转入账户
    public final void updateTransferAccounts() {
        // Scene 1 moves liability to the user's account, 2 the user's account to credit, 3 the
        // user's account to liability, and 4 credit to the user's account. Any other scene leaves
        // both fields unchanged.
        int scene = this.mScene;
        if (scene == 1) {
            mOutAccountVo = mLiabilityAccountVo;
            mInAccountVo = mAccountVo;
        } else if (scene == 2) {
            mOutAccountVo = mAccountVo;
            mInAccountVo = mCreditAccountVo;
        } else if (scene == 3) {
            mOutAccountVo = mAccountVo;
            mInAccountVo = mLiabilityAccountVo;
        } else if (scene == 4) {
            mOutAccountVo = mCreditAccountVo;
            mInAccountVo = mAccountVo;
        }
    }

    public void updateTitle() {
    }

    @Override
    public void showProjectPanel() {
        mBorrowingTab.setVisibility(View.GONE);
        super.showProjectPanel();
    }

    @Override
    public void showDatePanel() {
        mBorrowingTab.setVisibility(View.GONE);
        super.showDatePanel();
    }

    /**
     * Does nothing before the creditor panel is built. Group 0 shows recent creditors and any
     * other group all; the wheel then moves to the current creditor, or row 0 when it is not in
     * the shown list.
     */
    public final void refreshCreditorWheel(int groupPos) {
        WheelView wheelView = mCreditorWheelView;
        if (wheelView == null) {
            return;
        }
        wheelView.invalidateWheel(true);
        // The tab row is hidden when the device feature flag is on, as in the base panels.
        if (CommonUtil.isFeatureEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (groupPos == 0) {
            setCreditorWheelData(mRecentCreditorList);
            mShowCreditorList = mRecentCreditorList;
        } else {
            setCreditorWheelData(mCreditorList);
            mShowCreditorList = mCreditorList;
        }
        int indexOf = mShowCreditorList.indexOf(mCurCreditorVo);
        if (indexOf == -1) {
            indexOf = 0;
        }
        mCreditorPos = indexOf;
        mCreditorWheelView.setCurrentItem(indexOf, false);
    }

    /**
     * The creditor adapter takes mScene at construction; switchScene and setCreditorWheelData pass
     * later scene changes to it.
     */
    @Override
    public void initDataSource() {
        mCreditorAdapter = new CreditorWheelAdapter(hostActivity, mScene);
        mGroupAdapter = new AccountGroupWheelViewAdapterV12(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center_v12);
        mAccountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
    }

    /**
     * Fragment type takes precedence over the scene, and scene 2 with mIsPayForOther reuses the
     * pay-for-another template. A scene outside 1 to 4 produces no memo.
     */
    public final void generateDefaultMemo() {
        if (isPayForAnother()) {
            updateMemoText(R.string.DebtTransFragment_res_id_0_0, 0, mCurCreditorVo);
        } else if (isReimbursement()) {
            updateMemoText(R.string.DebtTransFragment_res_id_1_0, 0, mCurCreditorVo);
        } else {
            int scene = this.mScene;
            if (scene == 1) {
                updateMemoText(R.string.DebtTransFragment_res_id_20_0, 0, mCurCreditorVo);
            } else if (scene == 2) {
                if (mIsPayForOther) {
                    updateMemoText(R.string.DebtTransFragment_res_id_0_0, 0, mCurCreditorVo);
                } else {
                    updateMemoText(R.string.DebtTransFragment_res_id_21_0, 0, mCurCreditorVo);
                }
            } else if (scene == 4) {
                updateMemoText(R.string.DebtTransFragment_res_id_20_10, 0, mCurCreditorVo);
            } else if (scene == 3) {
                updateMemoText(R.string.DebtTransFragment_res_id_20_11, 0, mCurCreditorVo);
            }
        }
    }

    // 备注为空或仍是上一个借贷人的自动备注时，重新生成备注
    public final void updateMemoOnCreditorChanged() {
        // memoContent is refreshed from the EditText first so the comparison uses the visible
        // text. On the first call mLastCreditorVo is seeded with the current creditor.
        memoContent = memoEdit.getText().toString();
        if (mLastCreditorVo == null) {
            mLastCreditorVo = mCurCreditorVo;
        }
        CorporationVo lastCreditorVo = mLastCreditorVo;
        String lastCreditorName = lastCreditorVo != null ? lastCreditorVo.getName() : null;
        if (TextUtils.isEmpty(memoContent) || matchDebtLabel(memoContent, lastCreditorName)) {
            generateDefaultMemo();
            String memo = lastMemoText = memoContent;
            memoEdit.setText(memo);
        }
        mLastCreditorVo = mCurCreditorVo;
    }

    @Override
    public void bindExtraViews() {
        // Binds the amount fields and rows this form adds to the base layout.
        mCostHideLayout = (RelativeLayout) findView(R.id.transform_hide_rl);
        mCostShowLayout = (RelativeLayout) findView(R.id.transform_show_rl);
        mCostInLayout = (LinearLayout) findView(R.id.transfer_show_in_ll);
        mCostOutLayout = (LinearLayout) findView(R.id.transfer_show_out_ll);
        mOutCurrencyTv = (TextView) findView(R.id.transfer_show_out_currency_tv);
        mOutCostBtn = (CostButton) findView(R.id.transfer_show_out_cost_btn);
        mOutCostDetailTv = (TextView) findView(R.id.transfer_show_out_cost_detail_tv);
        mInCurrencyTv = (TextView) findView(R.id.transfer_show_in_currency_tv);
        mInCostBtn = (CostButton) findView(R.id.transfer_show_in_cost_btn);
        mInCostDetailTv = (TextView) findView(R.id.transfer_show_in_cost_detail_tv);
        mAccountAdd = (AddTransItemV12) findView(R.id.account_item_ly);
        mCreditorAdd = (AddTransItemV12) findView(R.id.creditor_item_ly);
        mBorrowingTab = (SuiTabLayout) findView(R.id.borrowing_tab_ly);
        mSaveLayout = (ViewGroup) findView(R.id.save_ly);
        mSaveBtn = (Button) findView(R.id.save_btn);
        mSaveAndNewBtn = (Button) findView(R.id.save_and_new_btn);
    }

    /**
     * Labels are padded to four characters, then set in three passes where later passes win: by
     * scene, then by fragment type 5 or 6, then by scene again for entries from a debt view.
     * Example: a reimbursement opened from a debt view in scene 1 ends with the scene-1 account
     * label.
     */
    @Override
    public void initLabels() {
        mAccountAdd.setLabelLength(4);
        mCreditorAdd.setLabelLength(4);
        timeAmountItem.setLabelLength(4);
        memberItemView.setLabelLength(4);
        corpItemView.setLabelLength(4);
        projectItemView.setLabelLength(4);
        TextView memoLabelTv = memoTitleText;
        memoLabelTv.setText(AddTransHelper.padRight(memoLabelTv.getText().toString(), 4));
        updateLabelsByScene();
        if (isReimbursement()) {
            mCreditorAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_ask_who_to_pay));
            mAccountAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_342));
        } else if (isPayForAnother()) {
            mCreditorAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_751));
            mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_common_res_id_748));
            mAccountAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_342));
        }
        if (mIsFromDebtTrans) {
            int scene = this.mScene;
            if (scene == 1) {
                mAccountAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_343));
                mCreditorAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_751));
                mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_borrow_from_who));
            } else if (scene == 2) {
                mCreditorAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_751));
                mCreditorAdd.setSubLabel(BaseApplication.application.getString(R.string.trans_borrow_to_who));
                if (mIsPayForOther) {
                    mAccountAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_342));
                } else {
                    mAccountAdd.setLabel(BaseApplication.application.getString(R.string.trans_common_res_id_346));
                }
            }
        }
        updateDefaultMemo();
        setProject(selectedProject);
    }

    /**
     * The scene tabs appear only in plain debt entry not opened from a debt view, where the common
     * tab row and edit icon are hidden. Reimbursement, pay-for-another and debt-view entries keep
     * the common tab row instead.
     */
    public final void openAccountList() {
        mAccountPanel.setVisibility(View.VISIBLE);
        selectView(mAccountAdd);
        if (!isReimbursement() && !isPayForAnother() && !mIsFromDebtTrans) {
            tabLayout.setVisibility(View.GONE);
            mBorrowingTab.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            mBorrowingTab.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    public final void closeAccountList() {
        hidePanel();
        mAccountPanel.setVisibility(View.GONE);
        deselectView(mAccountAdd);
    }

    // 转出转入账户币种不同时显示双金额布局
    public final void updateCurrencyLayout() {
        // Recomputes the out and in accounts first and does nothing more when either is null. A
        // null out currency keeps the single layout. Conversion runs in either layout, under
        // mIsIgnoreChangeData, in the direction shouldFocusInCost picks.
        updateTransferAccounts();
        AccountVo outAccountVo = this.mOutAccountVo;
        if (outAccountVo != null) {
            AccountVo inAccountVo = this.mInAccountVo;
            if (inAccountVo != null) {
                String currencyType = outAccountVo.getCurrencyType();
                if (currencyType != null && !currencyType.equals(inAccountVo.getCurrencyType())) {
                    mCostHideLayout.setVisibility(View.GONE);
                    mCostShowLayout.setVisibility(View.VISIBLE);
                    mOutCurrencyTv.setText(outAccountVo.getCurrencyType());
                    mInCurrencyTv.setText(inAccountVo.getCurrencyType());
                } else {
                    mCostHideLayout.setVisibility(View.VISIBLE);
                    mCostShowLayout.setVisibility(View.GONE);
                }
                mIsIgnoreChangeData = true;
                if (shouldFocusInCost()) {
                    CurrencyConvertHelper.convert(mInCostBtn, costButton, this.mInAccountVo, this.mOutAccountVo);
                } else {
                    CurrencyConvertHelper.convert(costButton, mInCostBtn, this.mOutAccountVo, this.mInAccountVo);
                }
                mIsIgnoreChangeData = false;
            }
        }
    }

    /**
     * Runs the lookup off the UI thread. A transfer-out transaction finds its partner by key and
     * supplies mInCost; otherwise by number and supplies costAmount. A missing partner leaves both
     * values as they were.
     */
    public class CostOutInTask extends AsyncBackgroundTask<String, Void, Void> {

        @Override
        public Void doInBackground(String... params) {
            TransactionQuery transactionService = ServiceRegistry.getInstance().getTransactionService();
            TransactionVo transactionVo;
            if (isTransferOut()) {
                transactionVo = transactionService.findTransactionByKey(params[0]);
            } else {
                transactionVo = transactionService.findTransactionByNumber(params[0]);
            }
            if (transactionVo != null) {
                if (isTransferOut()) {
                    mInCost = transactionVo.getCost();
                } else {
                    costAmount = transactionVo.getCost();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Both buttons are written under the guard so neither write starts a conversion that
            // would overwrite the amount just loaded for the other side.
            mIsIgnoreChangeData = true;
            costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
            mInCostBtn.setText(MoneyFormatUtil.formatTwoDecimal(mInCost));
            mIsIgnoreChangeData = false;
        }

        public CostOutInTask() {
        }
    }

    // 保存并新建时重置界面
    @Override
    public void resetInput() {
        // Starts a blank new entry but keeps account, creditor and scene; photos, id, amount and
        // memo are cleared, the default memo is regenerated, and the amount keypad reopens through
        // a click on costButton.
        transaction = new TransactionVo();
        photoPaths.clear();
        refreshPhotoPreview();
        setCostButtonSelected(costButtonId);
        refreshPhotoPreview();
        mId = 0L;
        panelMode = 1;
        costAmount = 0.0;
        memoContent = "";
        memoEdit.setText("");
        updateDefaultMemo();
        costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
        contentScroll.smoothScrollTo(0, 0);
        costButton.performClick();
    }

    /**
     * Writes the debt transaction off the UI thread and reports the outcome. mErrorMsg holds a
     * permission message, and mHasRepayment marks an edit refused because the borrow or lend
     * already has repayments.
     */
    public class SaveTransferTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public String mErrorMsg;
        public boolean mIsSaveAndNew = false;
        public boolean mHasRepayment = false;

        /**
         * Looks up the selected corporation by name and inserts it with type 2 when absent, so the
         * saved transaction refers to a stored corporation.
         */
        public final void addCorporationIfNeeded() {
            String name = selectedCorp.getName();
            CorporationDao corporationService = ServiceRegistry.getInstance().getCorporationService();
            CorporationVo corporationVo = corporationService.findByName(name);
            if (corporationVo == null) {
                CorporationVo newCorporationVo = corporationService.getCorporationById(corporationService.insertCorporation(name, 2));
                corpListAll.add(newCorporationVo);
                selectedCorp = newCorporationVo;
            } else {
                selectedCorp = corporationVo;
            }
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success = false;
            mIsSaveAndNew = params[0];
            StringBuilder builder = new StringBuilder();
            String firstPhotoName = "";
            for (String path : photoPaths) {
                String photoDirPath = PhotoFileManager.getInstance().getBaseDir();
                String photoName;
                if (path.contains(photoDirPath)) {
                    photoName = path.substring(path.indexOf(photoDirPath) + photoDirPath.length());
                } else if (path.contains("group")) {
                    photoName = ImageHelper.extractGroupOssPath(path);
                } else {
                    // 外部图片先复制到图片目录
                    photoName = PhotoFileManager.newJpgName();
                    File file = PhotoFileManager.getInstance().getBaseFile(photoName);
                    if (!path.startsWith("content://")) {
                        path = "file://" + path;
                    }
                    ImageUtils.savePhotoToFile(file, Uri.parse(path));
                }
                if (TextUtils.isEmpty(firstPhotoName)) {
                    builder.append(photoName);
                    firstPhotoName = photoName;
                    continue;
                }
                builder.append(",");
                builder.append(photoName);
            }
            // With no photos all photo fields are cleared; otherwise the first name, the comma
            // list and the uploaded flag are set.
            if (TextUtils.isEmpty(firstPhotoName) && TextUtils.isEmpty(builder.toString())) {
                transaction.setPhotoName("");
                transaction.setPhotos("");
                transaction.setPhotoUploaded(false);
            } else {
                transaction.setPhotoName(firstPhotoName);
                transaction.setPhotos(builder.toString());
                transaction.setPhotoUploaded(true);
            }
            // The loan service behind its ACL checks (BookManager's TransactionService wraps
            // BookServiceHolder.getLoanService()).
            BookManager.TransactionService saver = BookManager.getDefault().getTransactionService();
            try {
                if (nearbyCorpPicked) {
                    addCorporationIfNeeded();
                }
                // New entries: scenes 1 and 2 add a transaction, in its debt group when the debt
                // view supplied a group id; scenes 3 and 4 record a repayment against one main
                // transaction or a batch. Other scenes leave success false. Edits: the same
                // creditor calls removeTransactions with the new parameters; a changed creditor on
                // a borrow or lend that has repayments is refused; otherwise the transaction is
                // updated with the new creditor.
                if (isNewTransMode()) {
                    if (mScene != 1 && mScene != 2) {
                        if (mScene == 3 || mScene == 4) {
                            if (mMainTransIds == null) {
                                // Joins the main transaction's debt group.
                                saver.copyTransaction(mMainTransId, mCreditorId, buildDebtParam(), mScene,
                                        CommonUtil.getAppName());
                            } else {
                                // One new group holding the repayment and every main transaction.
                                saver.batchSaveTransactions(mMainTransIds, mCreditorId, buildDebtParam(), mScene,
                                        CommonUtil.getAppName());
                            }
                            success = true;
                        }
                    } else {
                        if (mIsFromDebtTrans && !TextUtils.isEmpty(mDebtGroupId)) {
                            saver.saveTransactionWithRemark(mCreditorId, buildDebtParam(), mScene,
                                    CommonUtil.getAppName(), mDebtGroupId);
                        } else {
                            saver.addTransaction(mCreditorId, buildDebtParam(), mScene, CommonUtil.getAppName());
                        }
                        success = true;
                    }
                } else if (isEditMode()) {
                    if (mCurCreditorVo.equals(mOriginalCreditorVo)) {
                        saver.removeTransactions(buildDebtParam(), mScene);
                        success = true;
                    } else if ((mScene == 1 || mScene == 2) && DebtTransUtils.hasRepayment(mId)) {
                        mHasRepayment = true;
                    } else {
                        saver.updateTransactions(buildDebtParam(), mScene, mCreditorId);
                        success = true;
                    }
                } else {
                    success = true;
                }
            } catch (AclPermissionException e) {
                mErrorMsg = e.getMessage();
            } catch (Exception e) {
                LogHelper.error("\u6d41\u6c34", "trans", "DebtTransFragment", e);
            }
            // Recent lists are updated only after a successful write, then a sync is scheduled
            // unless one already is.
            if (success) {
                updateRecentProjects();
                updateAccountUsage();
                updateRecentCreditors();
                updateRecentCorporations();
                updateRecentMembers();
                if (!AutoSyncHelper.isSyncScheduled()) {
                    AutoSyncHelper.scheduleSync();
                }
            }
            return success;
        }


        /**
         * Restores the panel state first in every outcome. Success shows a toast and either resets
         * for a new entry or closes; failure shows the repayment dialog, the permission message,
         * or the generic message.
         */
        @Override
        public void onPostExecute(Boolean result) {
            notifyPanelLocked(true);
            notifyPanelFlag(true);
            notifyPanelVisible(true);
            if (result) {
                if (AppPreferences.isAddTransRemindEnabled()) {
                    AppKv.INSTANCE.setKeepingAtRemindCycle(true);
                }
                ToastUtil.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                WidgetManager.getInstance().startAppWidgetWorkManger();
                if (mIsSaveAndNew) {
                    resetInput();
                } else {
                    hideKeyboard();
                    hostActivity.finish();
                }
            } else if (mHasRepayment) {
                showCannotEditDialog();
            } else if (TextUtils.isEmpty(mErrorMsg)) {
                ToastUtil.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
            } else {
                ToastUtil.show(mErrorMsg);
            }
        }

        /**
         * Scene 1 gets its own message and every other scene the second one.
         */
        public final void showCannotEditDialog() {
            String message = mScene == 1
                    ? BaseApplication.application.getString(R.string.DebtTransFragment_res_id_35)
                    : BaseApplication.application.getString(R.string.DebtTransFragment_res_id_36);
            new TextContentDialog.Builder(hostActivity)
                    .setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_252))
                    .setMessage(message)
                    .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok), null)
                    .create().show();
        }

        /**
         * Takes the in account's id, or the out account's when there is no in account; an id of 0
         * calls nothing.
         */
        public final void updateAccountUsage() {
            long accountId;
            if (mInAccountVo != null) {
                accountId = mInAccountVo.getId();
            } else if (mOutAccountVo != null) {
                accountId = mOutAccountVo.getId();
            } else {
                accountId = 0L;
            }
            if (accountId != 0L) {
                ServiceRegistry.getInstance().getAccountService().removeAccount(accountId);
            }
        }

        /**
         * Keeps a most-recent-first list capped at 10. Example: an unseen corporation in a full
         * list of 10 drops the last entry and goes first; in a list of 1 whose only entry is
         * invalid it replaces that entry; one found at index 3 moves to index 0. An invalid
         * selection, or one already first, writes nothing.
         */
        public final void updateRecentCorporations() {
            CorporationVo corporationVo = selectedCorp;
            if (!corporationVo.isValid()) {
                return;
            }
            List<CorporationVo> list = corpListDefault;
            int indexOf = list.indexOf(corporationVo);
            if (indexOf == -1) {
                int size = list.size();
                if (size == 1) {
                    CorporationVo firstVo = list.get(0);
                    if (!firstVo.isValid()) {
                        list.remove(firstVo);
                    }
                } else if (size >= 10) {
                    list.remove(size - 1);
                }
                list.add(0, corporationVo);
            } else {
                if (indexOf == 0) {
                    return;
                }
                list.remove(indexOf);
                list.add(0, corporationVo);
            }
            if (!list.isEmpty()) {
                ServiceRegistry.getInstance().getLocalRecentService().saveRecentCorporations(list);
            }
        }

        /**
         * Same most-recent-first rule capped at 10, but without the validity check or the removal
         * of a lone invalid entry.
         */
        public final void updateRecentCreditors() {
            CorporationVo creditorVo = mCurCreditorVo;
            List<CorporationVo> list = mRecentCreditorList;
            int indexOf = list.indexOf(creditorVo);
            if (indexOf == -1) {
                int size = list.size();
                if (size >= 10) {
                    size--;
                    list.remove(size);
                }
                list.add(0, creditorVo);
            } else {
                if (indexOf == 0) {
                    return;
                }
                list.remove(indexOf);
                list.add(0, creditorVo);
            }
            if (!list.isEmpty()) {
                ServiceRegistry.getInstance().getLocalRecentService().saveRecentCreditors(list);
            }
        }

        /**
         * Same rules as updateRecentCorporations, applied to members.
         */
        public final void updateRecentMembers() {
            ProjectVo memberVo = selectedMember;
            if (!memberVo.isValid()) {
                return;
            }
            List<ProjectVo> recentMemberList = memberListDefault;
            int indexOf = recentMemberList.indexOf(memberVo);
            if (indexOf == -1) {
                int size = recentMemberList.size();
                if (size == 1) {
                    ProjectVo firstVo = recentMemberList.get(0);
                    if (!firstVo.isValid()) {
                        recentMemberList.remove(firstVo);
                    }
                } else if (size >= 10) {
                    recentMemberList.remove(size - 1);
                }
                recentMemberList.add(0, memberVo);
            } else {
                if (indexOf == 0) {
                    return;
                }
                recentMemberList.remove(indexOf);
                recentMemberList.add(0, memberVo);
            }
            if (!recentMemberList.isEmpty()) {
                ServiceRegistry.getInstance().getLocalRecentService().saveRecentMembers(recentMemberList);
            }
        }

        /**
         * Same rules as updateRecentCorporations, applied to projects.
         */
        public final void updateRecentProjects() {
            ProjectVo projectVo = selectedProject;
            if (!projectVo.isValid()) {
                return;
            }
            List<ProjectVo> list = projectListDefault;
            int indexOf = list.indexOf(projectVo);
            if (indexOf == -1) {
                int size = list.size();
                if (size == 1) {
                    ProjectVo firstVo = list.get(0);
                    if (!firstVo.isValid()) {
                        list.remove(firstVo);
                    }
                } else if (size >= 10) {
                    list.remove(size - 1);
                }
                list.add(0, projectVo);
            } else {
                if (indexOf == 0) {
                    return;
                }
                list.remove(indexOf);
                list.add(0, projectVo);
            }
            if (!list.isEmpty()) {
                ServiceRegistry.getInstance().getLocalRecentService().saveRecentProjects(list);
            }
        }

        /**
         * Amounts come from checkBeforeSave, and each account is swapped for its instance in
         * mAccountList; the old accounts stay null for new entries.
         */
        public final TransactionVo2 buildDebtParam() {
            TransactionVo2 param = new TransactionVo2();
            param.setId(mId);
            param.setOutAmount(mSaveOutCost);
            param.setOutAccount(findAccount(mOutAccountVo));
            param.setOldOutAccount(findAccount(mOriginalOutAccountVo));
            param.setInAmount(mSaveInCost);
            param.setInAccount(findAccount(mInAccountVo));
            param.setOldInAccount(findAccount(mOriginalInAccountVo));
            param.setTradeTime(tradeTimeMillis);
            param.setProject(selectedProject);
            param.setCorporation(selectedCorp);
            param.setMember(selectedMember);
            param.setMemo(memoContent);
            param.setPhotoName(transaction.getPhotoName());
            param.setExtraInfo(transaction.getPhotos());
            param.setExtraInfo(transaction.getPhotos());
            param.setExtraInfo(transaction.getPhotos());
            param.setPhotoChanged(transaction.isPhotoUploaded());
            return param;
        }

        @Override
        public void onPreExecute() {
        }

        public SaveTransferTask() {
        }
    }
}
