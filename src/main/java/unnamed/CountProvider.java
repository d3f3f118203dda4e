package unnamed;

/**
 * Reports how many items the provider holds.
 */
public interface CountProvider {
  /**
   * The size of data set in provider.
   */
  int getCount();
}
