/*
 * Swaps an ImageView's drawable for skinning. The base is the drawable present at construction or
 * at refreshDrawable. applySkin chooses between that base, a default state selector built from it,
 * a white-tinted copy, or a drawable loaded by key through ThemeManager. readAttributes sets the
 * key and mode flags from XML and must run before applySkin for them to apply. The key-based load
 * runs on an IO scheduler and sets the image on the main scheduler.
 */
package unnamed;


import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;

public class SkinableImageHelper extends ViewWrapper {
    public String backgroundKey;
    public boolean useDefaultBackground,commonTint;
    public Drawable originalDrawable;
    /**
     * The base drawable is captured only for an ImageView. Any other view leaves it null, and the
     * casts elsewhere would throw.
     */
    public SkinableImageHelper(View view) {
        super(view);
        if (view instanceof ImageView) {
            originalDrawable = ((ImageView) view).getDrawable();
        }
    }
    public void applySkin(boolean isActive) {
        // When the inherited enabled flag is off, isActive is forced true. Only the base drawable
        // or the default selector below can then apply.
        if (!enabled) {
            isActive = true;
        }
        // The inactive path tries the default selector first, then the white tint, then the async
        // load by key. A null selector or tint falls back to the base drawable. With none of the
        // three set, the image is left unchanged.
        if (!isActive) {
            if (useDefaultBackground) {
                Drawable drawable = DrawableUtils.createDefaultSelector(AppContextHolder.context, originalDrawable);
                if (drawable != null) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else {
                    ((ImageView) view).setImageDrawable(originalDrawable);
                }
                return;
            } else if (commonTint) {
                Drawable drawable = DrawableUtils.tintDrawable(originalDrawable, ContextCompat.getColor(view.getContext(), R.color.white));
                if (drawable != null) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else {
                    ((ImageView) view).setImageDrawable(originalDrawable);
                }
                return;
            } else if (!TextUtils.isEmpty(backgroundKey)) {
                loadBackgroundAsync();
            }
            return;
        }
        // A drawable that is already a StateListDrawable is not wrapped again. Otherwise, for
        // example when only commonTint is set, the base drawable is restored.
        if (useDefaultBackground && !(originalDrawable instanceof StateListDrawable)) {
            Drawable drawable = DrawableUtils.createDefaultSelector(AppContextHolder.context, originalDrawable);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                ((ImageView) view).setImageDrawable(originalDrawable);
            }
            return;
        }
        ((ImageView) view).setImageDrawable(originalDrawable);
    }
    /**
     * A missing or empty key sets useDefaultBackground, and setBackgroundKey later does not clear
     * it, so the default selector still wins in applySkin. commonTint defaults to false.
     */
    public void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.Skinable);
        backgroundKey = typedArray.getString(R.styleable.Skinable_key_background);
        if (TextUtils.isEmpty(backgroundKey)) {
            useDefaultBackground = true;
        }
        commonTint = typedArray.getBoolean(R.styleable.Skinable_common_tint_no_state, false);
        typedArray.recycle();
    }
    public final void loadBackgroundAsync() {
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> e2) throws Exception {
                try {
                    Drawable drawable = ThemeManager.getInstance().loadDrawable(backgroundKey);
                    // A disposed subscription receives nothing. A null drawable completes without
                    // emitting anything, so the image stays as it was.
                    if (!e2.isDisposed()) {
                        if (drawable != null) {
                            e2.onNext(drawable);
                        }
                        e2.onComplete();
                    }
                } catch (Exception e) {
                    if (!e2.isDisposed()) {
                        e2.onError(e);
                    }
                }
            }
        }).subscribeOn(IoSchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
                // enabled is checked again here because it can change while the load runs.
                if (enabled) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "base", "ImageBackgroundHelper", throwable);
            }
        });
    }
    public void setBackgroundKey(String key) {
        backgroundKey = key;
    }
    /**
     * Call this after the image is changed elsewhere, so later applySkin calls use the new
     * drawable as the base.
     */
    public void refreshDrawable() {
        originalDrawable = ((ImageView) view).getDrawable();
    }
}
