/*
 * Groups Disposables so they can be released together. A volatile disposed flag is checked once
 * without a lock and again inside synchronized(this). Once the flag is set, the list is detached
 * and every member is disposed outside the lock. Items offered after disposal are disposed at once
 * instead of stored.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, EntityDao {
    public List<Disposable> disposables;
    /**
     * Only ever changes from false to true, inside the lock. Being volatile lets the unlocked
     * fast-path checks see that write.
     */
    public volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            // Taking the list and nulling the field under the lock means only the first disposing
            // caller gets the items. Later insert or delete calls see disposed and leave the list
            // alone.
            list = this.disposables;
            this.disposables = null;
        }
        disposeAll(list);
    }

    /**
     * Disposes every item even if earlier ones throw, reporting each failure as it occurs. A
     * single failure is rethrown through wrapOrThrow; two or more are thrown together as a
     * CompositeException. A null list is a no-op.
     */
    public void disposeAll(List<Disposable> list) {
        if (list != null) {
            ArrayList errors = null;
            for (Disposable disposable : list) {
                try {
                    disposable.dispose();
                } catch (Throwable ex) {
                    ErrorReporter2.report(ex);
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public boolean insert(Disposable disposable) {
        ObjectUtils.requireNonNull(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List<Disposable> list = this.disposables;
                    if (list == null) {
                        // The list is created lazily on the first successful insert, so a
                        // container that never holds anything allocates nothing.
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed. The caller's item is disposed here
        // and false tells them it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean update2(Disposable disposable) {
        // Disposes the item only if delete actually removed it, so an item this container never
        // held is left running.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        ObjectUtils.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            List<Disposable> objects = this.disposables;
            // Removal alone does not dispose. The result is false when already disposed, when
            // nothing was ever inserted, or when the item is absent; a duplicate entry loses one
            // occurrence per call.
            if (objects != null && objects.remove(disposable)) {
                return true;
            }
            return false;
        }
    }
}
