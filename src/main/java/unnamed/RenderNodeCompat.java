/*
 * Creates a named android.graphics.RenderNode, whose public constructor needs API 29.
 */
package unnamed;

import android.graphics.RenderNode;

public final class RenderNodeCompat {
    public static RenderNode createRenderNode(String nodeName) {
        return new RenderNode(nodeName);
    }
}
