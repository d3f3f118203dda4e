package unnamed;

/**
 * A filter the picker spec carries for the media it lists.
 */
public interface MediaFilter {
}
