/*
 * Callback for playback start, stop and failure, extending EventListener2.
 */
package unnamed;

public interface PlaybackListener extends EventListener2 {
    void onStarted();

    void onStopped();

    void onError(Exception error);
}
