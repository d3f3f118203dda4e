/*
 * A WebView subclass that sets up its own settings, user agent, download handling and touch
 * handling as soon as it is built, so every constructor ends in setupSettings. JavaScript, DOM
 * storage, databases and geolocation are turned on, while file access, zoom, multiple windows and
 * saved passwords or form data are turned off. Downloads are handed to another app through an
 * ACTION_VIEW intent. A touch listener works with touchRect and touchViewPager, which setTouchRect
 * or setTouchRectByCSS fill in, to stop a parent ViewPager from taking swipes that start inside a
 * carousel area. Scroll changes are passed on to an optional ScrollCallback.
 */
package com.beltezo.biz.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.beltezo.utils.AppInfoUtil;
import com.zenlanix.lib.base.R;

import unnamed.BaseApplication;
import unnamed.EditionHelper;

public class BaseWebView extends WebView {
    /**
     * Receives every scroll position change from onScrollChanged; while it is null, scrolling
     * reports nothing.
     */
    public ScrollCallback scrollCallback;
    /**
     * Held in page-content pixels, not view pixels: onTouch adds the scroll offsets before
     * comparing. The comparison is strict, so a touch exactly on an edge counts as outside.
     */
    public Rect touchRect;//用来标记WebView中有轮播图的区域
    /**
     * The nearest ViewPager ancestor, found at the moment the rect is set; it stays null if the
     * view was not yet attached under a ViewPager then.
     */
    public ViewPager touchViewPager;//用来获取到WebView的父控件ViewPager
    public BaseWebView(Context context) {
        // Only super receives the wrapped context. setupSettings gets the original one for the app
        // directory and display metrics.
        super(wrapContext(context));
        setupSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        setupSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        setupSettings(context);
    }

    /**
     * With a null parent the view is returned detached and without layout params; otherwise it
     * fills the parent in both directions. The fixed id lets other code find it with findViewById.
     */
    public static BaseWebView create(Context context, ViewGroup parent) {
        BaseWebView baseWebView = new BaseWebView(context);
        baseWebView.setId(R.id.web_view);
        if (parent != null) {
            baseWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(baseWebView);
        }

        return baseWebView;
    }

    /**
     * 包装传入的context
     * @param context context
     * @return wrapped context
     */
    public static Context wrapContext(Context context) {
        // Below API 23 (M) a new context built from an empty Configuration is returned instead of
        // the given one; from M on, the context passes through unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }

        return context;
    }

    public final void setupSettings(final Context context) {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);

        settings.setDatabaseEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        // web页面宽度自适应
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //缓存数据库
        String cacheDir = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        settings.setSupportZoom(false);
        // 关闭多窗口支持
        settings.setSupportMultipleWindows(false);
        // 清除searchBoxJavaBridge_接口
        removeJavascriptInterface("searchBoxJavaBridge_");
        // 清除accessibility相关接口
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Geolocation
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(cacheDir);

        // 兼容模式：https页面中不加载http脚本，http图片与视频照常加载
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 视频播放不需要手势
        settings.setMediaPlaybackRequiresUserGesture(false);

        // 设置UA
        String userAgent = settings.getUserAgentString() + buildUserAgent(context);
        settings.setUserAgentString(userAgent);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Context context = getContext();
                // A download starts an intent only when the view's context is an Activity. If no
                // app can handle the URI, the exception is swallowed and the download does
                // nothing.
                if (context instanceof Activity) {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    final boolean fromActivity = context instanceof Activity;
                    if (!fromActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app can handle this download; it is ignored.
                    }
                }
            }
        });
        // WebView中带有ViewPager的ViewPager，左右滑动冲突的问题，下方代码在WebView中添加onTouch监听，如果是轮播图区域则通知父ViewPager不
        // 要拦截事件
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int scrollY = getScrollY();
                final int scrollX = getScrollX();
                // Converts the touch point into content coordinates. For example, a touch at y=100
                // while scrolled down 500 becomes 600, which can then be tested against touchRect.
                final float yInScrollY = event.getY() + scrollY;
                final float xInScrollX = event.getX() + scrollX;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchRect != null && touchViewPager != null) {
                            if (xInScrollX > touchRect.left && xInScrollX < touchRect.right
                                        && yInScrollY > touchRect.top && yInScrollY < touchRect.bottom) {
                                // For the rest of this gesture the ViewPager will not intercept,
                                // so horizontal swipes reach the carousel in the page instead of
                                // paging.
                                touchViewPager.requestDisallowInterceptTouchEvent(true);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Interception is turned back on when the gesture ends or is cancelled, so
                    // later swipes outside the rect can page normally.
                    case MotionEvent.ACTION_UP:
                        if (touchViewPager != null) {
                            touchViewPager.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Returning false leaves the event to the WebView's own handling, so page
                // scrolling and clicks still work.
                return false;
            }
        });

    }

    /**
     * With densityDpi 480 and a 1080x2340 screen, the result starts " DPI/480 Resolution/1080*2340
     * exampleAndroid-V7 MyMoney/" followed by the version name. A null context drops the DPI and
     * Resolution parts. The version comes from BaseApplication.context, not from the argument.
     */
    public final String buildUserAgent(Context context) {
        StringBuilder ua = new StringBuilder(30);
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ua.append(" DPI/").append(dm.densityDpi);
            ua.append(" Resolution/").append(dm.widthPixels).append('*').append(dm.heightPixels);
        }

        ua.append(" exampleAndroid-V7");
        ua.append(" MyMoney/" + AppInfoUtil.getVersionName(BaseApplication.context) + " exampleAndroidMarket");
        // The enterprise marker repeats the same version name after " SuiEnterprise/".
        if (EditionHelper.isEnterprise()) {
            ua.append(" SuiEnterprise/" + AppInfoUtil.getVersionName(BaseApplication.context));
        }

        return ua.toString();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports only the new position (l, t); the old values are dropped.
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t);
        }
    }

    /**
     * 设置滚动变化监听
     * @param callback 监听
     */
    public void setOnScrollChangedCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public void setTouchRect(Rect rect) {
        // The rect is copied, so later changes to the caller's Rect do not move the touch area.
        // Values are taken as pixels as they are.
        touchRect = new Rect(rect);
        touchViewPager = findParentViewPager(this);
    }
    /**
     * Multiplies each CSS edge by the screen density and truncates to int; with density 2.75, left
     * 10 becomes 27. A null rect leaves the current touchRect and touchViewPager unchanged.
     */
    public void setTouchRectByCSS(Rect rect) {//因为Webview中的css属性单位跟真实的像素有差异，通过rect*密度得到真实像素
        if (rect == null) {
            return;
        }
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        touchRect = new Rect((int)(rect.left*displayMetrics.density),
                    (int)(rect.top*displayMetrics.density),
                    (int)(rect.right*displayMetrics.density),
                    (int)(rect.bottom*displayMetrics.density));
        touchViewPager = findParentViewPager(this);
    }
    /**
     * Walks up getParent() until it finds the nearest ViewPager; it returns null when there is
     * none or when the view has no parent yet.
     */
    public final ViewPager findParentViewPager(View view) {
        ViewParent viewParent = view.getParent();
        while (viewParent != null) {
            if (viewParent instanceof ViewPager) {
                return (ViewPager) viewParent;
            }
            viewParent = viewParent.getParent();
        }
        return null;
    }

    public interface ScrollCallback {
        /**
         * 当页面滚动位置变化时，被调用
         * @param x 滚动后的x坐标
         * @param y 滚动后的y坐标
         */
        void onScrolled(int x, int y);
    }
}
