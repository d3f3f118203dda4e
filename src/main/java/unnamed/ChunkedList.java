package unnamed;

import io.reactivex.Observer;

import io.reactivex.internal.util.NotificationLite;

/**
 * A list that internally holds discrete chunks of arrays until a given size is reached.
 *
 * @param <T> the value type
 */
public class ChunkedList<T> {
    /**
     * Each chunk has blockSize data slots plus one extra last slot that links to the next chunk.
     */
    public final int blockSize;

    public final Object[] head;
    public Object[] tail;

    /**
     * index is the next free slot in tail. With blockSize 4, the fifth add creates a second chunk
     * and writes its slot 0.
     */
    public int index;

    public ChunkedList(int blockSize) {
        this.blockSize = blockSize;
        head = new Object[blockSize + 1];
        tail = head;
    }

    /**
     * A null slot is read as the end of the data. Returns true as soon as
     * NotificationLite.acceptFull reports a terminal notification.
     */
    public <U> boolean accept(Observer<? super U> observer) {
        Object[] a = head;
        int size = blockSize;

        while (a != null) {
            for (int i = 0; i < size; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }
                if (NotificationLite.acceptFull(o, observer)) {
                    return true;
                }
            }
            // the last slot of each chunk links to the next chunk
            a = (Object[]) a[size];
        }
        return false;
    }

    public void add(T t) {
        int indexLocal = index;

        int size = blockSize;

        if (indexLocal == size) {
            Object[] next = new Object[size + 1];
            tail[size] = next;
            tail = next;
            indexLocal = 0;
        }
        tail[indexLocal] = t;

        index = indexLocal + 1;
    }

    public void forEachWhile(ItemPredicate<? super T> predicate) {
        Object[] a = head;
        int size = blockSize;

        while (a != null) {
            for (int i = 0; i < size; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                }
                if (predicate.test((T) o)) {
                    return;
                }
            }
            // the last slot of each chunk links to the next chunk
            a = (Object[]) a[size];
        }
    }

    /**
     * Overwrites slot 0 of the head chunk and leaves index unchanged.
     */
    public void setFirst(T notificationLite) {
        head[0] = notificationLite;
    }

    public interface ItemPredicate<T> extends ThrowingPredicate<T> {
        @Override
        boolean test(T t);
    }
}
