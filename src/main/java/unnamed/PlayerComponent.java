/*
 * Declares a playback component that is also a PlayerMessageSender message target. It reports its
 * state and track type, is enabled with an array of formats and a SampleStream, can have that
 * stream replaced, and renders at given positions. Several of its lifecycle calls can throw
 * ExoPlaybackException.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

import java.io.IOException;

public interface PlayerComponent extends PlayerMessageSender.MessageTarget {
    int getState();

    SourceResolver getMediaClock();

    boolean isEnded();

    boolean isReady();

    void maybeThrowStreamError() throws IOException;

    boolean hasReadStreamToEnd();

    int getTrackType();

    PlaybackRenderer getCapabilities();

    void setIndex(int index);

    void enable(IntKey configuration, Format[] formats, SampleStream stream, long positionUs,
                boolean joining, long offsetUs) throws ExoPlaybackException;

    SampleStream getStream();

    boolean isSourceReady();

    void replaceStream(Format[] formats, SampleStream sampleStream, long offsetUs) throws ExoPlaybackException;

    void disable();

    void start() throws ExoPlaybackException;

    void reset();

    void resetPosition(long positionUs) throws ExoPlaybackException;

    void stop() throws ExoPlaybackException;

    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;
}
