/*
 * Implementations supply a reflective Type through the single getType method.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeHolder<T> {
    Type getType();
}
