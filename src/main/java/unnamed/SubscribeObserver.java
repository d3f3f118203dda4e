/*
 * Observer2 subtype that redeclares onSubscribe to take a Subscription.
 */
package unnamed;

public interface SubscribeObserver<T> extends Observer2<T> {

    @Override
    void onSubscribe(Subscription d);

}
