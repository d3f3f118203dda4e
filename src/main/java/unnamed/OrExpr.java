/*
 * An OR node in an XPath-style pattern tree. matches short-circuits, so rhs is not evaluated when
 * lhs matches. The priority and namespace it reports are kept in cached fields that are recomputed
 * whenever the children change.
 */
package unnamed;

import org.jaxen.Context;
import org.jaxen.JaxenException;

/**
 * <p>Matches a node when either the left or the right expression matches it.
 * </p>
 *
 */
public class OrExpr extends AbstractXPathExpr {

    public AbstractXPathExpr lhs;
    public AbstractXPathExpr rhs;
    /**
     * Shared priority of both sides, or 0 when they differ, for example 2 and 2 give 2 while 2 and
     * 3 give 0.
     */
    public short returnType = 0;
    /**
     * Namespace common to both sides, or null when either side is null or they differ.
     */
    public String stringValue = null;

    public OrExpr( AbstractXPathExpr lhs, AbstractXPathExpr rhs ) {
        this.lhs = lhs;
        this.rhs = rhs;
        updateCachedState();
    }

    @Override
    public short getPriority() {
        return this.returnType;
    }

    @Override
    public String getNamespace() {
        return this.stringValue;
    }

    @Override
    public boolean matches( Object node, Context context ) throws JaxenException {
        return lhs.matches( node, context )
            || rhs.matches( node, context );
    }

    @Override
    public AbstractXPathExpr simplify() {
        lhs = lhs.simplify();
        rhs = rhs.simplify();
        // Simplified children may report a different priority or namespace, so the cache is
        // rebuilt.
        updateCachedState();
        return this;
    }

    public final void updateCachedState() {
        short lhsReturns = lhs.getPriority();
        short rhsReturns = rhs.getPriority();
        this.returnType = ( lhsReturns == rhsReturns ? lhsReturns : (short) 0 );

        String lhsNS = lhs.getNamespace();
        String rhsNS = rhs.getNamespace();
        this.stringValue = null;
        if( lhsNS!=null && rhsNS!=null && lhsNS.equals(rhsNS) ) this.stringValue = lhsNS;
    }

    @Override
    public String toString() {
        return super.toString()
            + "[ lhs: " + lhs
            + " rhs: " + rhs
            + " ]";
    }
}
