/*
 * An XmlNode that also accepts text through appendText.
 */
package unnamed;

public interface TextAppender extends XmlNode {
    void appendText(String text);
}
