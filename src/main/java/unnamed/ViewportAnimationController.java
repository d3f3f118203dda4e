/*
 * Animates a chart's viewport from one rectangle to another over 300 ms. animateViewport copies
 * the start and target, then restarts a single 0-to-1 ValueAnimator. Each update interpolates the
 * four edges into currentViewport and pushes it to the chart, and the end callback sets the exact
 * target and notifies the listener. The three Viewport objects are reused across animations rather
 * than reallocated.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import com.beltezo.widget.chart.animation.ChartAnimationListener;
import com.beltezo.widget.chart.animation.ChartViewportAnimator;
import com.beltezo.widget.chart.animation.DummyChartAnimationListener;
import com.beltezo.widget.chart.model.Viewport;

/**
 * Custom animator that smoothly transition between current and target viewport.
 */
@SuppressLint("NewApi")
public class ViewportAnimationController implements ChartViewportAnimator,
        Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public final ChartView2 chart;

    public ValueAnimator animator;
    public Viewport startViewport = new Viewport();
    public Viewport endViewport = new Viewport();
    public Viewport currentViewport = new Viewport();

    /**
     * Never null: setAnimationListener replaces null with a no-op, so callbacks need no null checks.
     */
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    public ViewportAnimationController(ChartView2 chart) {
        this.chart = chart;
        // One animator is built here and reused; this object listens both to its lifecycle and to
        // every frame update.
        this.animator = ValueAnimator.ofFloat(0, 1).setDuration(300);

        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
    }

    @Override
    public void setAnimationListener(ChartAnimationListener listener) {
        if (null == listener) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }

    @Override
    public void animateViewport(Viewport current, Viewport target) {
        this.startViewport.copyFrom(current);
        this.endViewport.copyFrom(target);
        this.animator.setDuration(300);
        this.animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The end handler applies endViewport itself, so the chart lands exactly on the target.
        // ValueAnimator also calls onAnimationEnd after a cancel, so cancelling jumps the chart to
        // the target and still reports the end.
        this.chart.setCurrentViewport(this.endViewport);
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // getAnimatedFraction is the interpolated progress, so with the default interpolator the
        // edges ease in and out. Example: left going from 0 to 100 at fraction 0.25 gives 25.
        float scale = animation.getAnimatedFraction();

        this.currentViewport.set(
                startViewport.left + (endViewport.left - startViewport.left) * scale,
                startViewport.top + (endViewport.top - startViewport.top) * scale,
                startViewport.right + (endViewport.right - startViewport.right) * scale,
                startViewport.bottom + (endViewport.bottom - startViewport.bottom) * scale);
        this.chart.setCurrentViewport(currentViewport);
    }

}
