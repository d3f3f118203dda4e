/*
 * Loads pluggable log components at startup and routes log work to named background threads. The
 * constructor starts a loader thread that reads the app's manifest meta-data, creates the classes
 * registered under five register names, and fills the formatter factory, handler factory, upload
 * strategy map and module API maps. The accessors that need those results wait up to about 4.5
 * seconds for loading to end. ExecuteBuilder turns an action code into a Message for a
 * HandlerThread chosen by HANDLER_MAP or by an explicit worker name; handlers are created on first
 * use and cached by thread name. A worker thread can post STOP_SIGN to its own handler, which
 * quits its looper and drops it from the cache, and resetStopSign cancels that.
 */
package com.ixterio.nlog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

class LogContext {
    /**
     * Meta-data values are matched against these names, and the matching meta-data key is the
     * class to load. For example, an entry whose key is the class name a.b.Foo and whose value is
     * N_LOG_HANDLER makes queryRegisterContent create a.b.Foo as an EventHandler.
     */
    private static final String REGISTER_NAME_FORMATTER = "N_LOG_FORMATTER";
    private static final String REGISTER_NAME_HANDLER = "N_LOG_HANDLER";
    private static final String REGISTER_NAME_GLOBAL_FORMATTER = "N_LOG_GLOBAL_FORMATTER";
    private static final String REGISTER_NAME_MODULE_API = "N_LOG_MODULE_API";
    private static final String REGISTER_NAME_UPLOAD_STRATEGY = "N_LOG_UPLOAD_STRATEGY";

    /**
     * These strings are both HandlerThread names and mHandlerCache keys, which STOP_SIGN depends
     * on when it looks up its own thread name.
     */
    private static final String THREAD_DEFAULT = "DEFAULT";
    private static final String THREAD_EVENT = "EVENT";
    private static final String THREAD_LOG_FILE = "FILE";
    private static final String THREAD_UPLOAD = "UPLOAD";

    public static final Debuger DEBUGER = new Debuger();

    /**
     * uploadStrategy() returns this when a module has no registered strategy. It calls onFail on
     * any non-null transaction, so callers get a failure callback instead of a null strategy.
     */
    static private final UploadStrategy SAFE_UPLOAD_STRATEGY = new UploadStrategy() {
        @Override
        public void upload(UploadTransaction transaction) {
            if (null != transaction) {
                transaction.onFail();
            }
        }

        @Override
        public String getModule() {
            return "";
        }
    };


    /**
     * Maps an action code to the thread that runs it. For example, action 22 goes to the FILE
     * thread. A code with no entry gives null, so hasAction returns false and ExecuteBuilder drops
     * the message unless a worker name was set.
     */
    private static final SparseArray<String> HANDLER_MAP = new SparseArray<String>() {{
        put(0, THREAD_DEFAULT);
        put(1, THREAD_EVENT);
        put(3, THREAD_EVENT);
        put(4, THREAD_EVENT);
        put(21, THREAD_LOG_FILE);
        put(22, THREAD_LOG_FILE);
        put(41, THREAD_UPLOAD);
        put(42, THREAD_UPLOAD);
    }};
    /**
     * mPrepared becomes true once initModule has finished registering and initialising modules.
     */
    private final AtomicBoolean mPrepared = new AtomicBoolean(false);
    /**
     * This is true from the constructor until initModule ends, and it is the condition the wait
     * loop in checkAndWaitLoadModule polls.
     */
    private final AtomicBoolean mModuleLoading = new AtomicBoolean(false);
    /**
     * This flag marks that a caller entered the wait loop, so initModule knows to call notifyAll
     * on mModuleLocker.
     */
    private final AtomicBoolean mWaiting = new AtomicBoolean(false);
    private final Object mModuleLocker = new Object();
    private final LogCoreWorker mExecutor;
    private final EventFormatterFactory mEventFormatter;
    private final EventHandleFactory mEventHandler;
    private final LogFileWorker mLogFileWorker;
    /**
     * Every read and write of this map synchronizes on the map itself, in obtainHandler and
     * removeHandler.
     */
    private final Map<String, Handler> mHandlerCache;
    /**
     * The same ModuleApi instance is indexed here by its name and in mModuleApis2 by its concrete
     * class. Registration rejects a module that would duplicate either key.
     */
    private final Map<String, ModuleApi> mModuleApis;
    private final Map<Class<?>, ModuleApi> mModuleApis2;
    /**
     * Keyed by UploadStrategy.getModule(). A later strategy for the same module replaces an
     * earlier one.
     */
    private final Map<String, UploadStrategy> mModuleUploadStrategy;
    private final Context mApplicationContext;

    /**
     * Runs on the worker thread whose handler it was posted to, and finds that handler's cache
     * entry by the current thread name. The entry is removed before the looper quits, so a later
     * obtainHandler for the same name starts a fresh thread instead of returning a dead one. If no
     * entry is found, the IllegalStateException is logged rather than propagated.
     */
    private final Runnable STOP_SIGN = new Runnable() {
        @Override
        public void run() {
            try {
                Handler handler = removeHandler(Thread.currentThread().getName());
                if (handler != null) {
                    Looper looper = Looper.myLooper();
                    if (looper == null) {
                        return;
                    }
                    looper.quit();
                    DEBUGER.i().addBody("quit %s handler", Thread.currentThread().getName()).print();
                } else {
                    throw new IllegalStateException("stop a nonexistent handler >> " + Thread.currentThread().getName());
                }
            } catch (Exception e) {
                DEBUGER.e().setThrowable(e).print();
            }
        }
    };

    public LogContext(@NonNull Context context) {
        mApplicationContext = context.getApplicationContext();
        mLogFileWorker = new LogFileWorker(context);
        mHandlerCache = new HashMap<>();
        mModuleApis = new HashMap<>();
        mModuleApis2 = new HashMap<>();
        mModuleUploadStrategy = new HashMap<>();
        mExecutor = new LogCoreWorker(this);
        mEventHandler = new EventHandleFactory(this);
        mEventFormatter = new EventFormatterFactory(this);

        // Both debug printers follow LogSettings.DEBUG.
        DEBUGER.setDebug(LogSettings.DEBUG);
        NLogger.DEBUGER.setDebug(LogSettings.DEBUG);

        mModuleLoading.set(true);
        postLoadModule();
    }

    /**
     * Only formatter(), handler(), uploadStrategy() and initModuleApi() block here. The constructor
     * sets mModuleLoading before starting the loader thread, so callers wait until loading ends.
     */
    private void checkAndWaitLoadModule() {
        // Once mPrepared is set, callers return at once without touching the lock.
        if (!mPrepared.get()) {
            if (mModuleLoading.get()) {
                mWaiting.set(true);
                long useTime = 0;

                try {
                    // Each pass waits at most 100 ms and adds 100 to useTime, even when notifyAll
                    // cuts the wait short. After 45 passes, useTime reaches 4500, the timeout is
                    // logged, and the method returns while loading may still be in progress.
                    while (mModuleLoading.get()) {
                        if (useTime < 4500) {
                            synchronized (mModuleLocker) {
                                mModuleLocker.wait(100);
                                useTime += 100;
                            }
                        } else {
                            DEBUGER.e().setThrowable(new IllegalStateException(String.format("waiting %d load module over time >= 4500ms !!!!!", useTime))).print();
                            break;
                        }
                    }
                } catch (Exception e) {
                    DEBUGER.e().setThrowable(e).print();
                } finally {
                    mWaiting.set(true);
                }
            }
        }
    }

    /**
     * Runs once on the loader thread. It queries all five register names, then adds formatters,
     * handlers, upload strategies, the global formatter and module APIs. Next it initialises each
     * module API, and only then marks the context prepared and releases any waiting callers.
     */
    private void initModule() {
        if (!mPrepared.get()) {
            DEBUGER.i().addBody("start register EventHandler and EventFormatter ... ").print();
            final QueryInfo<EventFormatter> needQueryFormatter =
                    new QueryInfo<>(REGISTER_NAME_FORMATTER, EventFormatter.class, new ArrayList<>());
            final QueryInfo<EventHandler> needQueryHandler =
                    new QueryInfo<>(REGISTER_NAME_HANDLER, EventHandler.class, new ArrayList<>());
            final QueryInfo<EventFormatter> needQueryGlobalFormatter =
                    new QueryInfo<>(REGISTER_NAME_GLOBAL_FORMATTER, EventFormatter.class, new ArrayList<>());
            final QueryInfo<ModuleApi> needQueryModuleApi =
                    new QueryInfo<>(REGISTER_NAME_MODULE_API, ModuleApi.class, new ArrayList<>());
            final QueryInfo<UploadStrategy> needQueryUploadStrategy =
                    new QueryInfo<>(REGISTER_NAME_UPLOAD_STRATEGY, UploadStrategy.class, new ArrayList<>());


            // A single call reads the manifest meta-data once for all five queries.
            queryRegisterContent(needQueryFormatter, needQueryHandler, needQueryGlobalFormatter, needQueryModuleApi, needQueryUploadStrategy);


            if (!needQueryFormatter.results.isEmpty()) {
                for (EventFormatter formatter : needQueryFormatter.results) {
                    DEBUGER.i().addBody("register EventFormatter 【 %s 】", formatter.getClass().getName()).print();
                    mEventFormatter.addModuleFormatter(formatter);
                }
            }

            if (!needQueryHandler.results.isEmpty()) {
                for (EventHandler formatter : needQueryHandler.results) {
                    DEBUGER.i().addBody("register EventHandler 【 %s 】", formatter.getClass().getName()).print();
                    mEventHandler.addHandler(formatter);
                }
            }

            if (!needQueryUploadStrategy.results.isEmpty()) {
                for (UploadStrategy uploadStrategy : needQueryUploadStrategy.results) {
                    // A strategy with an empty module name could never be looked up, so it is
                    // logged and skipped.
                    if (TextUtils.isEmpty(uploadStrategy.getModule())) {
                        DEBUGER.e().setThrowable(new IllegalStateException(String.format("register UploadStrategy fail, 【 %s 】module name is null", uploadStrategy.getClass().getName()))).print();
                    } else {
                        DEBUGER.i().addBody("register UploadStrategy 【 %s 】for module 【 %s 】", uploadStrategy.getClass().getName(), uploadStrategy.getModule()).print();
                        mModuleUploadStrategy.put(uploadStrategy.getModule(), uploadStrategy);
                    }
                }
            }


            // The first global formatter wins. In release builds the loop stops there. In debug
            // builds it keeps going so that every extra registration is logged as an error.
            if (!needQueryGlobalFormatter.results.isEmpty()) {
                for (EventFormatter formatter : needQueryGlobalFormatter.results) {
                    if (null == mEventFormatter.getGlobalFormatter()) {
                        DEBUGER.i().addBody("register GlobalEventFormatter 【 %s 】", formatter.getClass().getName()).print();
                        mEventFormatter.setGlobalFormatter(formatter);
                        if (!LogSettings.DEBUG) {
                            break;
                        }
                    } else {
                        DEBUGER.e().setThrowable(new IllegalStateException(String.format("global event formatter 【%s】 has register，throw 【%s】", mEventFormatter.getGlobalFormatter().getClass().getName(), formatter.getClass().getName()))).print();
                    }
                }
            }

            if (!needQueryModuleApi.results.isEmpty()) {
                for (ModuleApi moduleApi : needQueryModuleApi.results) {
                    if (null != moduleApi) {
                        String name = moduleApi.getName();
                        if (TextUtils.isEmpty(name)) {
                            DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s must has module name , register fail !!!", name))).print();
                        } else {
                            Class<?> cls = moduleApi.getClass();
                            // The first module registered under a given name or class is kept, and
                            // later ones are rejected.
                            if (mModuleApis.containsKey(name) || mModuleApis2.containsKey(cls)) {
                                DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s has exist , register fail !!!", cls.getName()))).print();
                            } else {
                                DEBUGER.i().addBody("Init Module", "register ModuleApi 【 %s 】", moduleApi.getClass().getName()).print();
                                mModuleApis.put(name, moduleApi);
                                mModuleApis2.put(moduleApi.getClass(), moduleApi);
                            }
                        }
                    }
                }
            }

            final Collection<ModuleApi> moduleApis = mModuleApis.values();
            if (null != moduleApis && !moduleApis.isEmpty()) {
                // Gives each module API the application context and access to both factories. It
                // also lets a module run its own manifest query with any register name through
                // queryRegisterContent.
                final ModuleContext moduleContext = new ModuleContext() {

                    @NonNull
                    @Override
                    public Context getContext() {
                        return mApplicationContext;
                    }

                    @Override
                    public void addEventFormatter(EventFormatter formatter) {
                        mEventFormatter.addModuleFormatter(formatter);
                    }

                    @Override
                    public void addEventHandler(EventHandler handler) {
                        mEventHandler.addHandler(handler);
                    }

                    @Override
                    public <T> List<T> queryRegister(String registerName, Class<T> type) {
                        List<T> results = new ArrayList<>();
                        final QueryInfo<T> info = new QueryInfo<>(registerName, type, results);
                        queryRegisterContent(info);
                        return results;
                    }
                };
                // An exception from one module's init is logged and does not stop the rest from
                // initialising.
                for (ModuleApi moduleApi : moduleApis) {
                    try {
                        moduleApi.init(moduleContext);
                    } catch (Exception e) {
                        DEBUGER.e().setThrowable(new IllegalStateException(String.format("【%s】module execute fail, because %s", moduleApi.getClass().getName(), e.getMessage()))).print();
                    }
                }
            }

            // This is set only after every module's init has run, so callers that arrive later see
            // complete factories and skip waiting.
            mPrepared.set(true);

            // notifyAll is needed only when some caller entered the wait loop.
            if (mWaiting.get()) {
                //唤醒线程
                try {
                    synchronized (mModuleLocker) {
                        mModuleLocker.notifyAll();
                    }
                } catch (Exception e) {
                    DEBUGER.e().setThrowable(e).print();
                }
            }

            // Clearing this flag is what ends the wait loop in checkAndWaitLoadModule.
            mModuleLoading.set(false);
        }
    }

    /**
     * Returns null for a null name, which is what HANDLER_MAP gives for an unmapped action.
     * Otherwise it creates and caches a HandlerThread under the lock, so concurrent callers with
     * the same name share one thread. Messages are dispatched to mExecutor as the Handler
     * callback, and HandlerThread.getLooper blocks until the new thread's looper exists.
     */
    private Handler obtainHandler(String threadName) {
        if (null == threadName) {
            return null;
        }
        synchronized (mHandlerCache) {
            Handler handler = mHandlerCache.get(threadName);
            if (null == handler) {
                HandlerThread thread = new HandlerThread(threadName);
                thread.start();
                handler = new Handler(thread.getLooper(), mExecutor);
                mHandlerCache.put(threadName, handler);
                DEBUGER.i().addBody("Handler Thread", "start %s handler", threadName).print();
            }
            return handler;
        }
    }

    /**
     * Loading runs off the constructing thread, so the constructor does not wait on the package
     * manager or class loading. Any exception is logged.
     */
    private void postLoadModule() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    initModule();
                } catch (Exception e) {
                    DEBUGER.e().setThrowable(e).print();
                }
            }
        }.start();
    }

    @SafeVarargs
    private final void queryRegisterContent(QueryInfo<?>... queryInfos) {
        if (null == queryInfos || queryInfos.length == 0) {
            return;
        }
        final List<QueryInfo<?>> needQuery = Arrays.asList(queryInfos);
        final Map<String, QueryInfo<?>> needQueryMap = new HashMap<>();
        final Map<String, List<String>> queryResult = new HashMap<>();

        //初始化
        for (QueryInfo<?> q : needQuery) {
            if (null == q) {
                continue;
            }
            if (!TextUtils.isEmpty(q.name) && null != q.type && null != q.results) {
                // A query with an empty name, a null type or a null results list is ignored. If
                // two queries share a name, the later one replaces the earlier.
                needQueryMap.put(q.name, q);
            }
        }
        if (needQuery.isEmpty()) {
            return;
        }

        try {
            ApplicationInfo applicationInfo = mApplicationContext.getPackageManager().getApplicationInfo(
                    mApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                BaseBundle metaData = applicationInfo.metaData;
                if (null != metaData) {
                    Set<String> keys = metaData.keySet();
                    if (null != keys) {
                        for (String key : keys) {
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            try {
                                Object value = applicationInfo.metaData.get(key);
                                // Values that are not Strings are skipped, so only string
                                // meta-data can register a class.
                                if (value instanceof String) {
                                    if (needQueryMap.containsKey(value)) {
                                        // One register name can collect several keys, and each key
                                        // becomes a separate instance.
                                        List<String> target = queryResult.get(value);
                                        if (null == target) {
                                            target = new ArrayList<>();
                                            queryResult.put((String) value, target);
                                        }
                                        target.add(key);
                                    }
                                }
                            } catch (Exception e) {
                                DEBUGER.e().setThrowable(new IllegalStateException("query module fail, " + e.getMessage())).print();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DEBUGER.e().setThrowable(new IllegalStateException("query module fail, " + e.getMessage())).print();
        }

        //实例化有效的对象
        Collection<String> registerNames = queryResult.keySet();
        if (null != registerNames && !registerNames.isEmpty()) {
            for (String registerName : registerNames) {
                if (TextUtils.isEmpty(registerName)) {
                    continue;
                }
                QueryInfo<?> target = needQueryMap.get(registerName);
                List<String> sourceNames = queryResult.get(registerName);
                if (null != target && null != sourceNames && !sourceNames.isEmpty()) {
                    for (String sourceName : sourceNames) {
                        if (TextUtils.isEmpty(sourceName)) {
                            continue;
                        }
                        //类加载
                        try {
                            Class<?> cls = Class.forName(sourceName);
                            if (target.type.isAssignableFrom(cls)) {
                                // getDeclaredConstructor() looks only for a no-argument
                                // constructor. If there is none, NoSuchMethodException is caught
                                // below and logged for that class.
                                final Constructor<?> constructor = cls.getDeclaredConstructor();
                                if (((constructor.getModifiers() & Modifier.PUBLIC) != Modifier.PUBLIC)) {
                                    throw new IllegalStateException(String.format("%s must be public !!!", cls.getName()));
                                }
                                @SuppressWarnings("unchecked") Object ir = constructor.newInstance();
                                if (null != ir) {
                                    ((QueryInfo<Object>) target).results.add(ir);
                                }
                            } else {
                                throw new IllegalStateException(String.format("%s must implements %s", cls.getName(), target.type.getName()));
                            }

                        } catch (Exception e) {
                            DEBUGER.e().setThrowable(new IllegalStateException(String.format("register %s 【%s】 fail , %s", target.type.getName(), sourceName, e.getMessage()))).print();
                        }

                    }
                }
            }
        }
    }

    /**
     * An empty name returns null without taking the lock.
     */
    private Handler removeHandler(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return null;
        }
        synchronized (mHandlerCache) {
            return mHandlerCache.remove(threadName);
        }
    }

    /**
     * Each call returns a new builder with action 0, so builders are not shared between callers.
     */
    public ExecuteBuilder buildExecutor() {
        return new ExecuteBuilder(this);
    }


    public LogFileWorker fileWorker() {
        return mLogFileWorker;
    }

    /**
     * May block while modules are loading, so formatters registered from the manifest are present
     * unless the wait timed out.
     */
    public EventFormatterFactory formatter() {
        checkAndWaitLoadModule();
        return mEventFormatter;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public EventHandleFactory handler() {
        checkAndWaitLoadModule();
        return mEventHandler;
    }

    /**
     * obtainHandler starts the mapped thread if it is not running, so this query can create a
     * thread. An unmapped action returns false.
     */
    public boolean hasAction(int action) {
        Handler handler = obtainHandler(HANDLER_MAP.get(action));
        if (null != handler) {
            return handler.hasMessages(action);
        }
        return false;
    }

    /**
     * This is true whenever the constructor got a non-null application context.
     */
    public boolean hasInit() {
        return null != mApplicationContext;
    }

    /**
     * The lookup uses the module's concrete class as registered, so passing a superclass or
     * interface finds nothing and returns null. If the callback throws, the exception is logged
     * and the module is still returned.
     */
    public <T extends ModuleApi> T initModuleApi(@NonNull Class<T> md, @NonNull InitModuleCallback<T> callback) {
        checkAndWaitLoadModule();
        T target = (T) mModuleApis2.get(md);
        if (null == target) {
            DEBUGER.e().setThrowable(new IllegalStateException(String.format("init module 【%s】 fail !!!", md.getName()))).print();
        } else {
            try {
                callback.onInit(target);
            } catch (Exception e) {
                DEBUGER.e().setThrowable(new IllegalStateException(String.format("init module 【%s】 fail !!! because that %s : %s", md.getName(), e.getClass().getName(), e.getMessage()))).print();
            }
        }
        return target;
    }

    /**
     * Cancels a pending STOP_SIGN on the current thread's handler. If no handler is cached under
     * this thread's name, obtainHandler creates a new thread with that name.
     */
    public void resetStopSign() {
        String threadName = Thread.currentThread().getName();
        if (TextUtils.isEmpty(threadName)) {
            DEBUGER.e().setThrowable(new IllegalStateException("stop a unknown handler fail >> thread name is null")).print();
        } else {
            Handler handler = obtainHandler(threadName);
            if (null == handler) {
                DEBUGER.e().setThrowable(new IllegalStateException("stop a unknown handler fail >> thread name is " + threadName)).print();
            } else {
                handler.removeCallbacks(STOP_SIGN);
            }
        }
    }

    /**
     * Replaces any pending stop with a new one, so repeated calls push the stop back. For example,
     * calling with 3000 at time 0 and again at 2000 makes STOP_SIGN run at 5000.
     */
    public void sendStopSelfSign(long delay) {
        String threadName = Thread.currentThread().getName();
        if (TextUtils.isEmpty(threadName)) {
            DEBUGER.e().setThrowable(new IllegalStateException("stop a unknown handler fail >> thread name is null")).print();
        } else {
            Handler handler = obtainHandler(threadName);
            if (null == handler) {
                DEBUGER.e().setThrowable(new IllegalStateException("stop a unknown handler fail >> thread name is " + threadName)).print();
            } else {
                handler.removeCallbacks(STOP_SIGN);
                handler.postDelayed(STOP_SIGN, delay);
            }
        }
    }

    /**
     * A null or unknown module gets SAMPLE_FALLBACK-style handling: SAFE_UPLOAD_STRATEGY is
     * returned after the error is logged.
     */
    public UploadStrategy uploadStrategy(String module) {
        checkAndWaitLoadModule();
        UploadStrategy strategy = mModuleUploadStrategy.get(module);
        if (strategy == null) {
            DEBUGER.e().setThrowable(new IllegalStateException(String.format("module 【 %s 】miss upload strategy !!!", module))).print();
            strategy = SAFE_UPLOAD_STRATEGY;
        }
        return strategy;
    }

    /**
     * Looks the module up by the name it returned from getName(). If the callback throws, the
     * exception is logged and the module is still returned.
     */
    public <T extends ModuleApi> T initModuleApi(@NonNull String module, @NonNull InitModuleCallback<T> callback) {
        checkAndWaitLoadModule();
        T target = (T) mModuleApis.get(module);
        if (null == target) {
            DEBUGER.e().setThrowable(new IllegalStateException(String.format("init module 【%s】 fail !!!", module))).print();
        } else {
            try {
                callback.onInit(target);
            } catch (Exception e) {
                DEBUGER.e().setThrowable(new IllegalStateException(String.format("init module 【%s】 fail !!! because that %s : %s", module, e.getClass().getName(), e.getMessage()))).print();
            }
        }
        return target;
    }

    /**
     * Describes one register-name query. queryRegisterContent appends the created instances
     * directly to the results list that the caller supplied.
     */
    public static final class QueryInfo<T> {
        final String name;
        final Class<T> type;
        final List<T> results;

        public QueryInfo(String name, Class<T> type, List<T> results) {
            this.name = name;
            this.type = type;
            this.results = results;
        }
    }

    public static class ExecuteBuilder {
        private final LogContext logContext;
        private Object data;
        private String worker;
        /**
         * Action 0 means unset: send refuses it, even though HANDLER_MAP has an entry for 0.
         */
        private int action = 0;

        public ExecuteBuilder(@NonNull LogContext logContext) {
            this.logContext = logContext;
        }

        public void send() {
            // A delay of 0 goes through sendMessageDelayed, so the message is queued at once.
            send(0);
        }

        public ExecuteBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        public ExecuteBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        public ExecuteBuilder setWorker(String worker) {
            this.worker = worker;
            return this;
        }

        public void send(long delay) {
            if (this.action == 0) {
                DEBUGER.e().setThrowable(new IllegalStateException("call executor fail, action is unknown")).print();
                return;
            }
            if (TextUtils.isEmpty(worker)) {
                // The resolved name is stored in the field, so reusing this builder with a
                // different action keeps the first thread.
                worker = HANDLER_MAP.get(this.action);
            }
            Message msg = Message.obtain();
            if (null != msg) {
                msg.what = this.action;
                msg.obj = this.data;
                Handler handler = logContext.obtainHandler(worker);
                // With no handler, because the action is unmapped and no worker was set, the
                // message is not sent.
                if (null != handler) {
                    // A negative delay falls through to sendMessage and is queued immediately.
                    if (delay >= 0) {
                        handler.sendMessageDelayed(msg, delay);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }
}
