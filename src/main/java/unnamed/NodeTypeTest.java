/*
 * Matches XPath nodes by type. Each instance holds one node-type code and matches a node when the
 * context's Navigator reports that same code for it. There are shared instances for the seven node
 * kinds, and the code also serves as the priority.
 */
package unnamed;

import org.jaxen.Context;
import org.jaxen.Navigator;

public class NodeTypeTest extends BaseRecord2Param{

    // node type codes as returned by Navigator.getNodeType
    public static final NodeTypeTest DOCUMENT = new NodeTypeTest((short) 9);

    public static final NodeTypeTest ELEMENT = new NodeTypeTest((short) 1);

    public static final NodeTypeTest ATTRIBUTE = new NodeTypeTest((short) 2);

    public static final NodeTypeTest COMMENT = new NodeTypeTest((short) 8);

    public static final NodeTypeTest TEXT = new NodeTypeTest((short) 3);

    public static final NodeTypeTest PROCESSING_INSTRUCTION = new NodeTypeTest((short) 7);

    public static final NodeTypeTest NAMESPACE = new NodeTypeTest((short) 13);

    public short nodeType;

    public NodeTypeTest(short nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public short getPriority() {
        // The priority is the type code itself, for example 1 for ELEMENT and 9 for DOCUMENT.
        return nodeType;
    }

    @Override
    public boolean matches(Object node, Context context) {
        Navigator nav = context.getNavigator();
        return nodeType == nav.getNodeType( node );
    }

    @Override
    public String toString() {
        // Adds the numeric code to the base text, for example "[ type: 1 ]" for ELEMENT.
        return super.toString() + "[ type: " + nodeType + " ]";
    }
}
