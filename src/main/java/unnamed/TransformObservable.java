/*
 * Base for Observable operators that keep an upstream source of another element type, for
 * subclasses to subscribe to.
 */
package unnamed;

import io.reactivex.ObservableSource;

import io.reactivex.Observable;

public abstract class TransformObservable<I, O> extends Observable<O> {
    public final ObservableSource<I> source;

    public TransformObservable(ObservableSource<I> source) {
        this.source = source;
    }
}
