/*
 * Shows the finance wallet row of the bottom board and opens the wallet web page when tapped.
 * setItem stores a WalletCard, and refreshView uses getStyleType to pick one of four layouts from
 * the card's locked and bought flags. Each layout toggles the subtitle, tips, daily profit and
 * submat views, and a global hide-money preference then hides all four. buildAmountSpan colors and
 * signs the profit text, and getFinanceWalletUrl supplies the tap target with fallbacks.
 */
package com.beltezo.biz.main.v12.bottomboard.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.vendor.router.MRouter;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.WalletCard;
import unnamed.AppPreferences;
import unnamed.CommonPreferences;
import unnamed.EventTracker6;

/**
 * 主面板的理财钱包视图
 * 
 */
public class FinanceBoardWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Resolved once at class load from BaseApplication.context, so that context must be set before
     * this class is first touched.
     */
    public static final String WALLET_TITLE = BaseApplication.context.getString(R.string.mymoney_common_res_id_162);

    public LinearLayout rightContainer;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView subtitleTv;
    public TextView dayProfitTv;
    public TextView subMatTv;
    public TextView tipsTv;

    /**
     * Last non-null card passed to setItem; it is null until then, which makes refreshView and
     * onClick do nothing.
     */
    public WalletCard item;

    public FinanceBoardWidget(Context context) {
        super(context);
        initView();
    }

    public FinanceBoardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinanceBoardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 样式一 隐藏收益，展示提示语和副标题
     *
     * @param card 理财钱包数据
     */
    private void setViewStyle1(WalletCard card) {
        // Reached for type 0 (unlocked and bought).
        dayProfitTv.setVisibility(View.GONE);
        subMatTv.setVisibility(View.GONE);

        String tips = card.getTips();

        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tips);
        } else {
            tipsTv.setVisibility(View.GONE);
        }

        String subtitle = card.getSubtitle();

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(subtitle);
        } else {
            subtitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * 样式二 展示副标题和收益
     *
     * @param card 理财钱包数据
     */
    private void setViewStyle2(WalletCard card) {
        // Reached for type 1 (locked and bought).
        tipsTv.setVisibility(View.GONE);

        String subtitle = card.getSubtitle();

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(subtitle);
        } else {
            subtitleTv.setVisibility(View.GONE);
        }

        if (card.isAmountVisible()) {
            dayProfitTv.setVisibility(View.VISIBLE);
            subMatTv.setVisibility(View.VISIBLE);

            dayProfitTv.setText(buildAmountSpan(card.getDayProfit()));
            subMatTv.setText(card.getSubmat());
        } else {
            // With amounts hidden, submat shows a masked placeholder and the profit view is
            // hidden, though its text is still refreshed.
            subMatTv.setVisibility(View.VISIBLE);
            dayProfitTv.setVisibility(View.GONE);
            subMatTv.setText("****");
            dayProfitTv.setText(buildAmountSpan(card.getDayProfit()));
        }
    }

    /**
     * 样式三 只展示提示语
     *
     * @param card 理财钱包数据
     */
    private void setViewStyle3(WalletCard card) {
        // Reached for type 2 (unlocked, not bought); tips stay visible even when the card's tips
        // are empty, keeping whatever text the view already had.
        tipsTv.setVisibility(View.VISIBLE);

        dayProfitTv.setVisibility(View.GONE);
        subMatTv.setVisibility(View.GONE);
        subtitleTv.setVisibility(View.GONE);

        String tips = card.getTips();

        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
    }

    /**
     * 样式四 只展示收益
     *
     * @param card 理财钱包数据
     */
    private void setViewStyle4(WalletCard card) {
        // Reached for type 3 (locked, not bought); the amount branch below matches the one in
        // setViewStyle2.
        tipsTv.setVisibility(View.GONE);
        subtitleTv.setVisibility(View.GONE);

        if (card.isAmountVisible()) {
            dayProfitTv.setVisibility(View.VISIBLE);
            subMatTv.setVisibility(View.VISIBLE);

            dayProfitTv.setText(buildAmountSpan(card.getDayProfit()));
            subMatTv.setText(card.getSubmat());
        } else {
            subMatTv.setVisibility(View.VISIBLE);
            dayProfitTv.setVisibility(View.GONE);
            subMatTv.setText("****");
            dayProfitTv.setText(buildAmountSpan(card.getDayProfit()));
        }
    }

    /**
     * Returns null for empty input, which clears a TextView. A leading minus keeps the text as is
     * in color_g; otherwise a plus is prefixed if absent and the whole text gets color_r. Example:
     * "12.5" becomes "+12.5" in color_r, while "-3" stays "-3" in color_g.
     */
    public final Spannable buildAmountSpan(String profitAmount) {
        if (TextUtils.isEmpty(profitAmount)) {
            return null;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (profitAmount.startsWith("-")) {
            spannableStringBuilder.append(profitAmount);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenlanix.lib.base.R.color.color_g)),
                    0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (!profitAmount.startsWith("+")) { //没有+号 添加
                spannableStringBuilder.append("+");
            }

            spannableStringBuilder.append(profitAmount);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenlanix.lib.base.R.color.color_r)),
                    0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return spannableStringBuilder;
    }

    /**
     * Maps the two flags to 0..3: unlocked and bought gives 0, locked and bought 1, unlocked and
     * not bought 2, locked and not bought 3. The four branches cover every flag combination, so -1
     * arises only from a null card.
     */
    public final int getStyleType(WalletCard card) {
        if (card != null) {
            boolean isUnlock = !card.isLocked(); //没锁
            boolean haveBought = card.isBought(); //购买了

            if (isUnlock && haveBought) {
                return 0;
            } else if (!isUnlock && haveBought) {
                return 1;
            } else if (isUnlock && !haveBought) {
                return 2;
            } else if (!isUnlock && !haveBought) {
                return 3;
            }
        }

        return -1;
    }

    public final void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_board_list_item_finance_layout_v12, this, true);
        iconIv = contentView.findViewById(R.id.icon_iv);
        titleTv = contentView.findViewById(R.id.title_tv);
        subtitleTv = contentView.findViewById(R.id.subtitle_tv);
        dayProfitTv = contentView.findViewById(R.id.day_profit_tv);
        subMatTv = contentView.findViewById(R.id.submat_tv);
        tipsTv = contentView.findViewById(R.id.tips_tv);
        rightContainer = contentView.findViewById(R.id.right_container);

        titleTv.setText(getResources().getString(com.zenlanix.lib.base.R.string.finance_wallet_text));
        // Placeholders shown until a card is applied.
        dayProfitTv.setText("- -");
        subMatTv.setText("- -");
        iconIv.setImageResource(R.drawable.icon_bottom_board_wallet_v12);

        setOnClickListener(this);
    }

    /**
     * Null is ignored, leaving the previous card and views in place.
     */
    public void setItem(WalletCard item) {
        if (item != null) {
            this.item = item;
            refreshView();
        }
    }

    public final void refreshView() {
        if (item == null) {
            return;
        }

        int type = getStyleType(item);

        switch (type) {
            case 0:
                setViewStyle1(item);
                break;
            case 1:
                setViewStyle2(item);
                break;
            case 2:
                setViewStyle3(item);
                break;
            case 3:
                setViewStyle4(item);
                break;
            default:
                break;
        }

        // Applied after the style so the hide-money preference overrides every style; icon and
        // title stay visible.
        if (AppPreferences.isMainActivityMoneyHidden()) {
            dayProfitTv.setVisibility(View.GONE);
            subMatTv.setVisibility(View.GONE);

            tipsTv.setVisibility(View.GONE);
            subtitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * A bought card with a non-empty jump URL uses that URL; any other card uses its default URL,
     * which may itself be empty. If reading the card throws, for instance while item is still
     * null, the exception is logged and the URL from CommonPreferences.getP2pOpenAccountUrl is
     * returned instead.
     */
    public String getFinanceWalletUrl() {
        try {
            String jumpUrl = item.getJumpUrl();
            if (item.isBought() && !TextUtils.isEmpty(jumpUrl)) {
                return jumpUrl;
            } else {
                return item.getDefaultUrl();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "FinanceBoardWidget", e);
        }

        return CommonPreferences.getP2pOpenAccountUrl();
    }

    @Override
    public void onClick(View view) {
        if (item == null) {
            return;
        }

        // Logged before routing, once per tap that has a card.
        EventTracker6.logClickWithExtra("下看板点击", "理财_理财钱包");

        // A card that carries no URL (wallet data not loaded yet) opens the wallet home page.
        String url = getFinanceWalletUrl();
        // Opens the /finance/web route, passing the resolved URL in its url extra.
        MRouter.get().build("/finance/web")
                .withString("url", TextUtils.isEmpty(url) ? "https://wallet.example/public-vue/fixin-wallet/index.html#/" : url)
                .navigation(getContext());
    }
}
