package unnamed;

/**
 * Three hooks for the start, stop and release of the implementing object.
 */
public interface LifecycleCallbacks {

    void onStart3();

    void onStop2();

    void onRelease();
}
