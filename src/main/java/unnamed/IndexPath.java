package unnamed;

import java.util.List;

/**
 * A node in a path through the parse hierarchy.
 */
public class IndexPath implements ParseNode {
    /**
     * Parent IndexPath or null if this is the root.
     */
    public IndexPath parent;
    /**
     * Index of this node in its parent or -1.
     */
    public int index = -1;

    /**
     * Construct IndexPath node.
     *
     * @param parent parent node
     * @param index  index of this node in parent
     */
    public IndexPath(IndexPath parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    /**
     * Construct root.
     */
    public IndexPath() {
    }

    /**
     * Determine if this is the root.
     *
     * @return true if root
     */
    public boolean isRoot() {
        // Any node built with index -1 counts as root, even with a parent.
        return index == -1;
    }

    /**
     * Get the list index of this node.
     *
     * @return always -1
     */
    public int getListIndex() {
        // Always -1 in this class, so the named form of toPathString prints "-1" for each node.
        return -1;
    }

    /**
     * Set the list index of this node; does nothing.
     *
     * @param index element list index
     */
    public void setListIndex(int index) {
        // nop
    }

    @Override
    public StyledText getChild(int index) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public <T> T accept(TreeVisitor<? extends T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Get a path string for output of this path.
     * Without names the indexes of the nodes are listed,
     * otherwise the names looked up by list index.
     *
     * @param names   list of names or null
     * @param context until this ancestor; relative path
     * @return a String
     */
    public String toPathString(List<String> names, IndexPath context) {
        StringBuilder result = new StringBuilder();
        result.append("[");
        // Walks from this node up to the root, so the leaf is listed first. For root → 2 → 5,
        // toString gives "[5 2]".
        for (IndexPath path = this; path != null; path = path.parent) {
            // The context node and its ancestors are left out. If context is not an ancestor, the
            // walk reaches the root.
            if (path == context) {
                break;
            }

            if (names == null) {    // absolute
                if (!path.isRoot()) {
                    result.append(path.index);
                }
            } else {                // names relative to parent
                int index = path.getListIndex();
                result.append((index >= 0 && index < names.size())
                        ? names.get(index) : Integer.toString(index));
            }

            IndexPath parent = path.parent;
            // The absolute form prints nothing for the root, so no separator is written before it.
            if (parent == null || (names == null && parent.isRoot())) {
                continue;       // prevents space
            }
            result.append(" ");
        }

        return result.append("]").toString();
    }

    /**
     * Get path string.
     *
     * @return a String
     */
    @Override
    public String toString() {
        return toPathString(null, null);
    }
}
