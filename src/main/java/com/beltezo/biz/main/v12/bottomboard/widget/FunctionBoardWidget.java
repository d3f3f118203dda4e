/*
 * Shows one feature entry of the bottom board and routes to its target when tapped. setItem stores
 * a FeatureMenuItem, and refreshView copies its fields into the row. getKey fills the title view,
 * getTitle the subtitle view, and getSubtitle the tips view as HTML. getHint is parsed as a color
 * for the tips and, for short-budget items, for the recommend icon. onClick checks the item's kind
 * flags in a fixed order and acts on the first that matches.
 */
package com.beltezo.biz.main.v12.bottomboard.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.beltezo.R;
import com.beltezo.vendor.router.MRouter;

import unnamed.LogHelper;
import unnamed.FeatureMenuItem;
import unnamed.MiuiOneScreenHelper;
import unnamed.EventTracker6;

/**
 * 主面板的功能列表视图
 * 
 */
public class FunctionBoardWidget extends RelativeLayout implements View.OnClickListener {

    public LinearLayout rightContainer;
    public ImageView iconIv;
    public ImageView recommendIv;
    public TextView titleTv;
    public TextView subtitleTv;
    public TextView tipsTv;
    
    /**
     * Last non-null item from setItem; while it is null, refreshView and onClick return early.
     */
    public FeatureMenuItem item;

    public FunctionBoardWidget(Context context) {
        super(context);
        initView();
    }

    public FunctionBoardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FunctionBoardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_board_list_item_function_layout_v12, this, true);
        iconIv = contentView.findViewById(R.id.icon_iv);
        titleTv = contentView.findViewById(R.id.title_tv);
        subtitleTv = contentView.findViewById(R.id.subtitle_tv);
        tipsTv = contentView.findViewById(R.id.tips_tv);
        rightContainer = contentView.findViewById(R.id.right_container);
        recommendIv = contentView.findViewById(R.id.recommend_iv);
        // Tips start hidden until an item with a non-empty subtitle arrives.
        tipsTv.setVisibility(GONE);
        setOnClickListener(this);
    }
    
    public void setItem(FeatureMenuItem item) {
        if (item != null) {
            this.item = item;
            refreshView();
        }
    }
    
    public final void refreshView() {
        if (item == null) {
            return;
        }

        iconIv.setImageDrawable(item.getIcon());
        // An empty key leaves the title view's previous text unchanged, unlike the subtitle and
        // tips, which are hidden when empty.
        if (!TextUtils.isEmpty(item.getKey())) {
            titleTv.setText(item.getKey());
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            subtitleTv.setText(item.getTitle());
            subtitleTv.setVisibility(VISIBLE);
        } else {
            subtitleTv.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            tipsTv.setText(Html.fromHtml(item.getSubtitle()));
            tipsTv.setVisibility(VISIBLE);
        } else {
            tipsTv.setVisibility(GONE);
        }
        // The recommend badge follows isEnabled.
        recommendIv.setVisibility(item.isEnabled() ? VISIBLE : GONE);

        String hintColor = item.getHint();
        // An empty hint leaves the tips color and the badge tint as they were.
        if (!TextUtils.isEmpty(hintColor)) {
            int colorValue;
            try {
                colorValue = Color.parseColor(hintColor);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "FunctionBoardWidget", e);
                colorValue = getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_h);
            }
            tipsTv.setTextColor(colorValue);

            // Only short-budget items tint the badge with the hint color.
            if (item.isShortBudget()) {
                ImageViewCompat.setImageTintList(recommendIv, ColorStateList.valueOf(colorValue));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (item == null) {
            return;
        }

        // Branches are tested in this order and only the first matching flag acts, so an item
        // carrying several flags is handled as the earliest one.
        if (item.isCommunity()) {
            EventTracker6.logClick("首页下看板_社区");
            EventTracker6.logClickWithExtra("下看板点击", "社区");
            MRouter.get().build("/forum/bbs").navigation(getContext());
        } else if (item.isActivityCenter()) {
            // Activity center, check-in, points, earn and new-user entries all route to their tag
            // parsed as a URI, and do nothing when the tag is empty.
            if (item != null && !TextUtils.isEmpty(item.getTag())) {
                EventTracker6.logClick("下看板_活动中心");
                EventTracker6.logClickWithExtra("下看板点击", "活动中心");
                MRouter.get().build(Uri.parse(item.getTag())).navigation(getContext());

                // When MiuiOneScreenHelper reports support, it is also passed the tapped tag and
                // key.
                if (MiuiOneScreenHelper.isMiuiOneScreenSupported()) {
                    MiuiOneScreenHelper.promptOneScreenAlert(item.getTag(), item.getKey());
                }
            }
        } else if (item.isDailyCheckIn()) {
            if (item != null && !TextUtils.isEmpty(item.getTag())) {
                MRouter.get().build(Uri.parse(item.getTag())).navigation(getContext());
                EventTracker6.logClickWithExtra("下看板点击", "每日签到");
            }
        } else if (item.isPointsCenter()) {
            if (item != null && !TextUtils.isEmpty(item.getTag())) {
                MRouter.get().build(Uri.parse(item.getTag())).navigation(getContext());
                EventTracker6.logClickWithExtra("下看板点击", "积分中心");
            }
        } else if (item.isRandomEarn()) {
            if (item != null && !TextUtils.isEmpty(item.getTag())) {
                MRouter.get().build(Uri.parse(item.getTag())).navigation(getContext());
                EventTracker6.logClickWithExtra("下看板点击", "随手赚赚");
            }
        } else if (item.isNewUserActivity()) {
            if (item != null && !TextUtils.isEmpty(item.getTag())) {
                MRouter.get().build(Uri.parse(item.getTag())).navigation(getContext());
                EventTracker6.logClickWithExtra("下看板点击", "新人活动");
            }
        } else if (item.isShortBudget()) {
            // Community and short budget use fixed routes and need no tag; an item matching none
            // of the flags does nothing.
            MRouter.get().build("/trans/st_budget_state").navigation(getContext());
            EventTracker6.logClickWithExtra("下看板点击", "短期预算");
        }
    }
}
