package unnamed;

import org.jaxen.Context;
import org.jaxen.JaxenException;

public abstract class AbstractXPathExpr {

	/** Simplify the expression if possible.
	 * A default implementation, that does nothing to simplify the expression is given.
	 * @return A filter equivalent to this filter.
	 */
    public AbstractXPathExpr simplify()
    {
        return this;
    }
	
	/**
	 * Subclasses give the priority and decide whether the node at position matches in the given
	 * context.
	 */
	abstract public short getPriority();
	
	abstract public boolean matches(Object position, Context context) throws JaxenException;

	/** No namespace by default. */
	public String getNamespace() {
		return null;
	}
}
