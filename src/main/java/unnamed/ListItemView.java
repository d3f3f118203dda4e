package unnamed;

/**
 * The view a list item creates; no member of it is called.
 */
public class ListItemView {
}
