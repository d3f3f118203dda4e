package unnamed;

/**
 * A rule that keeps media out of the picker's selection; the selection spec holds a list of them.
 */
public interface Filter {
}
