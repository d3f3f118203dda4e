package unnamed;

import java.util.List;

/**
 * A named drawing content node: linkNodes hands it the contents before and after it in its group.
 */
public interface TreeNode {
    String getName();

    void linkNodes(List<TreeNode> contentsBefore, List<TreeNode> contentsAfter);
}
