package unnamed;

/**
 * Base for observables that read from source and emit type O.
 */
public abstract class TransformObservable<I, O> extends Observable2<O> {
    public final SourceObservable<I> source;

    public TransformObservable(SourceObservable<I> source) {
        this.source = source;
    }
}
