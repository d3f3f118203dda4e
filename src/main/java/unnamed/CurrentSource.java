package unnamed;

/**
 * Single-method interface, so it can be implemented with a lambda returning the current StackNode.
 */
public interface CurrentSource {
    StackNode getCurrent();
}
