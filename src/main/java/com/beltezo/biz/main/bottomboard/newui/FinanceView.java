/*
 * Builds a clickable bottom-board row for a finance wallet: an icon, a title and subtitle on the
 * left, and a right-hand stack of income, payout and tips texts, then an arrow and a divider.
 * Every constructor calls initViews, which creates the children, sets their ids and colors, and
 * lays them out icon first, right stack second and text block last, because the text block's
 * position rules read the other two ids. The setViewStyle methods choose which right-hand texts
 * show from a StubService. A click uses the account state and the shared walletInfo to open the
 * wallet detail, a market page or the login flow.
 */
package com.beltezo.biz.main.bottomboard.newui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.finance.biz.wallet.detail.WalletDetailActivity;
import com.beltezo.helper.ActivityNavHelper;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.CommonPreferences;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.StubService;
import unnamed.WidgetManager;

/**
 * 定义了多种样式的理财钱包
 */
public class FinanceView extends AbsBottomBoardView<StubService> implements View.OnClickListener{
    /**
     * Resolved during class initialization from BaseApplication.context, so that context must
     * already be set when FinanceView is first loaded.
     */
    public static final String WALLET_TITLE = BaseApplication.context.getString(R.string.mymoney_common_res_id_162);
    /**
     * Created in addRightContainer; its id is what the text block's LEFT_OF rule points at, so it
     * must exist before addTextContainer runs.
     */
    public LinearLayout rightContainer;
    public TextView titleView;
    /**
     * Starts as the "- -" placeholder; style 2 and 4 replace it with the signed, colored amount
     * from formatAmount.
     */
    public TextView incomeView;
    public TextView payoutView;
    /**
     * Hidden at start; only styles 1 and 3 make it visible, and its default color can be
     * overridden there.
     */
    public TextView tipsView;
    public TextView subtitleView;
    public ImageView iconView;
    public static final String TAG = "FinanceView";

    /**
     * Wallet data read by getFinanceWalletUrl, openWalletPage, isWalletReady and
     * handleWalletClick. isWalletReady and openWalletPage tolerate null; getFinanceWalletUrl
     * throws on null, catches the exception and falls back to the open-account URL.
     */
    public StubService walletInfo;

    /**
     * Each constructor runs initViews right after super, so every child view exists as soon as the
     * object is built.
     */
    public FinanceView(Context context) {
        super(context);
        initViews();
    }

    public FinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FinanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Text-only style: both money views are hidden. The tips text comes from getSource and takes
     * the color from getIndex("QBXLKB") only when isValid is true. The subtitle comes from
     * getValue. An empty source or value leaves that view's visibility and text as they were.
     */
    private void setViewStyle1(StubService stub){
        incomeView.setVisibility(View.GONE);
        payoutView.setVisibility(View.GONE);
        String tips = stub.getSource();
        if(!TextUtils.isEmpty(tips)){
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
            if(stub.isValid()){
                tipsView.setTextColor(stub.getIndex("QBXLKB"));
            }
        }

        String checked = stub.getValue();
        if (!TextUtils.isEmpty(checked)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(checked);
        }
    }

    /**
     * Money style with the subtitle kept. When synced, income shows the formatted label and payout
     * shows getKey. Otherwise payout is masked as "****" and income is hidden, although its text
     * is still updated so it is current if a later call shows it again.
     */
    private void setViewStyle2(StubService stub){
        tipsView.setVisibility(View.GONE);
        String checked = stub.getValue();
        if (!TextUtils.isEmpty(checked)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(checked);
        }
        if(stub.isSynced()){
            incomeView.setVisibility(View.VISIBLE);
            payoutView.setVisibility(View.VISIBLE);
            incomeView.setText(formatAmount(stub.getLabel()));
            payoutView.setText(stub.getKey());
        } else {
            payoutView.setVisibility(View.VISIBLE);
            incomeView.setVisibility(View.GONE);
            payoutView.setText("****");
            incomeView.setText(formatAmount(stub.getLabel()));
        }
    }

    /**
     * Tips-only style: tips is forced visible and every other right-hand view and the subtitle are
     * hidden. With an empty source, tips stays visible but keeps its earlier text and color.
     */
    private void setViewStyle3(StubService stub){
        tipsView.setVisibility(View.VISIBLE);
        incomeView.setVisibility(View.GONE);
        payoutView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        String tips = stub.getSource();
        if(!TextUtils.isEmpty(tips)){
            tipsView.setText(tips);
            if(stub.isValid()){
                tipsView.setTextColor(stub.getIndex("QBXLKB"));
            }
        }
    }

    /**
     * Same synced and masked money logic as style 2, but the subtitle is hidden instead of filled.
     */
    private void setViewStyle4(StubService stub){
        tipsView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        if(stub.isSynced()){
            incomeView.setVisibility(View.VISIBLE);
            payoutView.setVisibility(View.VISIBLE);
            incomeView.setText(formatAmount(stub.getLabel()));
            payoutView.setText(stub.getKey());
        } else {
            payoutView.setVisibility(View.VISIBLE);
            incomeView.setVisibility(View.GONE);
            payoutView.setText("****");
            incomeView.setText(formatAmount(stub.getLabel()));
        }
    }

    /**
     * Returns null for null or empty input, since TextUtils.isEmpty covers both. A leading "-"
     * keeps the text as is in color c11. Any other text gets a "+" unless it already has one and
     * is colored c12. Examples: "12.50" becomes "+12.50", "+3" stays "+3", "-7" stays "-7". The
     * span covers the whole text.
     */
    public final Spannable formatAmount(String amount) {
        if(TextUtils.isEmpty(amount)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (amount.startsWith("-")){
            builder.append(amount);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else{
            if (!amount.startsWith("+")){
                builder.append("+");
            }
            builder.append(amount);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 缓存可用且地址非空时返回该地址, 否则返回默认地址, 出错时回退到开户地址
     */
    public String getFinanceWalletUrl() {
        try {
            String url = walletInfo.getName();
            if (walletInfo.isCached() && !TextUtils.isEmpty(url)) {
                return url;
            } else {
                return walletInfo.getPath();
            }
        } catch (Exception e){
            // Reached for any exception in the try block, including the NullPointerException
            // thrown when walletInfo is null; the error is logged and the stored P2P open-account
            // URL is returned.
            LogHelper.logCaught("",
                    "MyMoney", TAG, e);
            return CommonPreferences.getP2pOpenAccountUrl();
        }
    }

    /**
     * Passes the target as the "url" extra. FLAG_ACTIVITY_NEW_TASK lets the start succeed when the
     * view's context is not an Activity.
     */
    public final void openMarketPage(String targetUrl){
        Intent marketIntent = new Intent(this.getContext(), FinanceMarketActivity.class);
        marketIntent.putExtra("url", targetUrl);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(marketIntent);
    }

    /**
     * An enabled wallet opens the detail screen with no extras. A null or disabled wallet goes to
     * the market page at the address chosen by getFinanceWalletUrl.
     */
    public final void openWalletPage(){
        if(null != walletInfo && walletInfo.isEnabled()){
            Intent intent = new Intent(getContext(), WalletDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            openMarketIntent(getFinanceWalletUrl());
        }
    }

    /**
     * WidgetManager builds the intent with the "ssj_entry_wallet" entry tag. A null intent means
     * nothing is opened and no error is raised.
     */
    public final void openMarketIntent(String url){
        Intent intent = WidgetManager.getInstance().getMarketPageIntent(getContext(), url, "ssj_entry_wallet");
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * The intent carries only extras, which skip sync and phone binding. It is final so the
     * callback can capture it. When login completes, the same extras are passed to
     * openLoginWithArgs.
     */
    public final void openLoginPage(){
        final Intent intent = new Intent();
        intent.putExtra("login_skip_sync", true);
        intent.putExtra("login_skip_bind_phone", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityNavHelper.goLoginWithCallback(getContext(), intent, -1, new AccountProvider.LoginCallback() {
            @Override
            public void onComplete() {
                ActivityNavHelper.openLoginWithArgs(FinanceView.this.getContext(), intent.getExtras());
            }
        });
    }

    /**
     * Order matters: the ids are set before addAllViews because addTextContainer reads iconView
     * and rightContainer ids for its rules. The arrow and divider come after the content. The row
     * is its own click listener.
     */
    public final void initViews(){
        titleView = getTitleTextView();
        titleView.setText(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.finance_wallet_text));
        subtitleView = getSubtitleTextView();
        subtitleView.setVisibility(View.GONE);
        iconView = getIconImageView();
        iconView.setImageResource(R.drawable.bottom_board_wallet_icon);

        // Both money texts start with the "- -" placeholder until a style method fills them.
        incomeView = getMoneyTextView();
        incomeView.setText("- -");
        payoutView = getMoneyTextView();
        payoutView.setText("- -");

        // Built by the same factory as the subtitle but placed in the right stack. It starts
        // hidden.
        tipsView = getSubtitleTextView();
        tipsView.setVisibility(View.GONE);

        titleView.setId(R.id.bottom_board_main_title_tv);
        iconView.setId(R.id.bottom_board_icon_iv);
        incomeView.setId(R.id.bottom_board_income_tv);
        payoutView.setId(R.id.bottom_board_payout_tv);
        tipsView.setId(R.id.bottom_board_tips_tv);

        // Default colors: income uses c12, the same color formatAmount gives non-negative amounts;
        // payout uses c6; tips uses c10, which styles 1 and 3 may replace.
        incomeView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
        payoutView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
        tipsView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));

        addAllViews();
        addView(getArrowImageView());
        addDivider();
        setOnClickListener(FinanceView.this);
    }

    /**
     * False when walletInfo is null; otherwise its cached flag.
     */
    public final boolean isWalletReady(){
        return null != walletInfo ? walletInfo.isCached() : false;
    }

    public final void addIconView(){
        RelativeLayout.LayoutParams params = getIconLayoutParams();
        iconView.setLayoutParams(params);
        addView(iconView);
    }

    /**
     * Vertical stack pinned to the parent's right edge, inset by rowHeight and centered
     * vertically. Its children are income, payout and tips, from top to bottom.
     */
    public final void addRightContainer(){
        rightContainer = new LinearLayout(getContext());
        rightContainer.setId(R.id.bottom_board_right_container);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        rightContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = rowHeight;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightContainer.addView(
                incomeView,
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
        rightContainer.addView(
                payoutView,
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
        rightContainer.addView(
                tipsView,
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
        rightContainer.setLayoutParams(rightParams);
        addView(rightContainer);
    }

    /**
     * The text block sits right of the icon and left of the right stack. rightContainer must
     * already exist, or the getId call throws.
     */
    public final void addTextContainer(){
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = verticalPadding;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        textContainer.addView(titleView,new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        textContainer.addView(subtitleView,new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        textContainer.setLayoutParams(centerParams);
        addView(textContainer);
    }

    /**
     * This order is required: the icon and right stack must exist and carry ids before the text
     * block's rules refer to them.
     */
    public final void addAllViews(){
        addIconView();
        addRightContainer();
        addTextContainer();

    }

    @Override
    public void onClick(View v) {
        // info is the base-class item. Until it is set, taps are ignored and no event is logged.
        if (info == null) return;
        EventTracker6.logClickWithExtra("下看板点击", "理财_理财钱包");
        // Users without an account go through the cache-or-login path. Users with an account go to
        // the wallet page.
        if(!AccountManager.hasUserAccount()){
            handleWalletClick();
        } else {
            openWalletPage();
        }

    }

    /**
     * A cached wallet opens the market page at walletInfo's raw name, with no fallback to getPath
     * as in getFinanceWalletUrl. Otherwise the login flow starts.
     */
    public final void handleWalletClick(){
        if(isWalletReady()){
            openMarketPage(walletInfo.getName());
        } else {
            openLoginPage();
        }
    }
}
