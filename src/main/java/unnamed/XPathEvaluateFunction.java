package unnamed;

import java.util.Collections;
import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.ContextSupport;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;
import org.jaxen.saxpath.SAXPathException;

public class XPathEvaluateFunction implements Function {
  /**
   * Parses the argument as a new XPath expression and selects from the caller's context. An empty
   * context node set returns an empty list without parsing.
   */
  public static List evaluateNodes(Context context, Object expr)
          throws FunctionCallException {
    int size = context.getNodeSet().size();

    if (size == 0) {
      return Collections.EMPTY_LIST;
    }

    Navigator nav = context.getNavigator();

    String xpath;
    if (expr instanceof String) {
      xpath = (String)expr;
    }
    else {
      // Arguments that are not strings are converted to their string value first.
      xpath = StringFunction.stringValue(expr, nav);
    }

    try {
      XPathQuery subQuery = nav.parseXPath(xpath);
      ContextSupport support = context.getContextSupport();
      // The sub-query shares the caller's variables, functions and namespaces, and it runs on a
      // duplicated context.
      subQuery.setVariableContext(support.getVariableContext());
      subQuery.setFunctionContext(support.getFunctionContext());
      subQuery.setNamespaceContext(support.getNamespaceContext());
      return subQuery.selectNodes(context.duplicate());
    } catch (SAXPathException e) {
      // Syntax errors surface as FunctionCallException.
      throw new FunctionCallException(e.toString());
    }
  }

  @Override
  public Object call(Context context, List args) throws FunctionCallException {
    if (args.size() != 1) {
      throw new FunctionCallException("evaluate() requires one argument");
    }
    return evaluateNodes(context, args.get(0));
  }
}
