/*
 * Implements the XPath name() function for Jaxen. call picks the node list, either the context
 * node set when there are no arguments or the argument list, and getNodeName returns the name of
 * the first node: the qualified name for elements and attributes, the target for processing
 * instructions, and the prefix for namespaces. Document, comment and text nodes and empty lists
 * give an empty string; any other value raises FunctionCallException.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class NameFunction extends Object implements Function {

    public NameFunction() {
        super();
    }
    

    /**
     * Only the first node counts; an empty list returns an empty string.
     */
    public static String getNodeName(List nodes, Navigator nav) throws FunctionCallException {
        
        if( !nodes.isEmpty() ) {
            Object node = nodes.get(0);
            
            // Evaluated arguments arrive as a list holding a node-set list, so this recursion
            // unwraps it; for name(//book) the args [[b1, b2]] give b1's qualified name.
            if( node instanceof List ) {
                return getNodeName( (List) node, nav );
            }
            
            if( nav.isElement(node) ) {
               return nav.getElementQName(node);
            }
            else if( nav.isAttribute(node) ) {
                return nav.getAttributeQName(node);
            }
            else if( nav.isProcessingInstruction(node) ) {
                return nav.getProcessingInstructionTarget(node);
            }
            else if( nav.isNamespace(node) ) {
                return nav.getNamespacePrefix(node);
            }
            else if( nav.isDocument(node) ) {
                return "";
            }
            else if( nav.isComment(node) ) {
                return "";
            }
            else if( nav.isText(node) ) {
                return "";
            }
            else {
                throw new FunctionCallException( "The argument to the name function must be a node-set" );
            }
        }
                
        return "";
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        
        // With no arguments the name comes from the current context node set.
        if( args.size() == 0 ) {
            return getNodeName( context.getNodeSet(), context.getNavigator() );
        }

        if( args.size() != 1 ) {
            throw new FunctionCallException( "name() requires zero or one argument." );
        }

        // The argument list itself is passed, and the recursion above unwraps its first element.
        return getNodeName( args, context.getNavigator() );
    }

}
