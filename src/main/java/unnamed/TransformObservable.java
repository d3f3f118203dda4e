package unnamed;

import io.reactivex.Observable;

/**
 * Base for observables that read from source and emit type O.
 */
public abstract class TransformObservable<I, O> extends Observable<O> {
    public final SourceObservable<I> source;

    public TransformObservable(SourceObservable<I> source) {
        this.source = source;
    }
}
