/*
 * Keeps its own listener sets for a ValueAnimator subclass and delivers events to them only
 * through notify methods, not through ValueAnimator's built-in listener lists. The add and remove
 * overrides route to these sets, so listeners registered through the standard Animator API receive
 * only what the notify calls send. The start delay, interpolator and duration setters and the
 * start-delay getter all throw UnsupportedOperationException.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class LottieAnimator extends ValueAnimator {

  /**
   * CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove listeners while
   * being notified without a ConcurrentModificationException, and adding the same listener twice
   * has no effect.
   */
  public final Set<AnimatorUpdateListener> updateListeners = 
          new CopyOnWriteArraySet<>();
  public final Set<AnimatorListener> listeners = new CopyOnWriteArraySet<>();
  public final Set<AnimatorPauseListener> pauseListeners = new CopyOnWriteArraySet<>();


  public void notifyAnimationCancel() {
    for (AnimatorListener listener : listeners) {
      listener.onAnimationCancel(this);
    }
  }

  @Override public void addListener(AnimatorListener listener) {
    listeners.add(listener);
  }

  @Override public void addPauseListener(AnimatorPauseListener listener) {
    pauseListeners.add(listener);
  }

  @Override public void addUpdateListener(AnimatorUpdateListener listener) {
    updateListeners.add(listener);
  }

  public void notifyAnimationEnd(boolean isReverse) {
    for (AnimatorListener listener : listeners) {
      // The two-argument onAnimationEnd exists only from API 26, so older devices get the
      // one-argument form and never see the reverse flag.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        listener.onAnimationEnd(this, isReverse);
      } else {
        listener.onAnimationEnd(this);
      }
    }
  }

  public void notifyAnimationPause() {
    for (AnimatorPauseListener listener : pauseListeners) {
      listener.onAnimationPause(this);
    }
  }

  public void notifyAnimationRepeat() {
    for (AnimatorListener listener : listeners) {
      listener.onAnimationRepeat(this);
    }
  }

  public void notifyAnimationResume() {
    for (AnimatorPauseListener listener : pauseListeners) {
      listener.onAnimationResume(this);
    }
  }

  @Override public long getStartDelay() {
    // Throws instead of returning a delay, so any code that reads the start delay of this animator
    // gets an exception.
    throw new UnsupportedOperationException("LottieAnimator does not support getStartDelay.");
  }

  public void notifyAnimationStart(boolean isReverse) {
    for (AnimatorListener listener : listeners) {
      // The same API 26 split applies to onAnimationStart.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        listener.onAnimationStart(this, isReverse);
      } else {
        listener.onAnimationStart(this);
      }
    }
  }

  public void notifyAnimationUpdate() {
    for (AnimatorUpdateListener listener : updateListeners) {
      listener.onAnimationUpdate(this);
    }
  }

  @Override public void removeAllListeners() {
    // Clears only the main listener set; pause listeners stay registered, and update listeners are
    // cleared separately through removeAllUpdateListeners.
    listeners.clear();
  }

  @Override public void removeAllUpdateListeners() {
    updateListeners.clear();
  }

  @Override public void removeListener(AnimatorListener listener) {
    listeners.remove(listener);
  }

  @Override public void removePauseListener(AnimatorPauseListener listener) {
    pauseListeners.remove(listener);
  }

  @Override public void removeUpdateListener(AnimatorUpdateListener listener) {
    updateListeners.remove(listener);
  }

  @Override public void setInterpolator(TimeInterpolator value) {
    throw new UnsupportedOperationException("LottieAnimator does not support setInterpolator.");
  }

  @Override public void setStartDelay(long startDelay) {
    throw new UnsupportedOperationException("LottieAnimator does not support setStartDelay.");
  }

  @Override public ValueAnimator setDuration(long duration) {
    // Generic animator code that calls setDuration on this object gets an exception rather than a
    // changed duration.
    throw new UnsupportedOperationException("LottieAnimator does not support setDuration.");
  }
}
