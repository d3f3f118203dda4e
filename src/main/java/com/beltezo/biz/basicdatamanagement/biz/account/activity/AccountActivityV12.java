/*
 * Shows the account home screen for the current book. onCreate closes the screen if there is no
 * current book or the permission check fails; otherwise it binds the views and calls
 * observeViewModel. observeViewModel wires AccountViewModel's LiveData into the adapter, the trend
 * chart row, toast messages, the deletion dialog and ad controllers. Books that are not business
 * books get toolbar "more" and "add" entries. "More" opens a popup menu that is built once and
 * reused, and it can lead to batch edit, view settings or search. Business books get an
 * AccountStateViewModel, which shows or hides the open-account button and is refreshed on each
 * onResume. Separate callbacks bind or unbind imported investment data and reload the list.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.beltezo.trans.R;
import com.beltezo.biz.adrequester.response.AdPlatform;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.basicdatamanagement.activity.BasicDataSettingActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.adapter.AccountAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.AccountStateViewModel;
import com.beltezo.biz.basicdatamanagement.biz.account.viewmodel.AccountViewModel;
import com.beltezo.biz.basicdatamanagement.biz.search.BasicDataSearchActivityV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.thirdad.AdCode;
import com.beltezo.vendor.thirdad.ThirdAdHelper;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookRepository;
import unnamed.AccountPermissionChecker;
import unnamed.PopupMenuItem;
import unnamed.PopupMenu;
import unnamed.AdViewController;
import unnamed.BaseApplication;
import unnamed.ChartEntry;
import unnamed.ContextDimensionsKt;
import unnamed.DataService;
import unnamed.DrawableUtils;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.FilterConfig;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import kotlin.jvm.functions.Function1;
import io.reactivex.disposables.Disposable;
import unnamed.ThrowingConsumer;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import kotlin.Unit;

public class AccountActivityV12 extends BaseAccountActivity {
    public TextView openAccountView;
    public EmptyOrErrorLayoutV12 errorLayout;
    public LinearLayout contentLayout;
    /**
     * Built on the first showPopupWindow call and reused afterwards, so the entries fixed at build
     * time are the ones that stay.
     */
    public PopupMenu investPopupMenu;
    /**
     * Created only for business books and null otherwise, which is why refreshAccountState checks
     * it before use.
     */
    public AccountStateViewModel accountStateViewModel;

    /**
     * Filled from getCurrencyCode() in observeViewModel and passed to the adapter as its currency
     * code.
     */
    public String bookId;

    /**
     * Created by deleteAccount. The operation and error observers dismiss it and set it back to
     * null.
     */
    public ProgressDialog2 loadingDialog;
    public AccountViewModel accountViewModel;
    /**
     * Holds the latest ad controller returned by ThirdAdHelper. The previous one is destroyed
     * before it is replaced, and the last one is destroyed in onDestroy.
     */
    public AdViewController adHolder;

    /**
     * Fetches the investment accounts. A non-empty result reloads the account data with (false,
     * true), shows the success toast and turns on investment import for the current book. An empty
     * or null result and a failed fetch both show the same failure toast, and only the failure
     * path logs the error. The subscription is handed to the view model through addDisposable.
     */
    @Override
    public void onAddAccountClick() {
        EventTracker6.logClickEvent("账户_投资记录_绑定");
        Disposable disposable = DataService.fetchInvestAccounts()
                .subscribe(new ThrowingConsumer<List<AccountInvestData>>() {
                    @Override
                    public void accept(List<AccountInvestData> accountInvestDataList) throws Exception {
                        if (accountInvestDataList != null && !accountInvestDataList.isEmpty()) {
                            accountViewModel.loadAccountData(false, true);

                            ToastUtils.show(BaseApplication.application.getString(R.string.AccountFragment_res_id_44));

                            //投资记录倒入开关
                            BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook()).setImportInvestData(true);
                        } else {
                            ToastUtils.show(BaseApplication.application.getString(R.string.AccountFragment_res_id_45));
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.error("账户", "trans", "AccountActivityV12", throwable);
                        ToastUtils.show(BaseApplication.application.getString(R.string.AccountFragment_res_id_45));
                    }
                });
        accountViewModel.addDisposable(disposable);
    }

    /**
     * Records that investment data was unbound by setting the cancel-bind flag and clearing the
     * import flag on the current book. It then posts the investment-account event to the current
     * book's group and the top-board update event.
     */
    @Override
    public void onAccountListRefresh() {
        EventTracker6.logClickEvent("批量导入账单_投资记录_解绑");

        //投资记录倒入开关
        BookSharedPreferences.getCurrent().setCancelBindFinanceInvestData(true);
        BookSharedPreferences.getCurrent().setImportInvestData(false);

        EventBus.postToGroup(AccountBookManager.getInstance().getGroup(), "webInvestAccount");

        EventBus.postToGroup("", "topBoardTemplateUpdate");
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Set during the pre-create step, before onCreate runs.
        getStateHelper().toolbarConfigKey = "AccountMainPage";
    }

    @Override
    public void onWebInvestAccountChanged() {
        // accountViewModel is null when onCreate returned early, so events arriving then are
        // ignored. This path reloads with (false, true), while onAccountDataChanged below uses
        // (true, false).
        if (accountViewModel != null) {
            accountViewModel.loadAccountData(false, true);
        }
    }

    @Override
    public void onAccountDataChanged() {
        if (accountViewModel != null) {
            accountViewModel.loadAccountData(true, false);
        }
    }

    /**
     * Only books that are not business books get the two toolbar entries, and each entry's gravity
     * value acts as its id: 1 is "more" and 3 is "add". A business book returns false and leaves
     * adds unchanged.
     */
    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> adds) {
        if (accountViewModel != null && !accountViewModel.isBizAccountBook()) {
            ToastParams params = new ToastParams(getApplicationContext(), 0, 1, 0, getString(R.string.trans_common_res_id_352));
            params.setIconRes(com.zenlanix.lib.base.R.drawable.icon_more_v12);

            ToastParams params2 = new ToastParams(getApplicationContext(), 0, 3, 0, getString(R.string.trans_common_res_id_209));
            params2.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);

            adds.add(params);
            adds.add(params2);
            applyMenuConfig(adds);
            return true;
        }
        return false;
    }


    @Override
    public boolean onMenuItemSelect(ToastParams params) {
        // Gravity is read as the entry id set in fillToolbarMenu. Any other value goes to the base
        // class.
        int gravity = params.getGravity();
        if (gravity == 1) {
            showPopupWindow();
            return true;
        } else if (gravity == 3) {
            openNewAccount();
            return true;
        }
        return super.onMenuItemSelect(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any view or observer is set up, so accountViewModel and the view fields
        // stay null after this exit.
        if (AccountBookManager.getInstance().getCurrentBook() == null || !AccountPermissionChecker.hasPermission()) {
            finish();
            return;
        }

        setBackTitle(getString(com.beltezo.book.R.string.trans_common_res_id_5));

        openAccountView = findViewById(com.beltezo.trans.R.id.open_account_tv);
        errorLayout = findViewById(com.beltezo.trans.R.id.error_layout);
        contentLayout = findViewById(com.beltezo.trans.R.id.content_ly);

        // Must run before registerAdCloseListener, because the ad-close callback calls into
        // accountViewModel, which is assigned here.
        observeViewModel();

        registerAdCloseListener();
    }

    @Override
    public void onDestroy() {
        // Destroys the current ad controller before the base class tears down the activity.
        releaseAdHolder();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the shop status again on each resume, so the open-account button reflects
        // changes made on other screens.
        refreshAccountState();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker6.logView("账户首页");
    }

    /**
     * Creates the progress dialog before starting the delete. The result arrives through the
     * operation-message or error-message observer, and each of those dismisses the dialog.
     */
    @Override
    public void deleteAccount(AccountVo accountVo) {
        loadingDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(R.string.trans_common_res_id_231));
        accountViewModel.deleteAccount(accountVo);
    }

    public final void releaseAdHolder() {
        if (adHolder != null) {
            adHolder.destroy();
        }
    }

    public final void openNewAccount() {
        EventTracker6.logClickEvent("账户_新建账户");
        TransActivityNavHelper.startAccountGroupSelect(this, "", -1);
    }

    public final void startBatchEdit() {
        EventTracker6.logClickEvent("账户_批量编辑");
        TransActivityNavHelper.startAccountMultiEdit(activity);
    }

    public final void openSearch() {
        EventTracker6.logClickEvent("账户首页_更多_搜索");
        Intent intent = new Intent(activity, BasicDataSearchActivityV12.class);
        intent.putExtra("dataType", 2);
        startActivity(intent);
    }

    public final void openSettings() {
        EventTracker6.logClickEvent("账户_更多_视图");
        BasicDataSettingActivityV12.Companion.start(this, 2);
    }

    public final void registerAdCloseListener() {
        // Closing the ad removes the investment items from the view model's data.
        accountAdapter.setAdListener(new AccountAdapterV12.AdCloseListener() {
            @Override
            public void onAdClose() {
                accountViewModel.removeInvestItems();
            }
        });
    }

    /**
     * Entries carry the ids 0 (batch edit), 1 (view settings) and 2 (search), and a business book
     * gets only id 1. The listener dispatches on the id stored in the entry, not on the tapped
     * index, because the index shifts when entries are left out: for a business book, index 0 is
     * id 1.
     */
    public final void showPopupMenu() {
        final List<PopupMenuItem> items = new ArrayList<>();

        // 1、批量编辑
        if (!accountViewModel.isBizAccountBook()) {
            items.add(new PopupMenuItem(0L, getString(R.string.trans_common_res_id_375), -1,
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_multi_management)),
                    null, null));
        }

        // 2、视图
        items.add(new PopupMenuItem(1L, getString(R.string.trans_common_res_id_376), -1,
                DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_setting)),
                null, null));

        // 3、搜索
        if (!accountViewModel.isBizAccountBook()) {
            items.add(new PopupMenuItem(2L, getString(R.string.trans_common_res_id_224), -1,
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_search)),
                    null, null));
        }

        investPopupMenu = new PopupMenu(activity, items, false, false);
        investPopupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int index) {
                final long id = items.get(index).getId();
                if (id == 0) {
                    startBatchEdit();
                } else if (id == 1) {
                    openSettings();
                } else if (id == 2) {
                    openSearch();
                }
            }
        });
    }

    /**
     * Gets the view model scoped to this activity, then registers every observer with this
     * activity as the lifecycle owner.
     */
    public final void observeViewModel() {
        bookId = AccountBookRepository.getInstance().getCurrencyCode();
        accountViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        accountViewModel.loadAccountListData().observe(this, new Observer<List<AccountInvestBase>>() {
            @Override
            public void onChanged(@Nullable List<AccountInvestBase> accountInvestBases) {
                // A null or empty list shows the no-permission error and hides both the content
                // and the header background.
                if (accountInvestBases == null || accountInvestBases.isEmpty()) {
                    errorLayout.setNoPermission("您无权限查看账户，请联系店长");
                    errorLayout.setVisibility(View.VISIBLE);

                    contentLayout.setVisibility(View.GONE);
                    findViewById(com.zenlanix.lib.base.R.id.header_background).setVisibility(View.GONE);
                } else if (accountAdapter != null) {
                    accounts = accountInvestBases;
                    accountAdapter.setCurrencyCode(bookId);
                    accountAdapter.setItems(accounts);
                    accountViewModel.loadTrendChart();
                }
            }
        });

        accountViewModel.getChartLiveData().observe(this, new Observer<FilterConfig>() {
            @Override
            public void onChanged(@Nullable FilterConfig config) {
                if (config == null) {
                    return;
                }

                if (accountAdapter != null) {
                    // Treats the first list element as the chart row, applies the new style to it
                    // and rebinds only row 0.
                    ChartEntry chartEntry = (ChartEntry) accounts.get(0);
                    if (chartEntry != null) {
                        chartEntry.setStyle(config);
                        accountAdapter.notifyItemChanged(0);
                    }
                }
            }
        });

        accountViewModel.getOperationMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The dialog is dismissed only while the activity is not finishing and the dialog
                // is showing, but the toast is shown in every case.
                if (!activity.isFinishing()) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
                ToastUtils.show(s);
            }
        });

        accountViewModel.getErrorMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Unlike the operation path, the error path dismisses any existing dialog without
                // checking whether it is showing or whether the activity is finishing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils.show(s);
            }
        });

        accountViewModel.adConfigEvent.observe(this, new Observer<ConfigBean>() {
            @Override
            public void onChanged(final ConfigBean config) {
                if (config == null) {
                    return;
                }

                // VIS ads get a controller built directly with a height of 63. Other platforms
                // load through ThirdAdHelper, which returns a controller in a callback. That
                // callback destroys the previous holder first. For QQ ads it sets bounds and
                // starts the controller invisible. A null result still clears the old holder but
                // does not give the view model a new controller.
                if (config.getAdPlatform() == AdPlatform.VIS) {
                    AdViewController adViewController = new AdViewController(config, null);
                    adViewController.setHeight(63);
                    accountViewModel.setAdViewController(adViewController);
                } else {
                    ThirdAdHelper.loadInterstitialAd(AccountActivityV12.this, config, AdCode.ACCOUNT_CREDIT_CARD_AD,
                            new Function1<AdViewController, Unit>() {
                                @Override
                                public Unit invoke(AdViewController adHolder) {
                                    releaseAdHolder();
                                    AccountActivityV12.this.adHolder = adHolder;
                                    if (adHolder != null) {
                                        if (config.getAdPlatform() == AdPlatform.QQ) {
                                            adHolder.setBounds(new Rect(16, 4, 4, 4));
                                            adHolder.setVisibility(View.INVISIBLE);
                                        }
                                        accountViewModel.setAdViewController(adHolder);
                                    }

                                    return Unit.INSTANCE;
                                }
                            }
                    );
                }
            }
        });

        // Business books are the only ones that get the state view model, the open-account click
        // handler and the two status observers.
        if (accountViewModel.isBizAccountBook()) {
            accountStateViewModel = new ViewModelProvider(this).get(AccountStateViewModel.class);

            openAccountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection, tapping shows a tip instead of navigating to
                    // the open-account route.
                    if (!NetworkUtils2.isNetworkAvailable(AccountActivityV12.this)) {
                        ToastUtils.showRes(com.zenlanix.lib.base.R.string.network_unavailable_tips);
                    } else {
                        EventTracker6.logClickEvent("收钱账本_账户_免费开户");
                        MRouter.get().build("/biz/open_account").navigation(activity);
                    }
                }
            });

            accountStateViewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    // A null status or a status of 2 hides the button. Any other value shows it.
                    if (integer == null || integer == 2) {
                        //关闭
                        openAccountView.setVisibility(View.GONE);
                    } else {
                        //打开
                        openAccountView.setVisibility(View.VISIBLE);
                    }
                }
            });

            accountStateViewModel.getCloseEvent2().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    if (aBoolean != null && aBoolean) {
                        // A true close event reloads the accounts through onAccountDataChanged,
                        // which uses (true, false). A null or false event does nothing.
                        onAccountDataChanged();  //重新请求
                    }
                }
            });
        }

        // Shared books log an extra page-view event in addition to the one logged in onStart.
        if (accountViewModel.isSharedBook()) {
            EventTracker6.logView("美业账本_账户");
        }
    }

    public final void refreshAccountState() {
        // accountStateViewModel exists only for business books, so both checks guard the call.
        if (accountViewModel.isBizAccountBook() && accountStateViewModel != null) {
            accountStateViewModel.getShopStatus();
        }
    }

    /**
     * Builds the menu on first use. The horizontal offset is 35.7 for most books and 2 for
     * business books. The vertical offset is the top of the window's visible frame plus 30. Both
     * offsets are passed through dimensionToPx before the menu is placed at the bottom right of
     * the decor view.
     */
    public final void showPopupWindow() {
        if (investPopupMenu == null) {
            showPopupMenu();
        }

        // 获取popupwindow依附的View
        View decorView = getWindow().getDecorView();

        float x = 35.7f;
        if (accountViewModel.isBizAccountBook()) {
            x = 2;
        }

        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int y = frame.top + ContextDimensionsKt.dimensionToPx(BaseApplication.application, 30f);

        int screenX = ContextDimensionsKt.dimensionToPx(BaseApplication.application, x);
        investPopupMenu.showAtBottomRight(decorView, screenX, y);
    }
}
