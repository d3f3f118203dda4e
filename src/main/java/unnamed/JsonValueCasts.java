package unnamed;

import javax.json.JsonValue;

/**
 * Checked casts: a value of another type throws ClassCastException, and null passes through.
 */
public final class JsonValueCasts {
    public static JsonArrayValue asJsonArrayValue(JsonValue value) {
        return JsonArrayValue.class.cast(value);
    }

    public static JsonObject2 asJsonObject(JsonValue value) {
        return JsonObject2.class.cast(value);
    }
}
