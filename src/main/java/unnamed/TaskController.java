/*
 * Declares playback control: preparing with player components, a media source and a track
 * callback, then start, pause, seek and stop.
 */
package unnamed;

public interface TaskController {

    void prepare(PlayerComponent[] playerComponents, PxArray pxMediaSource, TrackCallback trackCallback);

    void start();

    void pause();

    boolean seek(long positionMs);

    boolean seekAndPlay(long positionMs, boolean pauseImmediately);

    void stop();

    ItemList getSubscription();
}
