/*
 * Combines an Observer2 of T with a SubscribableSource of R and adds no members.
 */
package unnamed;

public interface Converter2<T, R> extends Observer2<T>, SubscribableSource<R> {
}
