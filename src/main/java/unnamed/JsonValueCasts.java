/*
 * Narrows a JsonValue to an array or an object with Class.cast; a value of the wrong kind throws
 * ClassCastException, and null yields null.
 */
package unnamed;

import javax.json.JsonObject;

import javax.json.JsonArray;

import javax.json.JsonValue;

public final class JsonValueCasts {
    public static JsonArray asJsonArrayValue(JsonValue value) {
        return JsonArray.class.cast(value);
    }

    public static JsonObject asJsonObject(JsonValue value) {
        return JsonObject.class.cast(value);
    }
}
