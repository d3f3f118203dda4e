/*
 * Holds one DTD attribute declaration as a dom4j Decl and writes it back as an <!ATTLIST ...>
 * line. The constructor sets the public fields once and toString reads them, so a null field
 * prints as "null".
 */
package unnamed;

import org.dom4j.dtd.Decl;

/**
 * ATTLIST构件
 * 
 *
 */
public class AttlistDeclaration
                implements Decl {
    /** ATTRIST构件的元素名 */
    public String elementName;

    /** ATTRIST构件的名称 */
    public String attributeName;

    /** ATTRIST构件的类型*/
    public String attributeType;

    /** ATTRIST构件的默认值 */
    public String defaultValue;

    /** ATTRIST构件的模式*/
    public String defaultMode;

    /**
     * 新建一个ATTLIST构件
     * 
     * @param elementName ATTRIST构件的元素名
     * @param attributeName ATTRIST构件名称
     * @param attributeType ATTRIST构件类型
     * @param defaultMode ATTRIST构件的模式
     * @param defaultValue ATTRIST构件的默认值
     */
    public AttlistDeclaration(String elementName, String attributeName, String attributeType, String defaultMode, String defaultValue) {
        this.elementName = elementName;
        this.attributeName = attributeName;
        this.attributeType = attributeType;
        this.defaultValue = defaultValue;
        // The constructor takes the mode before the value, the reverse of the field order above.
        this.defaultMode = defaultMode;
    }

    /**
     * 返回ATTRIST构件的类型
     */
    public String getType() {
        return this.attributeType;
    }

    /**
     * 返回ATTRIST构件的字符串
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("<!ATTLIST ");
        buffer.append(this.elementName);
        buffer.append(" ");
        buffer.append(this.attributeName);
        buffer.append(" ");
        buffer.append(this.attributeType);
        buffer.append(" ");
        // With a mode, its text is written, and the quoted value follows only for #FIXED, so other
        // modes print no value. With no mode, only the quoted value is written. Example: "a", "b",
        // "CDATA", mode null, value "x" gives <!ATTLIST a b CDATA "x">.
        if (this.defaultMode != null) {
            buffer.append(this.defaultMode);
            if (this.defaultMode.equals("#FIXED")) {
                buffer.append(" \"");
                buffer.append(this.defaultValue);
                buffer.append("\"");
            }
        } else {
            buffer.append("\"");
            buffer.append(this.defaultValue);
            buffer.append("\"");
        }
        buffer.append(">");
        return buffer.toString();
    }
}
