/*
 * Builds the "today" transactions row as two parallel layouts inside this view. rootLayout holds
 * the visible icon, title, subtitle and income/payout stack; copyLayout holds a second set with
 * its own ids and starts hidden. initMainLayout adds rootLayout first, fills it, then builds and
 * adds copyLayout, and adds the arrow and divider last. A click logs an event and opens the
 * transaction dynamic screen.
 */
package com.beltezo.biz.main.bottomboard.newui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.biz.navtrans.activity.ShowTransDynamicActivityV12;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;

public class TodayView extends AbsBottomBoardView<Object> implements View.OnClickListener{
	public TextView titleView;
    public LinearLayout rightContainer;
	public TextView subtitleView;
    public TextView incomeView;
    public TextView payoutView;
	public ImageView iconView;
    /**
     * Parent of the main children: addIconView, addRightContainer and addTextContainer add into
     * it, not into this view directly.
     */
    public RelativeLayout rootLayout;

    /**
     * Second copy of the row, with its own children in the copy fields below. initMainLayout adds
     * it and then sets it to GONE.
     */
    public RelativeLayout copyLayout;
    public LinearLayout copyRightContainer;
    public TextView copyTitleView;
    public TextView copySubtitleView;
    public ImageView copyIconView;
    public TextView copyIncomeView;
    public TextView copyPayoutView;

	public TodayView(Context context) {
		super(context);
        initMainLayout();
	}

	public TodayView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initMainLayout();
	}

	public TodayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initMainLayout();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context. The event is
	 * logged after the screen is started.
	 */
	public final void openTransDynamic(){
		Intent intent = new Intent(getContext(), ShowTransDynamicActivityV12.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		EventTracker6.logClickEvent("下看板_今日流水");
	}

    /**
     * Builds copyLayout like the main row but with separate copy ids. RelativeLayout rules inside
     * copyLayout can then only point at copy children. Each id is set before any rule reads it,
     * and the icon, right stack and text block are added in that order.
     */
    public final void buildCopyLayout(){
        //父布局
        copyLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        copyLayout.setLayoutParams(params);
        //子View
        final int copyTitleId = R.id.bottom_board_copy_title_tv;
        final int copySubtitleId = R.id.bottom_board_copy_subtitle_tv;
        final int copyIconId = R.id.bottom_board_copy_icon_iv;
        final int copyIncomeId = R.id.bottom_board_copy_income_tv;
        final int copyPayoutId = R.id.bottom_board_copy_payout_tv;

        copyTitleView = getTitleTextView();
        copySubtitleView = getSubtitleTextView();
        copyIconView = getIconImageView();

        copyIncomeView = getMoneyTextView();
        // Same colors as the main row: income c12, payout c11.
        copyIncomeView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
        copyPayoutView = getMoneyTextView();
        copyPayoutView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));

        copyTitleView.setId(copyTitleId);
        copySubtitleView.setId(copySubtitleId);
        copyIconView.setId(copyIconId);
        copyIncomeView.setId(copyIncomeId);
        copyPayoutView.setId(copyPayoutId);
        //IconView
        LayoutParams iconParams = getIconLayoutParams();
        copyIconView.setLayoutParams(iconParams);
        copyLayout.addView(copyIconView);
        //RightContainer
        copyRightContainer = new LinearLayout(getContext());
        copyRightContainer.setId(R.id.bottom_board_right_copy_container);
        copyRightContainer.setOrientation(LinearLayout.VERTICAL);
        copyRightContainer.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        LayoutParams rightContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned right, inset by rowHeight and centered vertically, matching the main right stack.
        // Unlike the main stack, it has no bottom padding.
        rightContainerParams.rightMargin = rowHeight; rightContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        copyRightContainer.addView(copyIncomeView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        copyRightContainer.addView(copyPayoutView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        copyRightContainer.setLayoutParams(rightContainerParams);
        copyLayout.addView(copyRightContainer);
        //TextContainer
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = verticalPadding;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Points at the copy icon and copy right stack, which must already have their ids.
        centerParams.addRule(RelativeLayout.RIGHT_OF, copyIconView.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, copyRightContainer.getId());
        textContainer.addView(copyTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.addView(copySubtitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.setLayoutParams(centerParams);
        textContainer.setLayoutParams(centerParams);
        copyLayout.addView(textContainer);
    }

    /**
     * rootLayout is added first, so it is the bottom child. The copy is added after it and the
     * arrow and divider last, so those are drawn over both layouts. The ids are assigned before
     * addAllViews because addTextContainer reads them.
     */
    public final void initMainLayout(){
        //父布局
        rootLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        addView(rootLayout);

        titleView = getTitleTextView();
        subtitleView = getSubtitleTextView();
        iconView = getIconImageView();

        incomeView = getMoneyTextView();
        incomeView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
        payoutView = getMoneyTextView();
        payoutView.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));

        titleView.setId(R.id.bottom_board_main_title_tv);
        subtitleView.setId(R.id.bottom_board_subtitle_tv);
        iconView.setId(R.id.bottom_board_icon_iv);

        incomeView.setId(R.id.bottom_board_income_tv);
        payoutView.setId(R.id.bottom_board_payout_tv);

        addAllViews();
        buildCopyLayout();
        addView(copyLayout);
        // GONE keeps the copy out of both layout and drawing until something makes it visible.
        copyLayout.setVisibility(GONE);
        addView(getArrowImageView());
        addDivider();
        setOnClickListener(TodayView.this);
    }
	
	public final void addIconView(){
		RelativeLayout.LayoutParams params = getIconLayoutParams();
		iconView.setLayoutParams(params);
        rootLayout.addView(iconView);
	}
	
	public final void addRightContainer(){
		rightContainer = new LinearLayout(getContext());
        rightContainer.setId(R.id.bottom_board_right_container);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        rightContainer.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        // Bottom padding of dimensionToPx(2.0F), half of the 4.0F used by the text block.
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
        rootLayout.addView(rightContainer);
	}
	
	public final void addTextContainer(){
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Bottom padding of dimensionToPx(4.0F), twice the right stack's value.
        textContainer.setPadding(0, 0, 0, ContextDimensionsKt.dimensionToPx(getContext(), 4.0F));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = verticalPadding;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        // rightContainer must already exist, which addAllViews ensures by calling
        // addRightContainer first.
        centerParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        textContainer.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textContainer.addView(subtitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textContainer.setLayoutParams(centerParams);
        textContainer.setLayoutParams(centerParams);
        rootLayout.addView(textContainer);
	}
	
	/**
	 * The order is required so that the icon and right stack ids exist before the text block's
	 * rules refer to them.
	 */
	public final void addAllViews(){
		addIconView();
		addRightContainer();
		addTextContainer();
	}
	
	@Override
	public void onClick(View v) {
        // Taps are ignored until the base-class item is set, even though the handler does not read
        // it.
        if (info == null) return;
		EventTracker6.logClickWithExtra("下看板点击", BaseApplication.context.getString(R.string.TodayView_res_id_1));
		openTransDynamic();
	}
}
