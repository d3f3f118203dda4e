/*
 * Holds a Jaxen XPathExpr with a navigator and a pending list. getExpr hands out the expression
 * simplified, and the simplified flag keeps simplify from running more than once.
 */
package unnamed;

import java.util.LinkedList;

import org.jaxen.expr.XPathExpr;

public class XPathHolder implements NavigatorAware {
    public XPathExpr expr;
    public boolean simplified;
    /**
     * A default navigator is used until setNavigator replaces it.
     */
    public NodeNavigator navigator = new DefaultNodeNavigator();
    public LinkedList pendingList = new LinkedList();

    public XPathExpr getExpr() {
        // Same as getSimplifiedExpr(true), so the first call triggers simplification.
        return getSimplifiedExpr(true);
    }

    // Simplifies the expression at most once, on the first request that asks for it
    public XPathExpr getSimplifiedExpr(boolean simplify) {
        if (simplify && !this.simplified) {
            this.expr.simplify();
            this.simplified = true;
        }
        return this.expr;
    }

    public void setNavigator(NodeNavigator navigator) {
        this.navigator = navigator;
    }
}
