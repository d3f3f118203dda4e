/*
 * Receives start, stop, pause and resume events, each with the StateSource reporting it.
 */
package unnamed;

public interface StateListener {

    void onStart(StateSource source);

    void onStop(StateSource source);

    void onPause(StateSource source);

    void onResume(StateSource source);

}
