/*
 * Insert, delete and update operations on Disposable entities, each returning a boolean.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface EntityDao {
    boolean insert(Disposable entity);
    boolean delete(Disposable entity);
    boolean update2(Disposable entity);

}
