/*
 * Decides whether the local template suite is older than version 20. If it is, enqueues a unique
 * WorkManager job to load it. When a message with what == 1 reaches mainHandler, version 20 is
 * recorded and every registered listener gets true on the main thread. A listener added after
 * loading has finished is called with true at once and stays registered.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.beltezo.book.suit.LoadSuiteWorker;

import java.util.ArrayList;
import java.util.List;

public class SuiteLoadManager {
    public List<BooleanListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 消息 1：套装加载完成，记录模板版本 20 并通知监听者
            if (msg != null && msg.what == 1) {
                // A stored version of 0 means no suite was loaded before. In that case the theme
                // is unpacked and updated before the new version is recorded.
                if (AppPreferences.getCurrentLocalTemplateVersion() == 0) {
                    WidgetManager.getInstance().forceUpzipAndUpdateCurrentAccountBookTheme();
                }

                AppPreferences.setCurrentLocalTemplateVersion(20);
                for (BooleanListener listener : listeners) {
                    listener.onChanged(true);
                }
            }
            return true;
        }
    });

    public static SuiteLoadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True while the stored version is below 20. After message 1 sets 20, it is false.
     */
    public boolean needsLoad() {
        return 20 > AppPreferences.getCurrentLocalTemplateVersion();
    }

    public void addListener(BooleanListener listener) {
        if (listener != null) {
            // Already-loaded state is reported straight away. The listener is still added, without
            // duplicates.
            if(!needsLoad())
                listener.onChanged(true);
            synchronized (this) {
                if (this.listeners != null && !this.listeners.contains(listener))
                    this.listeners.add(listener);
            }
        }
    }

    public synchronized void removeListener(BooleanListener listener) {
        this.listeners.remove(listener);
    }

    public void enqueueLoadSuite() {
        boolean needsLoad = needsLoad();
        if (needsLoad) {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LoadSuiteWorker.class).build();
            // With APPEND_OR_REPLACE, a new request is chained after an unfinished job of the same
            // name, or replaces a chain that failed or was cancelled.
            WorkManager.getInstance(BaseApplication.application).enqueueUniqueWork("LoadSuiteWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
        }
    }

    public SuiteLoadManager() {
    }

    public static class InstanceHolder {
        /**
         * The holder class creates the single instance the first time getInstance is called.
         */
        public static SuiteLoadManager INSTANCE = new SuiteLoadManager();
    }
}
