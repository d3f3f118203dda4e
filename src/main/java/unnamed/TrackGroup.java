package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

/**
 * An array of {@link Format}s.
 * {@link Format} 数组。
 */
public final class TrackGroup {

  /** The number of formats in the group. */
  /** 小组中的格式数。*/
  public final int length;

  public final Format[] formats;

  public int hashCache;

  public TrackGroup(Format... formats) {
    // An empty group is rejected.
    MediaAssertions.checkArgument(formats.length > 0);
    // Stored without copying and the hash is cached, so callers must not modify the array
    // afterwards.
    this.formats = formats;
    this.length = formats.length;
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  /** Returns the index of the given format within the group. */
  /** 返回组中给定格式的索引。*/
  public int indexOf(Format format) {
    for (int i = 0; i < formats.length; i++) {
      // Matches by identity, so an equal but distinct Format gives -1.
      if (format == formats[i]) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      TrackGroup other = (TrackGroup) obj;
      return length == other.length && Arrays.equals(formats, other.formats);
    }
  }

  @Override
  public int hashCode() {
    // 0 marks "not computed". A hash that really is 0 is simply recomputed on each call.
    if (hashCache == 0) {
      hashCache = 17 * 31 + Arrays.hashCode(formats);
    }
    return hashCache;
  }

}
