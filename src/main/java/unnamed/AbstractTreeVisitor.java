package unnamed;

/**
 * Base树访问者实现，提供默认的访问实现
 */
public abstract class AbstractTreeVisitor<T> implements TreeVisitor<T> {

    /**
     * Passes this visitor to the text's evaluate and returns its result.
     */
    public T accept(StyledText styledText) { return styledText.evaluate(this); }

    /**
     * 访问终端节点的默认实现，并返回默认结果。
     *
     * @return {@link #defaultResult defaultResult()}
     */
    @Override
    public T visitTerminal(SnapshotSource node) {
        return defaultResult();
    }

    /**
     * 访问错误节点的默认实现，并返回默认结果。
     *
     * @return {@link #defaultResult defaultResult()}
     */
    @Override
    public T visitErrorNode(ErrorNode node) {
        return defaultResult();
    }

    /**
     * 依次访问节点的子节点：每访问一个子节点前调用{@link #shouldVisitNextChild shouldVisitNextChild}，
     * 并用{@link #aggregateResult aggregateResult}聚合各子节点的结果。
     *
     * @return 聚合后的结果
     */
    @Override
    public T visitChildren(ParseNode node) {
        T result = defaultResult();
        int n = node.getChildCount();
        // The child count is read once. shouldVisitNextChild runs before each child, the first
        // included, so returning false on the default result skips all children.
        for (int i = 0; i < n; i++) {
            if (!shouldVisitNextChild(node, result)) {
                break;
            }

            T childResult = node.getChild(i).evaluate(this);
            result = aggregateResult(result, childResult);
        }

        return result;
    }

    /**
     * 获取访问者在该规则上没有访问任何子项时返回的默认值，也是聚合的初始值。
     */
    public T defaultResult() {
        // Null is also what visitChildren returns for a node without children.
        return null;
    }

    /**
     * 聚合先前的值和下一个子节点的结果。默认实现只返回最后一个结果。
     *
     * @param aggregate
     *            迄今为止聚合的结果。
     * @param nextResult
     *            从子节点返回的结果。
     *
     * @return 聚合后的值。
     */
    public T aggregateResult(T aggregate, T nextResult) {
        return nextResult;
    }

    /**
     * 由{@link #visitChildren}在访问每个子节点之前调用，返回false则停止访问剩余的子节点。
     * 默认实现总是返回true。
     *
     * @param node 正在访问其子节点的节点
     * @param currentResult 到目前为止聚合的结果
     *
     * @return 是否继续访问下一个子节点
     */
    public boolean shouldVisitNextChild(ParseNode node, T currentResult) {
        return true;
    }
}
