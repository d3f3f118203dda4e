/*
 * Declares an XPath expression that can be evaluated against a context node as a boolean, number,
 * string, node list or single node. Its namespace, function and variable resolvers can be
 * replaced, but only the function and variable resolvers have getters.
 */
package unnamed;

import java.util.List;

import org.jaxen.JaxenException;

public interface XPathQuery {

  FunctionResolver getFunctionContext();

  VariableResolver getVariableContext();

  void setNamespaceContext( XPathNamespaceContext namespaceContext );

  void setFunctionContext( FunctionResolver functionContext );

  void setVariableContext( VariableResolver variableContext );

  boolean booleanValueOf(Object node) throws JaxenException;

  Number numberValueOf(Object node) throws JaxenException;

  String stringValueOf(Object node) throws JaxenException;

  List selectNodes(Object node) throws JaxenException;

  Object selectSingleNode(Object node) throws JaxenException;

}
