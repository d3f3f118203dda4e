package unnamed;

import java.util.List;

/**
 * Timed text: the times at which its cues change and the cues showing at a given time.
 */
public interface Subtitle {
    /** The index of the first event time after timeUs, or -1 if there is none. */
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<TextParams> getCues(long timeUs);
}
