/*
 * Declares nine boolean queries on a player's current state, each answered by an implementing
 * class.
 */
package unnamed;

public interface PlaybackStatus {
    boolean isPlayable();

    boolean isPaused();

    boolean isBuffering();

    boolean isMuted();

    boolean isLooping();

    boolean isSeekable();

    boolean isLive();

    boolean isEnded();

    boolean isPrepared();
}
