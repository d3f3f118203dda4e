/*
 * Cubic easing curves: interpolate is ease-out, moving fast and slowing to start + change at
 * duration, while inverse is ease-in-out, speeding up over the first half and slowing over the
 * second.
 */
package unnamed;

public class CubicEasing implements DoubleBlender {
    @Override
    public double interpolate(double time, double start, double change, double duration) {
        time /= duration;
        --time;
        return change * (time * time * time + 1.0D) + start;
    }

    @Override
    public double inverse(double time, double start, double change, double duration) {
        time /= (duration / 2.0D);
        return time < 1.0D ?
                change / 2.0D * time * time * time + start :
                change / 2.0D * ((time -= 2.0D) * time * time + 2.0D) + start;
    }
}
