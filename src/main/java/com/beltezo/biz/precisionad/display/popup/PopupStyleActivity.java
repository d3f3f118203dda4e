/*
 * Shows a popup filled through the PopupView callbacks bindPopupData and addRecommendItem,
 * animating it in after each resume and out before any close. onCreate looks up views, sets
 * listeners, attaches the presenter and asks it to load. Clicks and every finish call go through
 * hideThenRun, which plays the hide animation once and hands the chosen action to HideEndListener.
 * That listener runs the action and then calls finishAfterHide, the only caller of super.finish
 * here. The showAnimator and hideAnimator fields double as flags that each animation has already
 * been started.
 */
package com.beltezo.biz.precisionad.display.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseActivity;

import unnamed.ImageLoaderProvider;
import unnamed.PopupData;
import unnamed.PopupPresenter;
import unnamed.PopupPresenterImpl;
import android.animation.AnimatorListenerAdapter;

/**
 * 弹窗样式的展示界面
 */
public class PopupStyleActivity extends BaseActivity implements View.OnClickListener, PopupView {
    /**
     * Created in onCreate; the click actions that call it run only after the hide animation has
     * ended.
     */
    public PopupPresenter presenter;
    /** 弹窗根容器 */
    public FrameLayout popupContainer;
    /** 弹窗内容容器 */
    public LinearLayout contentContainer;
    /** 弹窗背景 */
    public FrameLayout popupBackground;
    /** 奖章图标 */
    public ImageView medalIcon;
    /** 恭喜完成任务标题 */
    public TextView taskName;
    /** 分享内容 */
    public TextView shareContent;
    /** 广告词内容 */
    public TextView adMessage;
    /** 任务标题容器 */
    public LinearLayout taskTitleLayout;
    /** 继续 区域 */
    public FrameLayout continueLayout;
    /** 奖章图标的容器 */
    public RelativeLayout medalIconContainer;
    /** 推荐项容器 */
    public LinearLayout recommendationContent;

    /**
     * Null until startShowAnimation first runs; once set, later calls build nothing, so the show
     * plays at most once per activity instance.
     */
    public AnimatorSet showAnimator;
    /**
     * Null until the first hide request; once set, onResume skips the show and startHideAnimation
     * ignores every later request, keeping only the first PendingAction.
     */
    public AnimatorSet hideAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_popup_display);

        presenter = new PopupPresenterImpl();

        // Views must be looked up before setupListeners, which dereferences them.
        initViews();
        setupListeners();

        presenter.attachView(this);
        // A rejected launch still goes through the overridden finish and its hide animation, and
        // because hideAnimator is then non-null the delayed show in onResume never starts.
        if (!presenter.isLegal()) {
            finish();
            return;
        }
        presenter.loadData(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs when the 400 ms delay expires, so a hide begun during the delay stops the
        // show; repeated resumes start nothing new because startShowAnimation builds only once.
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideAnimator == null) {
                    startShowAnimation();
                }
            }
        }, 400);
    }

    public final void initViews() {
        popupContainer = (FrameLayout) findViewById(R.id.task_popup_container_fl);
        contentContainer = (LinearLayout) findViewById(R.id.task_content_container_ll);
        popupBackground = (FrameLayout) findViewById(R.id.task_popup_bg_fl);

        medalIcon = (ImageView) findViewById(R.id.medal_icon_iv);

        taskName = (TextView) findViewById(R.id.task_name_tv);
        shareContent = (TextView) findViewById(R.id.share_content_tv);
        recommendationContent = (LinearLayout) findViewById(R.id.recommendation_content_ll);

        continueLayout = (FrameLayout) findViewById(R.id.continue_fl);

        medalIconContainer = (RelativeLayout) findViewById(R.id.medal_icon_container_rl);

        taskTitleLayout = (LinearLayout) findViewById(R.id.task_title_ll);

        adMessage = (TextView) findViewById(R.id.ad_message_tv);
    }

    public final void setupListeners() {
        popupContainer.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this must come after it; a backdrop tap
        // in the first 1500 ms is then ignored instead of closing the popup.
        popupContainer.setClickable(false);
        popupContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupContainer.setClickable(true);
            }
        }, 1500);
        medalIconContainer.setOnClickListener(this);
        taskTitleLayout.setOnClickListener(this);
    }

    @Override
    public void finish() {
        hideThenRun(null);
    }

    /**
     * 开启show的所有动画
     */
    public final void startShowAnimation() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            // Ten keyframes spread evenly over 400 ms, about 44 ms apart, grow the medal from 0
            // past 1.2 and settle it at 1.
            Animator medalScaleAnim = createScaleAnimator(medalIconContainer, 400, 0F, 0.2f, 0.4f, 0.7f,
                    1f, 1.2f, 1.1f, 1f, 0.93f, 1f);
            medalScaleAnim.addListener(new ViewVisibilityListener(medalIconContainer));
            // Set on the AnimatorSet, this is applied to its children and replaces the linear
            // interpolator createScaleAnimator gave them.
            medalScaleAnim.setInterpolator(new DecelerateInterpolator());

            Animator backgroundShowAnim = ObjectAnimator.ofFloat(popupBackground, "alpha", 0F, 1F);
            backgroundShowAnim.setDuration(400);
            backgroundShowAnim.addListener(new ViewVisibilityListener(popupBackground));

            Animator contentShowAnim = ObjectAnimator.ofFloat(contentContainer, "alpha", 0F, 1F);
            contentShowAnim.setDuration(800);
            contentShowAnim.addListener(new ViewVisibilityListener(contentContainer));

            // Floats the medal up 8 pixels and back every 1500 ms, without end.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(medalIconContainer,
                    "translationY", 0F, -8F, 0F);
            translationY.setInterpolator(new LinearInterpolator());
            translationY.setDuration(1500);
            translationY.setRepeatCount(ObjectAnimator.INFINITE);
            translationY.setRepeatCount(ValueAnimator.INFINITE);

            // Pulses the continue area: it fades in, holds, and fades out in each 2800 ms cycle,
            // restarting from 0.
            ObjectAnimator shareClickEffectAnim = ObjectAnimator.ofFloat(continueLayout, "alpha",
                    new float[] {0F, 1F, 1F, 1F, 0F});
            shareClickEffectAnim.setDuration(2800);
            shareClickEffectAnim.setRepeatCount(ValueAnimator.INFINITE);
            shareClickEffectAnim.setRepeatMode(ValueAnimator.RESTART);
            shareClickEffectAnim.addListener(new ViewVisibilityListener(continueLayout));

            // Resulting timeline: background fades 0 to 400 ms, medal scales 250 to 650 ms,
            // content fades 400 to 1200 ms, the continue pulse starts at 400 ms and the medal
            // float at 650 ms. The outer set has no duration of its own, so each child keeps its
            // own.
            showAnimator.playTogether(backgroundShowAnim, medalScaleAnim);
            showAnimator.play(medalScaleAnim).after(250);
            showAnimator.play(translationY).after(medalScaleAnim);
            showAnimator.play(backgroundShowAnim).before(contentShowAnim);
            showAnimator.play(shareClickEffectAnim).after(backgroundShowAnim);

            showAnimator.start();
        }
    }

    /**
     * 动画开始时将目标View设为可见
     */
    public class ViewVisibilityListener extends AnimatorListenerAdapter {
        /**
         * Null when built with the no-argument constructor, as HideEndListener is;
         * onAnimationStart then changes nothing.
         */
        public final View listenedView;

        public ViewVisibilityListener() {
            this(null);
        }

        public ViewVisibilityListener(View listenedView) {
            this.listenedView = listenedView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (listenedView != null) {
                listenedView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void startHideAnimation(final PendingAction action) {
        // Stops a show still in progress, including the endless float and pulse loops, before
        // fading out.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        // Only the first hide builds and starts the set; later calls, and the actions passed with
        // them, are dropped.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // Six keyframes 60 ms apart over 300 ms: the medal swells to 1.2 and then shrinks to
            // 0.
            Animator medalScaleAnim = createScaleAnimator(medalIconContainer, 300, 1F, 1.2f, 1f, 0.7f, 0.4f, 0F);
            medalScaleAnim.addListener(new ViewVisibilityListener(medalIconContainer));
            Animator backgroundShowAnim = ObjectAnimator.ofFloat(popupBackground, "alpha", 1F, 0F);
            backgroundShowAnim.setDuration(300);
            backgroundShowAnim.addListener(new ViewVisibilityListener(popupBackground));
            // The background and the root container fade from 200 to 500 ms, after the medal has
            // begun shrinking, so the whole hide lasts 500 ms before HideEndListener fires.
            backgroundShowAnim.setStartDelay(200);
            Animator popupBackgroundAnim = ObjectAnimator.ofFloat(popupContainer, "alpha", 1F, 0F);
            popupBackgroundAnim.setDuration(300);
            popupBackgroundAnim.addListener(new ViewVisibilityListener(popupContainer));
            popupBackgroundAnim.setStartDelay(200);
            hideAnimator.playTogether(medalScaleAnim, backgroundShowAnim, popupBackgroundAnim);
            // Fires once the whole set has ended, running the action before the activity closes.
            hideAnimator.addListener(new HideEndListener(this, action));
            hideAnimator.start();
        }
    }

    /**
     * Package-private bridge to the real finish, bypassing the overridden finish that starts the
     * hide.
     */
    void finishAfterHide() {
        super.finish();
    }

    /**
     * Animates scaleX and scaleY together through the same keyframes, spread evenly over the
     * duration; the set's duration and linear interpolator override those of both children.
     */
    public final AnimatorSet createScaleAnimator(View view, long duration, float... scales) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scales);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scales);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Rows added through addRecommendItem are matched by type rather than id; the presenter
        // receives the tapped row only after the hide ends.
        if (v instanceof RecommendItemView) {
            hideThenRun(new PendingAction() {
                @Override
                public void run() {
                    presenter.onRecommendItemClick(PopupStyleActivity.this, (RecommendItemView) v);
                }
            });
        } else if (id == R.id.task_popup_container_fl) {
            finish();
        } else if (id == R.id.task_title_ll || id == R.id.medal_icon_container_rl) {
            hideThenRun(new PendingAction() {
                @Override
                public void run() {
                    presenter.onTaskClick();
                }
            });
        }
    }

    @Override
    public void bindPopupData(PopupData data) {
        // A null result leaves every view as the layout defines it.
        if (data == null) {
            return;
        }

        // Loads the icon URL asynchronously into the medal, showing the bundled default image
        // until it arrives and cross-fading over 200 ms.
        ImageLoaderProvider.imageLoader(PopupStyleActivity.this).enqueue(new ImageRequest.Builder(
                PopupStyleActivity.this).data(data.getIconUrl()).placeholder(R.drawable.style_popup_display_defult_big_icon).crossfade(200).target(
                medalIcon).build());

        String name = data.getTitle();
        // The title is parsed as HTML; a null or empty title becomes an empty string.
        if (!TextUtils.isEmpty(name)) {
            taskName.setText(Html.fromHtml(name));
        } else {
            taskName.setText("");
        }

        String content = data.getContent();
        // Content and ad text are set as plain text, with null shown as empty.
        shareContent.setText(TextUtils.isEmpty(content) ? "" : content);

        String ad = data.getAdMessage();
        adMessage.setText(TextUtils.isEmpty(ad) ? "" : ad);
    }

    /**
     * Work deferred until the hide animation has ended, run just before the activity closes.
     */
    public static interface PendingAction {
        void run();
    }

    /**
     * Single entry point for every exit; a null action just closes.
     */
    public void hideThenRun(PendingAction action) {
        startHideAnimation(action);
    }

    @Override
    public void addRecommendItem(RecommendItemView recommendItemView) {
        // Null rows are ignored; each added row routes its taps to onClick.
        if (recommendItemView != null) {
            recommendItemView.setOnClickListener(this);
            recommendationContent.addView(recommendItemView);
        }
    }
}
