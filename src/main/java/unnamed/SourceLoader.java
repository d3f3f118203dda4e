package unnamed;

/**
 * Turns a source of type S into an observable stream of T items.
 */
public interface SourceLoader<S, T extends BaseItem2> {
    Observable2<T> load(S s);
}
