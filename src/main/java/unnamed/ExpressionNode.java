/*
 * Subtype of BaseNode that declares no members of its own.
 */
package unnamed;

public interface ExpressionNode extends BaseNode {
}
