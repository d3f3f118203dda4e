/*
 * Binds the three parts of a finance wallet header from data items that callers set: the yesterday
 * and total profit figures, the total money figure, and a bulletin strip. Callers set the items
 * and the animation flags with their old texts, then call updateAll or refreshBulletin. Each bind
 * builds a fresh view holder over a layout held by the superclass. Enabled number animations run
 * one after another through start delays of 1000 ms each: yesterday's profit, then total profit,
 * then money, then the bulletin slides in. Preferences written when the money animation starts
 * decide whether the profit animations may run again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;
import com.beltezo.finance.biz.wallet.detail.WalletDetailAdapter;
import com.beltezo.finance.biz.wallet.detail.widget.MarqueeTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 理财钱包的头部View
 */
public class FinanceWalletHeaderView extends FinanceHeaderAnimator {
    /**
     * Receives the privacy toggle click from the money area.
     */
    private WalletDetailAdapter adapter;
    /**
     * Supplies the indicator flag that shows the tips row, and shows the indicator dialog when
     * that row is tapped.
     */
    private WalletDetailFragment fragment;

    /**
     * Data items bound by updateAll. A null profit or money item skips its part, and a null
     * bulletin item hides the bulletin layout.
     */
    private AccountBalanceItem profitItem;  // 昨日收益和累计收益
    private SumMoneyInfo moneyItem;
    private ListItemModel bulletinItem;

    public FinanceWalletHeaderView(ViewGroup parent, WalletDetailFragment fragment, WalletDetailAdapter adapter) {
        super(parent, fragment.getContext());
        this.fragment = fragment;
        this.adapter = adapter;

        resetState();
    }

    /*****************************************   头部动画  start  ********************************************/


    private ValueAnimator allProfitAnimator;
    private ValueAnimator yesterdayAnimator;

    private ValueAnimator moneyAnimator;
    /**
     * Set through the setXxxData methods and cleared when the matching animator ends. While set,
     * each flag adds 1000 ms to the delay of every later animation in the chain.
     */
    private boolean moneyAnimEnabled;   // 是否启动动画
    private boolean allProfitAnimEnabled;
    private boolean yesterdayAnimEnabled;

    /**
     * Stay true once an animation has been launched, so it never runs again until resetState,
     * which only the constructor calls.
     */
    private boolean moneyAnimStarted;   // 动画是否已经启动过
    private boolean allProfitAnimStarted;
    private boolean yesterdayAnimStarted;

    /**
     * Start values for the animations, passed in with the enabled flags. Grouping commas are
     * stripped before they are parsed.
     */
    private String lastMoneyText;   // 上一次金额信息
    private String lastAllProfitText;
    private String lastYesterdayProfitText;

    /**
     * Animates mTextView from the last number to the current one over one second and returns the
     * animator, or null when either text is not a plain number. In that case the current text is
     * set at once, so callers must check for null before adding listeners.
     */
    private ValueAnimator animateNumber(final TextView mTextView, long delayTime, final String lastTextValue, final String currentTextValue) {
        final float fValue, lastFValue;
        try {
            // For example, "1,234.50" becomes 1234.5. Any other text that Float.valueOf rejects
            // leads to the catch block.
            fValue = Float.valueOf(currentTextValue.replace(",", ""));
            lastFValue = Float.valueOf(lastTextValue.replace(",", ""));
        } catch (NumberFormatException e) {
            LogHelper.logCaught("投资", "finance", "FinanceWalletHeaderView", e);
            mTextView.setText(currentTextValue);
            return null;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastFValue, fValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Each frame is rounded half-up to two places and formatted with grouping, so a
                // frame value of 1234.567 shows as "1,234.57".
                BigDecimal bigDecimal = BigDecimal.valueOf(value);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double doubleValue = bigDecimal.doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                String format = decimalFormat.format(doubleValue);
                mTextView.setText(format);
            }
        });

        // On end, the exact caller text is restored, so the final display never depends on float
        // rounding in the frames.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTextView.setText(currentTextValue);
            }
        });

        if (delayTime != 0) {
            valueAnimator.setStartDelay(delayTime);
        }
        // This one-second duration is why callers add 1000 ms of delay for each animation that
        // runs before another.
        valueAnimator.setDuration(1000);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Returns all flags, start texts and the bulletin flag to their first-bind state.
     */
    private void resetState() {
        // 重置是否启动动画标记
        moneyAnimEnabled = false;
        allProfitAnimEnabled = false;
        yesterdayAnimEnabled = false;

        // 重置动画是否开始标记
        moneyAnimStarted = false;
        allProfitAnimStarted = false;
        yesterdayAnimStarted = false;

        // 重置上一次的值
        lastMoneyText = AccountBalanceItem.DEFAULT_MONEY_NAME;
        lastAllProfitText = AccountBalanceItem.DEFAULT_MONEY_NAME;
        lastYesterdayProfitText = AccountBalanceItem.DEFAULT_MONEY_NAME;

        // 重置公告
        bulletinShown = false;
    }

    /**
     * 是否需要做日相关的动画。
     */
    private boolean needsDailyAnimation() {
        // A logged-in user qualifies when their account name differs from the last user saved by
        // bindMoney. An anonymous user qualifies when the saved animation time falls on a
        // different calendar day. Both values are written only when the money animation starts.
        String accountName = AccountManager.getAccountName();
        if (!StringUtils5.isEmptyText(accountName)) {
            // 当前为真实用户，判断是否切换过用户
            String lastProfitAnimUser = AppPreferences.getLastFinanceWalletProfitAnimUser();
            return !accountName.equals(lastProfitAnimUser);
        } else {
            // 当前用户为匿名用户，判断是否已经为今天打开过相关页面
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currYear = calendar.get(Calendar.YEAR);
            int currDay = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(AppPreferences.getLastFinanceWalletProfitAnimTime());
            int lastYear = calendar.get(Calendar.YEAR);
            int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
            // Both year and day-of-year are compared, so day 365 of one year against day 1 of the
            // next still counts as a new day.
            return !(currYear == lastYear && currDay == lastDay);
        }
    }

    /*****************************************   头部动画  end  ********************************************/

    /*****************************************   头部数据  start  ********************************************/

    /**
     * 处理昨日收益和累计收益数据
     */
    private void bindProfit(final ProfitViewHolder holder, FinanceUrlLauncher viewItem) {
        // Returns quietly on null. The cast below assumes the item is an AccountBalanceItem.
        if (viewItem == null) {
            return;
        }
        final AccountBalanceItem profit = (AccountBalanceItem) viewItem;

        // 处理累计收益
        if (!allProfitAnimEnabled || allProfitAnimStarted || !needsDailyAnimation()) {
            // No animation for total profit this time. If an earlier total-profit animator is
            // still pending or running, the text is set when it ends, so it is not overwritten by
            // the animation's own final text.
            if (allProfitAnimator != null && (allProfitAnimator.isRunning() || allProfitAnimator.isStarted())) {
                allProfitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holder.allProfitTv.setText(profit.getAmount());
                    }
                });
            } else {
                holder.allProfitTv.setText(profit.getAmount());
            }
        } else {
            // Total profit runs second, so it waits 1000 ms when the yesterday animation is
            // enabled.
            allProfitAnimStarted = true;
            long allProfitDelayTime = 0;    // 是否已有若干动画在这个动画前执行
            if (yesterdayAnimEnabled) {
                allProfitDelayTime += 1000;
            }
            allProfitAnimator = animateNumber(holder.allProfitTv, allProfitDelayTime, lastAllProfitText, profit.getAmount());
            if (allProfitAnimator != null) {
                allProfitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clearing the flag stops later delay sums from counting this finished
                        // animation.
                        allProfitAnimEnabled = false;
                    }
                });
            }
        }

        // 处理昨日收益
        if (!yesterdayAnimEnabled || yesterdayAnimStarted || !needsDailyAnimation()) {
            // Same deferral for yesterday's profit: when no animation is due, the new text waits
            // for a pending or running animator.
            if (yesterdayAnimator != null && (yesterdayAnimator.isRunning() || yesterdayAnimator.isStarted())) {
                yesterdayAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holder.yesterdayProfitTv.setText(profit.getDisplayAmount());
                    }
                });
            } else {
                holder.yesterdayProfitTv.setText(profit.getDisplayAmount());
            }
        } else {
            // Yesterday's profit heads the chain, so it starts with no delay.
            yesterdayAnimStarted = true;
            yesterdayAnimator = animateNumber(holder.yesterdayProfitTv, 0, lastYesterdayProfitText, profit.getDisplayAmount());
            if (yesterdayAnimator != null) {
                yesterdayAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        yesterdayAnimEnabled = false;
                    }
                });
            }
        }

        // 根据是否显示金额来对view进行处理
        if (!AccountInfoPrefs.isWalletMoneyVisible()) {
            // When the money figure is hidden, both profit texts get a 6 dp top padding. Otherwise
            // the padding is removed.
            int mValue = ContextDimensionsKt.dipToPx(context, 6);
            holder.yesterdayProfitTv.setPadding(0, mValue, 0, 0);
            holder.allProfitTv.setPadding(0, mValue, 0, 0);
        } else {
            holder.yesterdayProfitTv.setPadding(0, 0, 0, 0);
            holder.allProfitTv.setPadding(0, 0, 0, 0);
        }

        holder.allProfitTv.setTextColor(profit.getColor());
        holder.allProfitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total-profit row opens a target derived from the item name, and the
                // yesterday row opens one from the remark.
                profit.openUrl(context, profit.getName());
            }
        });

        holder.yesterdayProfitTv.setTextColor(profit.getNegativeColor());
        holder.yesterdayProfitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profit.openUrl(context, profit.getRemark());
            }
        });
    }

    /**
     * 处理头部拦额度数据
     */
    private void bindMoney(final MoneyViewHolder holder, FinanceUrlLauncher viewItem) {
        // The instanceof test also rejects null.
        if (!(viewItem instanceof SumMoneyInfo)) {
            return;
        }

        final SumMoneyInfo money = (SumMoneyInfo) viewItem;

        // 根据金额信息判断textSize
        if (containsChinese(money.getMaskedSumMoney())) {
            // Text containing CJK ideographs is shown at 30 sp instead of 40 sp.
            holder.moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            holder.moneyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }


        // 金额动画
        if (!moneyAnimEnabled || moneyAnimStarted) {
            // Same deferral as the profit texts when no money animation is due.
            if (moneyAnimator != null && (moneyAnimator.isRunning() || moneyAnimator.isStarted())) {
                moneyAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holder.moneyTv.setText(money.getMaskedSumMoney());
                    }
                });
            } else {
                holder.moneyTv.setText(money.getMaskedSumMoney());
            }
        } else {
            // Money runs after both profit animations. For example, with yesterday and total
            // enabled, the delay is 1000 + 1000 = 2000 ms. The daily check is not applied here.
            moneyAnimStarted = true;
            long moneyDelayTime = 0;    // 是否已有若干动画在这个动画前执行
            if (yesterdayAnimEnabled) {
                moneyDelayTime += 1000;
            }
            if (allProfitAnimEnabled) {
                moneyDelayTime += 1000;
            }

            // 将最近一次执行动画节点保存下来
            AppPreferences.setLastFinanceWalletProfitAnimTime(System.currentTimeMillis());
            AppPreferences.setLastFinanceWalletProfitAnimUser(AccountManager.getAccountName());

            moneyAnimator = animateNumber(holder.moneyTv, moneyDelayTime, lastMoneyText, money.getMaskedSumMoney());
            if (moneyAnimator != null) {
                moneyAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        moneyAnimEnabled = false;
                    }
                });
            }
        }

        // Assumes the context is a BaseToolBarActivity, and skips the update while it is
        // finishing.
        if (context != null && !((BaseToolBarActivity) context).isFinishing()) {
            if (fragment != null) {
                if (fragment.hasIndicatorInfo()) {
                    holder.tipsLl.setVisibility(View.VISIBLE);
                } else {
                    holder.tipsLl.setVisibility(View.GONE);
                }
            }
        }

        // 对头部颜色进行定制
        holder.moneyTv.setTextColor(money.getSumMoneyColor());

        // 对金额显示状态进行处理
        int mPaddingValue10_5 = ContextDimensionsKt.dipToPx(context, 10.5f);
        int mPaddingValue14_5 = ContextDimensionsKt.dipToPx(context, 14.5f);
        int mNumberPadding11 = ContextDimensionsKt.dipToPx(context, 11);
        // The availability state picks the hide or show icon, and adjusts the padding of the
        // toggle area and the amount.
        if (money.isAvailable()) {    // 点击前
            holder.hideIv.setImageResource(R.drawable.icon_finance_wallet_hide);
            holder.hideLl.setPadding(mPaddingValue14_5, mPaddingValue10_5, mPaddingValue10_5, mPaddingValue10_5);
            holder.moneyTv.setPadding(0, mNumberPadding11, 0, 0);
        } else {                        // 点击后
            holder.hideIv.setImageResource(R.drawable.icon_finance_wallet_show);
            holder.hideLl.setPadding(mPaddingValue10_5, mPaddingValue10_5, mPaddingValue10_5, mPaddingValue10_5);
            holder.moneyTv.setPadding(0, 0, 0, 0);
        }

        holder.hideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onPrivacyStatusClick();
            }
        });

        holder.tipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示指引页面
                if (context != null && !((BaseToolBarActivity) context).isFinishing()) {
                    if (fragment != null) {
                        fragment.showIndicatorExplainDialog();
                    }
                }
            }
        });
    }

    /**
     * 检测是否有中文
     */

    private static boolean containsChinese(String str){
        // Returns true at the first char in the range from 0x4E00 up to but not including 0x9FA5.
        // An empty string returns false.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (0x4E00 <= c && c < 0x9FA5)
                return true;
        }
        return false;
    }

    /**
     * 处理公告数据,控制关闭效果
     */
    private void bindBulletin(final BulletinViewHolder holder, FinanceUrlLauncher viewItem) {
        // The cast runs before the null check, so a null item returns while any other type must be
        // a ListItemModel.
        final ListItemModel bulletin = (ListItemModel) viewItem;
        if (bulletin == null) {
            return;
        }

        holder.bulletinTitleTv.setText(bulletin.getTitle());
        holder.bulletinTitleTv.reset();
        holder.bulletinTitleTv.startScroll(1600);
        final int sortOrder = bulletin.getSortOrder();
        // Sort order 2 shows the close icon. Other orders make it INVISIBLE, which still keeps its
        // layout space.
        if (sortOrder == 2) {
            holder.bulletinCloseIv.setVisibility(View.VISIBLE);
        } else {
            holder.bulletinCloseIv.setVisibility(View.INVISIBLE);
        }

        // 首次显示公告的时需要等待解析金额和昨日累计收益完成
        if (!bulletinShown) {
            // Only the first bind slides the bulletin in, after every enabled number animation.
            // With all three enabled, the delay is 3000 ms, which matches the end of the money
            // animation.
            bulletinShown = true;
            long showBulletinDelay = 0;
            if (yesterdayAnimEnabled) {
                showBulletinDelay += 1000;
            }
            if (allProfitAnimEnabled) {
                showBulletinDelay += 1000;
            }
            if (moneyAnimEnabled) {
                showBulletinDelay += 1000;
            }
            toggleBulletin(holder, true, showBulletinDelay);
        }

        final String subtitle = bulletin.getSubtitle();

        holder.bulletinRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果url不为空,点击进入
                if (!TextUtils.isEmpty(subtitle)) {
                    // A non-empty subtitle is used as the navigation target, and each navigation
                    // logs a click.
                    NoticeNavigator.navigate(context, bulletin.getIconRes(), subtitle);
                    BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-公告").appendParts("跳入").upload();
                }

                // 处理关闭操作
                if (sortOrder == 1) {
                    // For sort order 1, tapping the body records the bulletin level as closed but
                    // does not collapse the view.
                    AccountInfoPrefs.markBulletinClosed(bulletin.getLevel());
                }
            }
        });

        holder.bulletinCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon collapses the bulletin for any sort order, but only sort order 2
                // records the closure.
                if (sortOrder == 2) {
                    AccountInfoPrefs.markBulletinClosed(bulletin.getLevel());
                    BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-公告").appendParts("关闭").upload();
                }
                toggleBulletin(holder, false, 0);
            }
        });
    }

    /**
     * Set on the first bulletin bind and cleared only by resetState, so the delayed slide-in
     * happens once.
     */
    private boolean bulletinShown;

    /**
     * 点击出现或者隐藏公告
     */
    private void toggleBulletin(final BulletinViewHolder holder, boolean show, long showBulletinDelayTime) {
        // Before the first layout pass, the measured height is 0, so the dimension resource is
        // used as the full height.
        int bulletinHeight = holder.bulletinRoot.getMeasuredHeight();
        if (bulletinHeight == 0) {
            bulletinHeight = (int) ResourceUtils.getDimension2(R.dimen.finance_wallet_bulletin);
        }
        final ViewGroup.LayoutParams layoutParams = holder.bulletinRoot.getLayoutParams();
        ValueAnimator valueAnimator;
        if (show) {
            // Showing grows the height from 0 to the full value, and hiding shrinks it back to 0.
            valueAnimator = ValueAnimator.ofInt(0, bulletinHeight);
        } else {
            valueAnimator = ValueAnimator.ofInt(bulletinHeight, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The root's height is written on every frame to make the slide. A hidden bulletin
                // stays VISIBLE at zero height.
                layoutParams.height = (int) animation.getAnimatedValue();
                holder.bulletinRoot.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The root starts visible when the animation starts, including after a start
                // delay.
                holder.itemView.setVisibility(View.VISIBLE);    // 开始动画
            }
        });

        valueAnimator.setStartDelay(showBulletinDelayTime);
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    // 完整更新
    public void updateAll(boolean needWaitForData) {
        if (profitItem != null) {
            bindProfit(new ProfitViewHolder(profitItemLayout), profitItem);
        }

        if (bulletinItem != null) {
            if (!needWaitForData) {
                bindBulletin(new BulletinViewHolder(bulletinLayout), bulletinItem);
            }
        } else {
            bulletinLayout.setVisibility(View.GONE);
        }

        if (moneyItem != null) {
            bindMoney(new MoneyViewHolder(headerLayout), moneyItem);
        }
    }

    // 刷新公告
    public void refreshBulletin() {
        // Binds the bulletin without touching the other parts. The slide-in still happens only on
        // the first bind.
        if (bulletinItem != null) {
            bindBulletin(new BulletinViewHolder(bulletinLayout), bulletinItem);
        } else {
            bulletinLayout.setVisibility(View.GONE);
        }
    }

    // 设置公告数据
    public void setBulletinItem(ListItemModel bulletinItem) {
        this.bulletinItem = bulletinItem;
    }

    // 设置动画数据
    public void setAllProfitData(boolean show, String oldValue) {
        // Flag and old text for the total-profit animation. They must be set before updateAll to
        // take effect.
        allProfitAnimEnabled = show;
        lastAllProfitText = oldValue;
    }

    public void setMoneyData(boolean show, String oldValue) {
        // Flag and old text for the money animation. The flag also decides whether the
        // last-animation time and user get saved.
        moneyAnimEnabled = show;
        lastMoneyText = oldValue;
    }

    public void setYesterdayData(boolean show, String oldValue) {
        // Flag and old text for yesterday's profit. The flag also delays every later animation by
        // 1000 ms.
        yesterdayAnimEnabled = show;
        lastYesterdayProfitText = oldValue;
    }

    // 设置misc数据
    public void setProfitItem(AccountBalanceItem profitItem) {
        this.profitItem = profitItem;
    }

    public void setMoneyItem(SumMoneyInfo moneyItem) {
        this.moneyItem = moneyItem;
    }


    /*****************************************   头部数据  end  ********************************************/

    private static class BulletinViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bulletinRoot;        // 整个公告视图
        MarqueeTextView bulletinTitleTv;   // 公告Title
        ImageView bulletinCloseIv;          // 公告关闭Iv

        public BulletinViewHolder(View itemView) {
            super(itemView);
            // The bulletin root is the item view itself, which is why toggleBulletin can show the
            // holder's itemView.
            bulletinRoot = (RelativeLayout) itemView;
            bulletinTitleTv = (MarqueeTextView) itemView.findViewById(R.id.finance_wallet_bulletin_title_tv);
            bulletinCloseIv = (ImageView) itemView.findViewById(R.id.finance_wallet_bulletin_close_iv);
        }
    }

    private static class MoneyViewHolder extends RecyclerView.ViewHolder {
        TextView moneyTv;
        ImageView hideIv;
        LinearLayout tipsLl;
        LinearLayout hideLl;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            // Finds the amount, hide icon, tips row and hide toggle area inside the header layout.
            moneyTv = (TextView) itemView.findViewById(R.id.finance_wallet_money_tv);
            hideIv = (ImageView) itemView.findViewById(R.id.finance_wallet_hide_iv);
            tipsLl = (LinearLayout) itemView.findViewById(R.id.wrap_tips_ll);
            hideLl = (LinearLayout) itemView.findViewById(R.id.wrap_hide_ll);
        }
    }

    private static class ProfitViewHolder extends RecyclerView.ViewHolder {
        TextView allProfitTv;
        TextView yesterdayProfitTv;
        LinearLayout allProfitLl;
        LinearLayout yesterdayProfitLl;
        View rootView;

        public ProfitViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Finds the two profit texts and the rows that take their clicks.
            allProfitTv = (TextView) itemView.findViewById(R.id.all_profit_tv);
            yesterdayProfitTv = (TextView) itemView.findViewById(R.id.yesterday_profit_tv);
            allProfitLl = (LinearLayout) itemView.findViewById(R.id.all_profit_ll);
            yesterdayProfitLl = (LinearLayout) itemView.findViewById(R.id.yesterday_profit_ll);
        }
    }
}
