/*
 * Renders an ad card with a full-size background image, optional left and right side images, and a
 * close area holding a text mark and a close icon. bindData reads image URLs, mark text and
 * tracking fields from a ConfigBean or JSONObject through configurable key names. It starts Coil
 * loads into the three image views through the Target classes and schedules a delayed view report
 * on a shared main-thread handler. Clicks on the card body or the close area go first to the
 * optional listeners, then to default routing and click or close reporting. While attached, the
 * view listens to activity lifecycle events to re-report views on resume, and the nested
 * AdViewModel counts how often the same ad is reported in a row.
 */
package com.beltezo.biz.adrequester.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import coil.request.ImageRequest;
import coil.size.Scale;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.FitSizeImageView;
import com.ixterio.nlog.AdEvent;

import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.AdClickListener;
import unnamed.AdCloseListener;
import unnamed.AdItemView;
import unnamed.AdMasterHelper;
import unnamed.AdTrackingHelper;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.ImageLoaderProvider;
import unnamed.JsonSafeUtils;

/**
 * 两边有图片的广告
 */
public class AdCardView extends RelativeLayout implements View.OnClickListener, Application.ActivityLifecycleCallbacks, AdItemView {

    /**
     * Full-size child that holds the three image views and receives card clicks; closeArea is a
     * sibling of it in this layout, not a child.
     */
    public RelativeLayout container;
    public FitSizeImageView backgroundView;
    public FitSizeImageView leftView;
    public FitSizeImageView rightView;
    /**
     * Top-right clickable area that holds markView and closeIconContainer, so hiding it also hides
     * the mark.
     */
    public FrameLayout closeArea;
    public FrameLayout closeIconContainer;
    public TextView markView;

    /**
     * One main-looper handler shared by all instances, used only for the delayed view reports.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdClickListener adClickListener;
    public AdCloseListener adCloseListener;
    /**
     * Bean from the last bindData call that found at least one image URL; it stays null until
     * then, and clicks, closes and resume reports all read it.
     */
    public Object data = null;
    /**
     * Keeps repeated attach and detach cycles from registering or unregistering the lifecycle
     * callbacks twice.
     */
    public boolean lifecycleRegistered = false;
    /**
     * When set, each view report pushes this view and its data into the model before sending the
     * report.
     */
    public AdViewModel viewModel = null;
    /**
     * Static, so at most one view report is pending across every AdCardView: scheduling on any
     * card cancels a report that another card had pending.
     */
    public static volatile Runnable pendingRunnable = null;

    public AdCardView(Context context) {
        this(context, null);
    }

    /** 0: 数据为 ConfigBean，1: 数据为 JSONObject */
    public int bindMethod;

    /**
     * Key names used to read each field from the bound data; they come from XML attributes, and
     * with bindMethod 0 any empty one falls back to a default in the constructor.
     */
    public String backgroundPicKey;
    public String leftPicKey;
    public String rightPicKey;
    // 上报用的URL列表
    public String showUrlsKey;
    public String clickUrlsKey;
    public String closeUrlsKey;
    public String markTypeKey;
    public String goUrlKey;
    public String positionIdKey;
    public String positionIndexKey;
    public String origIdKey;
    public String adFromKey;
    public String planIdKey;
    public String requestIdKey;
    public String fetchTimeKey;

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getString returns null for attributes left out, so with bindMethod 1 unset keys stay
        // null and bindData hides the matching view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdCardView);

        bindMethod = typedArray.getInt(R.styleable.AdCardView_bind_data_method, 0);

        backgroundPicKey = typedArray.getString(R.styleable.AdCardView_bind_data_background_pic);
        leftPicKey = typedArray.getString(R.styleable.AdCardView_bind_data_left_pic);
        rightPicKey = typedArray.getString(R.styleable.AdCardView_bind_data_right_pic);
        showUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_show_urls);
        clickUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_click_urls);
        closeUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_close_urls);
        markTypeKey = typedArray.getString(R.styleable.AdCardView_bind_data_mark_type);
        goUrlKey = typedArray.getString(R.styleable.AdCardView_bind_data_go_url);
        positionIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_position_id);
        positionIndexKey = typedArray.getString(R.styleable.AdCardView_bind_data_position_index);
        origIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_orig_id);
        adFromKey = typedArray.getString(R.styleable.AdCardView_bind_data_ad_from);
        planIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_plan_id);
        requestIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_request_id);
        fetchTimeKey = typedArray.getString(R.styleable.AdCardView_bind_data_fetch_time);
        // All values are read before this point, because the TypedArray must not be used after it
        // is recycled.
        typedArray.recycle();

        // Defaults apply only to ConfigBean binding; for example, an unset left pic key becomes
        // picUrl2.
        if (bindMethod == 0) {
            // 防止未配置
            if (TextUtils.isEmpty(backgroundPicKey)) {
                backgroundPicKey = "picUrl";
            }
            if (TextUtils.isEmpty(leftPicKey)) {
                leftPicKey = "picUrl2";
            }
            if (TextUtils.isEmpty(rightPicKey)) {
                rightPicKey = "picUrl3";
            }
            if (TextUtils.isEmpty(showUrlsKey)) {
                showUrlsKey = "showUrl";
            }
            if (TextUtils.isEmpty(clickUrlsKey)) {
                clickUrlsKey = "clickUrl";
            }
            if (TextUtils.isEmpty(closeUrlsKey)) {
                closeUrlsKey = "closeUrl";
            }
            if (TextUtils.isEmpty(goUrlKey)) {
                goUrlKey = "gotoUrl";
            }
            if (TextUtils.isEmpty(positionIdKey)) {
                positionIdKey = "positionId";
            }
            if (TextUtils.isEmpty(positionIndexKey)) {
                positionIndexKey = "positionIndex";
            }
            if (TextUtils.isEmpty(origIdKey)) {
                origIdKey = "origId";
            }
            if (TextUtils.isEmpty(adFromKey)) {
                adFromKey = "adFrom";
            }
            if (TextUtils.isEmpty(planIdKey)) {
                planIdKey = "planId";
            }
            if (TextUtils.isEmpty(requestIdKey)) {
                requestIdKey = "requestId";
            }
            if (TextUtils.isEmpty(markTypeKey)) {
                markTypeKey = "markType";
            }
            if (TextUtils.isEmpty(fetchTimeKey)) {
                fetchTimeKey = "fetchTime";
            }
        }

        initViews(context);
    }

    /**
     * Shows or hides both the close icon holder and the whole close area; false also hides the ad
     * mark, because the mark lives in closeArea, and a null Boolean throws on unboxing.
     */
    @Override
    public void setClosable(Boolean canClickToClose) {
        if (canClickToClose) {
            closeIconContainer.setVisibility(VISIBLE);
            closeArea.setVisibility(VISIBLE);
        } else {
            closeIconContainer.setVisibility(GONE);
            closeArea.setVisibility(GONE);
        }
    }

    /**
     * Throws IllegalArgumentException when the bean does not match bindMethod, for example a
     * JSONObject passed while bindMethod is 0. Each image view is shown and loaded only if its key
     * is set and yields a non-empty URL, and each load is posted to its view so it runs on a later
     * main-loop pass. data is replaced and a view report scheduled only when at least one image
     * URL was found; otherwise the previous data stays.
     */
    @Override
    public void bindData(Object bean, int fillType) {
        if (!isDataValid(bean)) {
            throw new IllegalArgumentException(String.format("load data must be %s sub class, but it is %s", getViewModeType(), bean != null ? bean.getClass().getName() : ""));
        }
        boolean valid = false;
        if (backgroundView != null) {
            final String temp;
            if (!TextUtils.isEmpty(backgroundPicKey)) {
                temp = JsonSafeUtils.optString(bean, backgroundPicKey, "");
                if (!TextUtils.isEmpty(temp)) {
                    // Only the background takes the caller's fill type; the side images keep fit
                    // type 2 from initViews, and onMeasure may still change the background's type
                    // later.
                    backgroundView.setFitType(fillType);
                    backgroundView.post(() -> loadBackground(temp));
                    backgroundView.setVisibility(VISIBLE);
                    valid = true;
                } else {
                    backgroundView.setVisibility(GONE);
                }
            } else {
                backgroundView.setVisibility(GONE);
            }
        }

        if (leftView != null) {
            final String temp;
            if (!TextUtils.isEmpty(leftPicKey)) {
                temp = JsonSafeUtils.optString(bean, leftPicKey, "");
                if (!TextUtils.isEmpty(temp)) {
                    leftView.post(() -> loadLeft(temp));
                    leftView.setVisibility(VISIBLE);
                    valid = true;
                } else {
                    leftView.setVisibility(GONE);
                }
            } else {
                leftView.setVisibility(GONE);
            }
        }
        if (rightView != null) {
            final String temp;
            if (!TextUtils.isEmpty(rightPicKey)) {
                temp = JsonSafeUtils.optString(bean, rightPicKey, "");
                if (!TextUtils.isEmpty(temp)) {
                    rightView.post(() -> loadRight(temp));
                    rightView.setVisibility(VISIBLE);
                    valid = true;
                } else {
                    rightView.setVisibility(GONE);
                }
            } else {
                rightView.setVisibility(GONE);
            }

        }
        // The mark does not count toward valid: a bean with a mark but no image URL leaves data
        // and reporting unchanged.
        if (markView != null) {
            final String temp;
            if (!TextUtils.isEmpty(markTypeKey)) {
                temp = JsonSafeUtils.optString(bean, markTypeKey, "");
                if (!TextUtils.isEmpty(temp)) {
                    markView.setText(temp);
                    markView.setVisibility(VISIBLE);
                } else {
                    markView.setVisibility(GONE);
                }
            } else {
                markView.setVisibility(GONE);
            }
        }
        if (valid) {
            data = bean;
            scheduleViewReport();
        }
    }

    /**
     * Builds the view tree in code: container fills this layout and stacks a centered, full-size
     * background under left and right images pinned to the edges with 18dp margins, and closeArea
     * is then added to this layout at the top-right corner. The side images start GONE and appear
     * once bindData finds URLs for them.
     */
    public final void initViews(Context context) {
        container = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOnClickListener(this);
        addView(container);

        backgroundView = new FitSizeImageView(context);
        backgroundView.setId(R.id.background_iv);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        backgroundView.setLayoutParams(params);
        backgroundView.setFitType(1);
        container.addView(backgroundView);

        leftView = new FitSizeImageView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = ContextDimensionsKt.dipToPx(BaseApplication.application, 18f);
        leftView.setLayoutParams(params);
        leftView.setFitType(2);
        leftView.setOrigDensityDpi(3f);
        leftView.setVisibility(GONE);
        container.addView(leftView);

        rightView = new FitSizeImageView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = ContextDimensionsKt.dipToPx(BaseApplication.application, 18f);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        rightView.setLayoutParams(params);
        rightView.setFitType(2);
        rightView.setOrigDensityDpi(3f);
        rightView.setVisibility(GONE);
        container.addView(rightView);
        //close
        closeArea = new FrameLayout(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        closeArea.setLayoutParams(params);
        closeArea.setOnClickListener(this);
        // Added after container, so within this RelativeLayout closeArea is drawn above it and
        // gets touches at that corner first.
        addView(closeArea);
        //mark
        markView = new TextView(context);
        markView.setText("");
        markView.setIncludeFontPadding(false);
        markView.setTextSize(10.5f);
        markView.setTextColor(Color.parseColor("#c8c9cc"));
        markView.setVisibility(GONE);
        // FrameLayout params because markView's parent is closeArea, where it is vertically
        // centered with an 18dp right margin.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameParams.rightMargin = ContextDimensionsKt.dipToPx(context, 18f);
        frameParams.gravity = Gravity.CENTER_VERTICAL;

        markView.setLayoutParams(frameParams);
        closeArea.addView(markView);

        //close container
        closeIconContainer = new FrameLayout(context);
        // A 39x18dp box in the top-right corner of closeArea; the 7dp icon inside it sits 6.2dp
        // from its right edge.
        frameParams = new FrameLayout.LayoutParams(ContextDimensionsKt.dipToPx(context, 39f), ContextDimensionsKt.dipToPx(context, 18f));
        frameParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeIconContainer.setLayoutParams(frameParams);
        closeArea.addView(closeIconContainer);

        //icon
        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(DrawableUtils.getTintedDrawable(BaseApplication.application, R.drawable.ad_board_widget_close, Color.parseColor("#29000000")));
        frameParams = new FrameLayout.LayoutParams(ContextDimensionsKt.dipToPx(context, 7f), ContextDimensionsKt.dipToPx(context, 7f));
        frameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        frameParams.rightMargin = ContextDimensionsKt.dipToPx(context, 6.2f);
        closeIcon.setLayoutParams(frameParams);
        closeIconContainer.addView(closeIcon);
    }


    /**
     * Maps bindMethod to the accepted data class: 0 gives ConfigBean, 1 gives JSONObject, and any
     * other value gives null, which makes isDataValid reject every bean.
     */
    @Nullable
    private Class<?> getViewModeType() {
        Class<?> viewModeClass;
        switch (bindMethod) {
            case 0: {
                viewModeClass = ConfigBean.class;
                break;
            }
            case 1: {
                viewModeClass = JSONObject.class;
                break;
            }
            default: {
                viewModeClass = null;
            }
        }
        return viewModeClass;
    }

    /**
     * Subclasses are accepted through isAssignableFrom; a null bean is always rejected.
     */
    public final boolean isDataValid(Object obj) {
        Class<?> viewModeClass = getViewModeType();
        return viewModeClass != null && obj != null && viewModeClass.isAssignableFrom(obj.getClass());
    }

    @Override
    public void setAdClickListener(AdClickListener listener) {
        this.adClickListener = listener;
    }

    @Override
    public void setAdCloseListener(AdCloseListener listener) {
        this.adCloseListener = listener;
    }

    /**
     * On the close area, the close listener can claim the event by returning true, and then no
     * close report is sent. On the card body, a click counts as handled if the listener returns
     * true or if goUrl passes DeepLinkRoute.isPublicDeepLink and is routed. Click reports go out
     * only for handled clicks, so a click the listener does not claim with a non-public URL
     * reports nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == closeArea) {
            boolean handled = false;
            if (adCloseListener != null) {
                handled = adCloseListener.onAdClose(this, data);
            }
            if (!handled) {
                AdMasterHelper.getInstance().reportClose(JsonSafeUtils.optStringList(data, closeUrlsKey));
                new AdEvent.Builder().
                        setEType("close").
                        setPositionId(JsonSafeUtils.optString(data, positionIdKey, "")).
                        setPositionIndex(JsonSafeUtils.optString(data, positionIndexKey, "")).
                        setOrigId(JsonSafeUtils.optString(data, origIdKey, "")).
                        setFromTag(JsonSafeUtils.optString(data, adFromKey, "")).
                        setPlanId(JsonSafeUtils.optString(data, planIdKey, "")).
                        setRequestId(JsonSafeUtils.optString(data, requestIdKey, "")).
                        addExtra("origSessionId", AdTrackingHelper.INSTANCE.getSessionId(JsonSafeUtils.optString(data, positionIdKey, ""))).
                        upload();
            }
        } else if (v == container) {
            boolean handled = false;
            if (adClickListener != null) {
                handled = adClickListener.onAdClick(this, data);
            }
            // Read even when the listener already handled the click, but it is used only for
            // default routing.
            String goUrl = JsonSafeUtils.optString(data, goUrlKey, "");
            // 支持默认处理URL
            if (!handled && DeepLinkRoute.isPublicDeepLink(goUrl) && getContext() != null) {
                MRouter.get().build(Uri.parse(goUrl)).navigation(getContext());
                handled = true;
            }
            if (handled) {
                AdMasterHelper.getInstance().reportClick(JsonSafeUtils.optStringList(data, clickUrlsKey));
                new AdEvent.Builder().
                        setEType("click").
                        setPositionId(JsonSafeUtils.optString(data, positionIdKey, "")).
                        setPositionIndex(JsonSafeUtils.optString(data, positionIndexKey, "")).
                        setOrigId(JsonSafeUtils.optString(data, origIdKey, "")).
                        setFromTag(JsonSafeUtils.optString(data, adFromKey, "")).
                        setPlanId(JsonSafeUtils.optString(data, planIdKey, "")).
                        setRequestId(JsonSafeUtils.optString(data, requestIdKey, "")).
                        addExtra("origSessionId", AdTrackingHelper.INSTANCE.getSessionId(JsonSafeUtils.optString(data, positionIdKey, ""))).
                        upload();
            }
        }
    }

    /**
     * Debounces view reports by removing any pending report before posting a new one 500 ms later;
     * binding at 0 ms and again at 300 ms sends a single report at 800 ms with the second bean.
     */
    public final void scheduleViewReport() {
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        // The task captures data now, so a later bind cannot change what this report sends, while
        // key names are still read from the view when it runs.
        ViewReportTask task = new ViewReportTask(data);
        mainHandler.postDelayed(task, 500L);
        pendingRunnable = task;
    }

    /**
     * Inner class so it can read this view's key fields and viewModel at run time.
     */
    public class ViewReportTask implements Runnable {

        public Object data;

        public ViewReportTask(Object data) {
            this.data = data;
        }

        @Override
        public void run() {
            // currentView is set before currentData because currentData's setValue updates
            // repeatCount, and LiveData setValue notifies active observers at once; an observer
            // such as AdViewModel.onChanged looks up the listener by currentView.
            if (viewModel != null) {
                viewModel.currentView.setValue(AdCardView.this);
                viewModel.currentData.setValue(data);
            }
            // Sends the show URLs, then uploads a view event; the view event calls createSessionId
            // for the position, while click and close only call getSessionId.
            AdMasterHelper.getInstance().reportShow(JsonSafeUtils.optStringList(data, showUrlsKey));
            new AdEvent.Builder().
                    setEType("view").
                    setPositionId(JsonSafeUtils.optString(data, positionIdKey, "")).
                    setPositionIndex(JsonSafeUtils.optString(data, positionIndexKey, "")).
                    setOrigId(JsonSafeUtils.optString(data, origIdKey, "")).
                    setFromTag(JsonSafeUtils.optString(data, adFromKey, "")).
                    setPlanId(JsonSafeUtils.optString(data, planIdKey, "")).
                    setRequestId(JsonSafeUtils.optString(data, requestIdKey, "")).
                    addExtra("origSessionId", AdTrackingHelper.INSTANCE.createSessionId(JsonSafeUtils.optString(data, positionIdKey, ""))).
                    upload();
            // Clears the shared slot only if no newer task has replaced it, so a newer pending
            // report can still be cancelled.
            if (pendingRunnable == this) {
                pendingRunnable = null;
            }
        }
    }

    /**
     * Registers on the Application so resume events from any activity arrive here; the cast
     * requires the application context to be an Application.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!lifecycleRegistered && getContext() != null && getContext().getApplicationContext() != null) {
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
            lifecycleRegistered = true;
        }
    }

    /**
     * Unregisters on detach so the Application stops calling, and referencing, a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleRegistered && getContext() != null && getContext().getApplicationContext() != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            lifecycleRegistered = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Re-schedules a view report when the activity that is this view's context resumes, but only
     * after data has been bound; the identity check fails if the view's context wraps the
     * activity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (getContext() == activity && data != null) {
            scheduleViewReport();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Only the background uses Scale.FILL, and the side images keep the request's default scale;
     * hardware bitmaps are turned off for all three loads.
     */
    private void loadBackground(String url) {
        ImageLoaderProvider.get(backgroundView.getContext()).enqueue(
                new ImageRequest.Builder(
                        backgroundView.getContext())
                        .data(url)
                        .crossfade(true)
                        .allowHardware(false)
                        .scale(Scale.FILL)
                        .target(new BackgroundTarget(this))
                        .build()
        );

    }

    private void loadLeft(String url) {
        ImageLoaderProvider.get(leftView.getContext()).enqueue(
                new ImageRequest.Builder(
                        leftView.getContext())
                        .data(url)
                        .crossfade(true)
                        .allowHardware(false)
                        .target(new LeftImageTarget(this))
                        .build()
        );

    }

    private void loadRight(String url) {
        ImageLoaderProvider.get(rightView.getContext()).enqueue(
                new ImageRequest.Builder(
                        rightView.getContext())
                        .data(url)
                        .allowHardware(false)
                        .crossfade(true)
                        .target(new RightImageTarget(this))
                        .build()
        );

    }

    /**
     * Static accessors expose the shared pending task and per-instance fields, and the Target
     * classes use the image-view getters to reach their views.
     */
    public static Runnable getPendingRunnable() {
        return pendingRunnable;
    }

    public static void setPendingRunnable(Runnable pendingRunnable) {
        AdCardView.pendingRunnable = pendingRunnable;
    }

    public static String getAdFromKey(AdCardView adCardView) {
        return adCardView.adFromKey;
    }

    public static String getOrigIdKey(AdCardView adCardView) {
        return adCardView.origIdKey;
    }

    public static String getPlanIdKey(AdCardView adCardView) {
        return adCardView.planIdKey;
    }

    public static String getPositionIdKey(AdCardView adCardView) {
        return adCardView.positionIdKey;
    }

    public static String getPositionIndexKey(AdCardView adCardView) {
        return adCardView.positionIndexKey;
    }

    public static String getRequestIdKey(AdCardView adCardView) {
        return adCardView.requestIdKey;
    }

    public static String getShowUrlsKey(AdCardView adCardView) {
        return adCardView.showUrlsKey;
    }

    public static FitSizeImageView getBackgroundView(AdCardView adCardView) {
        return adCardView.backgroundView;
    }

    public static FitSizeImageView getLeftView(AdCardView adCardView) {
        return adCardView.leftView;
    }

    public static FitSizeImageView getRightView(AdCardView adCardView) {
        return adCardView.rightView;
    }

    public static AdViewModel getViewModel(AdCardView adCardView) {
        return adCardView.viewModel;
    }

    /**
     * The background fit is adjusted only after a first measure gives the container a width and
     * the background has a drawable. With both side images GONE, fitting is turned off and the
     * background is stretched with FIT_XY. Otherwise the aspect ratios pick the fit type: a
     * 1000x250 container (4.0) with a 1200x200 image (6.0) gets type 1, and with an 800x400 image
     * (2.0) gets type 0, after which the view is measured again under the new type.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int containerWidth = container.getMeasuredWidth();
        if (containerWidth == 0) {
            return;
        }
        if (backgroundView == null || backgroundView.getDrawable() == null) {
            return;
        }

        if (leftView.getVisibility() == GONE && rightView.getVisibility() == GONE) {
            backgroundView.setEnableFit(false);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            float containerAspect = (float) containerWidth / container.getMeasuredHeight();
            Drawable drawable = backgroundView.getDrawable();
            float backgroundAspect = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            if (backgroundAspect >= containerAspect) {
                backgroundView.setFitType(1);
            } else {
                backgroundView.setFitType(0);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Told by AdViewModel when the same ad has been reported more than twice in a row, with the
     * current data and the count.
     */
    public interface RepeatListener {
        void onRepeatedView(Object data, int count);
    }

    /**
     * Holds the last reported view and data and counts consecutive reports of the same ad, using
     * the three key fields to decide when two beans count as the same ad. viewCounts maps a view
     * to the listener told about repeats, and its weak keys let views be garbage-collected.
     */
    public static final class AdViewModel extends AndroidViewModel implements Observer<Integer> {

        public String positionIdKey;
        public String positionIndexKey;
        public String fetchTimeKey;
        public WeakHashMap<View, RepeatListener> viewCounts;
        public MutableLiveData<View> currentView;
        public MutableLiveData<Object> currentData;
        public MutableLiveData<Integer> repeatCount;


        public AdViewModel(@NonNull Application application) {
            super(application);
            viewCounts = new WeakHashMap<>();
            currentView = new MutableLiveData<>();
            // setValue uses repeatCount, which is assigned only after this, so setValue must not
            // be called before the constructor finishes.
            currentData = new MutableLiveData<Object>() {

                //只允许在主线程中采用这种逻辑来set value
                @Override
                public void setValue(Object value) {
                    boolean changed;
                    Object old = getValue();

                    // Null clears the stored data and resets the count to 0.
                    if (value == null) {
                        repeatCount.setValue(0);
                        super.setValue(null);
                    } else if (old == null) {
                        repeatCount.setValue(1);
                        super.setValue(value);
                    } else {
                        // Two beans count as the same ad when positionId, positionIndex and
                        // fetchTime all match, with null keys read as empty. Three reports of one
                        // such bean give counts 1, 2 and 3, and only the first is stored; a bean
                        // with a different fetchTime resets the count to 1 and is stored.
                        changed = !(TextUtils.equals(JsonSafeUtils.optString(old, ((positionIdKey == null) ? "" : positionIdKey), ""), JsonSafeUtils.optString(value, (positionIdKey == null) ? "" : positionIdKey, "")) &&
                                TextUtils.equals(JsonSafeUtils.optString(old, ((positionIndexKey == null) ? "" : positionIndexKey), ""), JsonSafeUtils.optString(value, (positionIndexKey == null) ? "" : positionIndexKey, "")) &&
                                JsonSafeUtils.optLong(old, ((fetchTimeKey == null) ? "" : fetchTimeKey), 0L) == JsonSafeUtils.optLong(value, ((fetchTimeKey == null) ? "" : fetchTimeKey), 0L));
                        if (!changed) {
                            Integer count = repeatCount.getValue();
                            if (count == null) {
                                count = 0;
                            }
                            repeatCount.setValue(count + 1);
                        } else {
                            repeatCount.setValue(1);
                            super.setValue(value);
                        }
                    }

                }
            };
            repeatCount = new MutableLiveData<>();
        }

        public static String getFetchTimeKey(AdViewModel model) {
            return model.fetchTimeKey;
        }

        public static String getPositionIndexKey(AdViewModel model) {
            return model.positionIndexKey;
        }

        public static String getPositionIdKey(AdViewModel model) {
            return model.positionIdKey;
        }

        /**
         * Notifies the listener registered for currentView only when the count exceeds 2, so the
         * third identical report in a row is the first to notify; the lookup is synchronized on
         * the model, and the callback runs outside the lock.
         */
        @Override
        public void onChanged(@Nullable Integer integer) {
            if (integer != null && integer > 2) {
                RepeatListener listener;
                synchronized (this) {
                    listener = viewCounts.get(currentView.getValue());
                }

                if (listener != null) {
                    listener.onRepeatedView(currentData.getValue(), integer);
                }
            }
        }

    }
}
