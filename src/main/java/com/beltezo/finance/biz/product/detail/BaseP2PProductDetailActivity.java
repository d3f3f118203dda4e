/*
 * Base screen for a product detail page: a subclass creates the presenter and the list adapter,
 * and the presenter pushes data back through showProduct. The buy flow runs onBuyClick, which
 * stores the amount and requires login (request 1100, resumed in onActivityResult), then
 * handleBuyClick. handleBuyClick chooses between the presenter's invested-user check, the
 * risk-assessment tips dialog and openMarketPage. openMarketPage opens FinanceMarketActivity with
 * a URL built from the sales button label, the amount, the user name and the access token. Tips
 * dialogs report back through onLeftClick, onRightClick and onCloseClick, keyed by the same tag
 * strings used to show them.
 */
package com.beltezo.finance.biz.product.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.finance.biz.product.detail.model.ProductDetailTips;
import com.beltezo.finance.biz.product.detail.widget.ProductCalculatorDialog;
import com.beltezo.finance.biz.product.detail.widget.ProductTipsDialog;
import com.beltezo.finance.biz.product.detail.widget.PullZoomRecyclerView;
import com.beltezo.finance.biz.product.detail.widget.salebutton.SalesButton;

import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BehaviourLogger;
import unnamed.CommonPreferences;
import unnamed.LogHelper;
import com.beltezo.helper.ActivityNavHelper;
import unnamed.P2POpenAccountHelper;
import unnamed.P2pProductDetail;
import unnamed.ProductDetailView;
import unnamed.RecordEntry;
import unnamed.SalesButtonController;
import unnamed.ToastUtils;
import unnamed.UrlLauncher;

/**
 * 产品详情页基类
 */
public abstract class BaseP2PProductDetailActivity extends BaseToolBarActivity implements SalesButton.SalesButtonListener,
        ProductDetailView, P2PProductDetailPresenter.TipsListener, ProductTipsDialog.TipsActionListener {

    /**
     * Stays null until showProduct runs, and the buy, calculator and market-page methods all
     * return early while it is null.
     */
    public P2pProductDetail productData;

    /**
     * Created in initSalesButton and released in onDestroy.
     */
    public SalesButtonController buyButtonController;
    public SalesButton salesButton;
    public FrameLayout loadingLayout;
    /**
     * Assigned only in onCalculatorClick, so the sold-out broadcast affects the calculator only
     * after it has been opened once.
     */
    public ProductCalculatorDialog calculatorDialog;
    public P2PProductDetailPresenter presenter;
    public P2PProductDetailAdapter adapter;

    /**
     * 开通开关
     */
    public boolean accountOpened;

    /**
     * 买入金额
     */
    public double investmentAmount;

    /**
     * 默认金额
     */
    public int defaultInvestment;

    /**
     * 是否有风险测评提示
     */
    public boolean hasRiskAssessment;

    /**
     * 新老用户弹出框：活动详情跳转的链接
     */
    public String newUserTipsText;

    /**
     * 风险测评弹出框：测评的链接
     */
    public String riskAssessmentText;

    /**
     * 新老用户提示弹出框
     */
    public ProductTipsDialog newUserTipsDialog;

    /**
     * 风险测评弹出框
     */
    public ProductTipsDialog riskAssessmentDialog;

    @Override
    public void showLoading() {
        // Once inflated, the stub is replaced in the hierarchy, so later calls normally find null
        // and skip inflating.
        ViewStub viewStub = findViewById(R.id.no_network_vs);
        if (viewStub != null) {
            viewStub.inflate();
        }
        // Shows the no-network layout rather than a spinner, and routes the reload button to
        // onClick, which calls presenter.retry.
        findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
        findViewById(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(BaseP2PProductDetailActivity.this);
    }

    @Override
    public void hideLoadingLayout() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNoNetworkLayout() {
        View contentView = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        if (!isFinishing()) {
            ToastUtils.show(getString(R.string.finance_common_res_id_11));
        }
    }

    @Override
    public void showEmpty() {
        if (!isFinishing()) {
            ToastUtils.show(getString(R.string.finance_common_res_id_18));
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // Exactly the two broadcast types handled in onReceive2.
        return new String[]{"finance.product.detail.sold_out", "finance.open_account.success"};
    }

    @Override
    public void onReceive2(String type, Bundle data) {
        if ("finance.product.detail.sold_out".equals(type)) {
            if (calculatorDialog != null) {
                calculatorDialog.markSoldOut();
            }
        } else if ("finance.open_account.success".equals(type)) {
            // A later handleBuyClick can now reach the risk-assessment dialog instead of going
            // straight to the market page.
            accountOpened = true;
        }
    }

    @Override
    public void initSalesButton() {
        salesButton = findViewById(R.id.finance_product_buy_fpbtn);
        buyButtonController = new SalesButtonController(salesButton);
    }

    @Override
    public void hideLoading() {
        // Delegates to showLoading, so it also reveals the no-network layout.
        showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the purchase after login with the stored investmentAmount. This happens either
        // for request 1100 with RESULT_OK or for any result whose intent carries loginSuccess set
        // to true.
        if ((resultCode == RESULT_OK && requestCode == 1100)
                || (data != null && data.getBooleanExtra("loginSuccess", false))) {
            handleBuyClick();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            presenter.retry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_p2p_product_detail_activity);
        // The subclass must assign presenter here, before start is called on it.
        initPresenter();
        presenter.start();

        // The risk check is requested only when account opening is enabled and the presenter
        // reports no cache for today.
        accountOpened = P2POpenAccountHelper.isOpenAccountEnabled();
        if (accountOpened && !presenter.isCacheToday()) {
            presenter.checkRiskAssessment();
        }

        presenter.setListener(this);
        LogHelper.logInternalFull("投资", "finance", "BaseP2PProductDetailActivity", "旧版投资页面：产品详情页", null, null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (buyButtonController != null) {
            buyButtonController.releaseState();
        }
        // presenter must be non-null by now. initPresenter guarantees that for a normal onCreate.
        presenter.dispose();
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void initWidget() {
        // Needs salesButton, so initSalesButton has to run before initWidget.
        salesButton.setBuyListener(this);
        initRecyclerView();
        loadingLayout = (FrameLayout) findViewById(R.id.loading_fl);
    }

    /**
     * 初始化Presenter
     */
    public abstract void initPresenter();

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        PullZoomRecyclerView recyclerView = (PullZoomRecyclerView) findViewById(R.id.finance_product_detail_rv);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is set first, then the subclass attaches its adapter.
        setupRecyclerAdapter(recyclerView);
    }

    /**
     * 初始化适配器
     */
    public abstract void setupRecyclerAdapter(PullZoomRecyclerView recyclerView);

    @Override
    public void showProduct(P2pProductDetail detail) {
        if (detail.getBorrowInfo() != null) {
            setBackTitle2(detail.getBorrowInfo().getTitle());
            // The borrow level becomes the default amount that openMarketPage sends when no amount
            // was entered.
            defaultInvestment = detail.getBorrowInfo().getLevel();
        }
        this.productData = detail;
        RecordEntry salesButtonData = detail.getSalesButton();
        if (salesButtonData != null) {
            // isValuable is true only for a non-null rate with a non-zero index. For example,
            // index 2 gives true, and index 0 or a missing rate gives false.
            boolean isValuable = salesButtonData.getRate() == null || salesButtonData.getRate().getIndex() == 0 ? false : true;
            buyButtonController.dispatchStatus(salesButtonData.getCode(), salesButtonData.getTimestamp(), isValuable);
        }
    }

    @Override
    public void onBuyClick(int status, double buyMoney) {
        if (productData != null) {
            // The else branch runs only for status 0, where status != 1 always holds. So status 0
            // logs res_id_2 and any other status logs res_id_1.
            if (status != 0) {
                BehaviourLogger.logClickWithValue("finance_production", getString(R.string.ProductDetailActivity_res_id_1), productData.getProductId());
            } else if (status != 1) {
                BehaviourLogger.logClickWithValue("finance_production", getString(R.string.ProductDetailActivity_res_id_2), productData.getProductId());
            }
        }
        boolean isLogin = AccountManager.hasUserAccount();
        // Stored before login so that onActivityResult can continue with the same amount.
        investmentAmount = buyMoney;
        if (!isLogin) {
            Intent intent = ActivityNavHelper.buildLoginIntent(activity);
            intent.putExtra("login_skip_sync", true);
            intent.putExtra("login_skip_bind_phone", true);
            startActivityForResult(intent, 1100);
        } else {
            handleBuyClick();
        }
    }

    @Override
    public void onCalculatorClick() {
        if (productData == null || productData.getSalesButton() == null) {
            return;
        }
        BehaviourLogger.logClickWithValue("finance_production", getString(R.string.ProductDetailActivity_res_id_0), productData.getProductId());
        RecordEntry.ExchangeRate rate = productData.getSalesButton().getRate();
        if (rate == null) {
            return;
        }
        rate.setNote(productData.getProductId());
        // Index 2 with a non-empty currency string opens that string as a URL in the market page.
        // Every other case shows the calculator dialog.
        if (rate.getCurrency() != null && rate.getIndex() == 2 && !TextUtils.isEmpty(rate.getCurrency())) {
            Intent intent = new Intent(getApplicationContext(), FinanceMarketActivity.class);
            intent.putExtra("url", rate.getCurrency());
            startActivity(intent);
        } else {
            String tag = "BaseP2PProductDetailActivity";
            // Reuses a calculator fragment already registered under this tag. Only a newly created
            // one receives the rate, the listener and the initial value.
            calculatorDialog = (ProductCalculatorDialog) getSupportFragmentManager().findFragmentByTag(tag);
            if (calculatorDialog == null) {
                calculatorDialog = new ProductCalculatorDialog();
                calculatorDialog.setProfitCalculator(rate);
                calculatorDialog.setBuyListener(this);
                if (productData.getBorrowInfo() != null) {
                    calculatorDialog.setInitialValue(productData.getBorrowInfo().getLevel());
                }
            }
            calculatorDialog.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void showLoadingLayout() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInvestCheckResult(boolean assessment, ProductDetailTips tips) {
        // true leads to the risk dialog, or to the market page when no risk tips were set. false
        // shows the new-user tips.
        if (assessment) {
            showRiskAssessmentDialog();
        } else {
            showNewUserTips(tips);
        }
    }

    @Override
    public void setRiskAssessmentTips(ProductDetailTips tips) {
        // A null tips object clears hasRiskAssessment, so showRiskAssessmentDialog falls back to
        // openMarketPage.
        if (tips != null) {
            riskAssessmentText = tips.getIntentUrl();
            riskAssessmentDialog = ProductTipsDialog.newInstance(tips);
            riskAssessmentDialog.setActionListener(this);
            hasRiskAssessment = true;
        } else {
            hasRiskAssessment = false;
        }
    }

    @Override
    public void onLeftClick(String dialogType) {
        // The case strings match the tags passed to show in showNewUserTips and
        // showRiskAssessmentDialog. Declining the risk dialog also asks the presenter to refresh
        // the risk status.
        switch (dialogType) {
            case "newUserTipsDialog":
                newUserTipsDialog.dismiss();
                break;
            case "riskAssessmentDialog":
                riskAssessmentDialog.dismiss();
                presenter.refreshRiskStatus();
                break;
        }
    }

    @Override
    public void onRightClick(String dialogType) {
        switch (dialogType) {
            case "newUserTipsDialog":
                newUserTipsDialog.dismiss();
                UrlLauncher.openUrl(this, newUserTipsText);
                break;
            case "riskAssessmentDialog":
                // Opens the assessment URL saved in setRiskAssessmentTips before closing the
                // dialog.
                Intent intent = new Intent(this, FinanceMarketActivity.class);
                intent.putExtra("url", riskAssessmentText);
                startActivity(intent);
                riskAssessmentDialog.dismiss();
                break;
        }
    }

    @Override
    public void onCloseClick(String dialogType) {
        // Only the risk dialog reacts to close. Other types fall through with no action.
        switch (dialogType) {
            case "riskAssessmentDialog":
                riskAssessmentDialog.dismiss();
                break;
        }
    }

    /**
     * 处理立即买入的点击事件
     *
     */
    public final void handleBuyClick() {
        if (productData == null) {
            return;
        }
        // Products that require a popup defer to the presenter's invested-user request. Otherwise
        // a cache for today or an unopened account goes straight to the market page, and anything
        // else passes through the risk dialog first.
        if (productData.isApplyPopup()) {
            presenter.requestUserInvested();
        } else {
            if ((presenter.isCacheToday() || !accountOpened)) {
                openMarketPage();
            } else {
                showRiskAssessmentDialog();
            }
        }
    }

    /**
     * 新老用户提示信息弹框
     *
     */
    public final void showNewUserTips(ProductDetailTips tips) {
        if (tips != null) {
            newUserTipsText = tips.getIntentUrl();
            newUserTipsDialog = ProductTipsDialog.newInstance(tips);
            newUserTipsDialog.setActionListener(this);
            newUserTipsDialog.show(getSupportFragmentManager(), "newUserTipsDialog");
        }
    }

    /**
     * 风险测评弹框
     */
    public final void showRiskAssessmentDialog() {
        if (hasRiskAssessment && riskAssessmentDialog != null) {
            riskAssessmentDialog.show(getSupportFragmentManager(), "riskAssessmentDialog");
            // Records when the assessment dialog was last shown.
            CommonPreferences.setFinanceAssessmentTimeLog(System.currentTimeMillis());
        } else {
            openMarketPage();
        }
    }

    /**
     * 直接跳转金融超市购买页面
     */
    public void openMarketPage() {
        if (productData == null || productData.getSalesButton() == null) {
            return;
        }
        RecordEntry salesButtonData = productData.getSalesButton();
        // Without a label there is no base URL, so no navigation happens.
        if (salesButtonData.getLabel() == null || TextUtils.isEmpty(salesButtonData.getLabel())) {
            return;
        }

        String userName = AccountManager.getAccountName();
        String token = AppPreferences.getAccessToken();

        Intent intent = new Intent(getApplicationContext(), FinanceMarketActivity.class);
        StringBuilder builder = new StringBuilder(salesButtonData.getLabel());
        // Picks the amount parameter. For example, 5000.0 appends "&investment=5000.0". 0 appends
        // the default level, such as "&investment=100". A negative amount appends no investment
        // parameter.
        if (investmentAmount > 0) {
            builder.append("&investment=").append(String.valueOf(investmentAmount));
        } else if (investmentAmount == 0) {
            builder.append("&investment=").append(String.valueOf(defaultInvestment));
        }
        // Parameters are appended with '&' directly after the label text. The user name and token
        // are URI-encoded, but the label is used as given.
        builder.append("&userName=").append(Uri.encode(userName)).append("&token=").append(Uri.encode(token));
        intent.putExtra("url", builder.toString());
        startActivity(intent);
    }

}
