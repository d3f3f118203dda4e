/*
 * Resolves both expression contexts by visiting their children and returning what visitChildren
 * produces.
 */
package unnamed;

public class DelegatingResolver<T> extends AbstractTreeVisitor<T> implements ExpressionResolver<T> {
    @Override
    public T resolveDefault(ExpressionParser2.AtomExpressionContext atomExpressionContext) {
        return visitChildren(atomExpressionContext);
    }

    @Override
    public T resolveHandle(ExpressionParser2.ExpressionListContext expressionListContext) {
        return visitChildren(expressionListContext);
    }
}
