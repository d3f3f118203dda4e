/*
 * Drives a logging pipeline on a handler thread: handleMessage routes each message code to one
 * step, and each step queues the next through the context's executor. Code 1 (prepare) matches
 * event handlers and either sends the event to code 2 (handleEvent) or dispatches it straight
 * away. Dispatch sends cacheable events through code 3 (writeCache) and code 4 (flushBuffer) to
 * code 21 (writeDisk), and keeps the rest per module for code 42 (upload). Upload pairs buffered
 * events with a log file read by the file worker and hands the transaction to that module's upload
 * strategy. The write buffer and the per-module buffer are each guarded by synchronizing on the
 * collection itself.
 */
package com.ixterio.nlog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.NetworkUtils2;

class LogCoreWorker implements Handler.Callback{


    /** module -> events that skip the disk cache and wait for a direct upload */
    private final Map<String, List<LogEvent>> mTimeSpecificEventsBuffer;

    /**
     * Events collected by writeCache until flushBuffer hands a copy to writeDisk; every access
     * synchronizes on this list.
     */
    private final List<LogEvent> mWriteEventsBuffer;

    /**
     * Source of the executor, formatter, file worker, handler registry and upload strategies used
     * by every step.
     */
    final LogContext mLogContext;

    //thread pool for asynchronous execute tasks
    final Executor forkTaskExecutor;

    private static final String REPORT_URL_RELEASE = "https://data.logs.example/logCollect/events";
    private static final String REPORT_URL_DEBUG = "https://infras-dev.logs.example/logCollect/events";

    public LogCoreWorker(LogContext context) {
        mWriteEventsBuffer = new ArrayList<>();
        mTimeSpecificEventsBuffer = new HashMap<>();
        this.mLogContext = context;
        // Fixed pool of five threads, created once per worker.
        this.forkTaskExecutor = Executors.newFixedThreadPool(5);
    }

    /**
     * Final routing for an event once its handlers are done or none matched. Notifications and
     * events with no matching formatter stop here and are neither cached nor uploaded.
     */
    private void dispatchEvent(LogEventWrapper event) {
        if (!event.isLegal()) {
            return;
        }
        if (!event.isNotification() && mLogContext.formatter().matchEventFormatter(event.getLogEvent()) != null) {
            LogEvent ev = event.getLogEvent();
            // Events go to the disk cache when caching is enabled (the wrapper default) or when
            // there is no network; only non-cached events sent while online skip the disk.
            if (event.enableCache() || !NetworkUtils2.isNetworkAvailable(mLogContext.getApplicationContext())) {
                mLogContext.buildExecutor().setAction(3).setData(ev).send();
            } else {
                // The event waits in its module's list until upload picks that module; an upload
                // is queued at once.
                putTimeSpecificEventToBuffer(ev);
                mLogContext.buildExecutor().setAction(42).send();
                LogContext.DEBUGER.i()
                        .addBody("put to buffer")
                        .addExtra("log event", mLogContext.formatter().toJSON(ev, false))
                        .print();
            }
            // Also queues an upload for events buffered earlier, so a cached write still triggers
            // a pending direct upload.
            if (hasTimeSpecificEvents()) {
                mLogContext.buildExecutor().setAction(42).send();
            }
        }
    }



    /**
     * Sends a copy of the buffer as the message data, because the list itself is cleared right
     * after and later writeCache calls keep adding to it.
     */
    private void flushBuffer() {
        synchronized (mWriteEventsBuffer) {
            if (!mWriteEventsBuffer.isEmpty()) {
                mLogContext.buildExecutor().setAction(21).setData(new ArrayList<>(mWriteEventsBuffer)).send();
                mWriteEventsBuffer.clear();
            }
        }
    }

    /**
     * Flushes the current log file first, so hasUploadFile sees what was just written before an
     * upload is queued.
     */
    private void flushDisk() {
        mLogContext.fileWorker().flushLogFile();
        if (NetworkUtils2.isNetworkAvailable(mLogContext.getApplicationContext())
                && mLogContext.fileWorker().hasUploadFile()) {
            mLogContext.buildExecutor().setAction(42).send();
        }
    }



    /**
     * Log files are grouped by the event's module, so each module's lines land in its own file.
     */
    private String generateFileModule(LogEvent event) {
        return event.module();
    }

    /**
     * Runs the handlers attached in prepare and chooses, from the status code they leave in the
     * ExecuteContext, whether to wait, resubmit or dispatch.
     */
    private void handleEvent(Message message) {
        if (message == null) {
            return;
        }
        // Cancels a pending stop request, since there is work again; the paths that reach the end
        // send a new one.
        mLogContext.resetStopSign();
        if (message.obj instanceof LogEventWrapper) {
            LogEventWrapper wrapper = (LogEventWrapper) message.obj;
            // Drains the handler list, so a resubmitted event starts with no handlers and prepare
            // matches them afresh.
            List<EventHandler> handlers = wrapper.removeHandlers();

            if (handlers != null && !handlers.isEmpty()) {
                LogEvent event = wrapper.getLogEvent();
                ExecuteContext context = wrapper.getExecuteContext();
                // A context kept from an earlier pass is reused, so the extras and state that
                // handlers stored survive a resubmit.
                if (context == null) {
                    context = new ExecuteContext(mLogContext.getApplicationContext(), event, wrapper.allExtras());
                }
                // Clears the status left by an earlier pass before the handlers set a new code.
                context.resetStatus();
                context.setCallback(new ExecuteCallbackImpl(wrapper));
                wrapper.setExecuteContext(context);
                mLogContext.handler().handle(handlers, context, event);
                // Codes 2 and 3 return before the stop sign is sent; any other code, including the
                // value left by resetStatus, dispatches the event.
                switch (context.code) {
                    case 2:
                        // a handler is still working on the event
                        return;
                    case 3:
                        // a handler asked to resubmit the event
                        mLogContext.buildExecutor().setAction(1).setData(wrapper).send();
                        return;
                    default:
                        dispatchEvent(wrapper);
                        break;

                }
            } else {
                dispatchEvent(wrapper);
            }


        }
        // Asks the context to stop after 10000 ms; a new message calling resetStopSign cancels
        // that request.
        mLogContext.sendStopSelfSign(10000L);
    }

    private boolean hasTimeSpecificEvents() {
        synchronized (mTimeSpecificEventsBuffer) {
            return !mTimeSpecificEventsBuffer.isEmpty();
        }
    }

    /**
     * Returns a new list holding the module's events and empties the stored list. The key stays in
     * the map with an empty list, so hasTimeSpecificEvents still counts it.
     */
    private List<LogEvent> popTimeSpecificEvents(String module) {
        List<LogEvent> result = new ArrayList<>();
        if (TextUtils.isEmpty(module)) {
            return result;
        }
        synchronized (mTimeSpecificEventsBuffer) {
            List<LogEvent> list = mTimeSpecificEventsBuffer.get(module);
            if (list != null && !list.isEmpty()) {
                result.addAll(list);
                list.clear();
            }
        }
        return result;
    }

    /**
     * Entry point for a newly submitted or resubmitted wrapper: it checks the event and then
     * routes it to its handlers or to dispatch.
     */
    private void prepare(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.obj instanceof LogEventWrapper) {
            LogEventWrapper event = (LogEventWrapper) msg.obj;
            if (event.getLogEvent() == null) {
                LogContext.DEBUGER.e()
                        .setThrowable(new IllegalStateException("send a null event !!! please check"))
                        .print();
                return;
            }
            // The count is raised after each pass below, so passes with counts 0 to 5 run and the
            // seventh call (count 6) drops the event.
            if (event.getResubmitCount() > 5) {
                LogContext.DEBUGER.e()
                        .setThrowable(new IllegalStateException(String.format("the event[module: %s] resubmit count over 5, drop the event!!!",
                                event.getLogEvent().module())))
                        .print();
                return;
            }
            // Handlers are matched against the inner event, not the wrapper.
            List<EventHandler> targets = mLogContext.handler().matchHandlers(event.getLogEvent());

            // A notification that no handler receives is only logged here; dispatchEvent then
            // skips notifications, so it goes nowhere.
            if (targets.isEmpty() && event.isNotification() && event.getLogEvent() instanceof NotificationEvent) {
                LogContext.DEBUGER.e()
                        .setThrowable(new IllegalStateException(String.format("unuseful notification name 【%s】, no one to receive", ((NotificationEvent) event.getLogEvent()).getName())))
                        .print();
            }

            // Handlers run on the worker named by the wrapper, by default one per module, not on
            // this thread.
            if (targets.size() > 0) {
                event.addHandlers(targets);
                mLogContext.buildExecutor()
                        .setAction(2)
                        .setData(event)
                        .setWorker(event.getWorkName())
                        .send();
            } else {
                dispatchEvent(event);
            }
            event.increaseResubmitCount();
        }
    }

    /**
     * Events without a module or failing their own check are dropped, since the buffer is keyed by
     * module.
     */
    private void putTimeSpecificEventToBuffer(LogEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.module())) {
            return;
        }
        if (!event.isLegal()) {
            return;
        }
        synchronized (mTimeSpecificEventsBuffer) {
            List<LogEvent> list = mTimeSpecificEventsBuffer.get(event.module());
            if (list == null) {
                list = new ArrayList<>();
                mTimeSpecificEventsBuffer.put(event.module(), list);
            }
            list.add(event);
        }
    }

    /**
     * Picks the module with the most buffered events, skipping empty keys and empty lists. For {a:
     * 3, b: 5, c: 5} the first 5-sized list reached in HashMap order wins, because the test is a
     * strict greater-than. The method returns "" when nothing qualifies.
     */
    private String queryMaxTimeSpecificEventsModule() {
        synchronized (mTimeSpecificEventsBuffer) {
            String key = "";
            int length = 0;
            Iterator<Map.Entry<String, List<LogEvent>>> iterator = mTimeSpecificEventsBuffer.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<LogEvent>> en = iterator.next();
                if (en == null) {
                    continue;
                }
                if (TextUtils.isEmpty(en.getKey())) {
                    continue;
                }
                if (en.getValue() == null || en.getValue().size() == 0) {
                    continue;
                }
                // The isEmpty test makes the first usable entry win even though length starts at
                // 0.
                if (en.getValue().size() > length || TextUtils.isEmpty(key)) {
                    key = en.getKey();
                    length = en.getValue().size();
                }
            }

            return key;
        }
    }

    /**
     * Builds one UploadTransaction per call, from buffered events, a log file, or both, always for
     * a single module.
     */
    private void upload() {
        if (!NetworkUtils2.isNetworkAvailable(mLogContext.getApplicationContext())) {
            return;
        }
        final File handleUploadFile;
        UploadTransaction tx = new UploadTransaction();
        // Buffered events take priority: their module also decides which file is read.
        String module = queryMaxTimeSpecificEventsModule();
        List<String> realEventStrings = new ArrayList<>();
        if (hasTimeSpecificEvents() && !TextUtils.isEmpty(module)) {
            final List<LogEvent> timeSpecialEvents = popTimeSpecificEvents(module);
            if (!timeSpecialEvents.isEmpty()) {
                // If the upload fails, the popped events are sent to writeCache, so they reach the
                // disk instead of being lost.
                tx.addEvents(timeSpecialEvents).addFailAction(new UploadTransaction.Callback() {
                    @Override
                    public void onCallback() {
                        mLogContext
                                .buildExecutor()
                                .setAction(3)
                                .setData(timeSpecialEvents)
                                .send();
                    }
                });
            }
            // Fills realEventStrings with the stored lines of a file for the same module.
            handleUploadFile = mLogContext.fileWorker().readFile(module, realEventStrings);
        } else {
            // With nothing buffered, any pending file is read and its module comes from the file
            // worker.
            handleUploadFile = mLogContext.fileWorker().readFile(realEventStrings);
            module = mLogContext.fileWorker().getFileModule(handleUploadFile);
        }
        if (handleUploadFile != null) {

            if (handleUploadFile.exists()) {
                // A file whose module cannot be found is deleted, because no upload strategy could
                // be chosen for it.
                if (TextUtils.isEmpty(module)) {
                    LogContext.DEBUGER.e()
                            .setThrowable(new IllegalStateException(String.format("upload log file 【%s】module is null, delete the file !!!", handleUploadFile.getAbsolutePath())))
                            .print();
                    handleUploadFile.delete();
                    return;
                }
                List<LogEvent> realEvents = new ArrayList<>();
                List<String> cannotEvents = new ArrayList<>();
                // Lines that do not parse go to cannotEvents for debug logging; parsed events
                // failing isLegal are dropped without a log.
                if (!realEventStrings.isEmpty()) {
                    for (String str : realEventStrings) {
                        if (TextUtils.isEmpty(str)) {
                            continue;
                        }
                        LogEvent ev = mLogContext.formatter().fromJSON(str);
                        if (ev == null) {
                            cannotEvents.add(str);
                            continue;
                        }
                        if (ev.isLegal()) {
                            realEvents.add(ev);
                        }
                    }
                }
                if (LogSettings.DEBUG && !cannotEvents.isEmpty()) {
                    Debuger.LogBuilder bd = LogContext.DEBUGER.e()
                            .addBody("upload log file 【%s】fromJSON fail，drop the data !!!", handleUploadFile.getAbsolutePath());
                    try {
                        int i = 0;
                        for (String data : cannotEvents) {
                            bd.addExtra("event" + i, new JSONObject(data));
                            i++;
                        }
                    } catch (Exception e) {
                        // entries that are not valid JSON end the listing
                    }
                    bd.print();
                }
                // When nothing in the file is usable, the file is deleted; buffered events already
                // in tx are still uploaded below.
                if (realEvents.isEmpty()) {
                    if (handleUploadFile.exists()) {
                        handleUploadFile.delete();
                        LogContext.DEBUGER.e()
                                .setThrowable(new IllegalStateException(String.format("the log file 【 %s 】data is invalid，drop the file!!!", handleUploadFile.getAbsolutePath())))
                                .print();
                    }
                } else {
                    // The file is deleted only after a successful upload, so a failed upload
                    // leaves it for a later attempt.
                    tx.addEvents(realEvents).addSuccessAction(new UploadTransaction.Callback() {
                        @Override
                        public void onCallback() {
                            if (handleUploadFile.exists()) {
                                handleUploadFile.delete();
                            }
                        }
                    });
                }
            }
        }
        // A transaction can be empty when no events were buffered and no file had usable lines;
        // nothing is sent then.
        if (!tx.isEmpty()) {
            tx.setModule(module);
            upload(tx);
        }
    }

    /**
     * Accepts either a List of events or a single LogEvent as message data and adds them to the
     * write buffer.
     */
    private void writeCache(Message message) {
        if (message == null) {
            return;
        }
        List<LogEvent> events = new ArrayList<>();
        if (message.obj instanceof List) {
            try {
                // List elements are not checked one by one; the cast only tells the compiler the
                // type.
                events.addAll((List<LogEvent>) message.obj);
            } catch (Exception e) {
                LogContext.DEBUGER.e().setThrowable(e).print();
            }
        } else if (message.obj instanceof LogEvent) {
            events.add((LogEvent) message.obj);
        }
        if (events.isEmpty()) {
            return;
        }
        synchronized (mWriteEventsBuffer) {
            mWriteEventsBuffer.addAll(events);
        }
        // Only one flush is scheduled at a time: events arriving within WRITE_BUFFER_TIME join the
        // pending batch.
        if (!mLogContext.hasAction(4)) {
            mLogContext.buildExecutor().setAction(4).send(LogSettings.WRITE_BUFFER_TIME);
        }
    }

    /**
     * Turns a batch of events into JSON lines, groups them by module and asks the file worker to
     * append each group to its module's file.
     */
    private void writeDisk(Message message) {
        if (message.obj instanceof List) {
            List<LogEvent> events = (List<LogEvent>) message.obj;
            if (!events.isEmpty()) {
                // Events that fail isLegal or give a null JSON object are left out of the map.
                Map<String, List<String>> eventsMap = new HashMap<>();
                for (LogEvent ev : events) {

                    if (!ev.isLegal()) {
                        continue;
                    }
                    JSONObject obj = mLogContext.formatter().toJSON(ev);
                    if (obj != null) {
                        String module = generateFileModule(ev);
                        List<String> list = eventsMap.get(module);
                        if (list == null) {
                            list = new ArrayList<>();
                            eventsMap.put(module, list);
                        }
                        list.add(obj.toString());
                    }
                }

                for (Map.Entry<String, List<String>> en : eventsMap.entrySet()) {
                    if (en == null) {
                        continue;
                    }
                    String module = en.getKey();
                    if (TextUtils.isEmpty(en.getKey())) {
                        LogContext.DEBUGER.e().setThrowable(new IllegalStateException("find write event module is null")).print();
                        continue;
                    }
                    List<String> list = en.getValue();
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // A null result means the write failed; the debug output below reports "fail"
                    // and size 0 then.
                    File file = mLogContext.fileWorker().writeFile(module, list);
                    if (LogSettings.DEBUG) {
                        long l = 0;
                        if (file != null) {
                            try {
                                l = file.length();
                            } catch (Exception e) {
                                LogContext.DEBUGER.e().setThrowable(e).print();
                            }
                        }
                        Debuger.LogBuilder logBuilder = LogContext.DEBUGER.i()
                                .addBody("write to file\npath  ： %s\nresult： %s\nnumber: %d\nsize  : %d",
                                        file == null ? "null" : file.getAbsolutePath(), file != null ? "success" : "fail", list.size(), l);
                        int i = 0;
                        for (LogEvent ev : events) {
                            logBuilder.addExtra("event" + i, mLogContext.formatter().toJSON(ev, false));
                            i++;
                        }
                        logBuilder.print();
                    }
                }
            } else {
                LogContext.DEBUGER.e().setThrowable(new IllegalStateException("write disk events is null !!!")).print();
            }
        }
        // After the write, an upload is queued with UPLOAD_BUFFER_TIME delay when online and a
        // file is waiting.
        if (NetworkUtils2.isNetworkAvailable(mLogContext.getApplicationContext()) && mLogContext.fileWorker().hasUploadFile()) {
            mLogContext.buildExecutor().setAction(42).send(LogSettings.UPLOAD_BUFFER_TIME);
        }
    }

    /**
     * Codes not listed are ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    prepare(message);
                    break;
                case 2:
                    handleEvent(message);
                    break;
                case 3:
                    writeCache(message);
                    break;
                case 4:
                    flushBuffer();
                    break;
                case 21:
                    writeDisk(message);
                    break;
                case 42:
                    upload();
                    break;
                case 22:
                    flushDisk();
                    break;
            }
        } catch (Exception e) {
            LogContext.DEBUGER.e().setThrowable(e).print();
        }
        // Exceptions from any step are logged and the message always counts as handled, so one bad
        // message does not stop the handler thread.
        return true;
    }

    /**
     * Does nothing without a module, since the upload strategy is looked up per module.
     */
    private void upload(UploadTransaction transaction) {
        if (transaction != null && !transaction.isEmpty() && !TextUtils.isEmpty(transaction.getModule())) {
            mLogContext.uploadStrategy(transaction.getModule()).upload(transaction);
        }
    }
}
