/*
 * Implements the XPath local-name() function for Jaxen. call passes resolveLocalName either the
 * context node set, when there are no arguments, or the argument list. resolveLocalName looks only
 * at the first entry and unwraps nested lists. It then asks the Navigator for a name that depends
 * on the node kind: element name, attribute name, processing-instruction target or namespace
 * prefix. Document, comment and text nodes give an empty string, as does an empty set, and any
 * other value raises FunctionCallException.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class LocalNameFunction implements Function {
    public static String resolveLocalName(List nodes, Navigator navigator) throws FunctionCallException {
        if (!nodes.isEmpty()) {
            Object node = nodes.get(0);
            // With one argument, args holds the evaluated node-set as its first element, so the
            // recursion descends into that list and uses its first node.
            if (node instanceof List) {
                node = nodes.get(0);
                return resolveLocalName((List) node, navigator);
            }

            if (navigator.isElement(node)) {
                return navigator.getElementName(node);
            }

            if (navigator.isAttribute(node)) {
                return navigator.getAttributeName(node);
            }

            if (navigator.isProcessingInstruction(node)) {
                return navigator.getProcessingInstructionTarget(node);
            }

            if (navigator.isNamespace(node)) {
                return navigator.getNamespacePrefix(node);
            }

            if (navigator.isDocument(node)) {
                return "";
            }

            if (navigator.isComment(node)) {
                return "";
            }

            if (navigator.isText(node)) {
                return "";
            }

            throw new FunctionCallException("The argument to the local-name function must be a node\u002Dset");
        } else {
            return "";
        }
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if (args.size() == 0) {
            return resolveLocalName(context.getNodeSet(), context.getNavigator());
        } else if (args.size() == 1) {
            return resolveLocalName(args, context.getNavigator());
        } else {
            throw new FunctionCallException("local\u002Dname() requires zero or one argument.");
        }
    }
}
