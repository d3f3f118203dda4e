/*
 * Subtitle with a single event at time zero whose read-only cue list applies from then on.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** A {@link Subtitle} that defines a single segment of infinite duration. */
public final class StaticCueSeekMap implements Subtitle {

  public final List<TextParams> cues;

  public StaticCueSeekMap(List<TextParams> cues) {
    this.cues = Collections.unmodifiableList(cues);
  }

  @Override
  public int getTrackCount() {
    return 1;
  }

  @Override
  public int getIndexAt(long timeUs) {
    // Index 0 for negative times and -1 from zero onward, because the only event sits at time
    // zero.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public long getTimeUs(int trackIndex) {
    MediaAssertions.checkArgument(trackIndex == 0);
    return 0;
  }

  @Override
  public List<TextParams> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.<TextParams>emptyList();
  }
}
