/*
 * Links a name and a value to a parent node, so chains of nodes can be walked upward through
 * getParent; the fields are public and can also be set directly.
 */
package unnamed;

public class NamedNode
{

    public NamedNode(NamedNode parent, String name, Object value)
    {
        this.parent = parent;
        this.name = name;
        this.value = value;
    }

    public NamedNode getParent()
    {
        return parent;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }

    public NamedNode parent;
    public String name;
    public Object value;
}
