/*
 * Abstract type combining Observable3 with same-type converter and subscriber roles.
 */
package unnamed;

public abstract class ObservableConverter<T> extends Observable3<T> implements Converter2<T, T>, SubscribeObserver<T> {
}
