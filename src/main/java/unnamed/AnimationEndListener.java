package unnamed;

import android.view.animation.Animation;

/** An animation listener for callers that act only when the animation ends. */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
