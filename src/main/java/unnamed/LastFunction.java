package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * Returns size of the current context.
 */
public class LastFunction implements Function {
    /**
     * Returns the size of the context node list.
     *
     * @param context th current context
     * @return the size of the current node list
     */
    public static Double evaluate(Context context) {
        return new Double(context.getSize());
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        if (args.size() != 0) {
            throw new FunctionCallException("last() requires no arguments.");
        }
        return evaluate(context);
    }
}
