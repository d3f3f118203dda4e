package unnamed;

import com.beltezo.biz.main.bottomboard.dispatcher.Dispatcher;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Work runs on a private handler thread. Codes: 1 submit, 2 remove, 4 complete, 6 failed, 7 flush.
 * Flushed batches go to the main handler as code 8.
 */
public class BottomBoardDispatcher {
  public static final String TAG;
  public final DispatcherThread handlerThread;

  public final ExecutorService executor;
  public final Map<String, BitmapTask> hunterMap;
  public final Context context;
  public NetworkReceiver networkReceiver;
  public final Map<String, BottomBoardItem> cache;
  public final Handler dispatcherHandler;
  public final Handler mainHandler;
  public final Map<Object, BaseTask> pendingActions;
  public final Map<Object, BaseTask> pausedActions;
  public final List<BitmapTask> batch;

  public BottomBoardDispatcher(Context context, ExecutorService executorService, Map<String, BottomBoardItem> map, Handler handler) {
    // The thread must be started before getLooper(), which returns null for a thread that is not
    // alive.
    this.handlerThread = new DispatcherThread();
    this.handlerThread.start();
    this.context = context;
    this.executor = executorService;
    this.cache = map;
    this.hunterMap = new LinkedHashMap();
    // Keys are action names. Weak keys let an entry disappear once its key is no longer strongly
    // held elsewhere.
    this.pendingActions = new WeakHashMap();
    this.pausedActions = new WeakHashMap();
    this.dispatcherHandler = new DispatcherHandler(this, this.handlerThread.getLooper());
    this.mainHandler = handler;
    this.batch = new ArrayList(4);
    this.networkReceiver = new NetworkReceiver(Dispatcher.getInstance());
    this.networkReceiver.register(context);
  }

  /**
   * Cancelled hunters are dropped. Only one flush message is ever pending, so hunters arriving
   * within 200 ms of the first share one batch.
   */
  public final void enqueueBatch(BitmapTask hunter) {
    if (hunter.isCancelled()) {
      return;
    }

    this.batch.add(hunter);
    if (!this.dispatcherHandler.hasMessages(7)) {
      this.dispatcherHandler.sendEmptyMessageDelayed(7, 200L);
    }
  }

  public void sendComplete(BitmapTask hunter) {
    this.dispatcherHandler.obtainMessage(4, hunter).sendToTarget();
  }

  public void sendFailed(BitmapTask hunter) {
    this.dispatcherHandler.obtainMessage(6, hunter).sendToTarget();
  }

  public final void flushBatch() {
    // The copy is posted and the live list cleared, so later enqueues cannot change a batch
    // already handed to the main thread.
    ArrayList batchCopy = new ArrayList(this.batch);
    this.batch.clear();
    this.mainHandler.obtainMessage(8, batchCopy).sendToTarget();
  }

  public final void removeAction(BaseTask action) {
    String key = action.getName();
    BitmapTask hunter = this.hunterMap.get(key);
    if (hunter != null) {
      hunter.detach(action);
      // The hunter leaves the map only when cancel() returns true; otherwise it keeps serving
      // under that key.
      if (hunter.cancel()) this.hunterMap.remove(key);
    }

    if (this.pausedActions.containsKey(key)) {
      this.pausedActions.remove(key);
    }

    this.pendingActions.remove(key);
  }

  /**
   * The result is cached before the hunter leaves the map and is batched, so it is available once
   * the batch is delivered. Failed hunters take this same path.
   */
  public synchronized void finishHunter(BitmapTask hunter) {
    this.cache.put(hunter.getKey(), hunter.result);

    this.hunterMap.remove(hunter.getKey());

    this.enqueueBatch(hunter);
  }

  /**
   * An existing hunter with the same name absorbs the action instead of starting a second load.
   * Lookup uses action.getName() while insertion uses hunter.getKey(), so deduplication needs the
   * two to be equal. On a shut-down executor the action is dropped.
   */
  public final void submitAction(BaseTask action) {
    BitmapTask hunter = this.hunterMap.get(action.getName());

    if (hunter != null) {
      hunter.attach(action);
      LogHelper.logDebug(TAG, "performSubmit -> has hunter with key:" + action.getName());
      return;
    }

    if (this.executor.isShutdown()) {
      LogHelper.logDebug(TAG, "performSubmit -> mExecutorService isShutdown");
      return;
    }

    hunter = BitmapTask.forRequest(action.request, this, this.cache, action);

    // The future is stored before the hunter is published in the map, so a later cancel can reach
    // it.
    hunter.future = this.executor.submit(hunter);

    this.hunterMap.put(hunter.getKey(), hunter);
  }

  public static void performSubmit(BottomBoardDispatcher dispatcher, BaseTask action) {
    dispatcher.submitAction(action);
  }

  public static void performRemove(BottomBoardDispatcher dispatcher, BaseTask action) {
    dispatcher.removeAction(action);
  }

  public static void performFlush(BottomBoardDispatcher dispatcher) {
    dispatcher.flushBatch();
  }
  public static class DispatcherHandler extends Handler {
    public final BottomBoardDispatcher dispatcher;

    public DispatcherHandler(BottomBoardDispatcher dispatcher, Looper looper) {
      super(looper);
      this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
      // Codes 4 and 6 are handled the same way; unknown codes are ignored.
      switch (msg.what) {
        case 1:
          BaseTask action = (BaseTask) msg.obj;
          BottomBoardDispatcher.performSubmit(dispatcher, action);
          break;
        case 2:
          action = (BaseTask) msg.obj;
          BottomBoardDispatcher.performRemove(dispatcher, action);
          break;
        case 4:
          BitmapTask hunter = (BitmapTask) msg.obj;
          dispatcher.finishHunter(hunter);
          break;
        case 6:
          hunter = (BitmapTask) msg.obj;
          dispatcher.finishHunter(hunter);
          break;
        case 7:
          BottomBoardDispatcher.performFlush(dispatcher);
      }
    }
  }
  public static class NetworkReceiver extends BroadcastReceiver {
    public final Dispatcher monitor;
    public Context appContext;

    public NetworkReceiver(Dispatcher monitor) {
      this.monitor = monitor;
    }

    public void register(Context context) {
      this.appContext = context;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.AIRPLANE_MODE");
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      // Registering on the application context ties the
      // receiver to the app rather than the caller.
      ContextCompat.registerReceiver(context.getApplicationContext(), this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      String action = intent.getAction();

      if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
        if (intent.hasExtra("state")) {
          return;
        }
      } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
          this.monitor.dispatch("bottom_info_update", "update_info", 2);
        }
      }

    }
  }

  public static class DispatcherThread extends HandlerThread {
      public DispatcherThread() {
          super("Dispatcher-Thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
      }
  }

  static {
    TAG = "r01";
  }
}
