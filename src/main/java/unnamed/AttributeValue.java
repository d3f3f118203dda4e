/*
 * Holds a named attribute with an optional label, scope, value and attribute dictionary, and
 * prints it through toString.
 */
package unnamed;

import org.antlr.v4.tool.AttributeDict;

public class AttributeValue {
    public String name;
    public String label;
    public String scope;
    public String value;
    public AttributeDict attributes;

    public AttributeValue() {
    }

    public AttributeValue(final String name) {
        this(name, null);
    }

    public AttributeValue(final String name, final String scope) {
        this.name = name;
        this.scope = scope;
    }

    @Override
    public String toString() {
        // The forms are name, name:label and name:label=value. With a value but no label, the
        // label prints as null, e.g. "x:null=5".
        if (this.value != null) {
            return this.name + ":" + this.label + "=" + this.value;
        }
        if (this.label != null) {
            return this.name + ":" + this.label;
        }
        return this.name;
    }
}
