/*
 * Extends JsonValue with getText, which gives the value as a string.
 */
package unnamed;

import javax.json.JsonValue;

public interface JsonTextValue extends JsonValue
{
    String getText();
}
