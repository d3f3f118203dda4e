package unnamed;

import java.util.List;

/**
 * Each method yields the whole resulting list as a stream, not single items.
 */
public interface DataSource2<T> {

    public Observable2<List<T>> getData();

    public Observable2<List<T>> loadItem(T item);

    public Observable2<List<T>> loadList(List<T> items);
}
