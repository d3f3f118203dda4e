package unnamed;

import org.jaxen.Navigator;

public class NavigatorXPath extends XPathContext
{

    /**
     * Constructs a new navigation context using the supplied object as
     * the context node and the supplied navigator for all node operations.
     *
     * @param contextNode the context node
     * @param navigator   the navigator to use
     */
    public NavigatorXPath( Object contextNode,
                                           Navigator navigator )
    {
        // The context holds exactly one node, the one supplied. All node operations go through the
        // given navigator.
        super(navigator, new SingleItemIterator(contextNode));
    }

}
