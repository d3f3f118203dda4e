/*
 * Lists the accounts of one account group, or the items of one investment group, and reloads them
 * when account data changes. Callers launch it through startWithGroup, passing a group id and
 * name, or startWithInvestData, passing parcelable data with "is_web_money" true.
 * parseIntentExtras picks the mode and title, then initViewModel hands both the id and the data to
 * SingleGroupAccountViewModel. Its item list feeds the inherited account adapter. In group mode
 * the toolbar offers edit and add, and add maps the shown group to the group a new account is
 * created in, sometimes through a chooser dialog. Deleting shows a dialog that the view model's
 * message observer closes.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.SingleGroupAccountViewModel;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.helper.TransActivityNavHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookRepository;
import unnamed.AccountGroupSelectDialog;
import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.ProgressDialog2;
import unnamed.StringUtils5;
import unnamed.ToastParams;
import unnamed.ToastUtil;

/**
 * 简介：显示单个分组下的账户
 */
public class SingleGroupAccountActivityV12 extends BaseAccountActivity {

    // 账户分组Id和名称
    public long accountGroupId;
    public String accountGroupName;

    // 投资数据
    public AccountInvestGroupData financeInvestData;
    /**
     * Holds the default currency code from AccountBookRepository despite its name. It is handed to
     * the adapter on every list update.
     */
    public String userId;
    /**
     * Mode flag from "is_web_money". Only startWithInvestData sets it to true.
     */
    public boolean isWebMoney;
    public SingleGroupAccountViewModel viewModel;
    public ProgressDialog2 loadingDialog;

    public static void startWithGroup(Context context, long groupId, String groupTitle) {
        Intent intent = new Intent(context, SingleGroupAccountActivityV12.class);
        intent.putExtra("accountGroupId", groupId);
        intent.putExtra("accountGroupName", groupTitle);
        context.startActivity(intent);
    }

    public static void startWithInvestData(Context context, AccountInvestGroupData groupData) {
        // Null data starts nothing.
        if (groupData != null) {
            Intent intent = new Intent(context, SingleGroupAccountActivityV12.class);
            intent.putExtra("financeInvestData", groupData);
            intent.putExtra("is_web_money", true);
            context.startActivity(intent);
        }
    }

    @Override
    public void onAccountDataChanged() {
        // Reloads through the view model, and the new list arrives through the observer in
        // initViewModel. The null check covers a call before initViewModel has run.
        if (viewModel != null) {
            viewModel.loadItems();
        }
    }

    public final void openGroupEdit() {
        TransActivityNavHelper.startAccountGroupMultiEdit(activity, accountGroupId);
    }

    public final void onAddAccountClicked() {
        EventTracker6.logClickEvent("账户_新建账户");
        // Maps the shown group to the group used for creation: 2→3, 12→13, 15→16, and 14 to
        // itself. Groups 4, 8 and 23 ask for a subtype first, 31 only shows a message, and any
        // other id does nothing.
        if (accountGroupId == 2L) {
            openAccountCreation(3L);
        } else if (accountGroupId == 14L) {
            openAccountCreation(accountGroupId);
        } else if (accountGroupId == 4L) {
            String[] items = {getString(R.string.trans_common_res_id_148), getString(R.string.trans_common_res_id_149), getString(R.string.trans_common_res_id_391)};
            long[] itemIds = {5L, 6L, 7L};
            // Example: picking the second entry for group 4 opens account creation with group 6.
            showTypeChooser(items, itemIds);
        } else if (accountGroupId == 8L) {
            String[] items = {getString(R.string.trans_common_res_id_151), getString(R.string.trans_common_res_id_152), getString(R.string.trans_common_res_id_153)};
            long[] itemIds = {9L, 10L, 11L};
            showTypeChooser(items, itemIds);
        } else if (accountGroupId == 12L) {
            openAccountCreation(13L);
        } else if (accountGroupId == 15L) {
            openAccountCreation(16L);
        } else if (accountGroupId == 23L) {
            String[] items = {getString(R.string.trans_common_res_id_392),
                    getString(R.string.trans_common_res_id_393)};
            long[] itemIds = {24L,
                    25L};
            // Only two choices exist here, so the chooser's position 2 branch is never reached for
            // this group.
            showTypeChooser(items, itemIds);
        } else if (accountGroupId == 31L) {
            ToastUtil.show(getString(com.beltezo.trans.R.string.AccountWithSingleGroupManagementActivity_res_id_13));
        }
    }

    public final void parseIntentExtras() {
        isWebMoney = getIntent().getBooleanExtra("is_web_money", false);
        if (isWebMoney) {
            financeInvestData = (AccountInvestGroupData) getIntent().getParcelableExtra("financeInvestData");
            if (financeInvestData == null) {
                finish();
            } else {
                setBackTitle2(financeInvestData.title);
            }
        } else {
            // -1 marks a missing id and closes the screen.
            accountGroupId = getIntent().getLongExtra("accountGroupId", -1L);
            accountGroupName = getIntent().getStringExtra("accountGroupName");
            if (accountGroupId == -1L) {
                finish();
            } else {
                // Names longer than 10 characters are shortened by StringUtils5.ellipsize before
                // becoming the title.
                if (accountGroupName.length() > 10) {
                    setBackTitle2(StringUtils5.ellipsize(accountGroupName, 10, 2));
                } else {
                    setBackTitle2(accountGroupName);
                }
            }
        }
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuItems) {
        // In investment mode no edit or add items are added, and the method returns false.
        if (isWebMoney || financeInvestData != null) {
            return false;
        }

        // The third constructor argument, 2 here and 3 below, is the value onMenuItemSelect later
        // matches.
        ToastParams editMgrItem = new ToastParams(getApplicationContext(), 0, 2, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
        editMgrItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12);
        menuItems.add(editMgrItem);

        ToastParams addItem = new ToastParams(getApplicationContext(), 0, 3, 0, getString(com.beltezo.trans.R.string.AccountWithSingleGroupManagementActivity_res_id_55));
        addItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);
        menuItems.add(addItem);

        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams toastParams) {
        // getGravity yields the value set in fillToolbarMenu. 2 opens group edit, 3 starts adding
        // an account, and anything else goes to the superclass.
        int itemId = toastParams.getGravity();
        switch (itemId) {
            case 2:
                openGroupEdit();
                break;
            case 3:
                onAddAccountClicked();
                break;
            default:
                return super.onMenuItemSelect(toastParams);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are parsed first so the id and investment data handed to the view model are
        // already read. In investment mode accountGroupId keeps its default of 0.
        parseIntentExtras();

        initViewModel();
    }

    public final void initViewModel() {
        // Read once here; every later list update reuses this code.
        userId = AccountBookRepository.getInstance().getDefaultCurrencyCode();

        viewModel = new ViewModelProvider(this).get(SingleGroupAccountViewModel.class);
        viewModel.setAccountId(accountGroupId);
        viewModel.setInvestGroupData(financeInvestData);
        viewModel.observeItemList().observe(this, new Observer<List<AccountInvestBase>>() {
            @Override
            public void onChanged(@Nullable List<AccountInvestBase> items) {
                // Needs both a list and the inherited adapter. The inherited accounts list is
                // replaced wholesale before the adapter is refilled.
                if (items != null && accountAdapter != null) {
                    accounts = items;
                    accountAdapter.setCurrencyCode(userId);
                    accountAdapter.setItems(accounts);
                }
            }
        });
        // 观察删除账户操作的回调结果
        viewModel.observeMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // Closes the dialog built in deleteAccount and clears the reference, so a later
                // message does not touch it.
                if (!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtil.show(message);
            }
        });
    }

    public final void openAccountCreation(long groupId) {
        TransActivityNavHelper.startAddAccount(activity, groupId, "", -1);
    }

    public final void showTypeChooser(String[] items, final long[] bookIdArray) {
        // position indexes into bookIdArray, and the switch handles positions 0 to 2. Each array
        // passed in has exactly as many ids as there are items.
        AccountGroupSelectDialog dialog = new AccountGroupSelectDialog(activity, null, items);
        dialog.setListener(new AccountGroupSelectDialog.OnChoiceSelectedListener() {
            @Override
            public void onChoiceSelected(int position) {
                switch (position) {
                    case 0:
                        openAccountCreation(bookIdArray[0]);
                        break;
                    case 1:
                        openAccountCreation(bookIdArray[1]);
                        break;
                    case 2:
                        openAccountCreation(bookIdArray[2]);
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void deleteAccount(AccountVo accountVo) {
        // The dialog remains until observeMessage delivers the outcome of this check.
        loadingDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_231));
        viewModel.checkDeleteAccount(accountVo);
    }

}
