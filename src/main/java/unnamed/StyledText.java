/*
 * Text node contract with a settable IndexPath span, visitor evaluation, text access and an indent
 * setter that returns a StyledText.
 */
package unnamed;

public interface StyledText extends TextNode {
    public void setSpan(IndexPath span);

    public <T> T evaluate(TreeVisitor<? extends T> visitor);

    public String getText();

    public StyledText setIndent(int indent);
}
