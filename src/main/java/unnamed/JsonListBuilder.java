/*
 * Fluent builder for a javax.json JsonArray: append, insert, set and remove return the builder,
 * and build yields the array.
 */
package unnamed;

import javax.json.JsonArray;

import javax.json.JsonValue;

public interface JsonListBuilder {

    JsonListBuilder add(JsonValue element);

    JsonListBuilder insert(int index, JsonValue element);

    JsonListBuilder set(int index, JsonValue element);

    JsonListBuilder remove(int index);

    JsonArray build();

}
