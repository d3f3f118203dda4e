package unnamed;

import com.google.android.exoplayer2.Format;

/** Holds a {@link Format}. */
public final class FormatWrapper {

  /**
   * Mutable, and null until something assigns it.
   */
  public Format format;
}
