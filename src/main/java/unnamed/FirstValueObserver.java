/*
 * Keeps only the first value a source emits. Once a value arrives it disposes the upstream and
 * calls countDown. An error is recorded only when no value came first.
 */
package unnamed;

public final class FirstValueObserver<T>
    extends BlockingValueObserver<T>
{
    @Override
    public void onNext(T value)
    {
        // Any later onNext is ignored because the value is already set.
        if(this.value == null)
        {
            this.value = value;
            upstream.dispose();
            countDown();
        }
    }

    @Override
    public void onError(Throwable throwable)
    {
        if(value == null)
        {
            error = throwable;
        }
        // countDown runs even when the error is dropped because a value already arrived.
        countDown();
    }

}
