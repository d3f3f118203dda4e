/*
 * Shows an operations slot on the bottom board: two remote images at left and right, a close
 * button and a divider, all inside a FrameLayout that fills this view. SuiteManager listeners
 * deliver new ads through onSuiteChanged while the view is attached. showAd loads the images and
 * either sets the full height at once or grows this view from 0 to fullHeight while fading the
 * content in, temporarily adding the same height to the enclosing container and its parent.
 * onMeasure captures fullHeight on the first pass, collapses the view to 0 when the manager is
 * disabled, and always measures the children at full height. The close button opens a dialog whose
 * choices clear the manager's current suite.
 */
package com.beltezo.biz.main.bottomboard.newui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.biz.setting.SettingFeedbackActivity;
import com.beltezo.widget.FitSizeImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdInfo;
import unnamed.AnimatorUtils;
import unnamed.ChoiceDialog;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker;
import unnamed.ImageLoaderProvider;
import android.animation.AnimatorListenerAdapter;
import unnamed.SuiteManager;

/**
 * Natural height captured by the first measure pass; reset keeps it, so it is taken only once per
 * view.
 */
public class AdView extends AbsBottomBoardView<AdInfo> implements View.OnClickListener, SuiteManager.SuiteChangeListener {
    public FitSizeImageView leftImage;
    public FitSizeImageView rightImage;

    public ImageView closeButton;

    public ViewGroup contentContainer;
    public boolean wrapHeight = false;

    public long lastClickTime;
    /**
     * 恒定展示高度
     */
    public int fullHeight;
    public AdInfo currentAd;
    public Runnable pendingAction = null;

    /**
     * Static, so one running fade is shared by every AdView; a second view cannot start its own
     * fade while another view's is still running.
     */
    public static volatile Animator fadeAnimator;

    public AdView(Context context) {
        super(context);
        initViews(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Also run by reset after removeAllViews. Clipping is turned off here and on the content
     * container so that children, which onMeasure sizes at full height, can draw past this view's
     * bounds while it is shorter.
     */
    public final void initViews(Context context) {
        setId(R.id.bottom_board_item_ad);
        setClipChildren(false);
        setClipToPadding(false);
        contentContainer = new FrameLayout(getContext());
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        contentContainer.setLayoutParams(layoutParams);
        contentContainer.setClipChildren(false);
        contentContainer.setClipToPadding(false);
        addView(contentContainer);

        // Both images are 40 high with free width and sit 16 from their edge, vertically centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextDimensionsKt.dimensionToPx(getContext(), 40));
        params.leftMargin = ContextDimensionsKt.dimensionToPx(getContext(), 16);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftImage = new FitSizeImageView(context);
        leftImage.setFitType(1);
        leftImage.setAdjustViewBounds(true);
        leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        leftImage.setLayoutParams(params);
        contentContainer.addView(leftImage);

        params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextDimensionsKt.dimensionToPx(getContext(), 40));
        params.rightMargin = ContextDimensionsKt.dimensionToPx(getContext(), 16);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightImage = new FitSizeImageView(context);
        rightImage.setFitType(1);
        rightImage.setAdjustViewBounds(true);
        rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImage.setLayoutParams(params);
        contentContainer.addView(rightImage);

        // The padding (4 left, 6 bottom) shrinks the drawn glyph inside the 20 by 20 top-right box
        // while keeping the whole box tappable.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ContextDimensionsKt.dimensionToPx(getContext(), 20),
                ContextDimensionsKt.dimensionToPx(getContext(), 20)
        );
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton = new ImageView(context);
        closeButton.setPadding(ContextDimensionsKt.dimensionToPx(getContext(), 4), 0, 0, ContextDimensionsKt.dimensionToPx(getContext(), 6));
        closeButton.setLayoutParams(closeParams);
        closeButton.setImageResource(R.drawable.bottom_board_ad_close);
        closeButton.setId(R.id.bottom_board_item_ad_close);
        closeButton.setOnClickListener(this);
        contentContainer.addView(closeButton);

        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_line_cl4));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ContextDimensionsKt.dimensionToPx(getContext(), 0.5f));
        layoutParams1.leftMargin = ContextDimensionsKt.dimensionToPx(getContext(), 64);
        layoutParams1.gravity = Gravity.BOTTOM;
        contentContainer.addView(view, layoutParams1);

        // The whole view is the ad's click target; onClick tells it from the close button by id.
        setOnClickListener(this);
    }

    /**
     * Returns true on every path. Nothing happens when the ad is null, either image URL is empty,
     * or it equals the ad already shown, so repeated pushes of the same ad neither reload nor
     * re-animate.
     */
    public final boolean showAd(AdInfo adInfo, boolean needAnim) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getRightImageUrl()) || TextUtils.isEmpty(adInfo.getLeftImageUrl()) || adInfo.equals(currentAd)) {
            return true;
        }
        currentAd = adInfo;

        if (!TextUtils.isEmpty(adInfo.getLeftImageUrl())) {
            ImageLoaderProvider.get(getContext()).enqueue(new ImageRequest.Builder(getContext()).target(leftImage).data(adInfo.getLeftImageUrl()).build());
        }
        if (!TextUtils.isEmpty(adInfo.getRightImageUrl())) {
            ImageLoaderProvider.get(getContext()).enqueue(new ImageRequest.Builder(getContext()).target(rightImage).data(adInfo.getRightImageUrl()).build());
        }
        // 已在动画中
        if (fadeAnimator != null && (fadeAnimator.isRunning() || fadeAnimator.isStarted())) {
            if (!needAnim) {
                fadeAnimator.end();
            }
        } else if (needAnim) {
            AnimatorSet animatorSet = new AnimatorSet();
            fadeAnimator = animatorSet;
            // Keyframes are spread evenly over 500 ms: 125 ms per step, so alpha is still only 0.1
            // at 375 ms and rises to 1 in the last 125 ms.
            Animator contentAnimator = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, 0, 0.05f, 0.08f, 0.1f, 1);
            contentAnimator.setDuration(500);
            ValueAnimator heightAnim = ValueAnimator.ofFloat(0, (float) fullHeight);
            heightAnim.setDuration(500);
            // The container and its parent do not grow on their own as this view grows, so each
            // frame adds this view's current height to their heights from the moment they were
            // tracked. For example, a container 300 high gets 350 when this view is at 50.
            ViewHeightController controller = new ViewHeightController();
            controller.track(container);
            if (container.getParent() != null) {
                controller.track((View) container.getParent());
            }
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Adding 0.5 before the int cast rounds to nearest: an animated value of 12.6
                    // gives 13.
                    layoutParams.height = (int) ((Float) animation.getAnimatedValue() + 0.5f);
                    int availableHeight = layoutParams.height;
                    controller.applyHeight(availableHeight);
                    setLayoutParams(layoutParams);
                    requestLayout();
                    invalidate();
                }
            });
            animatorSet.playTogether(contentAnimator, heightAnim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                    contentContainer.setAlpha(0);
                    // The view is visible and transparent before the first frame, so it grows
                    // empty and then fades in.
                    SuiteManager.getInstance().setEnabled(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    contentContainer.setAlpha(1);
                    // Puts back the layout heights the tracked views had before the animation,
                    // such as WRAP_CONTENT, so they follow their content again.
                    controller.restoreHeights();
                    fadeAnimator = null;
                }
            });
            AnimatorUtils.start(animatorSet);
        } else {
            // Without animation the full height is set at once and the manager is enabled, as at
            // the start of an animation.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = fullHeight;
            setVisibility(VISIBLE);
            contentContainer.setAlpha(1);
            SuiteManager.getInstance().setEnabled(true);
            setLayoutParams(layoutParams);
            requestLayout();
            invalidate();
            fadeAnimator = null;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_board_item_ad) {
            // Clicks within 500 ms of the last counted one are dropped; only counted clicks move
            // lastClickTime. Clicks at 1000, 1300 and 1600 ms count the first and the third, since
            // 1600 − 1000 = 600.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            EventTracker.logClickEvent("首页_下看板运营位");
            SuiteManager.getInstance().onAdClick();
            lastClickTime = System.currentTimeMillis();
        } else if (id == R.id.bottom_board_item_ad_close) {
            EventTracker.logClickEvent("首页_下看板运营位_关闭");
            showCloseMenu(getContext());
        }
    }

    /**
     * A dialog needs an Activity, so if this view's context is not one, the parent's context is
     * tried; no dialog appears when neither is an Activity or the Activity is finishing.
     */
    public final void showCloseMenu(Context context) {
        Activity activity = null;
        if (!(context instanceof Activity)) {
            if (getParent() instanceof View && ((View) getParent()).getContext() instanceof Activity) {
                activity = (Activity) ((View) getParent()).getContext();
            }
        } else {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String disinterested = "不感兴趣";
        String reportAdvice = "意见反馈";
        String cancel = "取消";
        ChoiceDialog dialog = new ChoiceDialog(activity, null, new String[]{disinterested, reportAdvice, cancel});
        dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                // Index 2 is the cancel entry and does nothing. Both other choices clear the
                // manager's suite after logging; feedback also opens the feedback screen first.
                switch (index) {
                    case 0:
                        EventTracker.logClickEvent("首页_下看板运营位_不感兴趣");
                        SuiteManager.getInstance().clear();
                        break;
                    case 1:
                        EventTracker.logClickEvent("首页_下看板运营位_意见反馈");
                        openFeedback(AdView.this);
                        SuiteManager.getInstance().clear();
                        break;
                }
            }
        });
        dialog.show();

    }

    public static void openFeedback(AdView adView) {
        adView.startFeedbackActivity();
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK;
     * CLEAR_TOP reuses a feedback screen already on the task's back stack by finishing the screens
     * above it.
     */
    public final void startFeedbackActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, SettingFeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * New suites come in without animation, so a running fade is ended rather than restarted.
     */
    @Override
    public boolean onSuiteChanged(AdInfo suite) {
        return showAd(suite, false);
    }

    /**
     * Listening only while attached keeps a detached view from being updated and from being kept
     * reachable by the manager.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SuiteManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SuiteManager.getInstance().removeListener(this);
    }

    /**
     * The first pass with fullHeight 0 measures normally to capture the natural height; if that is
     * still 0 it is retried on the next pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            fullHeight = getMeasuredHeight();
        }
        // When the manager is enabled and the parent constrains height, the given spec is used and
        // the layout params decide the height; otherwise the view is forced to exactly 0, which
        // hides it without changing visibility.
        if (SuiteManager.getInstance().isEnabled() && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            wrapHeight = true;
        } else {
            wrapHeight = false;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fullHeight != 0) {
            // 子View始终按完整展示高度测量
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY)
                    );
                }
            }
        }
    }

    /**
     * Clears per-ad state and rebuilds the children, so the next showAd loads even the same ad
     * again; fullHeight and the shared fadeAnimator are left as they are.
     */
    @Override
    public boolean reset() {
        lastClickTime = 0;
        wrapHeight = false;
        pendingAction = null;
        currentAd = null;
        removeAllViews();
        initViews(getContext());
        return true;
    }

    /**
     * Used by one animation: track views before it starts, applyHeight on each frame,
     * restoreHeights once at its end.
     */
    public class ViewHeightController {

        public List<ViewHeightHolder> items = new ArrayList<>();

        /**
         * Clipping is turned off on the tracked view's parent so the taller view is drawn in full.
         */
        public void track(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).setClipChildren(false);
                ((ViewGroup) view.getParent()).setClipToPadding(false);
            }
            items.add(new ViewHeightHolder(view));
        }

        public void applyHeight(int heightDelta) {
            for (ViewHeightHolder holder : items) {
                holder.applyHeightDelta(heightDelta);
            }
        }

        public void restoreHeights() {
            for (ViewHeightHolder holder : items) {
                holder.restoreLayoutHeight();
            }
        }
    }

    /**
     * Records the view's laid-out height and its layout-params height at tracking time; the first
     * is the base for each frame's height and the second is put back afterwards.
     */
    public class ViewHeightHolder {
        public int originalLayoutHeight;

        public int measuredHeight;
        public View view;

        public ViewHeightHolder(View view) {
            this.view = view;
            measuredHeight = view.getHeight();
            originalLayoutHeight = view.getLayoutParams().height;
        }

        /**
         * The view is measured here as well as relaid out, so its measured size is the new height
         * before the next layout pass. Views already removed from their parent are skipped.
         */
        public void applyHeightDelta(int desiredDelta) {
            if (view.getParent() == null) {
                return;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = measuredHeight + desiredDelta;
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight + desiredDelta, View.MeasureSpec.EXACTLY));
            view.requestLayout();
            view.invalidate();
        }

        public void restoreLayoutHeight() {
            if (view.getParent() == null) {
                return;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = originalLayoutHeight;
            view.setLayoutParams(lp);
            view.requestLayout();
            view.invalidate();
        }
    }
}
