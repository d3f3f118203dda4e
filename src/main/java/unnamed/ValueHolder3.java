/*
 * Holds a value of type T for frame-based animation. getValueAt packs the frame range, start and
 * end values and the progress figures into the keyframes object through set and passes the result
 * to getValue. Here getValue returns the stored value and ignores that frame data. A subclass can
 * override getValue to compute from it instead.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ValueHolder3<T> {
  public final FrameInfo<T> keyframes = new FrameInfo<>();
  @Nullable public T value = null;

  @Nullable public AnimatableValue<?, ?> animation;

  public ValueHolder3() {}

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setAnimation(@Nullable AnimatableValue<?, ?> animation) {
    this.animation = animation;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @Nullable
  public final T getValueAt(
      float startFrame,
      float endFrame,
      T startValue,
      T endValue,
      float linearKeyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress) {
    return getValue(
        keyframes.set(
            startFrame,
            endFrame,
            startValue,
            endValue,
            linearKeyframeProgress,
            interpolatedKeyframeProgress,
            overallProgress));
  }

  @Nullable
  public T getValue(FrameInfo<T> frameInfo) {
    return value;
  }

  public ValueHolder3(@Nullable T value) {
    this.value = value;
  }
}
