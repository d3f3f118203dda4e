package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * A track selection.
 */
public interface TrackSelection {

  /** Factory for creating {@link TrackSelection}s. */
  interface TrackSelectionFactory {

    /**
     * Creates a track selection for a {@link TrackGroup}.
     *
     * @param group The track group of the selection.
     * @param tracks The tracks in the selection.
     * @return The created selection.
     */
    TrackSelection createTrackSelection(TrackGroup group, int... tracks);
  }

  /** Returns the number of tracks in the selection. */
  int length();

  /**
   * @param index The index in the selection.
   * @return The format corresponding to the track at the given index.
   */
  Format getFormat(int index);

  int indexOf(int index);

  /** Returns the {@link Format} of the selected track. */
  Format getSelectedFormat();

  /** Returns the index in the selection of the selected track. */
  int getSelectedIndex();

  /**
   * Returns the {@link TrackGroup} to which the selected tracks belong.
   *
   * @return The track group.
   */
  TrackGroup getTrackGroup();

  /**
   * Enables the track selection.
   */
  void enable();

  /**
   * Disables the track selection.
   */
  void disable();

}
