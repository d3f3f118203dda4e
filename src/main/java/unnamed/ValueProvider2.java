/*
 * Single-method interface for anything that exposes its values as an RxJava Observable.
 */
package unnamed;

import io.reactivex.Observable;

public interface ValueProvider2<T> {

    Observable<T> getObservable();

}
