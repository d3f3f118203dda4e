package unnamed;

import io.reactivex.Observable;
import java.util.List;

/**
 * Each method yields the whole resulting list as a stream, not single items.
 */
public interface TriggerDataSource<T> {

    public Observable<List<T>> getData();

    public Observable<List<T>> loadItem(T item);

    public Observable<List<T>> loadList(List<T> items);
}
