/*
 * A final generic type joining ValueWrapperBase with SubscribeObserver and adding no members.
 */
package unnamed;

public final class ValueWrapper<T> extends ValueWrapperBase implements SubscribeObserver<T> {

}
