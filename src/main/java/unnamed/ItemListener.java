package unnamed;

/**
 * Listener an item stack keeps; it declares no members.
 */
public interface ItemListener {
}
