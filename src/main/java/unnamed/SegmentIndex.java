package unnamed;

import java.util.List;

/**
 * Maps playback times in microseconds to segment entries and back.
 */
public interface SegmentIndex {

    long getOffset(PlaybackStats stats);

    PlaybackStats getSegment(long timeUs);

   @Deprecated List<PlaybackStats> getSegmentsAt(long timeUs);

    int indexOf(PlaybackStats stats);

    boolean isAtEnd(long timeUs);

    boolean hasSegment(long timeUs);
}
