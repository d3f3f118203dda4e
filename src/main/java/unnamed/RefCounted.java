/*
 * Manual reference counting with copy-on-write. RefCounted keeps an atomic count, and SharedRef
 * holds one counted reference: it retains on construction and clone and releases on release or
 * finalization. Count changes only move the number; nothing is freed when it reaches zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounted implements Cloneable {
    public static final class SharedRef<T extends RefCounted> implements Cloneable {
        public SharedRef(T p) {
            this.ref = p;
            if(p != null) {
                p.retain();
            }
        }
        public void release() {
            if(ref != null) {
                ref.release();
                // Nulling the field makes any later release, including the one from finalize, do
                // nothing, so each holder decrements at most once.
                ref = null;
            }
        }

        @Override
        public SharedRef<T> clone() {
            SharedRef<T> result;
            try { 
                // The shallow copy shares the same ref, which is why the count is retained for the
                // new holder.
                result = (SharedRef<T>)super.clone(); 
            } catch (CloneNotSupportedException ex) { 
                // SHOULD NOT HAPPEN
                throw new com.ibm.icu.util.ICUCloneNotSupportedException(ex);
            }
    
            if(ref != null) {
                ref.retain();
            }
            return result;
        }
          
        public T getWritable() {
            T rawRef = (T)ref;
            // Requires a non-null ref. With a count of 2, the object is cloned, the old one drops
            // to 1 and the copy is retained to 1, so writes no longer affect the other holder.
            if(rawRef.getRefCount() <= 1 ) {
                return rawRef;
            }
            T newRef = (T)rawRef.clone();
            rawRef.release();
            ref = newRef;
            newRef.retain();
            return newRef;
        }

        public T get() {
            return (T)ref;
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            release();
        }

        public T ref;
    };

    public final void retain() {
        refCount.incrementAndGet();
    }

    public final int getRefCount() {
        return refCount.get();
    }

    public final void release() {
        refCount.decrementAndGet();
    }

    @Override
    public RefCounted clone() {
        RefCounted result;
        try { 
            result = (RefCounted)super.clone(); 
        } catch (CloneNotSupportedException ex) { 
            // SHOULD NOT HAPPEN
            throw new com.ibm.icu.util.ICUCloneNotSupportedException(ex);
        }

        // super.clone would copy the counter reference, so the copy gets its own zero counter
        // instead of sharing the original's.
        result.refCount = new AtomicInteger();
        return result;
    }


    public AtomicInteger refCount = new AtomicInteger();
}
