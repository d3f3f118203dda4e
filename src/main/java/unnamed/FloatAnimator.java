/*
 * Time-based float animation that the caller polls: start records the clock and the target, and
 * each update sets the value to the target times the decelerating progress until 200 ms have
 * passed, returning false once done.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class FloatAnimator {

  public float currentValue;
  public float targetValue;
  public long startTime;
  public Interpolator interpolator;
  public boolean finished;
  public long duration;

  public FloatAnimator(Context context) {
    finished = true;
    interpolator = new DecelerateInterpolator();
    duration = 200L;
  }

  /**
   * update animator
   *
   * @return true if animation not finish
   */
  public boolean update() {
    if (finished) {
      return false;
    }
    long offset = SystemClock.elapsedRealtime() - startTime;
    if (offset >= duration) {
      finished = true;
      currentValue = targetValue;
      return false;
    }
    // The value is scaled from zero, not from the previous value: with target 40 at 100 of 200 ms,
    // progress 0.5 decelerates to 0.75, giving 30.
    currentValue = 1.0f * targetValue * interpolator.getInterpolation(offset * 1.0f / duration);
    return true;
  }

  public void setFinished(boolean isFinished) {
    finished = isFinished;
  }

  public float getValue() {
    return currentValue;
  }

  public void start(float targetValue) {
    this.startTime = SystemClock.elapsedRealtime();
    this.targetValue = targetValue;
    finished = false;
    // getValue returns 1 until the first update replaces it.
    currentValue = 1;
  }
}
