/*
 * Collects RxJava Disposables in an OpenHashSet and disposes them as a group. A volatile disposed
 * flag is read without the lock for a fast exit, then read again inside synchronized(this) before
 * the set is touched. insert adds, delete removes without disposing, update2 removes and disposes,
 * dispose marks the container and disposes everything held, and clear disposes the items without
 * marking it. disposeAll runs after the lock is released, on a set already detached from the
 * field.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Disposable items that are disposed together. Once this is disposed, insert disposes the given
 * item at once and returns false. clear empties the set but leaves the container usable.
 */
public final class CompositeDisposable2 implements Disposable, EntityDao {
    /**
     * Created lazily by the first insert and set back to null by clear and dispose, so null means
     * empty.
     */
    public OpenHashSet<Disposable> disposables;
    public volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    public void clear() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    public void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys()) {
            // Entries that are not Disposable, null included, are skipped.
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // A failing dispose is reported and recorded, and the loop goes on with the
                    // remaining items; a single error is rethrown through
                    // ExceptionHelper.wrapOrThrow, and two or more are thrown as a
                    // CompositeException.
                    ErrorReporter2.report(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean delete(Disposable item) {
        ObjectUtils.requireNonNull(item, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            // Returns false when the item is not held; the item is not disposed in either case.
            if (set != null && set.remove(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Because the flag is set under the lock, an insert racing with this call either lands
            // in the detached set and is disposed with it, or sees the flag and disposes its own
            // item.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean insert(Disposable d) {
        ObjectUtils.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        disposables = set;
                    }
                    // Returns true even when d was already held, because the result of add is
                    // ignored.
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    @Override
    public boolean update2(Disposable newData) {
        // Only an item that was found and removed gets disposed; once the container is disposed
        // this returns false and leaves newData alone.
        if (delete(newData)) {
            newData.dispose();
            return true;
        }
        return false;
    }
}
