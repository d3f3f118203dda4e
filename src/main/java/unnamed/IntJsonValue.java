/*
 * A javax.json JsonValue whose value can also be read directly as an int.
 */
package unnamed;

import javax.json.JsonValue;

/**
 * 可以直接取int值的JsonValue
 */
public interface IntJsonValue extends JsonValue {

    int asInt();

    @Override
    String toString();
}
