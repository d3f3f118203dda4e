/*
 * A SmartRefreshLayout header that plays a frame-by-frame loading animation from a 64-entry
 * drawable table and can show tip texts. While the user drags, onMoving maps the pull percent to
 * frames 0 to 15. When refreshing starts, onStartAnimator plays frames 16 to 27 once and then
 * loops 28 to 40. onFinish cancels that loop, plays 41 to 63, and then showDoneTip swaps the image
 * for a done tip. Tip strings are stored by the setters and shown when onStateChanged reaches
 * PullDownToRefresh, which also restores the image and hides the done layout left from the
 * previous cycle.
 */
package com.beltezo.widget.refreshheader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.widget.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.ContextDimensionsKt;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MoneyRefreshHeader extends RelativeLayout
        implements RefreshHeader {

    public ImageView imageView;
    public TextView besideTipText;
    public TextView belowTipText;
    public RelativeLayout imageLayout;
    public LinearLayout downLayout;
    public TextView tipText;
    public String besideTip;
    public String belowTip;

    /**
     * Number of drag frames: onMoving picks indices 0 through frameCount, and onFinish also uses
     * this value to size its final run.
     */
    public final int frameCount = 15;
    /**
     * Indices 0-15 are drag frames, 16-27 the refresh intro, 28-40 the refresh loop and 41-63 the
     * finish run. The first three ranges are fixed numbers in the methods below, while onFinish
     * ends at the table's last index, so changing the table length changes the finish run and its
     * duration.
     */
    public final int[] loadingFrames = {
            R.drawable.finance_forum_loading_anim_1, R.drawable.finance_forum_loading_anim_2,
            R.drawable.finance_forum_loading_anim_3, R.drawable.finance_forum_loading_anim_4,
            R.drawable.finance_forum_loading_anim_5, R.drawable.finance_forum_loading_anim_6,
            R.drawable.finance_forum_loading_anim_7, R.drawable.finance_forum_loading_anim_8,
            R.drawable.finance_forum_loading_anim_9, R.drawable.finance_forum_loading_anim_10,
            R.drawable.finance_forum_loading_anim_11, R.drawable.finance_forum_loading_anim_12,
            R.drawable.finance_forum_loading_anim_13, R.drawable.finance_forum_loading_anim_14,
            R.drawable.finance_forum_loading_anim_15, R.drawable.finance_forum_loading_anim_16,
            R.drawable.finance_forum_loading_anim_17, R.drawable.finance_forum_loading_anim_18,
            R.drawable.finance_forum_loading_anim_19, R.drawable.finance_forum_loading_anim_20,
            R.drawable.finance_forum_loading_anim_21, R.drawable.finance_forum_loading_anim_22,
            R.drawable.finance_forum_loading_anim_23, R.drawable.finance_forum_loading_anim_24,
            R.drawable.finance_forum_loading_anim_25, R.drawable.finance_forum_loading_anim_26,
            R.drawable.finance_forum_loading_anim_27, R.drawable.finance_forum_loading_anim_28,
            R.drawable.finance_forum_loading_anim_29, R.drawable.finance_forum_loading_anim_30,
            R.drawable.finance_forum_loading_anim_31, R.drawable.finance_forum_loading_anim_32,
            R.drawable.finance_forum_loading_anim_33, R.drawable.finance_forum_loading_anim_34,
            R.drawable.finance_forum_loading_anim_35, R.drawable.finance_forum_loading_anim_36,
            R.drawable.finance_forum_loading_anim_37, R.drawable.finance_forum_loading_anim_38,
            R.drawable.finance_forum_loading_anim_39, R.drawable.finance_forum_loading_anim_40,
            R.drawable.finance_forum_loading_anim_41, R.drawable.finance_forum_loading_anim_42,
            R.drawable.finance_forum_loading_anim_43, R.drawable.finance_forum_loading_anim_44,
            R.drawable.finance_forum_loading_anim_45, R.drawable.finance_forum_loading_anim_46,
            R.drawable.finance_forum_loading_anim_47, R.drawable.finance_forum_loading_anim_48,
            R.drawable.finance_forum_loading_anim_49, R.drawable.finance_forum_loading_anim_50,
            R.drawable.finance_forum_loading_anim_51, R.drawable.finance_forum_loading_anim_52,
            R.drawable.finance_forum_loading_anim_53, R.drawable.finance_forum_loading_anim_54,
            R.drawable.finance_forum_loading_anim_55, R.drawable.finance_forum_loading_anim_56,
            R.drawable.finance_forum_loading_anim_57, R.drawable.finance_forum_loading_anim_58,
            R.drawable.finance_forum_loading_anim_59, R.drawable.finance_forum_loading_anim_60,
            R.drawable.finance_forum_loading_anim_61, R.drawable.finance_forum_loading_anim_62,
            R.drawable.finance_forum_loading_anim_63, R.drawable.finance_forum_loading_anim_64
    };
    /**
     * Index of the last frame shown by onStartAnimator's two animators.
     */
    public int currentFrame;//当前帧

    /**
     * The latest state from onStateChanged; onMoving reads it so dragging during Refreshing leaves
     * the refresh animation alone.
     */
    public RefreshState refreshState;
    /**
     * Starts as an empty set so onFinish can cancel it even if onStartAnimator never ran; each
     * refresh replaces it with a new set.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Loaded once per instance and replayed on downLayout each time the done tip appears.
     */
    public final Animation enterAnimation;

    /**
     * Null or empty means no done tip: showDoneTip does nothing and onFinish asks for the shorter
     * 200 ms extra delay.
     */
    public String doneTip = null;
    /**
     * Guards the one-time 80 dp height increase in setRefreshBelowTipsStr, so repeated calls do
     * not grow the layout again.
     */
    public boolean belowTipsApplied = false; // 是否已经应用过下部提示的布局调整

    //region 视图相关的

    public MoneyRefreshHeader(Context context) {
        super(context);
        // enterAnimation is final, so each constructor must load it itself.
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top_scale_enter);
        initViews(context, null);
    }

    public MoneyRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top_scale_enter);
        initViews(context, attrs);
    }

    public MoneyRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top_scale_enter);
        initViews(context, attrs);
    }

    public void initViews(final Context context, final AttributeSet attrs) {
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children; attrs is not read.
        LayoutInflater.from(context).inflate(R.layout.money_refresh_header_layout, this, true);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        imageView = findViewById(R.id.refresh_image_view);
        besideTipText = findViewById(R.id.refresh_beside_tip_tv);
        belowTipText = findViewById(R.id.refresh_below_tip_tv);
        imageLayout = findViewById(R.id.refresh_image_ly);
        downLayout = findViewById(R.id.refresh_down_ly);
        tipText = findViewById(R.id.refresh_tip_tv);
    }

    //endregion

    //region Refresh的state

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        refreshState = newState;
        // Only PullDownToRefresh changes views; the other states just update refreshState.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                // A below tip wins over a beside tip, and with neither set both text views keep
                // their current visibility. Showing imageLayout and hiding downLayout undoes what
                // showDoneTip did at the end of the previous refresh.
                if (!TextUtils.isEmpty(belowTip)){
                    belowTipText.setVisibility(VISIBLE);
                    belowTipText.setText(belowTip);
                    besideTipText.setVisibility(GONE);
                }else if (!TextUtils.isEmpty(besideTip)){
                    besideTipText.setVisibility(VISIBLE);
                    besideTipText.setText(besideTip);
                    belowTipText.setVisibility(GONE);
                }
                imageLayout.setVisibility(VISIBLE);
                downLayout.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                break;
            case Refreshing:
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int extendHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }


    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Each frame lasts 36 ms: the intro plays 16 to 27, twelve frames in 432 ms, and the loop
        // plays 28 to 40, thirteen frames in 468 ms.
        int initialFrame = 16;
        int middleFrame = 28;
        int lastFrame = 40;

        // ofInt yields integers used directly as table indices, so every range here must stay
        // within 0 to 63.
        ValueAnimator animator = ValueAnimator.ofInt(initialFrame, initialFrame + 11);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(432);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int position = (int) animation.getAnimatedValue();
                setLoadingDrawable(loadingFrames[position]);

                currentFrame = position;
            }
        });

        ValueAnimator middleAnimator = ValueAnimator.ofInt(middleFrame, lastFrame);
        middleAnimator.setInterpolator(new LinearInterpolator());
        // The loop runs until onFinish cancels the set; RESTART jumps back to frame 28 after 40.
        middleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        middleAnimator.setRepeatMode(ValueAnimator.RESTART);
        middleAnimator.setDuration(468);
        middleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int position = (int) animation.getAnimatedValue();
                setLoadingDrawable(loadingFrames[position]);

                currentFrame = position;
            }
        });

        animatorSet = new AnimatorSet();
        // The loop starts only when the intro ends.
        animatorSet.play(animator).before(middleAnimator);
        animatorSet.start();
    }

    /**
     * 处理刷新完成
     *
     * @return 结束刷新耗时(毫秒)
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Cancelling stops the infinite loop so it cannot overwrite the finish frames.
        animatorSet.cancel();

        final int lastStartFrame = 41;
        final int lastFrame = loadingFrames.length - 1;


        ValueAnimator lastAnimator = ValueAnimator.ofInt(lastStartFrame, lastFrame);
        lastAnimator.setInterpolator(new LinearInterpolator());
        // With 64 frames and frameCount 15: (64 - 15 - 26) * 36 = 23 * 36 = 828 ms, matching the
        // 23 frames from 41 to 63 at 36 ms each.
        int duration = (loadingFrames.length - frameCount - 26) * 36 + 0;
        lastAnimator.setDuration(duration);
        lastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int position = (int) animation.getAnimatedValue();
                setLoadingDrawable(loadingFrames[position]);
            }
        });
        lastAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The done tip is scheduled only after the last frame, and only if one is set.
                showDoneTip();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lastAnimator.start();

        // The refresh layout waits this long before closing the header: 828 + 200 = 1028 ms with
        // no done tip, or 828 + 650 = 1478 ms with one, which also covers showDoneTip's 150 ms
        // post and the enter animation start.
        int delayTime = duration + (TextUtils.isEmpty(doneTip) ? 200 : 650);
        return delayTime;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Only finger drags change the frame; motion after release leaves the image as it is.
        if (isDragging) {
            if (refreshState == RefreshState.Refreshing) {
                return;
            }
            // Example: percent 0.5 gives frame 7, and percent 1.0 gives 15. Larger values are
            // capped at 15, so the image holds on the last drag frame.
            int frame = (int) (percent * frameCount);
            int realFrame = frame >= frameCount ? frameCount : frame;//控制maxframe
            //到达最大帧后，保持静止
            setLoadingDrawable(loadingFrames[realFrame]);
        }
    }

    //endregion

    //region 接口

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    //endregion

    public void setRefreshBesideTipsStr(String besideTips){
        // The stored string is what onStateChanged and refreshBesideTipText display; this setter
        // only changes visibility and does not set the text.
        besideTip = besideTips;
        if (besideTipText != null){
            if (!TextUtils.isEmpty(besideTip)){
                // Example: a 20-character tip is cut to its first 15 characters plus "...". If
                // besideTipText is null, the string is stored untruncated.
                if (besideTip.length()>15){
                    besideTip = besideTip.substring(0,15)+"...";
                }
                besideTipText.setVisibility(VISIBLE);
            }else {
                besideTipText.setVisibility(GONE);
            }
        }
    }
    public void setRefreshBesideTipTextColor(int color){
        if (besideTipText != null){
            besideTipText.setTextColor(color);
        }
    }
    /**
     * Pushes the stored tip into the view now instead of waiting for the next PullDownToRefresh;
     * an empty tip leaves the old text in place.
     */
    public void refreshBesideTipText(){
        if (besideTipText != null && !TextUtils.isEmpty(besideTip)){
            besideTipText.setText(besideTip);
        }
    }

    public void setRefreshBelowTipsStr(String belowTips){
        belowTip = belowTips;
        if (belowTipText != null){
            if (!TextUtils.isEmpty(belowTip)){
                belowTipText.setVisibility(VISIBLE);
                // The parent's height grows by 80 dp, converted to pixels, at most once per
                // header. Clearing the tip later hides the text but leaves the added height.
                if (!belowTipsApplied) {
                    ViewParent parent = belowTipText.getParent();
                    // Only a RelativeLayout parent is resized, but the flag is set either way.
                    if (parent instanceof RelativeLayout) {
                        RelativeLayout parentRv = (RelativeLayout) parent;
                        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) parentRv.getLayoutParams();
                        cParams.height = cParams.height + ContextDimensionsKt.dipToPx(getContext(), 80f);
                        parentRv.setLayoutParams(cParams);
                    }
                    belowTipsApplied = true;
                }
            }else {
                belowTipText.setVisibility(GONE);
            }
        }
    }

    public void setRefreshDoneTip(String tips){
        // Read later by onFinish for its delay and by showDoneTip.
        doneTip = tips;
    }

    public void setLoadingDrawable(int res) {
        imageView.setImageResource(res);
    }

    public final void showDoneTip() {
        if (!TextUtils.isEmpty(doneTip)) {
            // After 150 ms the image is made INVISIBLE, keeping its space, then downLayout starts
            // enterAnimation and shows the tip text.
            downLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageLayout.setVisibility(View.INVISIBLE);
                    downLayout.startAnimation(enterAnimation);
                    tipText.setText(doneTip);
                    downLayout.setVisibility(View.VISIBLE);
                }
            }, 150);
        }
    }
}
