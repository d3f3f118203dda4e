/*
 * Loads ad items from a source value as an RxJava Observable.
 */
package unnamed;

import io.reactivex.Observable;

public interface SourceLoader<S, T extends PrecisionAdItem> {
    Observable<T> load(S s);
}
