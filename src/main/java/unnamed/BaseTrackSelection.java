package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A base class for {@link TrackSelection} implementations.
 */
public abstract class BaseTrackSelection implements TrackSelection {

  /** The selected {@link TrackGroup}. */
  public final TrackGroup group;
  /** The number of selected tracks within the {@link TrackGroup}. Always greater than zero. */
  public final int length;
  /** The indices of the selected tracks in {@link #group}, in order of decreasing bandwidth. */
  public final int[] tracks;

  // Cached Format objects in the selected order.
  public final Format[] formats;

  // Per-track exclusion list.
  public final long[] excludeUntil;
  // Lazily initialized hashcode.
  public int hashCode;

  /**
   * @param group The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the selected tracks within the {@link TrackGroup}. Must not be
   *     null or empty. May be in any order.
   */
  public BaseTrackSelection(TrackGroup group, int... tracks) {
    // There must be at least one track, so length is always greater than zero.
    MediaAssertions.checkArgument(tracks.length > 0);
    this.group = MediaAssertions.checkNotNull(group);
    length = tracks.length;
    // Set the formats, sorted in order of decreasing bandwidth.
    formats = new Format[length];
    for (int i = 0; i < tracks.length; i++) {
      formats[i] = group.getFormat(tracks[i]);
    }
    // Sorted by bitrate, highest first, so index 0 is always the highest-bitrate track.
    Arrays.sort(formats, new FormatBitrateComparator());
    // Set the format indices in the same order.
    this.tracks = new int[length];
    for (int i = 0; i < length; i++) {
      // Rebuilds the track indices from the sorted formats, so tracks and formats share the same
      // order.
      this.tracks[i] = group.indexOf(formats[i]);
    }
    // Initialize the exclusion list.
    excludeUntil = new long[length];
  }

  @Override
  public void enable() {
    // Do nothing.
  }

  @Override
  public void disable() {
    // Do nothing.
  }

  @Override
  public final TrackGroup getTrackGroup() {
    return group;
  }

  @Override
  public final int length() {
    return tracks.length;
  }

  @Override
  public final Format getFormat(int index) {
    return formats[index];
  }

  @Override
  public final int indexOf(int index) {
    return tracks[index];
  }

  @Override
  public final Format getSelectedFormat() {
    // getSelectedIndex comes from the subclass and indexes the sorted arrays.
    return formats[getSelectedIndex()];
  }

  // Object overrides.

  @Override
  public int hashCode() {
    // A value of 0 means not yet computed. A real hash of 0 is recomputed on each call.
    if (hashCode == 0) {
      // Uses the identity hash because equals compares group by reference.
      hashCode = 31 * System.identityHashCode(group) + Arrays.hashCode(tracks);
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    BaseTrackSelection other = (BaseTrackSelection) obj;
    return group == other.group && Arrays.equals(tracks, other.tracks);
  }

  /**
   * Sorts {@link Format} objects in order of decreasing bandwidth.
   */
  public static final class FormatBitrateComparator implements Comparator<Format> {

    @Override
    public int compare(Format a, Format b) {
      // b minus a sorts in descending order. For bitrates 500000 and 1000000, the 1000000 format
      // comes first.
      return b.bitrate - a.bitrate;
    }
  }
}
