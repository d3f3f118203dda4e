/*
 * Builds a generic bottom-board row whose title, subtitle, icon and tips color come from
 * BottomBoard loaders selected by the item's type and id. initViews creates the children with a
 * default title and lays them out icon, right stack, then text block, so the text block's rules
 * can use the other ids. setInfo must be called to fill the row, and a click sends the same type
 * and id, plus info2, to BottomBoard.handleClick.
 */
package com.beltezo.biz.main.bottomboard.newui;

import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;

import unnamed.BaseApplication;
import unnamed.BottomBoard;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import unnamed.ItemInfo3;

public class FunctionView extends AbsBottomBoardView<BottomBoardBean> implements View.OnClickListener {
	public TextView titleView;
	public LinearLayout rightContainer;
	public TextView subtitleView;
	public ImageView iconView;
    public TextView tipsView;

    /**
     * Passed unchanged as the last argument of BottomBoard.handleClick on click.
     */
    public BottomBoardBean info2;

    public FunctionView(Context context) {
        super(context);
        initViews();
    }

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The resource title is only a default that setInfo replaces when a title loader exists. The
     * ids are set before addAllViews because addTextContainer reads them. Tips starts hidden.
     */
    public final void initViews(){
        titleView = getTitleTextView();
        titleView.setText(BaseApplication.context.getString(R.string.mymoney_common_res_id_149));
        subtitleView = getSubtitleTextView();
        iconView = getIconImageView();
        tipsView = getSubtitleTextView();
        tipsView.setVisibility(View.GONE);
        titleView.setId(R.id.bottom_board_main_title_tv);
        subtitleView.setId(R.id.bottom_board_subtitle_tv);
        iconView.setId(R.id.bottom_board_icon_iv);
        tipsView.setId(R.id.bottom_board_tips_tv);
        addAllViews();
        addView(getArrowImageView());
        addDivider();
        setOnClickListener(FunctionView.this);
    }

    public final void addIconView(){
        RelativeLayout.LayoutParams params = getIconLayoutParams();
        iconView.setLayoutParams(params);
        addView(iconView);
    }

    /**
     * Holds only tipsView. No code here makes it visible; setInfo only sets its color.
     */
    public final void addRightContainer(){
        rightContainer = new LinearLayout(getContext());
        rightContainer.setId(R.id.bottom_board_right_container);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        rightContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = rowHeight;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightContainer.addView(
                tipsView,
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
        rightContainer.setLayoutParams(rightParams);
        addView(rightContainer);
    }

    /**
     * rightContainer must already have been created by addRightContainer, or its getId call
     * throws.
     */
    public final void addTextContainer(){
        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = verticalPadding;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 设置文字在 iconView 右侧
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        // 设置文字在 RightContainer 左侧, 避免文字遮挡
        centerParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        textContainer.addView(titleView,new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        textContainer.addView(subtitleView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        textContainer.setLayoutParams(centerParams);
        addView(textContainer);
    }

    public final void addAllViews(){
        addIconView();
        addRightContainer();
        addTextContainer();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until setInfo has stored an item; after that, the type and id decide what
        // BottomBoard opens.
        if (info == null) return;
        BottomBoard.handleClick(getContext(), info.getType(), info.getId(), info2);
    }

    @Override
    public void setInfo(ItemInfo3 info) {
        // The base class must store the item first so onClick can read it later.
        super.setInfo(info);
        BottomBoardLoader<String> titleLoader = BottomBoard.getTitle(info.getType(), info.getId());
        // With no title loader, the title keeps its previous text, which at first is the resource
        // default.
        if (titleLoader != null) {
            titleView.setText(titleLoader.load());

        }
        BottomBoardLoader<String> subtitleLoader = BottomBoard.getSubtitle(info.getType(), info.getId());
        // load() is called twice: once for the emptiness check and once for the text. A missing
        // loader, null or "" hides the subtitle; "3 items" shows it.
        if (subtitleLoader != null && !TextUtils.isEmpty(subtitleLoader.load())) {
            subtitleView.setText(subtitleLoader.load());
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
        BottomBoardLoader<Drawable> iconLoader = BottomBoard.getIcon(getContext(), info.getType(), info.getId());
        // With no icon loader, the previous drawable stays.
        if (iconLoader != null) {
            iconView.setImageDrawable(iconLoader.load());
        }
        // Applied on every call, with or without any loader.
        tipsView.setTextColor(BottomBoard.getTextColor(getContext(), info.getType(), info.getId()));
    }

}
