/*
 * Collects a new account, optionally with sub-accounts, and saves it. initContentViews reads the
 * group id and preset name from the intent and finishes when the root group has no sub-account
 * group; otherwise applyAccountTypeUi shapes the form for that group. Sub-accounts are created and
 * edited in AddOrEditSubAccountActivityV12 with saveToDb set to false, and come back through
 * onActivityResult under request codes 2 and 3. They are kept in subAccounts, keyed by ids from
 * nextSubAccountId, and each is shown as a cell tagged with its SubAccountInfo. onSubmit then
 * saves either a parent holding those children or a single account holding the typed balance.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.SubAccountInfo;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SuperInputCell;

import unnamed.AccountBalanceUtils;
import unnamed.AccountGroupCache;
import unnamed.BasicDataIconHelper;
import unnamed.InvestConfigHelper;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;

/**
 * V12 添加账户，支持子账户
 */

public class AddAccountActivityV12 extends BaseAddOrEditAccountActivityV12 {
    /**
     * 子账户数组
     */
    private SparseArray<SubAccountInfo> subAccounts;
    /**
     * 子账户cell项 点击事件
     */
    private SubAccountCellListener subAccountCellListener;
    /**
     * 添加或编辑子账户项
     */
    private SuperInputCell editingCell;
    /**
     * 传递过来的账户名
     */
    private String initialAccountName;

    /**
     * Static, so ids keep rising across instances within the process and are never reused. Because
     * SparseArray orders by key, sub-accounts stay in the order they were first added, and an
     * edited one keeps its place.
     */
    private static int nextSubAccountId = 1;

    @Override
    public void initContentViews() {
        Intent intent = getIntent();
        // A missing group id reads as 0, and the preset name may be null.
        accountType = intent.getLongExtra("account_group_id", 0);
        initialAccountName = intent.getStringExtra("account_name");
        isInvestEnabled = InvestConfigHelper.isInvestFunctionEnabled();
        currency = findCurrency(null);

        accountGroup = AccountGroupCache.getRootVo(accountType);
        // Only groups with a sub-account group are handled here. Otherwise the screen finishes
        // before any form setup.
        if (accountGroup.getSubAccountGroup() == null) {
            finish();
        } else {
            setBackTitle2(getString(R.string.trans_common_res_id_216) + accountGroup.getTopAncestor().getName() + getString(com.beltezo.book.R.string.trans_common_res_id_5));

            applyAccountTypeUi();
        }
    }

    @Override
    public boolean isEditMode() {
        // Always true for this screen.
        return true;
    }

    @Override
    public void onSubmit() {
        // The saving state is switched off first and switched back on before each early return, so
        // every rejected submit restores it.
        setSavingState(false);

        //名称
        String name = nameEt.getText().toString().trim();
        //金额
        String amount = balanceCell.getInputEditText().toString().trim();
        //备注
        String memo = memoEt.getText().toString();

        String accountName = this.accountName;
        String iconName = this.iconName;
        String currencyCode;
        // Without a chosen currency the code falls back to "CNY", and an empty amount counts as
        // "0".
        if (currency == null) {
            currencyCode = "CNY";
        } else {
            currencyCode = currency.getCode();
        }
        AccountGroupVo accountGroup = this.accountGroup;
        int type = accountGroup.getSubAccountGroup().getType();
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        AccountVo accountVo = new AccountVo();
        accountVo.setName(name);
        accountVo.setInstitutionName(accountName);
        accountVo.setMemo(memo);
        accountVo.setIconName(iconName);
        accountVo.setCurrencyType(currencyCode);
        accountVo.setAccountGroupVo(accountGroup);
        accountVo.setHidden(false);
        accountVo.setCountedOutAssets(false);

        // The empty-name check runs before any save, so an unnamed account never reaches
        // saveAccount.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_210));
            setSavingState(true);
            return;
        }
        // With pending sub-accounts the entry becomes a parent. Its name must be free both among
        // the sub-account names (case-insensitively) and among stored accounts. Its parent id is
        // -1, its currency is forced to "CNY", and the balance cell is ignored.
        if (subAccounts != null && subAccounts.size() > 0) {
            if (isAccountNameUsed(name)) {
                ToastUtils.show(getString(R.string.AddOrEditAccountActivity_res_id_21));
                setSavingState(true);
                return;
            }
            //父账户ID设置为-1
            accountVo.setParentId(-1);
            accountVo.setCurrencyType("CNY");
            int size = subAccounts.size();
            AccountVo[] subAccountVos = new AccountVo[size];
            // Each child copies name, icon, group, currency and memo from its SubAccountInfo. Its
            // amount is stored both as the balance for the group type and as the changed amount,
            // and its icon is copied into the account book.
            for (int i = 0; i < size; i++) {
                SubAccountInfo subAccountInfo = subAccounts.valueAt(i);
                subAccountVos[i] = new AccountVo();
                subAccountVos[i].setName(subAccountInfo.getName());
                subAccountVos[i].setIconName(subAccountInfo.getIconName());
                subAccountVos[i].setAccountGroupVo(accountGroup);
                subAccountVos[i].setCurrencyType(subAccountInfo.getCurrencyType());
                AccountBalanceUtils.setBalanceByType(subAccountVos[i], subAccountInfo.getAmount());
                subAccountVos[i].setChangedAmount(subAccountInfo.getAmount());
                subAccountVos[i].setMemo(subAccountInfo.getMemo());
                accountVo.addSubAccount(subAccountVos[i]);
                BasicDataIconHelper.copyIconToAccountBook(subAccountInfo.getIconName());
            }
        } else {
            // A single account only needs its name checked against stored accounts.
            if (ServiceRegistry.getDefault().getAccountService().hasAccountNamed(name)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_211));
                setSavingState(true);
                return;
            }
            // When isNotNumber rejects the amount for this group type, submit stops. Otherwise the
            // text is parsed, e.g. "12.50" becomes 12.5, stored as the balance for the type, with
            // parent id 0.
            if (isNotNumber(type, amount)) {
                setSavingState(true);
                return;
            }
            double num = Double.valueOf(amount);
            AccountBalanceUtils.setBalanceByType(accountVo, num);
            accountVo.setParentId(0);
            accountVo.setCurrencyType(currencyCode);
            accountVo.setChangedAmount(num);
        }
        saveAccount(accountVo);
    }

    private String[] getUsedAccountNames() {
        // Returns null until the first sub-account result creates the array. After every
        // sub-account is deleted, it returns an empty array instead.
        if (subAccounts == null) {
            return null;
        }

        int size = subAccounts.size();
        String[] usedAccountNames = new String[size];
        // Names follow ascending id order, the same order onSubmit uses.
        for (int i = 0; i < size; i++) {
            SubAccountInfo subAccountInfo = subAccounts.valueAt(i);
            usedAccountNames[i] = subAccountInfo.getName();
        }
        return usedAccountNames;
    }
    
    /**
     * 添加一个子账户显示项
     *
     * @param subAccountInfo 信息
     */
    private void addSubAccountCell(SubAccountInfo subAccountInfo) {
        // The inflater and one shared click listener are created lazily on first use.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(activity);
        }
        if (subAccountCellListener == null) {
            subAccountCellListener = new SubAccountCellListener();
        }
        SuperInputCell subAccountCell = new SuperInputCell(activity);
        subAccountCell.setType(0);
        subAccountCell.setShowArrow(true);
        subAccountCell.setLineType(1);
        subAccountCell.setTitle(getString(com.beltezo.book.R.string.trans_common_res_id_18));
        subAccountCell.setIcon(R.drawable.icon_account_last_num_v12);
        subAccountCell.setInputText(subAccountInfo.getName());
        subAccountCell.setOnClickListener(subAccountCellListener);
        // The tag carries the SubAccountInfo that SubAccountCellListener later reads and sends to
        // the editor.
        subAccountCell.setTag(subAccountInfo);
        subAccountsContainer.addView(subAccountCell);
    }

    /**
     * 处理决定子账户的显示
     */
    private void updateSubAccountVisibility() {
        // Once any sub-account exists, the currency and balance cells are hidden. With none, both
        // are shown and the balance input is set to "0" each time this runs, including after a
        // cancelled add.
        if (subAccounts == null || subAccounts.size() <= 0) {
            currencyCell.setVisibility(View.VISIBLE);
            balanceCell.setVisibility(View.VISIBLE);
            balanceCell.setInputEditText("0");
        } else {
            currencyCell.setVisibility(View.GONE);
            balanceCell.setVisibility(View.GONE);
        }
    }

    /**
     * 移除当前选择的子账户项
     */
    private void removeEditingCell() {
        if (editingCell != null) {
            // Clearing the tag and the reference keeps a later result from reaching a cell that is
            // no longer in the container.
            editingCell.setTag(null);
            subAccountsContainer.removeView(editingCell);
            editingCell = null;
        }
    }

    /**
     * 更新当前选中的子账户项
     *
     * @param subAccountInfo 选中项信息
     */
    private void updateEditingCell(SubAccountInfo subAccountInfo) {
        if (editingCell != null) {
            // Replaces the cell's tag with the returned info, then forgets the cell so only the
            // next tap sets editingCell again.
            editingCell.setInputText(subAccountInfo.getName());
            editingCell.setTag(subAccountInfo);
            editingCell = null;
        }
    }
    
    /**
     * 根据账户类型设置界面
     */
    private void applyAccountTypeUi() {
        int type = accountGroup.getSubAccountGroup().getType();

        // A preset name fills the name field and drops its hint.
        if (!TextUtils.isEmpty(initialAccountName)) {
            nameEt.setText(initialAccountName);
            nameEt.setHint(null);
        }

        if (isStockAccount() || isFundAccount()) {
            institutionCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_5));
        } else {
            institutionCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_3));
        }

        if (isStockAccount() || isFundAccount()) {
            lastNumCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_45));
        } else {
            lastNumCell.setTitle(getString(R.string.trans_common_res_id_218));
        }

        refreshIcon();

        // Type 1 and type 2 groups get their own balance titles, and all other types use the
        // default title.
        if (type == 1) {
            balanceCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_33));
        } else if (type == 2) {
            balanceCell.setTitle(getString(R.string.AddOrEditAccountActivity_res_id_34));
        } else {
            balanceCell.setTitle(getString(R.string.trans_common_res_id_194));
        }

        // The hint shows zero with two decimals, e.g. "0.00" in a locale with a dot separator.
        balanceCell.setInputEditHint(String.format("%.2f", 0.00));

        if (currency != null) {
            String currencyInfo = currency.getName() + "(" + currency.getCode() + ")";
            currencyCell.setInputText(currencyInfo);
        }

        // Stock accounts with investing enabled show only the buy rate, hinted with four decimals.
        // Funds with investing enabled show both rates with two decimals. Every other case hides
        // both.
        if (isStockAccount()) {
            if (isInvestEnabled) {
                buyRateCell.setVisibility(View.VISIBLE);

                buyRateCell.setTitle(getString(R.string.trans_common_res_id_207));
                buyRateCell.setInputEditHint(String.format("%.4f", 0.00));
            } else {
                buyRateCell.setVisibility(View.GONE);
            }
            sellRateCell.setVisibility(View.GONE);

        } else if (isFundAccount()) {
            if (isInvestEnabled) {
                buyRateCell.setVisibility(View.VISIBLE);
                sellRateCell.setVisibility(View.VISIBLE);

                buyRateCell.setTitle(getString(R.string.trans_common_res_id_208));
                buyRateCell.setInputEditHint(String.format("%.2f", 0.00));
                sellRateCell.setInputEditHint(String.format("%.2f", 0.00));
            } else {
                buyRateCell.setVisibility(View.GONE);
                sellRateCell.setVisibility(View.GONE);
            }

        } else {
            buyRateCell.setVisibility(View.GONE);
            sellRateCell.setVisibility(View.GONE);
        }

        if (isGroupTypeTwentyThree()) {
            subAccountsContainer.setVisibility(View.GONE);
        } else {
            subAccountsContainer.setVisibility(View.VISIBLE);
        }

        // Institution and last-number cells appear only for stock, fund, credit card and
        // group-type-four accounts, with the institution preset to the "none" text. The hide and
        // count-assets cells are always hidden on this screen.
        if (isStockAccount() || isFundAccount() || isGroupTypeFour() || isCreditCardAccount()) {
            institutionCell.setVisibility(View.VISIBLE);
            lastNumCell.setVisibility(View.VISIBLE);
            institutionCell.setInputText(getString(R.string.account_add_set_none));
        } else {
            institutionCell.setVisibility(View.GONE);
            lastNumCell.setVisibility(View.GONE);
        }
        hideCell.setVisibility(View.GONE);
        countAssetsCell.setVisibility(View.GONE);
        focusAndShowKeyboard(nameEt);
    }

    private boolean isAccountNameUsed(String newName) {
        String[] names = getUsedAccountNames();
        if (names != null) {
            for (String used : names) {
                // Pending sub-accounts are checked first, ignoring case, so "Cash" clashes with a
                // pending "cash". Stored accounts are then checked through the account service.
                if (used.equalsIgnoreCase(newName)) {
                    return true;
                }
            }
        }

        return ServiceRegistry.getDefault().getAccountService().hasAccountNamed(newName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 comes from the add-sub-account cell. Visibility is refreshed even when the
        // result was cancelled.
        if (2 == requestCode) {
            //从新增页面添加子账户
            if (resultCode == RESULT_OK) {
                SubAccountInfo subAccountInfo =
                        data.getParcelableExtra("subAccountInfo");
                if (subAccounts == null) {
                    subAccounts = new SparseArray<>();
                }
                // The id is assigned here, not by the editor, so each new entry gets a key unique
                // within the process.
                subAccountInfo.setId(nextSubAccountId++);
                subAccounts.put(subAccountInfo.getId(), subAccountInfo);
                addSubAccountCell(subAccountInfo);
            }
            updateSubAccountVisibility();
        } else if (3 == requestCode) {
            //修改或删除子账户
            if (resultCode == RESULT_OK) {
                SubAccountInfo subAccountInfo =
                        data.getParcelableExtra("subAccountInfo");
                // Action 2 replaces the entry under its id and refreshes the tapped cell. Action 3
                // removes the entry and its cell. Other actions change nothing.
                int action = subAccountInfo.getAction();
                if (action == 2) {
                    subAccounts.put(subAccountInfo.getId(), subAccountInfo);
                    updateEditingCell(subAccountInfo);
                } else if (action == 3) {
                    subAccounts.delete(subAccountInfo.getId());
                    removeEditingCell();
                }
            }
            updateSubAccountVisibility();
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_subaccount_cell) {
            // Clears the selected cell, then opens the editor in mode 1 for a new sub-account.
            // saveToDb is false, so the result is only kept in memory until onSubmit.
            setSelectedCell(null);
            Intent intent = new Intent(activity, AddOrEditSubAccountActivityV12.class);
            intent.putExtra("mode", 1);
            intent.putExtra("saveToDb", false);
            intent.putExtra("subAccountIconName", getDefaultIconName());
            // The current names travel with the request as usedAccountNames. The extra is omitted
            // until the array exists.
            String usedAccountNames[] = getUsedAccountNames();
            if (usedAccountNames != null) {
                intent.putExtra("usedAccountNames", usedAccountNames);
            }
            startActivityForResult(intent, 2);
        } else {
            super.onClick(v);
        }
    }

    /**
     * 子账户点击
     */
    private class SubAccountCellListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Remembers the tapped cell so the request 3 result can update or remove it.
            editingCell = (SuperInputCell) v;
            SubAccountInfo subAccountInfo = (SubAccountInfo) v.getTag();
            Intent intent = new Intent(activity, AddOrEditSubAccountActivityV12.class);
            // Mode 2 edits the tagged entry, again with saveToDb false.
            intent.putExtra("mode", 2);
            intent.putExtra("saveToDb", false);
            intent.putExtra("subAccountParam", subAccountInfo);
            String usedAccountNames[] = getUsedAccountNames();
            if (usedAccountNames != null) {
                intent.putExtra("usedAccountNames", usedAccountNames);
            }
            startActivityForResult(intent, 3);
        }
    }
}
