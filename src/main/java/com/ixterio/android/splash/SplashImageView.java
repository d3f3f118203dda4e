/*
 * Image view that, on each measure, stores its spec sizes in SplashPrefs and then remeasures
 * itself so the drawable's aspect ratio holds. The drawable is cached in a field that constructors
 * and image setters refresh. targetWidth and targetHeight, computed during measurement, are read
 * again in onDraw, which with aligment 1 shifts the content up by however much the target height
 * exceeds viewHeight.
 */
package com.ixterio.android.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SplashImageView extends AppCompatImageView {
  private static final int HEIGHT_RATIO = 0;
  private static final int WIDTH_RATIO = 1;

  public Drawable drawable = null;

  public boolean measured = false;
  public int targetWidth = 0;
  public int targetHeight = 0;
  public int sizeMode;

  public SplashImageView(Context context) {
    // Constructor chaining calls cacheDrawable once per level; each call just rereads getDrawable.
    this(context, null);
    cacheDrawable();
  }

  public SplashImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    cacheDrawable();
  }

  public SplashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    cacheDrawable();
  }

  private float getAutoHeight() {
    if (drawable == null) {
      return 0;
    }

    float h = (float) drawable.getIntrinsicHeight();
    float w = (float) drawable.getIntrinsicWidth();
    // Height-over-width ratio: a 1080x1920 drawable at measured width 540 gives 540 * 1.777… =
    // 960.
    float wRatio = h / w;
    return getMeasuredWidth() * wRatio;
  }

  private float getAutoWidth() {
    if (drawable == null) {
      return 0;
    }

    float h = (float) drawable.getIntrinsicHeight();
    float w = (float) drawable.getIntrinsicWidth();
    float wRatio = h / w;
    // Returns 0 instead of dividing when the ratio is not positive. Example: 1080x1920 drawable at
    // measured height 1600 gives 900.
    return wRatio > 0 ? getMeasuredHeight() / wRatio : 0;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // This first pass sets the measured size that the adjust methods read.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Stores the spec size, not the final height, for the overflow check in onDraw.
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    saveContentSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    // saveContentSize has just set sizeMode to WIDTH_RATIO, so the width branch is the one taken
    // here.
    if (!measured && sizeMode != -1) {
      measured = true;
      if (sizeMode == WIDTH_RATIO) {
        adjustWidthToRatio();
      } else if (sizeMode == HEIGHT_RATIO) {
        adjustHeightToRatio();
      }

      // The second pass with EXACTLY specs makes the targets the final measured size.
      super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY)
          , MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }
    // The flag is cleared again before onMeasure returns, so it only marks the adjustment in
    // progress.
    if (measured) {
      measured = false;
    }
  }

  public int aligment;

  public int viewHeight;

  @Override
  public void onDraw(Canvas canvas) {
    boolean moved = false;
    int transCount = -1;
    // Top alignment: shift the content up by the part that overflows the view height
    if (aligment == 1 && viewHeight > 0) {
      // Example: targetHeight 2000, viewHeight 1800, so the canvas moves up 200 px.
      int hDiff = targetHeight - viewHeight;
      if (hDiff > 0) {
        // Saving and restoring to this count keeps the translation from affecting later drawing on
        // the shared canvas.
        transCount = canvas.save();
        canvas.translate(0, -hDiff);
        moved = true;
      }
    }

    super.onDraw(canvas);

    if (moved) {
      canvas.restoreToCount(transCount);
    }
  }

  public final void adjustWidthToRatio() {
    // Width follows the drawable ratio; height keeps the first-pass value.
    targetWidth = (int) (0.5f + getAutoWidth());
    targetHeight = getMeasuredHeight();
  }

  public final void adjustHeightToRatio() {
    targetHeight = (int) (0.5f + getAutoHeight());
    targetWidth = getMeasuredWidth();
  }

  public final void cacheDrawable() {
    drawable = getDrawable();
  }

  public final void saveContentSize(int width, int height) {
    // Both spec sizes are written on every measure pass.
    if (getContext() != null) {
      SplashPrefs.defaultPrefs(getContext()).put("splash_content_width", width);
      SplashPrefs.defaultPrefs(getContext()).put("splash_content_height", height);
    }
    sizeMode = WIDTH_RATIO;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    measured = false;
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    this.drawable = getDrawable();
    this.measured = false;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    this.drawable = getDrawable();
    this.measured = false;
  }
}
