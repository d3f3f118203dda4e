/*
 * Error token node whose evaluate hands itself to the visitor's visitActionHandler.
 */
package unnamed;

public class DbSessionImpl extends TokenNode implements ErrorNode {
	public DbSessionImpl(TypedToken typedToken) {
		super(typedToken);
	}

	@Override
	public <T> T evaluate(TreeVisitor<? extends T> visitor) {
		return visitor.visitActionHandler(this);
	}
}
