/*
 * Holds one process-wide pair of a main-thread Handler and a cached thread pool, created on the
 * first getInstance call; callers post UI work to the handler and background work to the executor.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
   /**
    * volatile lets the unlocked check in getInstance see a fully built instance without taking the
    * lock on every call.
    */
   public static volatile AppExecutors INSTANCE;
   public Handler mainHandler;
   public Executor executor;

   public static AppExecutors getInstance() {
      if (INSTANCE == null) {
         synchronized(AppExecutors.class) {
            if (INSTANCE == null) {
               INSTANCE = new AppExecutors();
            }
         }
      }

      return INSTANCE;
   }

   public AppExecutors() {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.executor = Executors.newCachedThreadPool();
   }

   public Handler getMainHandler() {
      return this.mainHandler;
   }

   public Executor getExecutor() {
      return this.executor;
   }
}
