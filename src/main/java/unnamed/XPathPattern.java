/*
 * Compiles an XPath pattern once and tests single dom4j nodes against it, reusing one jaxen
 * Context built over a dom4j navigator. Compile failures surface as InvalidXPathException and
 * evaluation failures as XPathException, both carrying the pattern text.
 */
package unnamed;

import java.util.Collections;

import org.dom4j.InvalidXPathException;
import org.dom4j.XPathException;
import org.jaxen.Context;
import org.jaxen.ContextSupport;
import org.jaxen.JaxenException;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.SimpleVariableContext;
import org.jaxen.dom4j.DocumentNavigator;
import org.jaxen.saxpath.SAXPathException;

/** 
 * <p><code>XPathPattern</code> implements an XPath matcher.</p>
 * 
 */
public class XPathPattern implements ExpressionNode {

    /** The raw pattern expression */
    public String rawPattern;

    /** The compiled pattern */
    public AbstractXPathExpr compiledPattern;

    /** The shared context for all pattern evaluation */
    public Context context;

    public XPathPattern(final String pattern) {
        this.rawPattern = pattern;
        // This one Context is kept and reused by every later matches call on the instance.
        this.context = new Context( createContextSupport() );

        try {
            this.compiledPattern = pt6.g( pattern );
        } catch ( SAXPathException e ) {
            throw new InvalidXPathException( pattern, e.getMessage() );
        } catch ( RuntimeException e ) {
            throw new InvalidXPathException( pattern );
        }
    }

    public ContextSupport createContextSupport() {
        return new ContextSupport( new SimpleNamespaceContext(), yra.c(),
                new SimpleVariableContext(), DocumentNavigator.getInstance() );
    }

    /**
     * Rethrows the given nested exception wrapped in a XPathException instance
     */
    public void rethrow(JaxenException e) throws XPathException {
        throw new XPathException( this.rawPattern, e );
    }

    @Override
    public boolean matches(XmlNode node) {
        try {
            // Each call replaces the shared context's node set with just this node, so calls on
            // one instance overwrite each other's context state.
            this.context.setNodeSet( Collections.singletonList( (Object)node ) );
            return compiledPattern.matches( node, context );
        } catch ( JaxenException e ) {
            // rethrow always throws as written, so return false runs only if a subclass overrides
            // it to return normally.
            rethrow( e );
            return false;
        }
    }

    /**
     * @return the string description of this XPath
     */
    @Override
    public String toString() {
        return "[XPathPattern: text: " + rawPattern + " Pattern: " + compiledPattern + "]";
    }
}
