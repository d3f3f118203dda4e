/*
 * Describes a renderer by track type, status and per-format support; the last two may throw
 * ExoPlaybackException.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

public interface PlaybackRenderer {

    int getTrackType();

    int getStatus() throws ExoPlaybackException;

    int supportsFormat(Format format) throws ExoPlaybackException;
}
