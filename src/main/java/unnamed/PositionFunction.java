package unnamed;

import org.jaxen.Function;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * Implements XPath position().
 */
public class PositionFunction implements Function {

    /**
     * Returns the current Jaxen context position.
     *
     * @param context context
     * @return Double position
     */
    public static Double evaluatePosition(Context context) {
        // Jaxen positions are 1-based, and XPath numbers are doubles.
        return new Double(context.getPosition());
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        // position() accepts no arguments.
        if (args.size() != 0) {
            throw new FunctionCallException("position() does not take any arguments.");
        }

        return evaluatePosition(context);
    }
}
