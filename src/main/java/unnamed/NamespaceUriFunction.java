/*
 * Implements the XPath namespace-uri() function through a Jaxen Navigator. call picks the
 * node-set: the context nodes when there is no argument, else the single argument. namespaceUriOf
 * then returns the namespace URI of the first node, or an empty string for nodes that have none.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * Implementation of <code>namespace-uri()</code> core XPath function.
 */
public class NamespaceUriFunction implements Function {

    public NamespaceUriFunction() {
    }

    public static String namespaceUriOf(List nodeArgs, Navigator nav)
            throws FunctionCallException {
        // An empty node-set gives "" through the final return; only the first node is ever
        // examined.
        if (!(nodeArgs.isEmpty())) {
            Object node = nodeArgs.get(0);

            // With one argument, args is a list whose first item is the node-set list itself. For
            // namespace-uri(foo), args = [[e1, e2]], and the recursion yields e1's namespace.
            if (node instanceof List) {
                return namespaceUriOf((List) node, nav);
            } else if (nav.isElement(node)) {
                return nav.getElementNamespaceUri(node);
            } else if (nav.isAttribute(node)) {
                String namespaceUri = nav.getAttributeNamespaceUri(node);

                // An attribute with no namespace gives "" instead of null.
                if (namespaceUri == null) {
                    return "";
                }

                return namespaceUri;
            } else if (nav.isProcessingInstruction(node)) {
                return "";
            } else if (nav.isNamespace(node)) {
                return "";
            } else if (nav.isDocument(node)) {
                return "";
            } else if (nav.isComment(node)) {
                return "";
            } else if (nav.isText(node)) {
                return "";
            } else {
                // Any value the navigator does not classify as a node is rejected.
                throw new FunctionCallException(
                        "The argument to the namespace-uri function must be a node-set");
            }
        }
        return "";
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if (args.size() == 0) {
            return namespaceUriOf(context.getNodeSet(), context.getNavigator());
        } else if (args.size() == 1) {
            return namespaceUriOf(args, context.getNavigator());
        } else {
            throw new FunctionCallException(
                    "namespace-uri() requires zero or one argument.");
        }
    }
}
