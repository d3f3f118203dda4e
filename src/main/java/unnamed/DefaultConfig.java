/*
 * Subclass of TokenTreeNode that adds no fields or behavior of its own.
 */
package unnamed;

public class DefaultConfig extends TokenTreeNode {
}
