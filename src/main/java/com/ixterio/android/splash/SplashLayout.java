/*
 * A vertical splash-screen view that inflates its own layout and wires clicks on the skip, exempt
 * and content areas to a SplashPresenter. It hands that presenter an inner controller through
 * which the presenter draws content. Through the controller the presenter loads images from a
 * resource or URL, sets a drawable, shows a fragment, adds views to the external container,
 * updates the skip countdown and records the current SplashItem. Every reveal honours the fade-in
 * time. XML attributes configure the logo, backgrounds, timings, skip text, empty placeholders and
 * show mode, and the listener setters only forward to the presenter.
 */
package com.ixterio.android.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AdClickInfo;
import unnamed.AdLoadedInfo;
import unnamed.ImageLoadListener;
import unnamed.AdShowInfo;
import unnamed.AdSourceInfo;
import unnamed.AdErrorInfo;
import unnamed.AdSkipInfo;
import unnamed.SplashAdListener;
import unnamed.BitmapCache2;
import unnamed.SplashView;

/**
 * 开屏View<p/>
 * 根据不同的状态协议显示各种数据
 */
public class SplashLayout extends LinearLayout {

    /**
     * At 0, content is revealed instantly by setting VISIBLE; any other value fades alpha from 0
     * to 1 over that many milliseconds.
     */
    private long contentFadeInTime = 0;
    /**
     * Used as the countdown length passed to the presenter on attach in show mode 2; the setter
     * clamps negative values to 0.
     */
    private long contentShowDelayTime = 0;
    private ImageView contentImage;
    private ImageView logoImage;
    private TextView skipTextView;
    private TextView exemptTextView;
    private TextView adTipTextView;

    private FrameLayout contentLayout;
    /**
     * Holds views added through addView2, separate from contentLayout, which hosts the content
     * fragment.
     */
    private FrameLayout external_ad_content;
    /**
     * Set by the presenter through setSplashAd and read by getContentData and getContentTag.
     */
    private SplashItem currentContent;

    private FrameLayout logoLayout;

    /**
     * Read on attach: while it is false, show mode 2 starts the delay countdown.
     */
    private boolean contentShown = false;
    private boolean launched = false;
    private boolean attached = false;

    /**
     * "$time" is replaced by the countdown value, e.g. 3 becomes "跳过 3".
     */
    private String skipTextFormat = "跳过 $time";
    private boolean showSkip = true;
    private SplashAdListener presenter;
    /**
     * 1 is the default; 2 makes attaching to a window start a countdown of contentShowDelayTime.
     */
    private int showMode = 1;

    /**
     * Set once the show-mode-2 countdown has been started on attach.
     */
    private boolean delayShown = false;

    /**
     * The SplashView given to the presenter; all its methods act on this layout's views and read
     * its fade and skip settings.
     */
    private class SplashViewController implements SplashView {

        @Override
        public void setBackgroundRes(int resId) {
            // The reveal waits for the onLoaded callback, so the fade starts only once the bitmap
            // exists.
            BitmapCache2.loadResource(resId).into(contentImage, new ImageLoadListener() {
                @Override
                public boolean onLoaded(Bitmap resource) {
                    if (contentFadeInTime != 0L) {
                        fadeIn(contentImage, contentFadeInTime);
                    } else {
                        contentImage.setVisibility(VISIBLE);
                    }
                    return false;
                }
            });
        }

        @Override
        public void setBackground(Drawable drawable) {
            // The drawable is set synchronously, so the reveal starts right away.
            contentImage.setImageDrawable(drawable);
            if (contentFadeInTime != 0L) {
                fadeIn(contentImage, contentFadeInTime);
            } else {
                contentImage.setVisibility(VISIBLE);
            }
        }

        @Override
        public void setImageUrl(String url) {
            // Only the first call takes effect: once the tip text is visible, later strings are
            // ignored.
            if (adTipTextView == null) {
                return;
            }
            if (adTipTextView.getVisibility() == View.VISIBLE) {
                return;
            }
            adTipTextView.setText(url);
            adTipTextView.setVisibility(VISIBLE);
        }

        @Override
        public void setTitle(String title) {
            // The string is loaded as an image URL into contentImage, with the same deferred
            // reveal as setBackgroundRes.
            BitmapCache2.loadUrl(title).into(contentImage, new ImageLoadListener() {
                @Override
                public boolean onLoaded(Bitmap resource) {
                    if (contentFadeInTime != 0L) {
                        fadeIn(contentImage, contentFadeInTime);
                    } else {
                        contentImage.setVisibility(VISIBLE);
                    }
                    return false;
                }
            });
        }

        @Override
        public void setCountdown(long i) {
            // With skip hidden, countdown ticks change nothing. The first visible tick fades the
            // label in over 200 ms, and later ticks only rewrite the text.
            if (!showSkip) {
                return;
            }
            if (skipTextView.getVisibility() != View.VISIBLE) {
                fadeIn(skipTextView, 200);
            }
            skipTextView.setText(skipTextFormat.replace("$time", String.valueOf(i)));
        }

        @Override
        public void showFragment(FragmentManager manager, Fragment fragment) {
            if (manager == null || fragment == null) {
                return;
            }
            // The fragment found under the shared tag decides the branch: add when none exists,
            // show when it is the same instance, otherwise add and replace.
            Fragment oldFragment = manager.findFragmentByTag(CONTENT_FRAGMENT_TAG);
            boolean showOk = false;
            FragmentTransaction transaction = manager.beginTransaction();
            if (oldFragment == null) {
                showOk = true;
                transaction.add(R.id.msplash_splash_content_fl, fragment, CONTENT_FRAGMENT_TAG).show(fragment);

                // If commit throws, the code retries with commitAllowingStateLoss and clears
                // showOk, so the container below is not faded in.
                try {
                    transaction.commit();
                } catch (Exception e) {
                    transaction.commitAllowingStateLoss();
                    showOk = false;
                }
            } else if (fragment == oldFragment) {
                showOk = true;
                try {
                    transaction.show(fragment).commit();
                } catch (Exception e) {
                    transaction.show(fragment).commitAllowingStateLoss();
                    showOk = false;
                }
            } else if (fragment != oldFragment) {
                showOk = true;
                // Replace leaves the new fragment as the content container's fragment in place of
                // the old tagged one.
                transaction.add(R.id.msplash_splash_content_fl, fragment, CONTENT_FRAGMENT_TAG).replace(R.id.msplash_splash_content_fl, fragment);
                try {
                    transaction.commit();
                } catch (Exception e) {
                    transaction.commitAllowingStateLoss();
                    showOk = false;
                }
            }
            manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                }
            }, true);


            // The container is set INVISIBLE first so a fade starts from hidden rather than
            // flashing at full opacity.
            if (showOk) {
                contentLayout.setVisibility(INVISIBLE);
                if (contentFadeInTime != 0L) {
                    fadeIn(contentLayout, contentFadeInTime);
                } else {
                    contentLayout.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void setLayoutRes(int layoutRes) {
            // -1 means "no layout", the same sentinel readAttributes uses for missing resource
            // ids.
            if (layoutRes == -1) {
                return;
            }
            // contentLayout only supplies the layout params; the view itself goes into the
            // external container through addView2.
            View view = LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false);
            addView2(view);
        }

        @Override
        public void setSplashAd(SplashItem ad) {
            SplashLayout.this.currentContent = ad;
        }

        @Override
        public void addView2(View view) {
            // Either of the layout's own containers already has a parent, so adding one here is
            // refused.
            if (contentLayout == view
                    || external_ad_content == view
                    ) {
                return;
            }
            // The view is hidden before it is added so the fade starts from invisible.
            view.setVisibility(View.INVISIBLE);
            external_ad_content.setVisibility(VISIBLE);
            external_ad_content.addView(view);
            if (contentFadeInTime != 0L) {
                fadeIn(view, contentFadeInTime);
            } else {
                view.setVisibility(VISIBLE);
            }
        }

        /**
         * Visibility switches to VISIBLE in onAnimationStart, after alpha has been set to 0, so
         * the view never shows at full opacity before fading.
         */
        private void fadeIn(final View view, long duration) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * 推荐获取该对象
     */
    public Object getContentData() {
        // Returns null until the presenter has set content through setSplashAd.
        return currentContent == null ? null : currentContent.data;
    }

    /**
     * 推荐获取该对象的tag
     */
    public String getContentTag() {
        return currentContent == null ? null : currentContent.label;
    }

    /**
     * Can be used to contain splash content views
     */
    public ViewGroup getContentView() {
        return contentLayout;
    }

    /**
     * Can be used to contain anything
     */
    public ViewGroup getExternalContentView() {
        return external_ad_content;
    }

    public ViewGroup getLogoView() {
        return logoLayout;
    }

    public TextView getSkipView() {
        return skipTextView;
    }

    public TextView getExemptTv(){
        return exemptTextView;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public void setContentShowDelayTime(long contentShowDelayTime) {
        // Negative values clamp to 0, e.g. -500 becomes 0.
        this.contentShowDelayTime = contentShowDelayTime < 0L ? 0L : contentShowDelayTime;
    }

    public SplashLayout(Context context) {
        super(context);
        init(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read after init because they write into views that init looks up.
        init(context);
        readAttributes(context, attrs, 0);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplashLayout, defStyleAttr, 0);
        // The logo attribute may be a reference or a color. The resource id is tried first;
        // otherwise only a non-zero, fully opaque color is applied, so 0x80FF0000 (alpha 128) is
        // ignored.
        int logoId = typedArray.getResourceId(R.styleable.SplashLayout_splashLogo, -1);
        if (logoId == -1) {
            int color = typedArray.getColor(R.styleable.SplashLayout_splashLogo, 0);
            if (color != 0 && Color.alpha(color) == 255) {
                logoImage.setImageDrawable(new ColorDrawable(color));
            }
        } else {
            logoImage.setImageResource(logoId);
        }

        float logoHeightRatio = typedArray.getFloat(R.styleable.SplashLayout_splashLogoHeightRatio, 0.41f);
        // The cast requires the logo image's parent in the inflated layout to be a
        // PercentFrameLayout. If the attribute is absent, the height defaults to 41 percent.
        PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) logoImage.getLayoutParams();
        params.setHeightPercent(logoHeightRatio);
        logoImage.setLayoutParams(params);

        int logoBgId = typedArray.getResourceId(R.styleable.SplashLayout_splashLogoBackground, -1);
        if (logoBgId == -1) {
            int color = typedArray.getColor(R.styleable.SplashLayout_splashLogoBackground, 0);
            if (color != 0 && Color.alpha(color) == 255) {
                logoImage.setBackgroundColor(color);
            }
        } else {
            logoImage.setBackgroundResource(logoBgId);
        }
        int bgId = typedArray.getResourceId(R.styleable.SplashLayout_splashContentBackground, -1);
        if (bgId == -1) {
            int color = typedArray.getColor(R.styleable.SplashLayout_splashContentBackground, 0);
            if (color != 0 && Color.alpha(color) == 255) {
                contentLayout.setBackgroundColor(color);
            }
        } else {
            contentLayout.setBackgroundResource(bgId);
        }

        contentFadeInTime = typedArray.getInteger(R.styleable.SplashLayout_splashContentFadeInTime, 0);
        contentShowDelayTime = typedArray.getInteger(R.styleable.SplashLayout_splashDelayContentShowTime, 0);
        // getString returns null when the attribute is unset, which the empty check below turns
        // into the default format.
        skipTextFormat = typedArray.getString(R.styleable.SplashLayout_splashSkipTextFormat);

        if (TextUtils.isEmpty(skipTextFormat))
            skipTextFormat = "跳过 $time";

        long emptyShowTime = typedArray.getResourceId(R.styleable.SplashLayout_splashEmptyContentShowTime, -1);
        int emptyDrawableId = typedArray.getResourceId(R.styleable.SplashLayout_splashEmptyContentDrawable, -1);
        // When both are present, the empty drawable and then the empty layout are each handed to
        // the presenter as placeholders.
        if (emptyDrawableId != -1) {
            setEmptyDrawable(emptyShowTime, emptyDrawableId);
        }
        final int emptyLayoutId = typedArray.getResourceId(R.styleable.SplashLayout_splashEmptyContentLayout, -1);
        if (emptyLayoutId != -1) {
            setEmptyLayout(emptyShowTime, emptyLayoutId);
        }

        // Defaults to mode 1; only mode 2 changes behaviour on attach.
        showMode = typedArray.getInteger(R.styleable.SplashLayout_splashShowMode, 1);
    }

    private void init(final Context context) {
        if (SplashSdk.getInstance().isInitialized()) {
            SplashSdk.getInstance().init2(context);
        }
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view, and the lookups below depend on its ids.
        inflate(context, R.layout.msplash_layout_splash, this);
        contentLayout = (FrameLayout) findViewById(R.id.msplash_splash_content_fl);
        external_ad_content =  (FrameLayout) findViewById(R.id.external_ad_content);

        logoImage = (ImageView) findViewById(R.id.msplash_logo_iv);
        skipTextView = (TextView) findViewById(R.id.msplash_skip_tv);
        exemptTextView = (TextView) findViewById(R.id.msplash_exempt_tv);
        logoLayout = (FrameLayout) findViewById(R.id.msplash_logo_fl);
        contentImage = (ImageView) findViewById(R.id.msplash_content_iv);
        adTipTextView = (TextView) findViewById(R.id.ad_tip_tv);

        // The presenter must exist before the click handlers, setContent and the attribute-driven
        // setters run, because they all call into it.
        presenter = new SplashPresenter(new SplashViewController());

        skipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAdSkipped();
            }
        });
        exemptTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAdFinished();
            }
        });
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAdDismissed();
            }
        });

        // AdContentFactory is the default content source; setContent can replace it later.
        setContent(new AdContentFactory());

        // Posting defers the read until after a layout pass, so the measured sizes are set. A zero
        // width or height is not stored.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    int width = contentLayout.getMeasuredWidth();
                    int height = contentLayout.getMeasuredHeight();
                    if (width > 0 && height > 0) {
                        SplashPrefs.defaultPrefs(context).put("splash_content_width", width);
                        SplashPrefs.defaultPrefs(context).put("splash_content_height", height);
                        SplashLog.createInfo().appendBody("Measure and save splash size").appendExtra("Height", height).appendExtra("Width", width).log();
                    }
                }
            }
        });
    }

    /**
     * The drawable is wrapped as a ColorSplash with the given duration and handed to the presenter
     * as a placeholder.
     */
    public void setEmptyDrawable(long time, @DrawableRes int drawRes) {
        SplashItem.ColorSplash colorSplash = new SplashItem.ColorSplash(drawRes);
        colorSplash.duration = time;
        presenter.onAdRendered(colorSplash);
    }

    public void setEmptyLayout(long time, @LayoutRes int emptyLayoutId) {
        SplashItem.ResourceSplash contentDrawable = new SplashItem.ResourceSplash(emptyLayoutId);
        contentDrawable.duration = time;
        presenter.onAdRendered(contentDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        presenter.onAttach(this);

        // In mode 2 the countdown starts on every attach while contentShown is false.
        if (!contentShown && showMode == 2) {
            presenter.onCountdown(contentShowDelayTime, null);
            delayShown = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        presenter.onDetach(this);
    }

    public void setAdListener(AdSourceInfo listener) {
        presenter.onAdSourceReady(listener);
    }

    public void setContent(SplashItem.SplashSource splashSource) {
        presenter.onAdPrepared(splashSource);
    }

    public void setContentFadeInTime(long contentFadeInTime) {
        this.contentFadeInTime = contentFadeInTime < 0L ? 0L : contentFadeInTime;
    }

    public void setEmptyHolder(SplashItem.SplashSource holder) {
        presenter.onAdRendered(holder);
    }

    public void setLifecycleListener(AdSkipInfo listener) {
        presenter.onAdReward(listener);
    }

    public void setLogo(@DrawableRes int resId) {
        logoImage.setImageResource(resId);
    }
    public void setLogo(Drawable drawable) {
        logoImage.setImageDrawable(drawable);
    }

    public void setSkipText(String skipText) {
        // Null becomes "", and a format without "$time" shows the same text on every tick, e.g.
        // "Skip" stays "Skip".
        this.skipTextFormat = skipText == null ? "" : skipText;
    }

    public void setSplashClickListener(AdClickInfo listener) {
        presenter.onAdClicked(listener);
    }

    public void setSplashExemptListener(AdErrorInfo listener) {
        presenter.onAdError(listener);
    }

    public void setSplashShowListener(AdLoadedInfo listener) {
        presenter.onAdLoaded(listener);
    }

    public void setSplashSkipListener(AdShowInfo listener) {
        presenter.onAdShown(listener);
    }

    /**
     * The single tag under which the content fragment is added and later found.
     */
    private final static String CONTENT_FRAGMENT_TAG = "msplash_content_fragment";

}
