/*
 * Declares a parse step for expression strings, on top of ResultCallback2.
 */
package unnamed;

import org.jaxen.saxpath.SAXPathException;

public interface ExpressionParser extends ResultCallback2 {
   void parse(String expression) throws SAXPathException;
}
