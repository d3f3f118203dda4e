/*
 * Tests whether a node is an element or attribute with a given name, using the Navigator from the
 * evaluation context. type 1 accepts only elements and type 2 only attributes; any other value
 * accepts either kind. The same type value is returned as the test's priority.
 */
package unnamed;

import org.jaxen.Context;
import org.jaxen.Navigator;

/**
 * Matches element or attribute nodes by name.
 */
public class NameTest extends BaseRecord2 {
    public String name;
    public short type;

    public NameTest(String name, short type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public short getPriority() {
        return type;
    }

    @Override
    public boolean matches(Object node, Context context) {
        Navigator navigator = context.getNavigator();

        // 1: element, 2: attribute, otherwise either
        if ( type == 1 ) {
            // The comparison is name.equals(...), so name must not be null, while a null node name
            // simply fails to match.
            return ( navigator.isElement( node ) &&
                    name.equals(navigator.getElementName( node )) );
        }
        else if ( type == 2 ) {
            return ( navigator.isAttribute( node ) &&
                    name.equals(navigator.getAttributeName( node )) );
        }

        if ( navigator.isElement( node ) ) {
            return name.equals(navigator.getElementName( node ));
        }
        else if ( navigator.isAttribute( node ) ) {
            return name.equals(navigator.getAttributeName( node ));
        }

        // Nodes that are neither elements nor attributes, such as text, never match.
        return false;
    }


    @Override
    public String toString() {
        return super.toString()
                + "[ name: " + name
                + " type: " + type + " ]";
    }
}
