/*
 * Ad card for a list page: the constructor reads XML attributes that name the keys to look up in
 * the bound data object, and fills in default key names when bindMethod is 0. bindData checks the
 * data type, fills the background image, title, left image and slogan from those keys, and shows
 * only the parts whose value is non-empty. If any part is shown, it keeps the data and posts a
 * "view" report 500 ms later through a static handler and a single static pending-task slot.
 * Clicks and close taps go to the listeners first, then to deep-link routing and click or close
 * reporting. Activity lifecycle callbacks are registered while the card is attached, so the view
 * report is posted again when the card's own activity resumes.
 */
package com.beltezo.biz.adrequester.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.nlog.AdEvent;

import org.json.JSONObject;

import unnamed.AdCloseListener;
import unnamed.AdTrackingHelper;
import unnamed.AdMasterHelper;
import unnamed.ImageLoaderProvider;
import unnamed.AdItemView;
import unnamed.JsonSafeUtils;
import unnamed.AdClickListener;

/**
 * 列表页广告卡片
 */
public class TransListAdCardView extends FrameLayout implements View.OnClickListener, Application.ActivityLifecycleCallbacks, AdItemView {
    /**
     * Static, so every card posts to the same main-thread queue and can cancel a task that another
     * card posted.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One slot shared by all instances; it holds at most one pending view task at a time. It is
     * volatile, so a write is seen by readers on other threads.
     */
    public static volatile Runnable pendingRunnable = null;

    public RelativeLayout container;
    public ImageView headImage;
    public TextView titleText;
    public ImageView picImage;
    public TextView sloganText;
    public ImageView closeImage;

    public AdClickListener adClickListener;
    public AdCloseListener adCloseListener;

    /**
     * 0 accepts ConfigBean data and 1 accepts JSONObject. Any other value accepts nothing, so
     * bindData always throws.
     */
    public int bindMethod;
    /**
     * Each key field names an entry that JsonSafeUtils reads from the bound data object.
     */
    public String backgroundPicKey;
    public String leftPicKey;
    public String showUrlsKey;
    public String clickUrlsKey;
    public String markTypeKey;
    public String goUrlKey;
    public String closeUrlsKey;
    public String positionIdKey;
    public String positionIndexKey;
    public String origIdKey;
    public String adFromKey;
    public String planIdKey;
    public String requestIdKey;
    public String copyWriterKey;
    public String subheadKey;

    /**
     * The last data bound with at least one visible part. It stays null until then, and click,
     * close, resume and event building all read it.
     */
    public Object data;
    /**
     * Guards against registering the lifecycle callbacks twice while attached.
     */
    public boolean registered = false;

    public TransListAdCardView(Context context) {
        this(context, null);
    }

    public TransListAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransListAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The title and subtitle keys have no attribute and are set only in the default block
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdCardView);
        bindMethod = typedArray.getInt(R.styleable.AdCardView_bind_data_method, 0);
        backgroundPicKey = typedArray.getString(R.styleable.AdCardView_bind_data_background_pic);
        leftPicKey = typedArray.getString(R.styleable.AdCardView_bind_data_left_pic);
        showUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_show_urls);
        clickUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_click_urls);
        markTypeKey = typedArray.getString(R.styleable.AdCardView_bind_data_mark_type);
        goUrlKey = typedArray.getString(R.styleable.AdCardView_bind_data_go_url);
        positionIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_position_id);
        positionIndexKey = typedArray.getString(R.styleable.AdCardView_bind_data_position_index);
        origIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_orig_id);
        adFromKey = typedArray.getString(R.styleable.AdCardView_bind_data_ad_from);
        planIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_plan_id);
        requestIdKey = typedArray.getString(R.styleable.AdCardView_bind_data_request_id);
        closeUrlsKey = typedArray.getString(R.styleable.AdCardView_bind_data_close_urls);
        typedArray.recycle();

        // Defaults apply only when bindMethod is 0; for example, an empty background attribute
        // becomes "picUrl". With bindMethod 1, unset keys stay null, and copyWriterKey and
        // subheadKey stay null, so the title and slogan are always hidden.
        if (bindMethod == 0) {
            if (TextUtils.isEmpty(backgroundPicKey)) {
                backgroundPicKey = "picUrl";
            }
            if (TextUtils.isEmpty(leftPicKey)) {
                leftPicKey = "picUrl2";
            }
            if (TextUtils.isEmpty(showUrlsKey)) {
                showUrlsKey = "showUrl";
            }
            if (TextUtils.isEmpty(clickUrlsKey)) {
                clickUrlsKey = "clickUrl";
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
            if (TextUtils.isEmpty(closeUrlsKey)) {
                closeUrlsKey = "closeUrl";
            }
            copyWriterKey = "copyWriter";
            subheadKey = "subhead";
        }

        // Runs after the keys are resolved; the image and text fields are null until it returns.
        initView(context);
    }

    /**
     * Reads the card's data field, not a parameter, so it describes whatever was bound last. A
     * missing entry becomes "".
     */
    private AdEvent.Builder getBaseEventBuilder() {
        return new AdEvent.Builder()
                .setPositionId(JsonSafeUtils.optString(data, positionIdKey, ""))
                .setPositionIndex(JsonSafeUtils.optString(data, positionIndexKey, ""))
                .setOrigId(JsonSafeUtils.optString(data, origIdKey, ""))
                .setFromTag(JsonSafeUtils.optString(data, adFromKey, ""))
                .setPlanId(JsonSafeUtils.optString(data, planIdKey, ""))
                .setRequestId(JsonSafeUtils.optString(data, requestIdKey, ""));
    }

    private Class<?> getViewModeType() {
        switch (bindMethod) {
            case 0:
                return ConfigBean.class;
            case 1:
                return JSONObject.class;
            default:
                return null;
        }
    }

    @Override
    public void onLoadChanged(Boolean loading) {
    }

    @Override
    public void bindData(Object data, int index) {
        // Becomes true if any one of the four parts ends up visible.
        boolean visible = false;
        // Null data fails too; the message then shows an empty class name.
        if (!isDataOfType(data)) {
            throw new IllegalArgumentException(String.format("load data must be %s sub class, but it is %s",
                    getViewModeType(), data != null ? data.getClass().getName() : ""));
        }

        // 背景图
        if (headImage != null) {
            // Each part follows the same rule: an empty key or an empty value hides it, otherwise
            // it is shown and filled. Images load asynchronously through Coil with a crossfade,
            // and allowHardware(false) asks for software bitmaps.
            if (!TextUtils.isEmpty(backgroundPicKey)) {
                String picUrl = JsonSafeUtils.optString(data, backgroundPicKey, "");
                if (!TextUtils.isEmpty(picUrl)) {
                    headImage.setVisibility(VISIBLE);
                    ImageLoaderProvider.imageLoader(headImage.getContext()).enqueue(new ImageRequest.Builder(headImage.getContext())
                            .target(headImage)
                            .allowHardware(false)
                            .data(picUrl)
                            .crossfade(true)
                            .build());
                    visible = true;
                } else {
                    headImage.setVisibility(GONE);
                }
            } else {
                headImage.setVisibility(GONE);
            }
        }

        // 文案
        if (titleText != null) {
            // copyWriterKey is non-null only when bindMethod is 0.
            if (!TextUtils.isEmpty(copyWriterKey)) {
                String text = JsonSafeUtils.optString(data, copyWriterKey, "");
                if (!TextUtils.isEmpty(text)) {
                    titleText.setVisibility(VISIBLE);
                    titleText.setText(text);
                    visible = true;
                } else {
                    titleText.setVisibility(GONE);
                }
            } else {
                titleText.setVisibility(GONE);
            }
        }

        // 左图
        if (picImage != null) {
            if (!TextUtils.isEmpty(leftPicKey)) {
                String picUrl = JsonSafeUtils.optString(data, leftPicKey, "");
                if (!TextUtils.isEmpty(picUrl)) {
                    picImage.setVisibility(VISIBLE);
                    ImageLoaderProvider.imageLoader(picImage.getContext()).enqueue(new ImageRequest.Builder(picImage.getContext())
                            .target(picImage)
                            .allowHardware(false)
                            .data(picUrl)
                            .crossfade(true)
                            .build());
                    visible = true;
                } else {
                    picImage.setVisibility(GONE);
                }
            } else {
                picImage.setVisibility(GONE);
            }
        }

        // 口号
        if (sloganText != null) {
            if (!TextUtils.isEmpty(subheadKey)) {
                String text = JsonSafeUtils.optString(data, subheadKey, "");
                if (!TextUtils.isEmpty(text)) {
                    sloganText.setVisibility(VISIBLE);
                    sloganText.setText(text);
                    visible = true;
                } else {
                    sloganText.setVisibility(GONE);
                }
            } else {
                sloganText.setVisibility(GONE);
            }
        }

        // When nothing is visible, this.data keeps its earlier value and no view report is posted.
        if (visible) {
            this.data = data;
            scheduleImpression();
        }
    }

    /**
     * Accepts subclasses of the expected type; it is false for null data or an unsupported
     * bindMethod.
     */
    public final boolean isDataOfType(Object data) {
        Class<?> clazz = getViewModeType();
        return clazz != null && data != null && clazz.isAssignableFrom(data.getClass());
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout under this FrameLayout, so the
        // lookups below search the card's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.trans_list_ad_card_view_layout, this);
        container = view.findViewById(R.id.container_rl);
        // Both the whole card and the close icon route to onClick, which tells them apart.
        container.setOnClickListener(this);
        closeImage = view.findViewById(R.id.close_iv);
        closeImage.setOnClickListener(this);

        headImage = view.findViewById(R.id.head_iv);
        titleText = view.findViewById(R.id.title_tv);
        picImage = view.findViewById(R.id.pic_iv);
        sloganText = view.findViewById(R.id.slogan_tv);
    }

    /**
     * Cancels whatever task sits in the shared slot, even one posted by another card, then posts a
     * new task that captures the current data. Example: if two cards bind 200 ms apart, the first
     * task is removed and only the second card's view report fires, 500 ms after its bind.
     */
    public final void scheduleImpression() {
        Runnable current = getPendingRunnable();
        if (current != null) {
            mainHandler.removeCallbacks(current);
        }
        Runnable task = new ViewEventTask(data);
        mainHandler.postDelayed(task, 500);
        setPendingRunnable(task);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Callbacks are app-wide, so only a resume of the activity this card lives in counts, and
        // only once data is bound. Each such resume posts another view report.
        Context context = getContext();
        if (context == activity && data != null) {
            scheduleImpression();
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

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Assumes the application context is an Application; the flag keeps repeated attaches from
        // adding duplicate callbacks.
        if (!registered && getContext() != null && getContext().getApplicationContext() != null) {
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The listener goes first. If it returns false, a public deep link in the go URL is opened
        // through the router. Click tracking is sent only if either path handled the tap.
        if (v == container) {
            boolean handled = false;

            if (adClickListener != null) {
                handled = adClickListener.onAdClick(this, data);
            }

            String goUrl = JsonSafeUtils.optString(data, goUrlKey, "");
            // A listener that returns true stops routing, but the click is still reported.
            if (!handled && DeepLinkRoute.isPublicDeepLink(goUrl) && getContext() != null) {
                handled = true;
                MRouter.get().build(Uri.parse(goUrl)).navigation(getContext());
            }

            if (handled) {
                // 上报点击监测链接
                AdMasterHelper.getInstance().reportClickUrls(JsonSafeUtils.optStringList(data, clickUrlsKey));
                getBaseEventBuilder()
                        .setEType("click")
                        .addExtra("origSessionId", AdTrackingHelper.INSTANCE.getSessionId(JsonSafeUtils.optString(data, positionIdKey, "")))
                        .upload();
            }
        } else if (v.getId() == R.id.close_iv) {
            // Unlike a click, the close report is sent only when no listener handled the tap.
            boolean handled = false;

            if (adCloseListener != null) {
                handled = adCloseListener.onAdClose(this, data);
            }

            if (!handled) {
                // 上报关闭监测链接
                AdMasterHelper.getInstance().reportExposureUrls(JsonSafeUtils.optStringList(data, closeUrlsKey));
                getBaseEventBuilder()
                        .setEType("close")
                        .addExtra("origSessionId", AdTrackingHelper.INSTANCE.getSessionId(JsonSafeUtils.optString(data, positionIdKey, "")))
                        .upload();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach; the next attach registers again because the flag is reset.
        if (registered && getContext() != null && getContext().getApplicationContext() != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            registered = false;
        }
    }

    @Override
    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    @Override
    public void setAdCloseListener(AdCloseListener listener) {
        adCloseListener = listener;
    }

    /**
     * Captures data when it is scheduled. The keys and the base event fields are read from the
     * outer card when the task runs, so they reflect any bind that happened in between.
     */
    public class ViewEventTask implements Runnable {
        public Object data;

        public ViewEventTask(Object data) {
            this.data = data;
        }

        @Override
        public void run() {
            // 上报展示监测链接
            AdMasterHelper.getInstance().reportDownloadUrls(JsonSafeUtils.optStringList(data, showUrlsKey));
            // The view event calls createSessionId for the position id, while the click and close
            // events call getSessionId with the same position id.
            getBaseEventBuilder()
                    .setEType("view")
                    .addExtra("origSessionId", AdTrackingHelper.INSTANCE.createSessionId(JsonSafeUtils.optString(data, TransListAdCardView.this.positionIdKey, "")))
                    .upload();

            // The slot is cleared only if it still holds this task, so a task posted in the
            // meantime stays cancellable.
            if (getPendingRunnable() == this) {
                setPendingRunnable(null);
            }
        }
    }

    /**
     * Static accessors for the shared slot; any instance reads and replaces the same value.
     */
    public static Runnable getPendingRunnable() {
        return pendingRunnable;
    }

    public static void setPendingRunnable(Runnable r) {
        pendingRunnable = r;
    }
}
