/*
 * Shows one account and its sub-accounts, and reloads them whenever a change arrives. onCreate
 * checks the intent extras, builds the views and starts loadAccount. loadAccount reads the default
 * currency code and the account on the io scheduler, then hands the result to bindAccount on the
 * main thread. Every key in getSupportedKeys reaches onReceive2, which starts a fresh load, and
 * cancelLoad disposes any earlier one first. Taps on the header or on a row open the account
 * editor, and the toolbar items open two other flows unless the screen is read-only.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.biz.account.adapter.SubAccountAdapterV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import unnamed.BasicDataIconHelper;
import io.reactivex.disposables.Disposable;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MoneyFormatUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.ThrowingConsumer;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TextLinkifier;

public class SubAccountActivityV12 extends BaseToolBarActivity {

    /**
     * Id and name come from the intent. A missing id reads as 0 and is rejected in onCreate.
     */
    private long accountId;
    private String accountName;

    /**
     * Read from the "isTrue" extra. When set, the add menu item is left out and both menu actions
     * do nothing.
     */
    private boolean readOnly;
    /**
     * Holds the default currency code. It is written on the io thread in loadAccount and read in
     * bindAccount and formatBalance.
     */
    private String ownerName;

    private View contentContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView moneyView;
    private View subTitleContainer;
    private TextView assetsSymbolView;
    private TextView memoView;
    private RecyclerView recyclerView;
    private SubAccountAdapterV12 adapter;

    /**
     * The last account bound. It stays null until the first load delivers, and the header click
     * handler tolerates that.
     */
    private AccountVo account;

    /**
     * Handle of the running load. It is disposed before each new load and in onDestroy.
     */
    private Disposable loadDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_account_v12);

        Intent intent = getIntent();
        accountId = intent.getLongExtra("accountId", 0);
        accountName = intent.getStringExtra("accountName");
        readOnly = intent.getBooleanExtra("isTrue", false);
        // Both a non-zero id and a non-empty name are required. The return stops initViews and
        // loadAccount from running on a finishing activity.
        if (accountId == 0 || TextUtils.isEmpty(accountName)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_225));
            finish();
            return;
        }

        setBackTitle2(accountName);
        initViews();

        loadAccount();
    }

    private void initViews() {
        contentContainer = findViewById(R.id.content_container_rl);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        moneyView = (TextView) findViewById(R.id.money_tv);
        subTitleContainer = findViewById(R.id.sub_title_container_ly);
        assetsSymbolView = (TextView) findViewById(R.id.count_assets_symbol_tv);
        memoView = (TextView) findViewById(R.id.memo_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new SubAccountAdapterV12();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, each reload's new list is shown without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .build());

        // A row tap opens the editor for the sub-account at that adapter position.
        adapter.setOnItemClickListener(new SubAccountAdapterV12.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                AccountVo accountVo = adapter.getAccount(position);
                showAccountTransactions(accountVo);
            }
        });

        // The header opens the parent account. Before the first bind, account is null and
        // showAccountTransactions does nothing.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountTransactions(account);
            }
        });
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuList) {
        // The edit item is always added, even in read-only mode, where openAccountFlow then
        // ignores it.
        ToastParams editItem = new ToastParams(getApplicationContext(), 0, 0, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
        editItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12);
        menuList.add(editItem);
        // The two items differ only in the third constructor argument: 0 for edit and 1 for add.
        // onMenuItemSelect switches on getGravity with the same two values.
        if (!readOnly) {
            ToastParams addItem = new ToastParams(getApplicationContext(), 0, 1, 0, getString(R.string.trans_common_res_id_209));
            addItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);
            menuList.add(addItem);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        boolean result;
        // Values other than 0 and 1 fall through to the base class.
        switch (menuItem.getGravity()) {
            case 0:
                openAccountFlow();
                result = true;
                break;
            case 1:
                openAccountBook();
                result = true;
                break;
            default:
                result = super.onMenuItemSelect(menuItem);
                break;
        }
        return result;
    }

    @Override
    public String[] getSupportedKeys() {
        // Broadcast keys this screen listens for. Any of them triggers onReceive2.
        return new String[]{
                "addAccount",
                "updateAccount",
                "deleteAccount",
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "marketValueForAccountChanged",
                "syncFinish"
        };
    }

    @Override
    public void onReceive2(String action, Bundle result) {
        // The action and bundle are ignored. Every event simply reloads the account from storage.
        loadAccount();
    }

    private void loadAccount() {
        // Disposing the previous load first means a slower earlier query cannot bind over a newer
        // one.
        cancelLoad();
        loadDisposable = Observable.create(new ObservableOnSubscribe<AccountVo>() {
            @Override
            public void subscribe(ObservableEmitter<AccountVo> emitter) {
                ownerName = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
                AccountVo account = ServiceRegistry.getDefault().getAccountService().getAccountById(accountId, TextLinkifier.INSTANCE.isSimplifiedChinese(), false);
                // When no account matches the id nothing is emitted, so the views keep whatever
                // they last showed.
                if (account != null) {
                    emitter.onNext(account);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ThrowingConsumer<AccountVo>() {
                    @Override
                    public void accept(AccountVo account) throws Exception {
                        // Guards against binding before initViews has created the adapter.
                        if (adapter == null || account == null) {
                            return;
                        }
                        bindAccount(account);
                    }
                });
    }

    private void bindAccount(AccountVo account) {
        // Kept so the header click can open this account later.
        this.account = account;
        titleView.setText(account.getName());
        moneyView.setText(formatBalance(account));
        // The symbol shows only for accounts flagged as counted out of assets.
        if (account.isCountedOutAssets()) {
            assetsSymbolView.setVisibility(View.VISIBLE);
        } else {
            assetsSymbolView.setVisibility(View.GONE);
        }
        // The subtitle joins institution, group name and memo with " | ", skipping an empty
        // institution or memo. For example, institution "Bank", group "Savings" and memo "rent"
        // give "Bank | Savings | rent", while no institution and no memo give "Savings".
        String subTitle = account.getInstitutionName();
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = account.getAccountGroupVo().getName();
        } else {
            subTitle = subTitle + " | " + account.getAccountGroupVo().getName();
        }
        if (!TextUtils.isEmpty(account.getMemo())) {
            subTitle = subTitle + " | " + account.getMemo();
        }
        memoView.setText(subTitle);
        loadIcon(account.getIconName(), iconView);

        // The adapter receives the default currency code loaded with the account, then the
        // sub-account list.
        adapter.setSelectedAccountId(ownerName);
        adapter.setAccounts(account.getSubAccountList());
    }

    private String formatBalance(AccountVo accountVo) {
        String formatted;
        // The group type picks the amount: 0 shows the balance, 1 the liability, 2 the claim, and
        // any other type gives an empty string. Composite accounts and accounts in the default
        // currency use the plain signed format. Others are formatted with their own code, e.g. a
        // non-composite "USD" account when the default is "CNY".
        switch (accountVo.getAccountGroupVo().getType()) {
            case 0:
                if (accountVo.isCompositeAccount() || accountVo.getCurrencyType().equals(ownerName)) {
                    formatted = MoneyFormatUtil.formatMoneySigned(accountVo.getBalance());
                } else {
                    formatted = MoneyFormatUtil.formatCurrency(accountVo.getBalance(), accountVo.getCurrencyType());
                }
                break;
            case 1:
                if (accountVo.isCompositeAccount() || accountVo.getCurrencyType().equals(ownerName)) {
                    formatted = MoneyFormatUtil.formatMoneySigned(accountVo.getLiability());
                } else {
                    formatted = MoneyFormatUtil.formatCurrency(accountVo.getLiability(), accountVo.getCurrencyType());
                }
                break;
            case 2:
                if (accountVo.isCompositeAccount() || accountVo.getCurrencyType().equals(ownerName)) {
                    formatted = MoneyFormatUtil.formatMoneySigned(accountVo.getClaim());
                } else {
                    formatted = MoneyFormatUtil.formatCurrency(accountVo.getClaim(), accountVo.getCurrencyType());
                }
                break;
            default:
                formatted = "";
        }
        return formatted;
    }

    private void loadIcon(String iconName, ImageView iconView) {
        // There are three sources. No name gives the default icon, and a name with a bundled
        // resource uses that resource. Any other name is resolved to a path and loaded
        // asynchronously, showing the default icon while loading and on error.
        if (TextUtils.isEmpty(iconName)) {
            iconView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else if (IconResources.containsIcon(iconName)) {
            iconView.setImageResource(IconResources.getIconResId(iconName));
        } else {
            String iconPath = BasicDataIconHelper.resolveIconPath(iconName);
            ImageRequest request = new ImageRequest.Builder(this)
                    .data(iconPath)
                    .target(iconView)
                    .placeholder(BasicDataIconHelper.getDefaultIconRes())
                    .error(BasicDataIconHelper.getDefaultIconRes())
                    .build();
            ImageLoaderProvider.get(this).enqueue(request);
        }
    }

    private void cancelLoad() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending load so its callback cannot touch views of a destroyed activity.
        cancelLoad();
        super.onDestroy();
    }

    private void openAccountFlow() {
        // In read-only mode both menu actions do nothing. Otherwise each passes this screen's
        // accountId to its target.
        if (!readOnly) {
            TransActivityNavHelper.startCompositeAccountMultiEdit(activity, accountId);
        }
    }

    private void openAccountBook() {
        if (!readOnly) {
            TransActivityNavHelper.startAddSubAccountSaveToDb(activity, accountId);
        }
    }

    private void showAccountTransactions(AccountVo account) {
        if (account != null) {
            // Accounts in a system group are not opened. A toast is shown instead.
            boolean isSystemGroup = account.getAccountGroupVo().isSystemGroup();
            if (isSystemGroup) {
                ToastUtils.show(getString(R.string.trans_common_res_id_226));
                return;
            }
            // Passes the account id, whether it is composite, and -1 as the last argument.
            TransActivityNavHelper.startEditAccount(activity, account.getId(), account.isCompositeAccount(), -1);
        }
    }

}
