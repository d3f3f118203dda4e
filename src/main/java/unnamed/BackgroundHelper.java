/*
 * Manages the background of a wrapped view. The constructor captures the view's current
 * background. loadAttributes reads a theme key and a tint flag from XML attributes, and
 * applyBackground then picks one of three results: a tinted replacement, a drawable loaded from
 * the theme, or the captured background with bitmaps scaled and cropped to fill the view. Theme
 * loading runs on an IO scheduler and sets the result on the main scheduler. Both the theme path
 * and the original-bitmap path size their bitmaps with scaleBitmapForView, using the view's
 * measured size. loadAttributes must run before applyBackground, or backgroundKey stays null and
 * tintEnabled stays false.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanix.lib.base.R;

/**
 * 背景辅助类
 *
 */
public class BackgroundHelper extends ViewWrapper {

    //背景样式Key
    public String backgroundKey;
    //控件背景
    public Drawable background;
    //是否着色
    public boolean tintEnabled;

    /**
     * Captured once here so the "use original background" branch can restore it later;
     * resetBackground is the only other place that re-reads it.
     */
    public BackgroundHelper(View view) {
        super(view);
        background = this.view.getBackground();
    }

    /**
     * 应用背景
     *
     * @param resetDefault 是否使用控件原有背景
     */
    public void applyBackground(boolean resetDefault) {
        // The themed branch runs only when the inherited enabled flag is set and the caller did
        // not ask for the original; every other case falls to the else branch.
        if (enabled && !resetDefault) {
            if (tintEnabled) {
                Drawable defaultBackground;
                // A solid colour becomes plain white when tinting. Any other drawable goes through
                // createDefaultSelector, and a null result from that falls back to the captured
                // background.
                if (background instanceof ColorDrawable) {
                    defaultBackground = new ColorDrawable(Color.WHITE);
                } else {
                    defaultBackground = DrawableUtils.createDefaultSelector(BaseApplication.context, background);
                }
                if (defaultBackground != null) {
                    view.setBackgroundDrawable(defaultBackground);
                } else {
                    view.setBackgroundDrawable(background);
                }
            } else {
                //  从主题中加载
                if (!TextUtils.isEmpty(backgroundKey)) {
                    // Posted rather than run inline because reloadBackground reads the measured
                    // size, which is 0 before layout. A zero size makes scaleBitmapForView return
                    // null, and the theme bitmap would then be used unscaled.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadBackground();
                        }
                    });
                }
            }
        } else {
            //  使用控件原有背景
            if (tintEnabled) {
                // The selector is stored back into background, so calling this again does not wrap
                // an existing StateListDrawable a second time.
                if (!(background instanceof StateListDrawable)) {
                    background = DrawableUtils.createDefaultSelector(BaseApplication.context, background);
                }
            }

            //  缩放bitmap
            if (background instanceof BitmapDrawable) {
                // A mutable copy is scaled after layout. If the view still measures 0, scaling
                // returns null and the unscaled copy is set instead.
                final Bitmap copy = ((BitmapDrawable) background).getBitmap().copy(
                        ((BitmapDrawable) background).getBitmap().getConfig(), true);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap newbmp = scaleBitmapForView(copy, view.getMeasuredWidth(), view.getMeasuredHeight());
                        if (newbmp != null) {
                            view.setBackgroundDrawable(new BitmapDrawable(newbmp));
                        } else {
                            view.setBackgroundDrawable(new BitmapDrawable(copy));
                        }
                    }
                });
            } else {
                view.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Re-reads whatever the view shows now, which may be a drawable set by an earlier
     * applyBackground rather than the XML one.
     */
    public void resetBackground() {
        background = view.getBackground();
    }

    /**
     * A null attrs leaves the current key and tint flag unchanged. Tint defaults to false when the
     * attribute is absent.
     */
    public void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        Context context = view.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Skinable);
        backgroundKey = typedArray.getString(R.styleable.Skinable_key_background);
        tintEnabled = typedArray.getBoolean(R.styleable.Skinable_common_tint, false);
        typedArray.recycle();
    }

    /**
     * The theme drawable is cast to BitmapDrawable, so a non-bitmap drawable throws inside the
     * try, is emitted as an error and is only logged. A null drawable completes without emitting,
     * and the background stays as it was.
     */
    public final void reloadBackground() {
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                try {
                    Drawable target = ThemeManager.getInstance().loadDrawable(backgroundKey);
                    if (target != null) {
                        Bitmap bitmap = ((BitmapDrawable) target).getBitmap();
                        Bitmap newbmp = scaleBitmapForView(bitmap, view.getMeasuredWidth(), view.getMeasuredHeight());
                        if (newbmp != null && newbmp != bitmap) {
                            target = new BitmapDrawable(newbmp);
                        }
                    }

                    if (!emitter.isDisposed()) {
                        if (target != null) {
                            emitter.onNext(target);
                        }
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) throws Exception {
                        //noinspection deprecation
                        view.setBackgroundDrawable(drawable);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "base", "BackgroundHelper", throwable);
                    }
                });
    }

    /**
     * Upscales only when the bitmap is smaller than the target, then centre-crops to the target's
     * aspect ratio. Example: a 100x50 bitmap with a 300x300 target gives ratios 3 and 6, so it is
     * scaled by 6 to 600x300. The crop width is 300*300/300=300, taken from x=150, which yields
     * 300x300. With a ratio of 1 or less, the bitmap is only cropped, so the result can be larger
     * than the target. A null bitmap or a zero target gives null, and an exception returns
     * whatever result held at that point.
     */
    public final Bitmap scaleBitmapForView(Bitmap bitmap, int targetWidth, int targetHeight){
        if (bitmap == null || targetWidth == 0 || targetHeight == 0) {
            return null;
        }
        Bitmap result = bitmap;
        try {
            float widthRatio = targetWidth * 1.0f / bitmap.getWidth();
            float heightRatio = targetHeight * 1.0f / bitmap.getHeight();
            float ratio = Math.max(widthRatio, heightRatio);
            if (ratio > 1) {
                result = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), false);
                if (result == null || result == bitmap) {
                    result = bitmap;
                }
            }

            int newWidth = result.getWidth();
            int newHeight = result.getHeight();

            // Compares height/width aspects. A positive value means the target is taller than the
            // bitmap, so width is cut; otherwise height is cut, which is a full-height crop when
            // the aspects are equal.
            float targetRatio = targetHeight * 1.0f / targetWidth - newHeight * 1.0f / newWidth;
            if (targetRatio > 0) {
                int cropWidth = targetWidth * newHeight / targetHeight;
                result = Bitmap.createBitmap(result, (newWidth - cropWidth)/2, 0, cropWidth, newHeight);
            } else {
                int cropHeight = targetHeight * newWidth / targetWidth;
                result = Bitmap.createBitmap(result, 0, (newHeight - cropHeight)/2, newWidth, cropHeight);
            }
        } catch (Exception e) {}

        return result;
    }

}
