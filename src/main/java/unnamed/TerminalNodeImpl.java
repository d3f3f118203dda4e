/*
 * Leaf parse-tree node wrapping a single Token. getSource and getText read that token, evaluate
 * dispatches to the visitor's visitTerminal, and setSpan stores the given context as parent.
 */
package unnamed;

public class TerminalNodeImpl implements TerminalNode {
    public Token symbol;

    public IndexPath parent;

    public TerminalNodeImpl(Token symbol) {
        this.symbol = symbol;
    }

    @Override
    public Token getSource() {
        return symbol;
    }

    @Override
    public <T> T evaluate(TreeVisitor<? extends T> visitor) {
        return visitor.visitTerminal(this);
    }

    @Override
    public void setSpan(ParserContext parent) {
        this.parent = parent;
    }

    @Override
    public String getText() {
        return symbol.getText();
    }

    @Override
    public String toString() {
        // -1 marks the end-of-file token
        if (symbol.getType() == -1) {
            return "<EOF>";
        } else {
            return symbol.getText();
        }
    }

}
