package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditBasicDataIconActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectAccountOrgActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectCurrencyActivityV12;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SuperInputCell;

import unnamed.BasicDataIconHelper;
import unnamed.BookManager;
import unnamed.CurrencyVo;
import unnamed.DeviceInfo;
import unnamed.IconResources;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * The account form shared by AddAccountActivityV12 and EditAccountActivityV12: finds the cells,
 * opens the icon / currency / institution pickers, and stores the account the subclass builds in
 * onSubmit. Group ids as AccountGroupCache names them: 4 financial, 14 credit card, 23 investment
 * (24 fund, 25 stock).
 */
public abstract class BaseAddOrEditAccountActivityV12 extends BaseToolBarActivity {
    private static final int REQUEST_CODE_SELECT_ICON = 1;
    private static final int REQUEST_CODE_SELECT_CURRENCY = 4;
    private static final int REQUEST_CODE_SELECT_ORG = 5;

    /** The account's second-level group id. */
    public long accountType;
    public boolean isInvestEnabled;
    public CurrencyVo currency;
    /** Root of the group chain: root -> top group -> sub group. */
    public AccountGroupVo accountGroup;
    /** The institution (bank or investment company) chosen in institutionCell. */
    public String accountName;
    public String iconName;
    public long parentAccountId;
    public LayoutInflater layoutInflater;

    public EditText nameEt;
    public EditText memoEt;
    public SuperInputCell iconCell;
    public SuperInputCell balanceCell;
    public SuperInputCell currencyCell;
    public SuperInputCell institutionCell;
    public SuperInputCell lastNumCell;
    public SuperInputCell buyRateCell;
    public SuperInputCell sellRateCell;
    public SuperInputCell hideCell;
    public SuperInputCell countAssetsCell;
    public SuperInputCell memoCell;
    public LinearLayout subAccountsContainer;
    public Button saveButton;
    public View selectedCell;

    /** Reads the intent and fills the form. */
    public abstract void initContentViews();

    /** Whether the form may gain sub-accounts (the add-sub-account cell is shown). */
    public abstract boolean isEditMode();

    public abstract void onSubmit();

    /** After a successful save, before the screen closes. */
    public void onAccountSaved() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_v12);
        layoutInflater = LayoutInflater.from(this);
        bindViews();
        initContentViews();
    }

    private void bindViews() {
        nameEt = (EditText) findViewById(R.id.name_et);
        memoEt = (EditText) findViewById(R.id.memo_et);
        iconCell = (SuperInputCell) findViewById(R.id.icon_cell);
        balanceCell = (SuperInputCell) findViewById(R.id.balance_cell);
        currencyCell = (SuperInputCell) findViewById(R.id.currency_cell);
        institutionCell = (SuperInputCell) findViewById(R.id.institution_cell);
        lastNumCell = (SuperInputCell) findViewById(R.id.last_num_cell);
        buyRateCell = (SuperInputCell) findViewById(R.id.buy_rate_cell);
        sellRateCell = (SuperInputCell) findViewById(R.id.sell_rate_cell);
        hideCell = (SuperInputCell) findViewById(R.id.hide_cell);
        countAssetsCell = (SuperInputCell) findViewById(R.id.count_assets_cell);
        memoCell = (SuperInputCell) findViewById(R.id.memo_cell);
        subAccountsContainer = (LinearLayout) findViewById(R.id.sub_accounts_container);
        saveButton = (Button) findViewById(R.id.save_btn);

        iconCell.setTitle(getString(R.string.trans_common_res_id_394));
        iconCell.setIcon(R.drawable.icon_basic_data_icon_v12);
        balanceCell.setIcon(R.drawable.icon_invest_rate);
        balanceCell.setInputEditType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        currencyCell.setTitle(getString(R.string.trans_common_res_id_205));
        currencyCell.setIcon(R.drawable.icon_account_currency_v12);
        lastNumCell.setIcon(R.drawable.icon_account_last_num_v12);
        buyRateCell.setInputEditType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        sellRateCell.setInputEditType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        hideCell.setTitle(getString(R.string.trans_common_res_id_206));
        hideCell.setIcon(R.drawable.icon_account_hide_v12);
        memoCell.setTitle(getString(R.string.account_add_memo_title));
        memoCell.setIcon(R.drawable.icon_remark_v12);

        iconCell.setOnClickListener(this);
        balanceCell.setOnClickListener(this);
        currencyCell.setOnClickListener(this);
        institutionCell.setShowArrow(true);
        institutionCell.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        View addSubAccountCell = findViewById(R.id.add_subaccount_cell);
        addSubAccountCell.setOnClickListener(this);
        addSubAccountCell.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
    }

    /** The sub-account form's lookup: never null (an empty code is the book's default currency). */
    public final CurrencyVo findCurrency(String currencyCode) {
        return AddOrEditSubAccountActivityV12.findCurrency(currencyCode);
    }

    public void setSavingState(boolean enabled) {
        setMenuVisible(enabled);
        saveButton.setEnabled(enabled);
    }

    private AccountGroupVo topGroup() {
        return accountGroup == null ? null : accountGroup.getSubAccountGroup();
    }

    public boolean isStockAccount() {
        return accountType == 25;
    }

    public boolean isFundAccount() {
        return accountType == 24;
    }

    public boolean isCreditCardAccount() {
        return accountType == 14;
    }

    public boolean isGroupTypeFour() {
        return topGroup() != null && topGroup().getId() == 4;
    }

    public boolean isGroupTypeTwentyThree() {
        return topGroup() != null && topGroup().getId() == 23;
    }

    /**
     * True (after a toast) when the amount is not a number. Group type 1 and 2 (liability, claim)
     * take no negative amount.
     */
    public boolean isNotNumber(int type, String amount) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            ToastUtils.show(getString(R.string.AddOrEditSubAccountActivity_res_id_14));
            return true;
        }
        if ((type == 1 || type == 2) && value < 0) {
            ToastUtils.show(getString(R.string.AddOrEditSubAccountActivity_res_id_14));
            return true;
        }
        return false;
    }

    /** The group's own icon for a new (sub-)account. */
    public String getDefaultIconName() {
        if (!TextUtils.isEmpty(iconName)) {
            return iconName;
        }
        if (isCreditCardAccount()) {
            return "zhang_hu_xinyongka_1";
        }
        AccountGroupVo top = topGroup();
        return top == null ? "zhang_hu_xianjin_2" : BasicDataIconHelper.getIconFileName(top.getId());
    }

    public void refreshIcon() {
        if (TextUtils.isEmpty(iconName)) {
            iconName = getDefaultIconName();
        }
        if (IconResources.containsIcon(iconName)) {
            iconCell.getInputIconIv().setImageResource(IconResources.getIconResId(iconName));
        }
    }

    /** Adds (id 0) or updates the account, then returns its id as "addAccountId" and closes. */
    public void saveAccount(AccountVo account) {
        BookManager.AccountService accountService = BookManager.getDefault().getAccountService();
        String errorText = null;
        long id = 0;
        boolean saved = false;
        try {
            if (account.getId() == 0) {
                id = accountService.addAccount(account, DeviceInfo.getAppName());
                saved = id != 0;
            } else {
                id = account.getId();
                saved = accountService.updateAccount(account, DeviceInfo.getAppName());
            }
        } catch (AclPermissionException e) {
            errorText = e.getMessage();
        }
        if (!saved) {
            setSavingState(true);
            ToastUtils.show(TextUtils.isEmpty(errorText) ? getString(R.string.trans_common_res_id_221) : errorText);
            return;
        }
        if (!BasicDataIconHelper.isBuiltinIcon(iconName)) {
            BasicDataIconHelper.copyIconToAccountBook(iconName);
        }
        onAccountSaved();
        ToastUtils.show(getString(R.string.trans_common_res_id_219));
        Intent result = new Intent();
        result.putExtra("addAccountId", id);
        setResult(RESULT_OK, result);
        finish();
    }

    /** At most one cell is selected; null clears the selection. */
    public void setSelectedCell(View cell) {
        if (selectedCell == cell) {
            return;
        }
        if (selectedCell != null) {
            selectedCell.setSelected(false);
        }
        selectedCell = cell;
        if (cell != null) {
            cell.setSelected(true);
        }
    }

    public void focusAndShowKeyboard(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    /** The toolbar's save item submits like the save button. */
    @Override
    public void onCustomMenuClick(ToastParams params) {
        onSubmit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_cell) {
            setSelectedCell(null);
            Intent intent = new Intent(activity, AddOrEditBasicDataIconActivityV12.class);
            if (!TextUtils.isEmpty(iconName)) {
                intent.putExtra("iconName", iconName);
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT_ICON);
        } else if (id == R.id.balance_cell) {
            setSelectedCell(balanceCell);
            focusAndShowKeyboard(balanceCell.getInputEt());
        } else if (id == R.id.currency_cell) {
            setSelectedCell(null);
            Intent intent = new Intent(activity, SelectCurrencyActivityV12.class);
            intent.putExtra("from", 2);
            intent.putExtra("currencyCode", currency == null ? "CNY" : currency.getCurrencyCode());
            startActivityForResult(intent, REQUEST_CODE_SELECT_CURRENCY);
        } else if (id == R.id.institution_cell) {
            setSelectedCell(null);
            // SelectAccountOrgActivityV12's groups: 1 fund companies, 2 stock brokers, 3 banks.
            Intent intent = new Intent(activity, SelectAccountOrgActivityV12.class);
            intent.putExtra("group", isStockAccount() ? 2 : isFundAccount() ? 1 : 3);
            startActivityForResult(intent, REQUEST_CODE_SELECT_ORG);
        } else if (id == R.id.save_btn) {
            onSubmit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_ICON && resultCode == RESULT_OK && data != null) {
            iconName = data.getStringExtra("iconName");
            refreshIcon();
        } else if (requestCode == REQUEST_CODE_SELECT_CURRENCY && resultCode == 1 && data != null) {
            // The currency picker answers with result code 1 (as AddOrEditSubAccountActivityV12 reads it).
            currency = findCurrency(data.getStringExtra("currencyCode"));
            currencyCell.setInputText(currency.getName() + "(" + currency.getCode() + ")");
        } else if (requestCode == REQUEST_CODE_SELECT_ORG && resultCode == RESULT_OK && data != null) {
            accountName = data.getStringExtra("name");
            institutionCell.setInputText(TextUtils.isEmpty(accountName) ? getString(R.string.account_add_set_none) : accountName);
        }
    }
}
