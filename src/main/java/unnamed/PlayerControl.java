package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Small player surface: playback state, play-when-ready and listener registration.
 */
public interface PlayerControl {
    /**
     * Empty implementations of every EventListener2 callback. Subclasses override only the events
     * they care about. The class stays abstract even though every method has a body.
     */
    abstract class DefaultEventListener implements EventListener2 {
        @Override
        public void onTimelineChanged(TimelineSource timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupSet trackGroups, TrackCallback trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }
    /**
     * A listener for changes to the player.
     */
    interface EventListener2 {

        void onTimelineChanged(TimelineSource timeline, Object manifest);

        void onTracksChanged(TrackGroupSet trackGroups, TrackCallback trackSelections);

        void onLoadingChanged(boolean isLoading);

        /**
         * playWhenReady and playbackState arrive together, so a listener sees both values of a
         * single change.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }

    /**
     * Returns the current playback state of the player.
     *
     * @return The current state.
     */
    int getPlaybackState();

    /**
     * Sets whether playback should proceed when ready.
     *
     * @param playWhenReady Whether playback should proceed when ready.
     */
    void setPlayWhenReady(boolean playWhenReady);

    /**
     * Register a listener to receive events from the player.
     *
     * @param listener The listener to register.
     */

    void addListener(EventListener2 listener);


}
