/*
 * Jaxen implementation of the XPath floor function. The single argument is converted to a number
 * with NumberFunction.evaluate and rounded down, so 2.7 gives 2.0 and -2.5 gives -3.0. Any other
 * argument count raises FunctionCallException.
 */
package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.function.NumberFunction;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

public class XPathFloorFunction implements Function {
  public Object call(Context context, List args) throws FunctionCallException {
    if (args.size() == 1) {
      Object obj = args.get(0);
      Navigator nav = context.getNavigator();
      return floorValue(obj, nav);
    } else {
      throw new FunctionCallException("floor() requires one argument.");
    }
  }

  public static Double floorValue(Object obj, Navigator nav) {
    Double d = NumberFunction.evaluate(obj, nav);
    return new Double(Math.floor(d.doubleValue()));
  }
}
