/*
 * Base RelativeLayout for a row of the bottom board. Each constructor calls initDimensions, which
 * converts the fixed sizes to pixels and sets the list-item background before a subclass adds
 * anything. Subclasses build their rows from the factory methods here; each call creates a new
 * view or params object that the caller must add or apply itself. The board info, position and
 * view type are plain fields set by whoever places the row.
 */
package com.beltezo.biz.main.bottomboard.newui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;

import unnamed.BottomBoardItem;
import unnamed.BottomBoardItemInfo;
import unnamed.ContextDimensionsKt;

public abstract class AbsBottomBoardView<T extends BottomBoardItem> extends RelativeLayout {

    public ViewGroup container;

    /**
     * item信息
     */
    public BottomBoardItemInfo info;

    /**
     * item展示的位置
     */
    public int position;

    /**
     * Stored and returned unchanged; nothing here reads it to pick a layout.
     */
    public int viewType;

    /**
     * Pixel sizes set once in initDimensions; iconSize is the side of the square icon from
     * getIconLayoutParams.
     */
    public int iconSize;
    public int rowHeight;
    public int verticalPadding;

    /**
     * view添加到父布局时是否渐显
     */
    public boolean fadeInEnable = true;

    public AbsBottomBoardView(Context context) {
        super(context);
        initDimensions();
    }

    public AbsBottomBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public AbsBottomBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Runs from every constructor, so these sizes are ready before subclass constructor code runs.
     */
    private void initDimensions() {
        iconSize = ContextDimensionsKt.dimensionToPx(getContext(), 37);
        rowHeight = ContextDimensionsKt.dimensionToPx(getContext(), 29.2f);
        verticalPadding = ContextDimensionsKt.dimensionToPx(getContext(), 11);
        applyBackground();
    }

    /**
     * Each call adds another 0.5-high line pinned to the bottom edge, starting 64 in from the left
     * and running to the right edge; call it once per row.
     */
    public void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.new_color_line_cl4));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ContextDimensionsKt.dimensionToPx(getContext(), 0.5f));
        layoutParams.leftMargin = ContextDimensionsKt.dimensionToPx(getContext(), 64);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, layoutParams);
    }

    /**
     * Declared final, so the call made during construction always runs this body and cannot reach
     * a subclass override before that subclass is initialised.
     */
    public final void applyBackground() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.common_list_item_bg));
    }

    public void setInfo(BottomBoardItemInfo info) {
        this.info = info;
    }

    public BottomBoardItemInfo getInfo() {
        return info;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    /**
     * Returns a new chevron sized 6.2 by 10.6, vertically centred and 16 in from the right edge;
     * the params are already set, so it can be added with addView directly.
     */
    public ImageView getArrowImageView() {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.widget_icon_detail);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ContextDimensionsKt.dimensionToPx(getContext(), 6.2f),
                ContextDimensionsKt.dimensionToPx(getContext(), 10.6f)
        );
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = ContextDimensionsKt.dimensionToPx(getContext(), 16);
        arrow.setLayoutParams(params);
        return arrow;
    }

    /**
     * Returns a bare ImageView; pair it with getIconLayoutParams for placement.
     */
    public ImageView getIconImageView() {
        ImageView icon = new ImageView(getContext());
        return icon;
    }

    /**
     * New params each call, so callers may change them freely: an iconSize square, 16 from the
     * left, vertically centred.
     */
    @NonNull
    public RelativeLayout.LayoutParams getIconLayoutParams() {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconSize, iconSize);
        iconParams.leftMargin = ContextDimensionsKt.dimensionToPx(getContext(), 16);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return iconParams;
    }

    /**
     * The three text factories differ only in size (16, 13, 11, in sp, as setTextSize with one
     * argument uses) and colour; all are single line and end with an ellipsis when cut.
     */
    public TextView getTitleTextView() {
        TextView titleTv = new TextView(getContext());
        titleTv.setTextSize(16);
        titleTv.setTextColor(getResources().getColor(R.color.new_color_text_c7));
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        return titleTv;
    }

    public TextView getMoneyTextView() {
        TextView moneyTv = new TextView(getContext());
        moneyTv.setTextSize(13);
        moneyTv.setTextColor(getResources().getColor(R.color.new_color_text_c11));
        moneyTv.setSingleLine(true);
        moneyTv.setEllipsize(TextUtils.TruncateAt.END);
        return moneyTv;
    }

    public TextView getSubtitleTextView() {
        TextView subtitleTv = new TextView(getContext());
        subtitleTv.setTextSize(11);
        subtitleTv.setTextColor(getResources().getColor(R.color.new_color_text_c4));
        subtitleTv.setSingleLine(true);
        subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
        return subtitleTv;
    }

    public void setFadeInEnable(boolean fadeInEnable) {
        this.fadeInEnable = fadeInEnable;
    }
}
