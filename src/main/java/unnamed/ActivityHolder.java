package unnamed;

/**
 * A held reference to a screen that can tell whether the screen is gone (see {@link ActivityRef}).
 */
public interface ActivityHolder {

    boolean isActivityGone();

    Object getActivity();

    void destroy();
}
