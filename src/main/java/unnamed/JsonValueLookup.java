/*
 * Creates the component named by objectName through ComponentFactory and returns its value for the
 * given type.
 */
package unnamed;

import javax.json.JsonValue;

public final class JsonValueLookup {
  public static JsonValue resolveValue(JsonValueType type, String objectName) {
    return ComponentFactory.createByName(objectName).getValue(type);
  }
}
