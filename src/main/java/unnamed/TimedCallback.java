package unnamed;

/**
 * A countdown that follows the splash view (RepeatingTask): onTick starts it, isActive marks it
 * cancelled.
 */
public interface TimedCallback extends ViewAttachListener {

    boolean isActive();

    void onTick(long total, long delay, TimingInfo timingInfo);
}
