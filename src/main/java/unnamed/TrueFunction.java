package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Provides a built-in XPath function returning a boolean with the value true.
 */
public class TrueFunction implements Function {
  /**
   * Get the true value.
   *
   * @return the boolean value true
   */
  public static Boolean getTrue() {
    return Boolean.TRUE;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object call(Context context, List args) throws FunctionCallException {
    // true() takes no arguments. For example, true(1) throws instead of ignoring the argument.
    if (args.size() != 0) {
      throw new FunctionCallException("true() requires no arguments.");
    }
    return getTrue();
  }
}
