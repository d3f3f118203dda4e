/*
 * Static helpers render views into bitmaps (a copy of a drawing cache, a whole RecyclerView list,
 * WebView content, ScrollView content) and switch FLAG_SECURE on a window. ActivityTracker
 * receives both activity lifecycle callbacks and Handler messages. It keeps a weak reference to
 * the most recently resumed activity. It passes messages whose what is 1001 to every
 * MessageListener in its observer map, but only while some activity is current. One shared tracker
 * instance holds that map.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 截图工具<br/>
 * 包含一些基本的截屏方法
 */
public class ScreenshotUtils {
    /** 消息回调接口 */
    public static interface MessageListener {
        /** 每一次收到消息后都将进入此方法 */
        public void onMessage(String message);
    }

    /** 内容观察者 */
    public static class ResourceObserver extends ContentObserver {
        /**
         * Passing a null Handler makes ContentObserver deliver change callbacks without posting
         * them to a looper.
         */
        protected ResourceObserver() {
            super(null);
        }
    }

    public static ResourceObserver newObserver() {
        return null;
    }

    /**
     * Temporarily forces drawing-cache use with a background color of 0 and builds the cache. It
     * copies the cache into a new bitmap, then restores both original settings, so the view ends
     * up as it started.
     */
    public static Bitmap captureDrawingCache(View target) {
        target.clearFocus();
        target.setPressed(false);

        // The original caching choice and background color are saved here so that both exit paths
        // can restore them.
        boolean willNotCache = target.willNotCacheDrawing();
        target.setWillNotCacheDrawing(false);

        int color = target.getDrawingCacheBackgroundColor();
        target.setDrawingCacheBackgroundColor(0);

        // A cache built earlier with a non-zero background is discarded so that the rebuild uses
        // color 0.
        if (color != 0) {
            target.destroyDrawingCache();
        }

        target.buildDrawingCache();
        Bitmap cacheBitmap = target.getDrawingCache();
        // When no cache can be built, the view's settings are restored and this returns null.
        if (cacheBitmap == null) {
            target.setWillNotCacheDrawing(willNotCache);
            target.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The copy is needed because destroyDrawingCache, called next, releases cacheBitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        target.destroyDrawingCache();
        target.setWillNotCacheDrawing(willNotCache);
        target.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 设置窗口是否支持屏幕截图
     *
     * @param activity target
     * @param allow <code>true</code> to allow screenshots
     */
    public static void setSecureFlag(Activity activity, boolean allow) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // true clears FLAG_SECURE and false sets it, which keeps the window out of screenshots and
        // screen recordings. A null activity or window makes the call a no-op.
        if (allow) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 用于截屏
     * @param recycleView
     * @return bitmap
     */
    public static Bitmap captureRecyclerList(RecyclerView recycleView) {
        // For every adapter position, a fresh holder is created, bound, measured at the list width
        // with unbounded height and laid out. Its drawing cache is stored under the index string
        // and its height is added to the total. The cached bitmaps are then stacked onto one
        // ARGB_8888 bitmap. A null adapter gives null.
        RecyclerView.Adapter adapter = recycleView.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter!=null){
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;

            // Cache capacity: 1/8 of the max memory in KB
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // With a maxMemory of 512 MB this is 524288 KB, giving 65536. sizeOf is not
            // overridden, so each entry counts as 1 toward that capacity.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recycleView,adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recycleView.getWidth(),View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // Enabling the cache after layout lets buildDrawingCache produce a bitmap of the
                // measured size. A view with zero size yields a null cache and is skipped.
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // The height is added even when the cache was null, so such an item leaves an
                // empty band at the bottom of the result.
                height += holder.itemView.getMeasuredHeight();
            }

            // An adapter with no items gives height 0, which Bitmap.createBitmap rejects with
            // IllegalArgumentException, so null is returned in that case.
            if (height == 0) {
                return null;
            }
            bigBitmap = Bitmap.createBitmap(recycleView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = recycleView.getBackground();
            // Only a plain ColorDrawable background is painted first; any other background leaves
            // the uncovered areas transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                if (bitmap == null) {
                    continue;
                }
                // iHeight grows by each drawn bitmap's height, so the items stack top to bottom in
                // adapter order.
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                // These bitmaps are the item views' own drawing caches, and once recycled they
                // cannot be drawn again.
                bitmap.recycle();
            }
        }

        return bigBitmap;
    }

    /**
     * 用于截屏
     * @param webView
     * @return bitmap
     */
    public static Bitmap captureWebViewContent(WebView webView) {
        float scale = webView.getScale();
        int width = webView.getWidth();
        // Content height is scaled to view pixels and rounded by the added 0.5: content 1000 at
        // scale 1.5 gives 1500. RGB_565 stores no alpha and uses half the memory of ARGB_8888.
        int height = (int)(webView.getContentHeight()* scale + 0.5);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }


    /**
     * 用于截屏
     * @param targetScrollView
     * @return bitmap
     */
    public static Bitmap captureScrollViewContent(ScrollView targetScrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView内容实际高度
        for (int i = 0; i < targetScrollView.getChildCount(); i++) {
            // The bitmap height is the sum of the children's laid-out heights. If that sum is 0,
            // Bitmap.createBitmap throws IllegalArgumentException.
            h += targetScrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(targetScrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        targetScrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 截取WebView内容
     * @param targetView
     * @return bitmap
     */
    public static Bitmap captureWebView(WebView targetView) {
        return captureWebViewContent(targetView);
    }


    /** 跟踪当前Activity并向监听者分发消息 */
    public static final class ActivityTracker implements Handler.Callback, Application.ActivityLifecycleCallbacks {
        /**
         * WeakHashMap holds its keys weakly, so an entry disappears once its key object is no
         * longer reachable.
         */
        public ActivityTracker() {
            observers = new WeakHashMap<Object, Set<MessageListener>>();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Empty Implementation
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A destroyed activity's listener set is removed along with its entry.
            unregister(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Empty Implementation
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The weak reference is replaced only when a different activity resumes, and it never
            // keeps that activity alive by itself.
            if (currentActivity == null || currentActivity.get() != activity) {
                currentActivity = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Empty Implementation
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Empty Implementation
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The reference is cleared only when the current activity stops. When A opens B, B
            // resumes before A stops, so A's stop leaves B current.
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity = null;
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Listeners from all sets are merged into a HashSet, so a listener registered under
            // several keys is called once. The text comes from msg.obj.toString(), so a null obj
            // throws NullPointerException. true is returned for every message.
            if (msg.what == 1001) {
                Activity show = currentActivity == null ? null : currentActivity.get();
                if (show != null) {
                    String message = msg.obj.toString();
                    Collection<Set<MessageListener>> collection = observers.values();
                    Set<MessageListener> listeners = new HashSet<MessageListener>();
                    for (Set<MessageListener> l : collection) {
                        listeners.addAll(l);
                    }
                    for (MessageListener listener : listeners) {
                        listener.onMessage(message);
                    }
                }
            }
            return true;
        }

        public final void unregister(Context context) {
            if (context != null) {
                observers.remove(context);
                if (observers.isEmpty() && context.getContentResolver() != null) {
                    newObserver();
                }
            }
        }

        /**
         * null whenever no activity lies between its resume and its stop.
         */
        public WeakReference<Activity> currentActivity;
        /**
         * Maps an owner object, such as a Context, to its listeners; unregister removes the entry
         * for that owner.
         */
        public final Map<Object, Set<MessageListener>> observers;
    }

    /** 活动追踪 */
    public static final ActivityTracker tracker = new ActivityTracker();
}
