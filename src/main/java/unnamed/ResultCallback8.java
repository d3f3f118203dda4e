/*
 * Receives a check's outcome as the node, the visitor and a validity flag.
 */
package unnamed;

public abstract class ResultCallback8 {

    public abstract void onResult(Node failedNode, Visitor violation, boolean valid);
}
