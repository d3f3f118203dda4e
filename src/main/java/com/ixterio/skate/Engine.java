/*
 * Loads images into ImageView targets. load drops duplicate requests for a view and checks the
 * memory cache. It then shows a cached bitmap or placeholder at once, and either starts a Loader
 * or parks the request while paused. display receives both this early pass and the Loader's final
 * result, and routes a bitmap to a callback, an interceptor or the view. The view's plain tag
 * holds the active request and is shared with Loader, so targeted views must not use
 * setTag(Object).
 */
package com.ixterio.skate;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixterio.worker.LinkedAsyncTask;

import java.util.concurrent.TimeUnit;

import unnamed.BitmapCache2;
import unnamed.DelegatingLogger;
import unnamed.ImageCacheManager;
import unnamed.ResultCallback;

public class Engine {
    /**
     * Requests parked while paused, keyed by the view's identity hash code. A later parked request
     * for the same view replaces the earlier entry.
     */
    public final static SparseArray<Request2> requestsByViewId = new SparseArray<Request2>();
    /**
     * While true, load parks view-bound cache misses, and display does not start animatable error
     * drawables.
     */
    public static volatile boolean paused;

    /**
     * Returns true when load should stop: the view already carries a request with an equal cache
     * key, or its tag holds a foreign object. For a different key, the old Loader is cancelled
     * without interruption and false lets the new load go on.
     */
    public static boolean cancelPrevious(Request2 request, ImageView view) {
        final Object tag = view.getTag();

        if (tag instanceof Request2) {
            final Request2 old = (Request2) tag;

            if (request.cacheKey().equals(old.cacheKey())) {
                return true;
            }

            Loader task = old.loaderRef.get();
            if (task != null && !task.isCancelled()) {
                task.cancel(false);
            }
        } else if (tag != null) {
            final IllegalArgumentException e = new IllegalArgumentException("Don't call setTag() on a view Skate is targeting, try setTag(int, Object)");

            DelegatingLogger.getInstance().logError("Engine", e);
            return true;
        }

        return false;
    }

    public static void crossFade(ImageView view, Bitmap bitmap, Request2 request) {
        Drawable from = view.getDrawable();
        if (from == null) {
            // A transparent color stands in for a missing current drawable, so the transition
            // always has two layers.
            from = new ColorDrawable(0);
        }

        BitmapDrawable to = new BitmapDrawable(bitmap);
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{from, to});
        transitionDrawable.setCrossFadeEnabled(true);

        view.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(request.fadeDuration);
    }

    /**
     * immediately is true for memory-cache hits and suppresses animation unless alwaysAnimate is
     * set. placeholder is true for load's pre-load pass and false for a Loader's final result.
     */
    public static void display(Request2 request, ImageView view, Object result, boolean immediately, boolean placeholder) {
        if (!placeholder && request.viewRef != null) {
            stopAnimation(request.viewRef.get());
        }

        Bitmap bitmap = null;
        if (result instanceof Bitmap) {
            bitmap = (Bitmap) result;
        }

        // True for every final result, even null, and for a pre-load pass that found a cached
        // bitmap.
        final boolean nonEmpty = !placeholder || bitmap != null;

        // Synchronous requests get their bitmap through the holder in load, so nothing is shown or
        // called back here.
        if (request.resultHolder != null) {
            return;
        }

        final ResultCallback callback = request.callback;

        if ((bitmap != null || !placeholder) && callback != null) {
            callback.onResult(bitmap);
        }

        // A callback takes the place of the view: once an outcome has reached it, the view is left
        // untouched.
        if (view == null || (nonEmpty && callback != null)) {
            return;
        }

        if (nonEmpty && request.interceptor != null && request.interceptor.intercept(bitmap)) {
            return;
        }

        if (result != null) {
            if (bitmap != null) {
                if (!request.alwaysAnimate && immediately) {
                    view.setImageBitmap(bitmap);
                } else {
                    if (request.crossFadeEnabled) {
                        crossFade(view, bitmap, request);
                    } else {
                        view.setImageBitmap(bitmap);
                        animateIn(request, view, bitmap);
                    }
                }
            } else if (result instanceof Drawable) {
                view.setImageDrawable((Drawable) result);
            }
        } else if (placeholder) {
            // Reached from the pre-load pass when the memory cache had nothing. A final pass with
            // a null result goes to showPlaceholder instead.
            showError(request, view);

            Drawable errorDrawable = view.getDrawable();
            if (errorDrawable instanceof Animatable && !paused) {
                ((Animatable) errorDrawable).start();
            }
        } else {
            showPlaceholder(request, view);
        }
    }

    public static synchronized void trackView(Request2 request, ImageView target) {
        // The synchronized method guards the shared static SparseArray, which has no locking of
        // its own.
        requestsByViewId.put(System.identityHashCode(target), request);
    }

    public static void showPlaceholder(Request2 request, ImageView imageView) {
        // Hiding the view takes priority over any drawable or resource, and a resource id is used
        // when it is zero or greater.
        if (request.hidePlaceholder) {
            imageView.setVisibility(View.GONE);
        } else if (request.placeholder != null) {
            imageView.setImageDrawable(request.placeholder);
        } else if (request.placeholderRes >= 0) {
            imageView.setImageResource(request.placeholderRes);
        }
    }

    public static void showError(Request2 request, ImageView imageView) {
        if (request.errorDrawable != null) {
            imageView.setImageDrawable(request.errorDrawable);
        } else if (request.errorRes >= 0) {
            imageView.setImageResource(request.errorRes);
        }
    }

    public static void showFallback(Request2 request, ImageView imageView) {
        if (request.callback != null) {
            request.callback.onResult(null);
        } else if (imageView != null) {
            if (request.interceptor != null && request.interceptor.intercept(null)) {
                return;
            }

            // Used for an empty URL. Any configured placeholder or hiding wins over the error
            // drawable.
            if (request.hidePlaceholder || request.placeholderRes >= 0 || request.placeholder != null) {
                showPlaceholder(request, imageView);
            } else {
                showError(request, imageView);
            }
        }
    }

    public static void load(final Request2 request) {
        if (request == null) {
            return;
        }

        ImageView view = null;
        if (request.viewRef != null) {
            view = request.viewRef.get();

            if (view != null) {
                if (cancelPrevious(request, view)) {
                    return;
                }

                if (!request.keepPrevious) {
                    view.setImageDrawable(null);
                }

                // Clearing the tag makes any Loader still running for an older request fail its
                // getTargetView check. The new Loader sets the tag again.
                view.setTag(null);
            }
        }

        if (TextUtils.isEmpty(request.url)) {
            showFallback(request, view);
            return;
        }

        final Bitmap bitmap = ImageCacheManager.getBitmap(request.cacheKey());

        final Request2.ResultHolder resultHolder = request.resultHolder;
        // A synchronous caller with a cached bitmap, or with a zero timeout, gets the cached value
        // (possibly null) and no task is started.
        if (resultHolder != null && (bitmap != null || resultHolder.timeout == 0L)) {
            resultHolder.result = bitmap;
            return;
        }

        display(request, view, bitmap, true, true);

        // View-bound cache misses are parked while paused. Requests without a view load even then.
        if (view != null && bitmap == null && paused) {
            trackView(request, view);
            return;
        }

        if (bitmap == null) {
            final LinkedAsyncTask<Void, Void, Object> task = new Loader(request, view);
            task.setExecutor(request.executor).setPriorityExecutor(request.priorityExecutor).execute(new Void[0]);

            if (resultHolder != null && !task.isFinished() && !task.isCancelled()) {
                try {
                    // Blocks the calling thread for up to timeout milliseconds. On timeout or
                    // error, the problem is logged, result is not assigned, and the unfinished
                    // task is cancelled with interruption.
                    resultHolder.result = (Bitmap) task.get(resultHolder.timeout, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    DelegatingLogger.getInstance().logError("Engine", t);
                }

                if (!task.isFinished()) {
                    task.cancel(true);
                }
            }
        }
    }

    public static void animateIn(Request2 request, ImageView view, Bitmap bitmap) {
        // An Animation object takes precedence over a resource id, and a resource id of zero means
        // no animation.
        if (request.animation != null) {
            view.clearAnimation();
            view.startAnimation(request.animation);
        } else if (request.animationRes != 0) {
            try {
                Animation animation = AnimationUtils.loadAnimation(BitmapCache2.getContext(), request.animationRes);
                view.clearAnimation();
                view.startAnimation(animation);
            } catch (Exception e) {
                DelegatingLogger.getInstance().logError("Engine", e);
            }
        }
    }

    /**
     * Called before a final result is shown, so an animatable placeholder or error drawable stops
     * running.
     */
    public static void stopAnimation(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }
}
