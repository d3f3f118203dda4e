/*
 * Base screen for account lists. It builds the list with swipe support, with dividers and card
 * corners chosen from each row's type, and turns adapter callbacks into navigation, edit and
 * delete actions. Every adapter callback and both decorations read the public accounts list by
 * adapter position, so subclasses must keep it in step with the adapter's rows. onCreate sets the
 * layout, builds the RecyclerView and only then wires the listeners, because the listeners are
 * installed on the adapter that initRecyclerView creates. Notifications for the keys in
 * getSupportedKeys arrive through onReceive2 and go to the refresh hooks; actual deletion is left
 * to the subclass through deleteAccount.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.adapter.AccountAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.investment.WebMoneyDetailActivityV12;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountListHeader;
import unnamed.AccountSelection2;
import unnamed.AclPermissionUtils;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.EventTracker6;
import kotlin.jvm.functions.Function1;
import unnamed.ServiceRegistry;
import unnamed.SuperTransNavHelper;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public abstract class BaseAccountActivity extends BaseToolBarActivity {

    /**
     * Rows indexed by adapter position and read by the click listeners and both item decorations.
     * It must be non-null and cover every position the adapter reports before any row is drawn or
     * clicked.
     */
    public List<AccountInvestBase> accounts;

    /**
     * Unwrapped adapter that receives the click listeners; the RecyclerView itself holds the
     * swipe-wrapped adapter built from it in initRecyclerView.
     */
    public AccountAdapterV12 accountAdapter;

    public RecyclerView recyclerView;


    /**
     * Called by onReceive2 for every supported key except webInvestAccount.
     */
    public abstract void onAccountDataChanged();

    /**
     * Empty by default; the adapter's onImportClick callback calls it.
     */
    public void onAddAccountClick() {

    }

    /**
     * Empty by default; onReceive2 calls it only for the webInvestAccount key.
     */
    public void onWebInvestAccountChanged() {

    }

    /**
     * Empty by default; the adapter's onUnbindClick callback calls it.
     */
    public void onAccountListRefresh() {

    }
    
    //删除账户
    public final void showDeleteAccountDialog(final AccountVo vo) {
        // A null account is ignored. Otherwise one of three dialogs is chosen: sub-accounts
        // present, the account itself archived, or neither.
        if (vo == null) {
            return;
        }
        // Accounts in a system group are refused with a toast before any dialog is built.
        if (vo.getAccountGroupVo().isSystemGroup()) {
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_227));
            return;
        }
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        // The sub-account test comes before the archive test, so an account with sub-accounts
        // always goes to the subclass's deleteAccount once confirmed, whether or not it is
        // archived itself.
        if (vo.hasSubAccounts()) {
            //含有下级账户，包括已归档的
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
                    .setContent(BaseApplication.application.getString(R.string.trans_common_res_id_381))
                    .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAccount(vo);
                        }
                    }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                    .build()
                    .show();
        } else if (accountDao.isAccountArchived(vo.getId())) {
            //自己本身已经归档
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
                    .setContent(BaseApplication.application.getString(R.string.trans_common_res_id_382))
                    .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In the archived case the account is deleted directly through the
                            // book's account service rather than through deleteAccount. On success
                            // a confirmation toast is shown; on an ACL denial the exception's
                            // message is shown.
                            try {
                                BookManager.getDefault().getAccountService().deleteAccount(vo.getId());
                                ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                            } catch (AclPermissionException e) {
                                ToastUtils.show(e.getMessage());
                            }
                        }
                    }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                    .build()
                    .show();
        } else {
            //既不含下级账户，自己还未归档过，提供归档或删除
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_2))
                    .setContent(BaseApplication.application.getString(R.string.trans_common_res_id_383))
                    .setNeutralButton(BaseApplication.application.getString(R.string.trans_common_res_id_384), new DialogInterface.OnClickListener() {
                        // The neutral button hands the account to deleteAccount; the cancel
                        // listener below has an empty body.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAccount(vo);
                        }
                    }).setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build()
                    .show();
        }
    }
    
    public final boolean checkAclPermission() {
        // Gates onAccountItemClick, which does nothing when this returns false.
        return AclPermissionUtils.applyPermission(AclPermission.ACCOUNT);
    }

    /**
     * Reached from the adapter's delete callback. A selectable row opens group multi-edit through
     * openAccountGroup, any other AccountSelection2 row opens the delete dialog for its account,
     * and rows of other classes are ignored.
     */
    public void onAccountItemClick(AccountInvestBase accountInvestBase) {
        if (!checkAclPermission()) {
            return;
        }
        if (accountInvestBase instanceof AccountSelection2) {
            AccountSelection2 selection = (AccountSelection2) accountInvestBase;
            if (selection.isSelectable()) {
                //打开账户组
                openAccountGroup(selection);
            } else {
                //删除账户
                AccountVo account = selection.getItem().getAccountVo();
                showDeleteAccountDialog(account);
            }
        }
    }

    /**
     * Reached from the adapter's edit callback; unlike onAccountItemClick it makes no permission
     * check.
     */
    public void onAccountItemLongClick(AccountInvestBase accountInvestBase) {
        if (accountInvestBase instanceof AccountSelection2) {
            AccountSelection2 selection = (AccountSelection2) accountInvestBase;
            AccountVo accountVo = selection.getItem().getAccountVo();
            if (accountVo != null) {
                // System-group accounts get a toast instead of the editor; other accounts open the
                // editor with their id and root flag.
                if (accountVo.getAccountGroupVo().isSystemGroup()) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_226));
                } else {
                    //编辑账户
                    TransActivityNavHelper.startEditAccount(activity, accountVo.getId(),
                            accountVo.isRootAccount(), -1);
                }
            }
        }
    }

    //点击账户组，展开所有账户
    public final void onAccountGroupClick(AccountInvestBase accountInvestBase) {
        // The cast expects an AccountSelection2; the only caller, onAccountListItemClick, passes
        // rows of type 4.
        AccountSelection2 selection = (AccountSelection2) accountInvestBase;
        if (selection.isSelectable()) {
            AccountListHeader header = selection.getItem().getAccountListHeaderVo();
            // A selectable row opens the single-group screen using its header's sort index and
            // group name.
            SingleGroupAccountActivityV12.startWithGroup(activity, header.getSortIndex(), header.getAccountGroupName());
        } else {
            AccountVo accountVo = selection.getItem().getAccountVo();
            // Root accounts open by id and name through toSubAccount; other accounts open by id
            // alone.
            if (accountVo.isRootAccount()) {
                openAccountByIdAndName(accountVo.getId(), accountVo.getName());
            } else {
                openAccountById(accountVo.getId());
            }
            // After navigating, the click is logged under an event chosen by the name of the
            // account's parent group, taken from the group cache. Nothing is logged for an empty
            // name or a name that matches none of the branches.
            AccountGroupVo groupVo = AccountGroupCache.getVo(accountVo.getAccountGroupVo().getParentAccountGroupId());
            String groupName = groupVo.getName();
            if (!TextUtils.isEmpty(groupName)) {
                if ("现金账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_现金账户");
                    
                } else if ("金融账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_金融账户");
                    
                } else if ("虚拟账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_虚拟账户");
                    
                } else if ("负债账户".equals(groupName)) {
                    // Under this parent group, the account's own group name decides between two
                    // events.
                    if ("信用卡".equals(accountVo.getAccountGroupVo().getName())) {
                        EventTracker6.logClickEvent("首页_账户_信用卡账户");
                    } else {
                        EventTracker6.logClickEvent("首页_账户_负债账户");
                    }
                } else if ("债权账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_债权账户");
                    
                } else if ("投资账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_投资账户");
                    
                } else if ("保险账户".equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_保险账户");
                } else if (getString(R.string.AccountFragment_res_id_35).equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_债权账户");
                    
                } else if (getString(R.string.AccountFragment_res_id_37).equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_投资账户");
                    
                } else if (getString(R.string.AccountFragment_res_id_39).equals(groupName)) {
                    EventTracker6.logClickEvent("首页_账户_保险账户");
                }
            }
        }
    }
    
    //打开账户
    public final void openAccountById(long accountId) {
        SuperTransNavHelper.toSuperTransSpecial(activity, accountId);
    }

    public final void openAccountByIdAndName(long accountId, String name){
        SuperTransNavHelper.toSubAccount(activity, accountId, name);
    }

    /**
     * Reached from the adapter's detail callback. Type 4 rows go to onAccountGroupClick, types 6
     * and 7 go to openInvestItem, and null rows or other types do nothing.
     */
    public void onAccountListItemClick(AccountInvestBase accountInvestBase) {
        if (accountInvestBase != null) {
            switch (accountInvestBase.getType()) {
                case 4://账户组，展开账户组
                    onAccountGroupClick(accountInvestBase);
                    break;
                case 6:
                case 7://点击网络理财
                    openInvestItem(accountInvestBase);
                    break;
            }
        }
    }
    
    //金融机构
    public final void openInvestItem(AccountInvestBase invest) {
        if (invest == null) {
            return;
        }
        // Type 6 rows are cast to AccountInvestData and open the detail screen with the product's
        // name, type and key as extras. Type 7 rows are cast to AccountInvestGroupData and open
        // the single-group screen. Other types are ignored.
        switch (invest.getType()) {
            //投资账户
            case 6:
                AccountInvestData data = (AccountInvestData) invest;
                Intent intent = new Intent(activity, WebMoneyDetailActivityV12.class);
                intent.putExtra("extra_web_money_name", data.mDetailVo.productName);
                intent.putExtra("extra_web_money_type", data.mDetailVo.type);
                intent.putExtra("extra_web_money_product_key", data.productKey);
                startActivity(intent);
                break;
            case 7:
                AccountInvestGroupData groupInvest = (AccountInvestGroupData) invest;
                SingleGroupAccountActivityV12.startWithInvestData(activity, groupInvest);
                break;
        }
    }
    
    //打开账户
    public final void openAccountGroup(AccountSelection2 selection) {
        // The header's sort index is used as the key into the group cache. A missing header or
        // cache entry ends silently, and system groups get a toast instead of the editor.
        AccountListHeader header = selection.getItem().getAccountListHeaderVo();
        if (header != null) {
            AccountGroupVo groupVo = AccountGroupCache.getVo(header.getSortIndex());
            if (groupVo != null) {
                if (groupVo.isSystemGroup()) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_227));
                } else {
                    TransActivityNavHelper.startAccountGroupMultiEdit(activity, groupVo.getId());
                }
            }
        }
    }

    /**
     * Must run after initRecyclerView, which creates accountAdapter. Edit clicks go to
     * onAccountItemLongClick and delete clicks go to onAccountItemClick.
     */
    public final void setAdapterListeners() {
        accountAdapter.setItemListener(new AccountAdapterV12.ItemClickListener() {
            @Override
            public void onDetailClick(int position) {
                // A position of -1 means RecyclerView.NO_POSITION, which is not a valid index into
                // accounts, so the click is dropped; the same guard appears in each positional
                // callback.
                if (position == -1) {
                    return;
                }
                AccountInvestBase accountInvestBase = accounts.get(position);
                onAccountListItemClick(accountInvestBase);
            }
            @Override
            public void onEditClick(int position) {
                if (position == -1) {
                    return;
                }
                AccountInvestBase accountInvestBase = accounts.get(position);
                onAccountItemLongClick(accountInvestBase);
            }

            @Override
            public void onImportClick() {
                onAddAccountClick();
            }
            
            @Override
            public void onUnbindClick() {
                onAccountListRefresh();
            }
            
            @Override
            public void onDeleteClick(int position) {
                if (position == -1) {
                    return;
                }
                AccountInvestBase accountInvestBase = accounts.get(position);
                onAccountItemClick(accountInvestBase);
            }
        });
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        accountAdapter = new AccountAdapterV12();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        SwipeConfig config =new SwipeConfig();
        config.setInterceptVerticalScrollingWhileAnimationRunning(true);
        config.setEnabled(true);
        SwipeManager manager = new SwipeManager();
        // The SwipeManager wraps accountAdapter, and the RecyclerView gets the wrapper, so swipe
        // handling sits between the view and the real adapter.
        RecyclerView.Adapter adapter = manager.createWrappedAdapter(accountAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        // Item change animations are turned off.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(BaseAccountActivity.this)
                        .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {

                            @Override
                            public Drawable drawableProvider(int position, RecyclerView parent) {
                                // Example for rows [0, type 3, a, b, type 3, c]: positions 0 and 1
                                // get no line, position 2 gets the left-indented line, position 3
                                // gets a thick divider because the next row is type 3, position 4
                                // gets no line, and position 5, the last row, gets none.
                                if (position < 1) {
                                    return ContextCompat.getDrawable(BaseApplication.application,
                                            com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);
                                } else {
                                    if (accounts.get(position).getType() == 3) {
                                        return ContextCompat.getDrawable(BaseApplication.application,
                                                com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);
                                    } else if (position + 1 < accounts.size()) {
                                        if (accounts.get(position + 1).getType() == 3) {
                                            return ContextCompat.getDrawable(BaseApplication.application,
                                                    com.zenlanix.lib.base.R.drawable.recycler_thick_divider_v12);
                                        } else {
                                            return ContextCompat.getDrawable(BaseApplication.application,
                                                    com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12);
                                        }
                                    } else {
                                        return ContextCompat.getDrawable(BaseApplication.application,
                                                com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);
                                    }
                                }
                            }
                        })
                        .build());

        CardDecoration cardCorner = new CardDecoration();
        // A card's top corners go on position 1 and on every later row of type 3. In the rows [0,
        // type 3, a, b, type 3, c] that is positions 1 and 4.
        cardCorner.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer p) {
                if (p < 1) {
                    return false;
                } else if (p == 1) {
                    return true;
                } else {
                    int type = accounts.get(p).getType();
                    if (type != 3) {
                        return false;
                    } else {
                        return true;
                    }
                }

            }
        });
        // Bottom corners go on the last row and on any row followed by a type 3 row. In the same
        // rows [0, type 3, a, b, type 3, c] that is positions 3 and 5, closing each card before
        // the next type 3 row starts.
        cardCorner.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer p) {
                if (p < 1) {
                    return false;
                } else {
                    if (p + 1 < accounts.size()) {
                        int type = accounts.get(p + 1).getType();
                        if (type != 3) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        });
        recyclerView.addItemDecoration(cardCorner);
        // Swipe config and manager are attached only after the adapter and decorations are
        // installed.
        config.attachRecyclerView(recyclerView);
        manager.attachToRecyclerView(recyclerView);
        // The wrapped adapter, not accountAdapter, is passed on with index 0.
        bindRecyclerHeader(0, recyclerView, adapter);
    }

    @Override
    public void onReceive2(String tag, Bundle bundle) {
        // Only webInvestAccount has its own hook; every other key, such as a transaction or sync
        // notice, refreshes the account data.
        if ("webInvestAccount".equals(tag)) {
            this.onWebInvestAccountChanged();
        } else {
            this.onAccountDataChanged();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // Ten keys; each one received is routed by onReceive2.
        return new String[]{"addAccount", "updateAccount", "deleteAccount", "addTransaction", "updateTransaction", "deleteTransaction", "marketValueForAccountChanged", "basicDataIconDelete", "webInvestAccount", "syncSuccess"};
    }

    /**
     * Deletes after the user confirms in the dialogs that have sub-accounts or that offer the
     * neutral choice; the archived case deletes without calling this.
     */
    public abstract void deleteAccount(AccountVo accountVo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_v12);
        // The list is built before the listeners are attached, because setAdapterListeners
        // dereferences accountAdapter.
        initRecyclerView();
        setAdapterListeners();
    }
}
