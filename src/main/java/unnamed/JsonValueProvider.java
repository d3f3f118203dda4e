/*
 * Supplies a JsonValue for the requested JsonValueType.
 */
package unnamed;

import javax.json.JsonValue;

public interface JsonValueProvider {

    JsonValue getValue(JsonValueType type);

}
