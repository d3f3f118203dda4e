/*
 * Base for tree tokens whose children are plain objects cast to SourceToken on read; line and
 * column always report 0.
 */
package unnamed;

import java.util.List;

public abstract class AbstractTreeNode implements SourceToken {
    public List<Object> children;

    @Override // unnamed.SourceToken
    public abstract int getType();

    public int getChildCount() {
        return this.children == null ? 0 : this.children.size();
    }

    public SourceToken getChild(int pos) {
        // Returns null when there are no children or pos is at or past the size; a negative pos
        // still reaches List.get and throws.
        if (this.children != null && pos < this.children.size()) {
            return (SourceToken) this.children.get(pos);
        }
        return null;
    }

    @Override // unnamed.SourceToken
    public int getLine() {
        return 0;
    }

    @Override // unnamed.SourceToken
    public int getCharPositionInLine() {
        return 0;
    }
}
