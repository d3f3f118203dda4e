/*
 * Marker interface that adds no members to the javax.json JsonValue type.
 */
package unnamed;

import javax.json.JsonValue;

public interface JsonValueType extends JsonValue {
}
