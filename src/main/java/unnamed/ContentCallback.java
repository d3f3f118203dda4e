package unnamed;

/**
 * The week list's TransFilterController; adds the period's end time.
 */
public interface ContentCallback extends TransFilterController {

    /** The end of the shown period (getDuration gives its start). */
    long getTimeout();
}
