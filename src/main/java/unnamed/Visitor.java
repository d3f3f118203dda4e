package unnamed;

/**
 * The visitor handed to visit and the search callbacks; it declares no members.
 */
public interface Visitor {
}
