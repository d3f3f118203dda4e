/*
 * Builds a bottom-board row for a time-span or super-transaction item, with an icon, title and
 * subtitle on the left and an income/payout stack on the right. initViews lays out the icon, right
 * stack, then text block so the text block's rules can use the other ids. A click reads the item's
 * type and id, logs click events, and opens the matching SuperTransNavHelper screen.
 */
package com.beltezo.biz.main.bottomboard.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.SuperTransNavHelper;

/**
 * 定义时间维度的流水控件
 */
public class TransView extends AbsBottomBoardView<Object> implements View.OnClickListener{

    public TextView titleView;
    public LinearLayout rightContainer;
    public TextView subtitleView;
    public TextView incomeView;
    public TextView payoutView;
    public ImageView iconView;

    public TransView(Context context) {
        super(context);
        initViews();
    }

    public TransView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TransView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void openWeekFlow() {
        SuperTransNavHelper.toSuperTransMain(getContext());
    }

    /**
     * The month entry has no screen of its own; it opens the same template screen as
     * openDefaultFlow.
     */
    public final void openMonthFlow() {
        openDefaultFlow();
    }

    public final void openYearFlow() {
        SuperTransNavHelper.toCloudBookList(getContext());
    }

    public final void openDefaultFlow(){
        SuperTransNavHelper.toSuperTransTemplate(getContext());
    }

    /**
     * 打开超级流水页面
     */
    public final void openSuperTransaction() {
        // Needs a non-null info. onClick calls it only after its null check.
        SuperTransNavHelper.toSuperTransPage(getContext(), info.getId());
    }

    /**
     * Income uses color c12 and payout c11. The ids are assigned before addAllViews because
     * addTextContainer reads iconView and rightContainer ids.
     */
    public final void initViews() {
        titleView = getTitleTextView();
        subtitleView = getSubtitleTextView();
        iconView = getIconImageView();

        incomeView = getMoneyTextView();
        payoutView = getMoneyTextView();
        incomeView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
        payoutView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));

        titleView.setId(R.id.bottom_board_main_title_tv);
        subtitleView.setId(R.id.bottom_board_subtitle_tv);
        iconView.setId(R.id.bottom_board_icon_iv);
        incomeView.setId(R.id.bottom_board_income_tv);
        payoutView.setId(R.id.bottom_board_payout_tv);

        addAllViews();
        addView(getArrowImageView());
        addDivider();
        setOnClickListener(TransView.this);
    }

    public final void addIconView() {
        RelativeLayout.LayoutParams params = getIconLayoutParams();
        iconView.setLayoutParams(params);
        addView(iconView);
    }

    public final void addRightContainer() {
        rightContainer = new LinearLayout(getContext());
        rightContainer.setId(R.id.bottom_board_right_container);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        rightContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Bottom padding of dimensionToPx(2.0F), half the text block's 4.0F.
        rightContainer.setPadding(0, 0, 0, ContextDimensionsKt.dimensionToPx(getContext(), 2.0F));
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
        rightContainer.setLayoutParams(rightParams);
        addView(rightContainer);
    }

    public final void addTextContainer() {
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.setPadding(0, 0, 0, ContextDimensionsKt.dimensionToPx(getContext(), 4.0F));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = verticalPadding;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        // rightContainer must already exist; addAllViews creates it before this method runs.
        centerParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        textContainer.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.addView(subtitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.setLayoutParams(centerParams);
        textContainer.setLayoutParams(centerParams);
        addView(textContainer);
    }

    /**
     * The icon and right stack must be added and have ids before the text block's rules refer to
     * them.
     */
    public final void addAllViews() {
        addIconView();
        addRightContainer();
        addTextContainer();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the item is set. getType is then used as the receiver of equals,
        // so it must not be null; the id comparisons put the literal first, so a null id just
        // matches nothing.
        if (info == null) return;
        final String type = info.getType();
        final String id = info.getId();
        // Only time_span ids "1", "2" and "3" open a screen. Any other id, or any other type, does
        // nothing.
        if (type.equals("time_span")) {
            final String logPrefix = BaseApplication.context.getString(R.string.TransView_res_id_0);
            // Week and month each log both the click-with-extra event and a separate named event.
            if ("1".equals(id)) {
                EventTracker6.logClickWithExtra("下看板点击", logPrefix + "本周");
                EventTracker6.logClickEvent("下看板_本周流水");
                openWeekFlow();
            } else if ("2".equals(id)) {
                // 本月点击
                EventTracker6.logClickWithExtra("下看板点击", logPrefix + "本月");
                EventTracker6.logClickEvent("下看板_本月流水");
                openMonthFlow();
            } else if ("3".equals(id)) {
                // 本年点击
                EventTracker6.logClickWithExtra("下看板点击", logPrefix + "本年");
                // The year entry logs only the click-with-extra event before opening the cloud
                // book list.
                openYearFlow();
            }
        } else if (type.equals("super_transaction")) {
            // 打开超级流水
            EventTracker6.logClickWithExtra("下看板点击", BaseApplication.context.getString(R.string.TransView_res_id_8) + info.getName());
            openSuperTransaction();
        }
    }
}
