/*
 * Gives every subscription one fixed path: subscribe rejects a null observer, lets
 * SchedulerFactory.applySubscribeHook replace it, checks the result again, then hands it to the
 * subclass's subscribeActual.
 */
package unnamed;

public abstract class BaseObservable<T> implements SubscribableSource<T> {
    public abstract void subscribeActual(ResultObserver<? super T> observer);

    @Override
    public final void subscribe(ResultObserver<? super T> observer) {
        ObjectUtils.requireNonNull(observer, "observer is null");

        observer = SchedulerFactory.applySubscribeHook(this, observer);

        ObjectUtils.requireNonNull(observer, "observer returned by the RxJavaPlugins hook is null");

        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorReporter2.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }
}
