/*
 * Coordinates template installation through one shared instance. installTemplate stores a template
 * with its chart options in the TemplateTaskCache, then calls register on every installer in the
 * callback dispatcher. The scheduler reports stages back to that dispatcher, which passes each
 * stage to the installer stored under a fixed key. TemplateStepDispatcher turns numbered task
 * steps into listener notifications. installAndWait adds a temporary listener, starts the install
 * and blocks the calling thread until one of four events for the same template arrives or the
 * timeout passes.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.templateguide.core.TaskScheduler;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateManager {
    /**
     * Created eagerly when the class loads, so the constructor's two installer registrations
     * happen once.
     */
    public static final TemplateManager instance = new TemplateManager();
    public TemplateCallbackDispatcher dispatcher;
    public TemplateTaskCache taskLoader;
    public TemplateEventDispatcher listenerRegistry;
    public TemplateInstallConfig config;

    /**
     * The dispatcher must exist before the TaskScheduler receives it, and the two installers are
     * registered last because each one needs the task cache.
     */
    public TemplateManager() {
        this.dispatcher = new TemplateCallbackDispatcher();
        this.taskLoader = new TemplateTaskCache(new TaskScheduler(this.dispatcher), new TemplateStepDispatcher());
        this.listenerRegistry = new TemplateEventDispatcher();
        this.config = new TemplateInstallConfig.Builder().build();
        // Only template_installer and book_creater get installers here. Unless registerInstaller
        // adds a theme_installer, onScheduled finds nothing and does nothing.
        this.dispatcher.registerCallback("template_installer", new TemplateDownloadPresenter(this.taskLoader));
        this.dispatcher.registerCallback("book_creater", new TemplateCreateWorker(this.taskLoader));
    }

    public static TemplateEventDispatcher getListenerRegistry(TemplateManager manager) {
        return manager.listenerRegistry;
    }

    public static TemplateManager getInstance() {
        return instance;
    }

    public void addListener(TemplateVoListener listener) {
        this.listenerRegistry.addListener(listener);
    }

    public TemplateTaskCache getTaskLoader() {
        return this.taskLoader;
    }

    public final boolean isValidTemplate(TemplateVo template) {
        if (template == null) {
            return false;
        }
        // A template is valid only when it is non-null and has a non-empty templateId; both
        // install methods silently ignore anything else.
        return !TextUtils.isEmpty(template.templateId);
    }

    /**
     * A later registration under an existing key replaces the earlier installer, including the two
     * built-in ones.
     */
    public void registerInstaller(String key, TemplateInstaller callback) {
        if (callback != null && !TextUtils.isEmpty(key)) {
            this.dispatcher.registerCallback(key, callback);
        }
    }

    public void removeListener(TemplateVoListener listener) {
        this.listenerRegistry.removeListener(listener);
    }

    public void setConfig(TemplateInstallConfig config) {
        // A null config leaves the current one unchanged.
        if (config != null) {
            this.config = config;
        }
    }

    public void installAndWait(final TemplateVo template, ChartOptions chartOptions, long timeoutMillis, InstallResultListener listener) {
        final InstallWaitState state = new InstallWaitState(template, chartOptions);
        final TemplateVoListener installListener = new TemplateVoListener() {
            @Override
            public void onTemplateH(TemplateVo vo) {
                // Only events for an equal template end the wait. The listener removes itself on
                // the first match.
                if (vo.equals(template)) {
                    TemplateManager.this.removeListener(this);
                    synchronized (state) {
                        // Acts only while running, from the install until the caller stops waiting:
                        // it marks the state done and wakes the waiting thread.
                        if (state.running.get()) {
                            state.running.set(false);
                            state.finished.set(true);
                            try {
                                state.notifyAll();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onTemplateA(TemplateVo vo) {
                if (vo.equals(template)) {
                    TemplateManager.this.removeListener(this);
                    synchronized (state) {
                        if (state.running.get()) {
                            state.running.set(false);
                            state.finished.set(true);
                            try {
                                state.notifyAll();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onTemplateF(TemplateVo vo) {
            }

            @Override
            public void onTemplateG(TemplateVo vo) {
                if (vo.equals(template)) {
                    TemplateManager.this.removeListener(this);
                    synchronized (state) {
                        if (state.running.get()) {
                            state.running.set(false);
                            state.finished.set(true);
                            try {
                                state.notifyAll();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onTemplateE(TemplateVo vo) {
            }

            @Override
            public void onTemplateC(TemplateVo vo) {
            }

            @Override
            public void onTemplateD(TemplateVo vo) {
                if (vo.equals(template)) {
                    TemplateManager.this.removeListener(this);
                    synchronized (state) {
                        if (state.running.get()) {
                            state.running.set(false);
                            state.finished.set(true);
                            try {
                                state.notifyAll();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onTemplateI(TemplateVo vo) {
            }

            @Override
            public void onTemplateB(TemplateVo vo) {
            }
        };
        // The listener is added before the install starts, so an event fired inside
        // installTemplate on this thread is not missed.
        addListener(installListener);
        synchronized (state) {
            // running must be true before installing, because the handlers mark the state finished
            // only while running is set.
            state.running.set(true);
        }
        installTemplate(template, chartOptions);
        synchronized (state) {
            // If a handler already finished the state during installTemplate, there is nothing to
            // wait for.
            if (state.finished.get()) {
            } else {
                int counter = 0;
                try {
                    // poll every 100 ms until finished or the timeout is reached
                    while (state.running.get()) {
                        // counter counts 100 ms waits. With timeoutMillis 350 the loop waits at 0,
                        // 100, 200 and 300 and reports at counter 4. The listener is called only
                        // on timeout, never on success; a timeout of 0 or less reports at once.
                        if (((long) (counter * 100)) >= timeoutMillis) {
                            listener.onResult(state);
                            break;
                        }
                        counter++;
                        // wait releases the state lock so a handler can enter, clear running and
                        // call notifyAll, which ends the loop before the 100 ms pass.
                        state.wait(100);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
                // Clearing running here makes any event that arrives after a timeout do nothing
                // except remove its listener.
                state.running.set(false);
            }
        }
        // Runs whether or not a handler has already removed the listener.
        removeListener(installListener);
    }

    /**
     * Same as installTemplate, but with fresh ChartOptions that have animation turned on.
     */
    public void installDefault(TemplateVo template) {
        if (isValidTemplate(template)) {
            ChartOptions options = new ChartOptions();
            options.setAnimated(true);
            this.taskLoader.putTaskResult(template, options);
            this.dispatcher.registerAll();
        }
    }

    public void installTemplate(TemplateVo template, ChartOptions chartOptions) {
        if (isValidTemplate(template)) {
            // Stores the template first, then calls register on each installer; an invalid
            // template skips both steps.
            this.taskLoader.putTaskResult(template, chartOptions);
            this.dispatcher.registerAll();
        }
    }

    public interface InstallResultListener {
        void onResult(InstallWaitState installWaitState);
    }

    /**
     * running is true from the install start until the caller stops waiting and finished is true
     * once a terminal event arrives.
     * Both are changed while holding the instance's lock.
     */
    public static final class InstallWaitState {
        public final ChartOptions config;
        public final AtomicBoolean finished = new AtomicBoolean(false);
        public final AtomicBoolean running = new AtomicBoolean(false);
        public final TemplateVo vo;

        public InstallWaitState(TemplateVo vo, ChartOptions config) {
            this.vo = vo;
            this.config = config;
        }

        public ChartOptions getConfig() {
            return this.config;
        }
    }

    public final class TemplateStepDispatcher implements TemplateTaskCache.TaskListener {
        public TemplateStepDispatcher() {
        }

        @Override
        public void onTaskFinished(TemplateVo resp, int step) {
            // Steps 1 to 9 each map to one notification; any other step value is ignored.
            switch (step) {
                case 1:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateUpdated(resp);
                    return;
                case 2:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateRestored(resp);
                    return;
                case 3:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateSynced(resp);
                    return;
                case 4:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateCreated(resp);
                    return;
                case 5:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateSaved(resp);
                    return;
                case 6:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateLoaded(resp);
                    return;
                case 7:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateChanged(resp);
                    return;
                case 8:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateDeleted(resp);
                    return;
                case 9:
                    TemplateManager.getListenerRegistry(TemplateManager.this).notifyTemplateArchived(resp);
                    return;
                default:
                    return;
            }
        }
    }

    public final class TemplateCallbackDispatcher implements TaskScheduler.Listener {
        /**
         * Plain HashMap with no locking, holding at most one installer per key.
         */
        public Map<String, TemplateInstaller> callbacks;

        public TemplateCallbackDispatcher() {
            this.callbacks = new HashMap<>();
        }

        @Override
        public void onScheduled(TemplateVo template) {
            // Scheduler stages map to fixed keys: scheduled goes to theme_installer, started to
            // book_creater and completed to template_installer.
            dispatchCallback("theme_installer", template);
        }

        @Override
        public void onStarted(TemplateVo template) {
            dispatchCallback("book_creater", template);
        }

        @Override
        public void onCompleted(TemplateVo template) {
            dispatchCallback("template_installer", template);
        }

        public void registerCallback(String key, TemplateInstaller callback) {
            if (!TextUtils.isEmpty(key) && callback != null) {
                this.callbacks.put(key, callback);
            }
        }

        public void registerAll() {
            for (TemplateInstaller callback : this.callbacks.values()) {
                if (callback != null) {
                    // Every stored installer is registered again on each install, not only newly
                    // added ones.
                    callback.register();
                }
            }
        }

        public final void dispatchCallback(String key, TemplateVo template) {
            // An empty key, a null template or a key with no installer does nothing.
            if (!TextUtils.isEmpty(key) && template != null) {
                TemplateInstaller callback = this.callbacks.get(key);
                if (callback != null) {
                    callback.install(template);
                }
            }
        }
    }
}
