package unnamed;

/**
 * Timeline with exactly one window and one period; index 0 is the only valid index for either.
 */
public final class SinglePeriodTimeline extends TimelineSource {

  /**
   * One shared uid for every instance; equals on a plain Object is identity, so only this object
   * resolves to period 0.
   */
  public static final Object PERIOD_UID = new Object();

  public final long durationUs;

  public final long presentationStartTimeMs;
  public final long windowStartTimeMs;
  public final long windowPositionUs;
  public final long windowDurationUs;
  public final long windowPositionInFirstPeriodUs;
  public final boolean isSeekable;
  public final boolean isDynamic;

  /**
   * Creates a timeline with one period and a non-dynamic window of the same duration.
   *
   * @param durationUs The duration of the period and of the window.
   * @param isSeekable Whether the window is seekable.
   */
  public SinglePeriodTimeline(long durationUs, boolean isSeekable) {
    // The window spans the whole period, starts at position 0, has default position 0 and is not
    // dynamic.
    this(durationUs, durationUs, 0, 0, isSeekable, false);
  }

  /**
   * Creates a timeline with one period and a window, leaving the start times unset.
   *
   * @param durationUs The duration of the period.
   * @param windowDurationUs The duration of the window.
   * @param windowPositionInPeriodUs The position of the window in the period.
   * @param defaultPositionUs The default position within the window.
   * @param isSeekable Whether the window is seekable.
   * @param isDynamic Whether the window is dynamic.
   */
  public SinglePeriodTimeline(
      long durationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic) {
    // Both start times get the same unset marker that getWindow uses for an unset default
    // position.
    this(
        -9223372036854775807L,
        -9223372036854775807L,
        durationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        defaultPositionUs,
        isSeekable,
        isDynamic);
  }

  /**
   * Creates a timeline with one period and a window.
   *
   * @param durationUs The duration of the period.
   * @param windowDurationUs The duration of the window.
   * @param windowPositionInPeriodUs The position of the window in the period.
   * @param defaultPositionUs The default position within the window.
   * @param isSeekable Whether the window is seekable.
   * @param isDynamic Whether the window is dynamic.
   */
  public SinglePeriodTimeline(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long durationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic) {
    this.presentationStartTimeMs = presentationStartTimeMs;
    this.windowStartTimeMs = windowStartTimeMs;
    this.durationUs = durationUs;
    this.windowDurationUs = windowDurationUs;
    this.windowPositionInFirstPeriodUs = windowPositionInPeriodUs;
    this.windowPositionUs = defaultPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public Window getWindow(
      int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
    // Only index 0 lies in the range [0, 1).
    MediaAssertions.checkIndex(windowIndex, 0, 1);
    Object id = setIds ? PERIOD_UID : null;
    long windowDefaultPositionUs = windowPositionUs;
    if (isDynamic) {
      // The projection applies only to dynamic windows. For example, 5,000,000 us plus a
      // projection of 3,000,000 us gives 8,000,000 us. With a 6,000,000 us window, that is past
      // the end and becomes unset.
      windowDefaultPositionUs += defaultPositionProjectionUs;
      if (windowDefaultPositionUs > windowDurationUs) {
        // Past the end of the window: the default position becomes unset.
        windowDefaultPositionUs = -9223372036854775807L;
      }
    }
    return window.set(
        id,
        presentationStartTimeMs,
        windowStartTimeMs,
        isSeekable,
        isDynamic,
        windowDefaultPositionUs,
        windowDurationUs,
        0,
        0,
        windowPositionInFirstPeriodUs);
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    MediaAssertions.checkIndex(periodIndex, 0, 1);
    Object id = setIds ? PERIOD_UID : null;
    // The period's offset in the window is the negated window position: a window starting
    // 2,000,000 us into the period gives -2,000,000.
    return period.set(id, id, 0, durationUs, -windowPositionInFirstPeriodUs);
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return PERIOD_UID.equals(uid) ? 0 : -1;
  }
}
