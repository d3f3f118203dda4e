/*
 * Interface for field lookups, indexed records and parsing text at a ParsePosition.
 */
package unnamed;

import java.text.ParsePosition;

public interface TextParser {

    char[] lookup(String dateField);

    BaseRecord getFieldAt(int i);

    String parseText(String text, ParsePosition pos, int field);

}
