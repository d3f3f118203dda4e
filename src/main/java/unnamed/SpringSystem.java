package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

/** Creates springs and advances the moving ones on each display frame until all are at rest. */
public class SpringSystem implements Choreographer.FrameCallback {

    private final List<Spring> activeSprings = new ArrayList<>();
    private long lastFrameNanos = -1;
    private boolean running;

    public static SpringSystem create() {
        return new SpringSystem();
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    void activateSpring(Spring spring) {
        if (!activeSprings.contains(spring)) {
            activeSprings.add(spring);
        }
        if (!running) {
            running = true;
            lastFrameNanos = -1;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        double deltaSec = lastFrameNanos < 0 ? 0.016 : (frameTimeNanos - lastFrameNanos) / 1e9;
        lastFrameNanos = frameTimeNanos;
        for (Spring spring : new ArrayList<>(activeSprings)) {
            if (spring.advance(deltaSec)) {
                activeSprings.remove(spring);
            }
        }
        if (activeSprings.isEmpty()) {
            running = false;
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
