package unnamed;

import java.util.Comparator;
import java.util.Iterator;

import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

/**
 * DocumentOrderComparator determines the relative order of two nodes
 * in document order.
 */

public class DocumentOrderComparator  implements Comparator {
    public Navigator navigator;

    /**
     * Creates a new DocumentOrderComparator using the specified Navigator.
     *
     * @param nav the Navigator for nodes for which document order will be determined
     */
    public DocumentOrderComparator(Navigator nav) {
        this.navigator = nav;
    }

    /**
     * Compares two nodes according to their relative document order.
     *
     * @param arg0 the first node
     * @param arg1 the second node
     * @return an integer less than zero if 'a' precedes 'b' in document order, zero if 'a' and 'b' are the same or the order cannot be determined, an integer greater than zero if 'a' comes after 'b' in document order
     */

    @Override
    public int compare(Object arg0, Object arg1) {

        // Identity check; two null arguments also compare equal here.
        if (arg0 == arg1) {
            return 0;
        }

        // Without a navigator every pair compares as equal.
        if (navigator == null) {
            return 0;
        }

        // The special ordering applies only when both nodes are attributes or namespaces; a mixed
        // pair takes the general path, where compareSiblings places the attribute or namespace
        // later.
        if (isAttributeOrNamespace(arg0)
                && isAttributeOrNamespace(arg1)) {
            try {
                Object parentNode0 = navigator.getParentNode(arg0);
                Object parentNode1 = navigator.getParentNode(arg1);

                // On one element, namespaces come before attributes, and nodes of the same kind
                // order by prefix or qualified name.
                if (parentNode0 == parentNode1) {
                    // special ordering for attributes and namespaces
                    if (navigator.isNamespace(arg0)
                            && navigator.isAttribute(arg1)) {
                        return -1;
                    } else if (navigator.isNamespace(arg1)
                            && navigator.isAttribute(arg0)) {
                        return 1;
                    } else if (navigator.isNamespace(arg0)) {
                        return navigator.getNamespacePrefix(arg0).compareTo(
                                navigator.getNamespacePrefix(arg1));
                    } else if (navigator.isAttribute(arg0)) {
                        return navigator.getAttributeQName(arg0).compareTo(
                                navigator.getAttributeQName(arg1));
                    }
                }

                // Different owners: the owners' document order decides. With equal owners this
                // reaches the identity check and returns 0.
                return compare(parentNode0, parentNode1);
            } catch (UnsupportedAxisException e) {
                // cannot determine order. just return 0
                return 0;
            }
        } else {
            try {
                int depth1 = depthOf(arg0);
                int depth2 = depthOf(arg1);
                Object temp1 = arg0;
                Object temp2 = arg1;

                // Lift the deeper node to the other's depth. If it lands on arg1, arg1 is an
                // ancestor and comes first. Example: arg0 at depth 3 and its grandparent arg1 at
                // depth 1 give 1.
                while (depth1 > depth2) {
                    temp1 = navigator.getParentNode(temp1);
                    --depth1;
                }
                if (temp1 == arg1) {
                    return 1;
                }

                while (depth2 > depth1) {
                    temp2 = navigator.getParentNode(temp2);
                    --depth2;
                }
                if (temp2 == arg0) {
                    return -1;
                }

                // Climb both nodes in step until they share a parent, then order them as siblings.
                // Nodes in separate trees meet at null parents, so their roots are compared.
                while(true) {
                    Object parentA = navigator.getParentNode(temp1);
                    Object parentB = navigator.getParentNode(temp2);
                    if (parentA == parentB) {
                        return compareSiblings(temp1, temp2);
                    }
                    temp1 = parentA;
                    temp2 = parentB;
                }
            }
            catch (UnsupportedAxisException e) {
                // cannot find relation between nodes. just return 0
                return 0;
            }
        }

    }

    public final boolean isAttributeOrNamespace(Object o) {
        return navigator.isAttribute(o) || navigator.isNamespace(o);
    }

    /**
     * Assumes a and b share a parent and are different nodes.
     */
    public final int compareSiblings(Object a, Object b)
            throws UnsupportedAxisException {

        // attribute and namespace nodes sort after other siblings
        if (isAttributeOrNamespace(a)) {
            // If both are attributes or namespaces, a still gets 1.
            return 1;
        } else if (isAttributeOrNamespace(b)) {
            return -1;
        } else {
            // Linear scan over a's following siblings, matched with equals.
            Iterator followingAxis =
                    navigator.getFollowingSiblingAxisIterator(a);
            while (followingAxis.hasNext()) {
                if (followingAxis.next().equals(b)) {
                    return -1; // a is before b
                }
            }
            // If b is not found after a, it is taken to come before a.
            return 1; // b is before a
        }
    }

    /**
     * Counts ancestors, so a root is 0 and its child is 1.
     */
    public final int depthOf(Object o) throws UnsupportedAxisException {
        int depth = 0;
        Object current = o;
        while (true) {
            current = navigator.getParentNode(current);
            if (current == null) {
                break;
            }
            ++depth;
        }
        return depth;
    }
}
