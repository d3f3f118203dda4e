/*
 * Holds one keyframe of an animated property: start and end values of type T, start and end
 * frames, and the interpolators that shape the change between them. Frames are turned into
 * progress on the composition's 0–1 timeline on first request and cached, and containsProgress
 * uses that progress to find the keyframe covering a given point. Float and int views of the
 * values are likewise unboxed once and cached. Keyframes built without a composition span the
 * whole timeline, and a keyframe with no interpolator at all counts as static.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * 属性的关键帧信息
 * 
 * @param <T> T
 */
public class AnimationKeyframe<T> {
  @Nullable public final LottieComposition composition;

  @Nullable public final T startValue;
  @Nullable public T endValue;

  public final float startFrame;

  @Nullable public Float endFrame;

  /**
   * Marker for "not yet unboxed"; the getters replace it with the cast value on first call, so an
   * actual value equal to the marker is simply read again each time.
   */
  public float startValueFloat = -3987645.8f;
  public float endValueFloat = -3987645.8f;

  public int startValueInt = 784923401;
  public int endValueInt = 784923401;

  /**
   * Float.MIN_VALUE, the smallest positive float, marks a progress not yet computed; a real
   * progress of exactly that value would be recomputed on each call.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF pathStartPoint = null;
  public PointF pathEndPoint = null;

  @Nullable public final Interpolator interpolator;

  @Nullable public final Interpolator xInterpolator;
  @Nullable public final Interpolator yInterpolator;

  public AnimationKeyframe(LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public AnimationKeyframe(LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator,
      @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public AnimationKeyframe(LottieComposition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator xInterpolator,
      @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * With no composition the progress getters return 0 and 1, so containsProgress holds for any
   * progress from 0 up to but not including 1.
   */
  public AnimationKeyframe(T value) {
    this.composition = null;

    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public AnimationKeyframe(T startValue, T endValue) {
    this.composition = null;

    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * 是否为静态属性
   *
   * @return boolean
   */
  public boolean isStatic() {
    // A keyframe built with only x and y interpolators is not static.
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  /**
   * 获取结束帧的progress
   *
   * @return float
   */
  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    } else if (endProgress == Float.MIN_VALUE) {
      // No end frame means the keyframe runs to progress 1.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Example: composition start frame 10, 100 frames long, startFrame 30, endFrame 60 gives
        // start progress (30−10)/100 = 0.2 and end progress 0.2 + 30/100 = 0.5.
        float endValueProgress = getStartProgress();
        float frameDelta = endFrame - startFrame;
        float progressDelta = frameDelta / composition.getDurationFrames();
        endProgress = endValueProgress + progressDelta;
      }
    }

    return endProgress;
  }

  /**
   * 获取结束帧的Float数据
   *
   * @return float
   */
  public float getEndValueFloat() {
    if (endValueFloat == -3987645.8f) {
      // Throws ClassCastException if the value is not a Float, and NullPointerException on
      // unboxing if endValue is null.
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  /**
   * 获取结束帧的int数据
   *
   * @return int
   */
  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  /**
   * 获取开始帧的progress
   *
   * @return float
   */
  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    } else if (startProgress == Float.MIN_VALUE) {
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  /**
   * 获取开始帧的Float数据
   *
   * @return float
   */
  public float getStartValueFloat() {
    if (startValueFloat == -3987645.8f) {
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  /**
   * 获取开始帧的int数据
   *
   * @return int
   */
  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  /**
   * 判断关键帧是否包含指定时间轴帧
   *
   * @param progress float
   * @return boolean
   */
  public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    // Half-open range, so a progress on the boundary between two adjacent keyframes belongs to the
    // later one.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * 以给定的开始值和结束值创建一个新的关键帧
   *
   * @param startValue T
   * @param endValue T
   * @return AnimationKeyframe<T>
   */
  public AnimationKeyframe<T> withValues(T startValue, T endValue) {
    // The copy carries no composition, interpolators or frames, so it is static and covers the
    // whole 0–1 range.
    return new AnimationKeyframe<>(startValue, endValue);
  }

  @Override public String toString() {
    return "Keyframe" + "{" + "startValue=" + startValue + ", endValue=" + endValue + ", "
        + "startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator
        + '}';
  }
}
