package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving its value towards an end value. Its config holds the tension (width)
 * and the friction (height); its SpringSystem advances it each frame until it comes to rest.
 */
public class Spring {

    private static final double STEP_SEC = 0.001;
    private static final double MAX_DELTA_SEC = 0.064;
    private static final double REST_THRESHOLD = 0.005;

    private final SpringSystem springSystem;
    private final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    private SpringConfig springConfig = SpringConfig.DEFAULT_SIZE;
    private double currentValue;
    private double endValue;
    private double velocity;
    private boolean wasAtRest = true;

    Spring(SpringSystem springSystem) {
        this.springSystem = springSystem;
    }

    public Spring setSpringConfig(SpringConfig springConfig) {
        this.springConfig = springConfig;
        return this;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public double getEndValue() {
        return endValue;
    }

    /** Moves the spring to the value at once and leaves it at rest there. */
    public Spring setCurrentValue(double value) {
        currentValue = value;
        endValue = value;
        velocity = 0;
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public Spring setEndValue(double value) {
        if (endValue == value && isAtRest()) {
            return this;
        }
        endValue = value;
        springSystem.activateSpring(this);
        for (SpringListener listener : listeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) <= REST_THRESHOLD && Math.abs(endValue - currentValue) <= REST_THRESHOLD;
    }

    public Spring addListener(SpringListener listener) {
        listeners.add(listener);
        return this;
    }

    public Spring removeListener(SpringListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Advances the motion by the elapsed time; answers whether the spring is now at rest. */
    boolean advance(double deltaSec) {
        boolean atRest = isAtRest();
        if (atRest && wasAtRest) {
            return true;
        }
        if (wasAtRest) {
            wasAtRest = false;
            for (SpringListener listener : listeners) {
                listener.onSpringActivate(this);
            }
        }
        double remaining = Math.min(deltaSec, MAX_DELTA_SEC);
        while (remaining > 0 && !isAtRest()) {
            double step = Math.min(STEP_SEC, remaining);
            double acceleration = springConfig.width * (endValue - currentValue) - springConfig.height * velocity;
            velocity += acceleration * step;
            currentValue += velocity * step;
            remaining -= step;
        }
        atRest = isAtRest();
        if (atRest) {
            currentValue = endValue;
            velocity = 0;
        }
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        if (atRest) {
            wasAtRest = true;
            for (SpringListener listener : listeners) {
                listener.onSpringAtRest(this);
            }
        }
        return atRest;
    }
}
