/*
 * Implements XPath count(): call requires exactly one argument, and countNodes returns the size of
 * that list as a Double, throwing FunctionCallException for anything that is not a List.
 */
package unnamed;

import org.jaxen.Function;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * An implementation of the XPath <code>count()</code> function.
 */
public class CountFunction implements Function {
    public static Double countNodes(Object list) throws FunctionCallException {
        if ( !(list instanceof List) ) {
                throw new FunctionCallException("count() function can only " +
                                                "be used for node-sets");
        }
        // An empty node-set gives 0.0.
        return new Double( ((List)list).size() );
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if ( args.size() != 1 ) {
            throw new FunctionCallException("count() requires one argument.");
        }
        return countNodes( args.get(0) );
    }

}
