/*
 * A SmartRefresh indicator, usable as header or footer, that plays a 64-frame drawable sequence in
 * three phases. While the user drags, onMoving maps the visible height to frames 0–15. On
 * Refreshing or Loading, an AnimatorSet plays frames 16–27 once and then loops 28–40. On a finish
 * state the loop is cancelled and frames 41–63 play, after which the image is hidden and
 * finishText may be shown. onFinish returns that closing animation's length, plus 500 ms when
 * extraDelayEnabled is true, so the layout waits for it.
 */
package com.beltezo.biz.main.mainhiddenboard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltezo.widget.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import unnamed.AnimationEndListener;
import android.animation.AnimatorListenerAdapter;
import unnamed.ToastUtil;

public class MainRefreshFooter extends RelativeLayout implements RefreshFooter, RefreshHeader {

    public RelativeLayout rootLayout;
    public LinearLayout refreshImageLayout;
    public TextView tipTextView;
    public LinearLayout toastLayout;
    public TextView toastTextView;
    public ImageView refreshImageView;

    /**
     * Optional tip text from the pullUpTip XML attribute. When it is non-empty, initViews shows it
     * in tipTextView.
     */
    public String pullUpTip;
    /**
     * Measured once in initViews. updatePullFrame divides the visible height by it, so it is the
     * pull distance treated as fully revealed.
     */
    public int headerHeight;

    /**
     * Shown after a finish state only when showToast is true, either in toastTextView or through
     * ToastUtil.
     */
    public String finishText;
    /**
     * 加载成功、结束时，是否增加额外的延迟
     * 值为true时，表明要显示加载成功/结束时的toast文案。
     * false，则不显示出来。
     * */
    public boolean extraDelayEnabled;
    /**
     * 是否使用白色背景？
     * */
    public boolean whiteBackground;

    /**
     * Frames 0–15 form the drag range. Every later phase starts at an offset from this count.
     */
    public final int pullFrameCount = 15;
    /**
     * 64 frames in total. Phase boundaries below are computed from pullFrameCount and this length,
     * so changing either one shifts every phase.
     */
    public final int frameResIds[] ={
            R.drawable.finance_forum_loading_anim_1, R.drawable.finance_forum_loading_anim_2, R.drawable.finance_forum_loading_anim_3, R.drawable.finance_forum_loading_anim_4,
            R.drawable.finance_forum_loading_anim_5, R.drawable.finance_forum_loading_anim_6, R.drawable.finance_forum_loading_anim_7, R.drawable.finance_forum_loading_anim_8,
            R.drawable.finance_forum_loading_anim_9, R.drawable.finance_forum_loading_anim_10, R.drawable.finance_forum_loading_anim_11, R.drawable.finance_forum_loading_anim_12,
            R.drawable.finance_forum_loading_anim_13, R.drawable.finance_forum_loading_anim_14, R.drawable.finance_forum_loading_anim_15, R.drawable.finance_forum_loading_anim_16,
            R.drawable.finance_forum_loading_anim_17, R.drawable.finance_forum_loading_anim_18, R.drawable.finance_forum_loading_anim_19, R.drawable.finance_forum_loading_anim_20,
            R.drawable.finance_forum_loading_anim_21, R.drawable.finance_forum_loading_anim_22, R.drawable.finance_forum_loading_anim_23, R.drawable.finance_forum_loading_anim_24,
            R.drawable.finance_forum_loading_anim_25, R.drawable.finance_forum_loading_anim_26, R.drawable.finance_forum_loading_anim_27, R.drawable.finance_forum_loading_anim_28,
            R.drawable.finance_forum_loading_anim_29, R.drawable.finance_forum_loading_anim_30, R.drawable.finance_forum_loading_anim_31, R.drawable.finance_forum_loading_anim_32,
            R.drawable.finance_forum_loading_anim_33, R.drawable.finance_forum_loading_anim_34, R.drawable.finance_forum_loading_anim_35, R.drawable.finance_forum_loading_anim_36,
            R.drawable.finance_forum_loading_anim_37, R.drawable.finance_forum_loading_anim_38, R.drawable.finance_forum_loading_anim_39, R.drawable.finance_forum_loading_anim_40,
            R.drawable.finance_forum_loading_anim_41, R.drawable.finance_forum_loading_anim_42, R.drawable.finance_forum_loading_anim_43, R.drawable.finance_forum_loading_anim_44,
            R.drawable.finance_forum_loading_anim_45, R.drawable.finance_forum_loading_anim_46, R.drawable.finance_forum_loading_anim_47, R.drawable.finance_forum_loading_anim_48,
            R.drawable.finance_forum_loading_anim_49, R.drawable.finance_forum_loading_anim_50, R.drawable.finance_forum_loading_anim_51, R.drawable.finance_forum_loading_anim_52,
            R.drawable.finance_forum_loading_anim_53, R.drawable.finance_forum_loading_anim_54, R.drawable.finance_forum_loading_anim_55, R.drawable.finance_forum_loading_anim_56,
            R.drawable.finance_forum_loading_anim_57, R.drawable.finance_forum_loading_anim_58, R.drawable.finance_forum_loading_anim_59, R.drawable.finance_forum_loading_anim_60,
            R.drawable.finance_forum_loading_anim_61, R.drawable.finance_forum_loading_anim_62, R.drawable.finance_forum_loading_anim_63, R.drawable.finance_forum_loading_anim_64 };

    /**
     * Holds the running loading animation so that a new loading state or a finish state can cancel
     * it. A fresh set replaces it each time loading starts.
     */
    public AnimatorSet loadingAnimatorSet = new AnimatorSet();

    public MainRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute is read before initViews because initViews uses pullUpTip to decide
        // whether the tip is shown.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, com.beltezo.R.styleable.MainRefreshFooter);
        if (styledAttributes.hasValue(com.beltezo.R.styleable.MainRefreshFooter_pullUpTip)) {
            pullUpTip = styledAttributes.getString(com.beltezo.R.styleable.MainRefreshFooter_pullUpTip);
        }
        styledAttributes.recycle();

        initViews();
    }

    public final void initViews() {
        // With attachToRoot true, inflate returns this view, so rootLayout is the footer itself.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.beltezo.R.layout.main_hidden_refresh_header, this, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        refreshImageView  = (ImageView) findViewById(com.beltezo.R.id.refresh_image_view);
        refreshImageLayout = (LinearLayout) findViewById(com.beltezo.R.id.refresh_image_ly);
        tipTextView = (TextView) findViewById(com.beltezo.R.id.refresh_tip_tv);
        toastLayout = (LinearLayout) findViewById(com.beltezo.R.id.refresh_toast_ly);
        toastTextView = (TextView) findViewById(com.beltezo.R.id.refresh_toast_tv);

        if (!TextUtils.isEmpty(pullUpTip)) {
            tipTextView.setVisibility(VISIBLE);
            tipTextView.setText(pullUpTip);
        }

        // Measured here so that headerHeight is known before the first drag.
        measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();

        // Applies only if whiteBackground is already true when initViews runs. onStateChanged
        // reapplies it on every new pull.
        if(whiteBackground) {
            setBackgroundColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes this view move together with the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int i, int i1) {

    }

    @Override
    public void onStateChanged(final RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Starting a pull resets the view: the image is shown, any toast animation is stopped
            // and its row hidden, and the toast text returns to the default success string.
            case PullDownToRefresh://“下拉刷新”状态
            case PullUpToLoad://“上拉加载更多”状态
                rootLayout.setVisibility(VISIBLE);
                if(whiteBackground) {
                    setBackgroundColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
                }
                refreshImageLayout.setVisibility(View.VISIBLE);
                toastLayout.clearAnimation();
                toastLayout.setVisibility(GONE);
                toastTextView.setText(com.beltezo.R.string.main_hidden_board_refresh_success);
                break;
            case Refreshing:
            case Loading:
                // Intro segment, frames 16–27: 12 frames over 12 × 36 = 432 ms.
                ValueAnimator loadingAnimator1 = ValueAnimator.ofInt(pullFrameCount + 1, pullFrameCount + 12);
                loadingAnimator1.setInterpolator(new LinearInterpolator());
                loadingAnimator1.setDuration(12 * frameDuration);
                loadingAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        refreshImageView.setImageResource(frameResIds[animatedValue]);
                    }
                });

                // Looping segment, frames 28–40: 13 frames over 13 × 36 = 468 ms, repeating until
                // a finish state or a new loading state cancels the set.
                ValueAnimator loadingAnimator2 = ValueAnimator.ofInt(pullFrameCount + 13, pullFrameCount + 25);
                loadingAnimator2.setInterpolator(new LinearInterpolator());
                loadingAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimator2.setRepeatMode(ValueAnimator.RESTART);
                loadingAnimator2.setDuration(13 * frameDuration);
                loadingAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        refreshImageView.setImageResource(frameResIds[animatedValue]);
                    }
                });

                // The previous set is cancelled before it is replaced, so two loops never drive
                // the image at the same time.
                loadingAnimatorSet.cancel();
                loadingAnimatorSet = new AnimatorSet();
                loadingAnimatorSet.play(loadingAnimator1).before(loadingAnimator2);
                loadingAnimatorSet.start();
                break;
            case LoadFinish:
            case RefreshFinish:
                // Stops the infinite loop before the closing frames play.
                loadingAnimatorSet.cancel();

                // Closing segment, frames 41–63: (64 − 15 − 26) = 23 frames × 36 ms = 828 ms,
                // matching the base delay returned by onFinish.
                ValueAnimator finishAnimator = ValueAnimator.ofInt(pullFrameCount + 26, frameResIds.length - 1);
                finishAnimator.setInterpolator(new LinearInterpolator());
                finishAnimator.setDuration((frameResIds.length - pullFrameCount - 26) * frameDuration);
                finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        refreshImageView.setImageResource(frameResIds[animatedValue]);
                    }
                });
                finishAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a 50 ms pause the image row is hidden. With extraDelayEnabled the
                        // toast row animates in, carrying finishText only when showToast is true;
                        // otherwise finishText goes through ToastUtil, again only when showToast
                        // is true.
                        refreshImageLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshImageLayout.setVisibility(View.GONE);

                                if(extraDelayEnabled) {
                                    // 若开启了额外的延迟，则toast显示出来！
                                    if(showToast) {
                                        toastTextView.setText(finishText);
                                    }
                                    startToastEnterAnimation();
                                }else if(showToast){
                                    // 否则用工具类弹出toast提示
                                    ToastUtil.show(finishText);
                                }
                            }
                        }, 50);
                    }
                });
                finishAnimator.start();
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false, so the footer never reports a no-more-data state.
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        // The refresh layout adds this object itself as the indicator view.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Milliseconds per frame, shared by every phase duration and by onFinish.
     */
    private final int frameDuration = 36;
    /**
     * Gates whether finishText is displayed after a finish state.
     */
    public boolean showToast = false;

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The same 828 ms as the closing animation. The extra 500 ms, giving 1328 ms, leaves time
        // for the toast row to be seen.
        int delay = (frameResIds.length - pullFrameCount - 26) * frameDuration;
        if(extraDelayEnabled) {
            delay += 500;
        }
        return delay;
    }

    @Override
    public void onMoving(boolean percentEnabled, float percent, int offset, int height, int maxDragHeight) {
        // Frames follow the drag only when percentEnabled is true; otherwise the image keeps its
        // last frame.
        if(percentEnabled) {
            updatePullFrame();
        }
    }

    public void updatePullFrame() {
        // Example: 60 px visible of a 120 px header gives (int)(15 × 0.5) = 7. A visible height at
        // or above headerHeight caps at frame 15. A zero headerHeight gives an infinite or NaN
        // ratio, which the cast and the cap turn into 15 or 0.
        int index =  (int) (pullFrameCount * (getRealVisibleHeight() / (float)headerHeight));
        if(index >= pullFrameCount) {
            index = pullFrameCount;
        }
        refreshImageView.setImageResource(frameResIds[index]);
    }

    public int getRealVisibleHeight(){
        // getLocalVisibleRect gives the on-screen part of this view, so the height grows as the
        // view is dragged into sight.
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        int height = rect.bottom - rect.top;
        return height;
    }

    /**
     * 显示进入的toast动画
     * */
    public final void startToastEnterAnimation(){
        // The end listener does nothing, so the toast row stays visible until the next pull state
        // hides it.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_scale_enter);
        animation.setAnimationListener(new AnimationEndListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        toastLayout.startAnimation(animation);
        toastLayout.setVisibility(VISIBLE);
    }
}
