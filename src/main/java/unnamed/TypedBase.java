/*
 * Abstract generic base that adds nothing to TypeCapture beyond its type parameter.
 */
package unnamed;

public abstract class TypedBase<T> extends TypeCapture<T> {
}
