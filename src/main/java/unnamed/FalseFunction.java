/*
 * Provides the XPath false() function for Jaxen. It rejects any arguments and otherwise returns
 * the shared Boolean.FALSE constant.
 */
package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * Implements the XPath <code>false</code> function.
 * Returns false.
 */
public class FalseFunction implements Function {

    /**
     * Returns <code>false</code>.
     */
    public static Boolean returnFalse() {
        return Boolean.FALSE;
    }

    /**
     * Returns <code>false</code>.
     */
    @Override
    public Object call(Context context, List args)
            throws FunctionCallException {
        // Any argument is an error: false(1) gives a list of size 1 and throws.
        if (args.size() != 0) {
            throw new FunctionCallException("false() requires no arguments.");
        }
        return returnFalse();
    }
}
