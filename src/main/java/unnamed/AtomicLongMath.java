/*
 * Keeps a shared request counter for backpressure using compare-and-set retry loops: the getAndAdd
 * methods add to it and the produced methods subtract emitted items from it. addCap and
 * multiplyCap saturate at Long.MAX_VALUE instead of wrapping around. Once the counter holds
 * Long.MAX_VALUE it is never changed. The Safe variants also leave Long.MIN_VALUE untouched.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongMath {
   /**
    * Returns the value seen before the add, which may be Long.MAX_VALUE. The loop retries when
    * another thread changed the counter between the get and the compareAndSet.
    */
   public static long getAndAddRequest(AtomicLong requested, long n) {
      long r;
      do {
         r = requested.get();
         if (r == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }
      } while(!requested.compareAndSet(r, addCap(r, n)));

      return r;
   }

   public static long getAndAddRequestSafe(AtomicLong requested, long n) {
      long r;
      do {
         r = requested.get();
         if (r == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
         }

         if (r == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }
      } while(!requested.compareAndSet(r, addCap(r, n)));

      return r;
   }

   /**
    * Only a negative sum is treated as overflow, so this relies on both operands being
    * non-negative. For example, MAX_VALUE + 1 wraps to MIN_VALUE and is returned as MAX_VALUE.
    */
   public static long addCap(long a, long b) {
      long u = a + b;
      return u < 0L ? Long.MAX_VALUE : u;
   }

   public static long multiplyCap(long a, long b) {
      long u = a * b;
      long aMb = a | b;
      // If neither operand has a bit above the low 31, the product fits in 62 bits and cannot
      // overflow. Otherwise, dividing back by a checks whether the product wrapped.
      return (aMb >>> 31 == 0L || u / a == b) ? u : Long.MAX_VALUE;
   }

   /**
    * Returns the stored remainder. Example: current 3, batch 5 gives -2, which is reported to the
    * plugin error handler and stored as 0.
    */
   public static long produced(AtomicLong atomicLong, long batch) {
      while (true) {
         long current = atomicLong.get();
         if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }

         long update = current - batch;
         if (update < 0L) {
            RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
            update = 0L;
         }

         if (atomicLong.compareAndSet(current, update)) {
            return update;
         }
      }
   }

   /**
    * Same as produced, but a counter holding Long.MIN_VALUE is returned without being changed.
    */
   public static long producedSafe(AtomicLong atomicLong, long batch) {
      while (true) {
         long current = atomicLong.get();
         if (current == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
         }

         if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }

         long update = current - batch;
         if (update < 0L) {
            RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
            update = 0L;
         }

         if (atomicLong.compareAndSet(current, update)) {
            return update;
         }
      }
   }
}
