/*
 * Answers subtitle queries from two parallel arrays: cues[i] applies from cueTimesUs[i] until the
 * next time. Both arrays must be the same length, and the times must be sorted ascending for the
 * binary searches.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.util.Collections;
import java.util.List;

/**
 * 持有固定 cue 列表及其时间的 Subtitle 实现类
 *
 */
public final class CueTimeline implements Subtitle {

  public final TextParams[] cues;
  public final long[] cueTimesUs;

  /**
   * 创建一个 CueTimeline 实例
   *
   * @param cues      cue 列表
   * @param cueTimesUs cue 对应的时间
   */
  public CueTimeline(TextParams[] cues, long[] cueTimesUs) {
    this.cues = cues;
    this.cueTimesUs = cueTimesUs;
  }

  @Override
  public int getEventTimeCount() {
    return cueTimesUs.length;
  }

  @Override
  public long getEventTime(int index) {
    MediaAssertions.checkArgument(index >= 0);
    MediaAssertions.checkArgument(index < cueTimesUs.length);
    return cueTimesUs[index];
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Finds the first time strictly after timeUs: with times 0, 1000, 2000 and timeUs 1000 this
    // gives 2; past the last time it gives -1.
    int index =
        Util.binarySearchCeil(cueTimesUs, timeUs, false, false);
    return index >= cueTimesUs.length ? -1 : index;
  }

  @Override
  public List<TextParams> getCues(long timeUs) {
    // Takes the last time at or before timeUs, so timeUs 1500 gives index 1; before the first time
    // it gives -1, and that, like a null cue, yields an empty list.
    int index =
        Util.binarySearchFloor(
            cueTimesUs, timeUs, true, false);
    if (index != -1) {
      TextParams cue = cues[index];
      if (cue != null) {
        return Collections.singletonList(cue);
      }
    }
    return Collections.emptyList();
  }
}
