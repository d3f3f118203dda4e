package unnamed;

/**
 * An element handed to the searchers and result callbacks of this package together with its visitor.
 */
public interface Node {
}
