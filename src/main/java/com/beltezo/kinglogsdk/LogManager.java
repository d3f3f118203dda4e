/*
 * Routes event logs either to an immediate network upload or to local database storage, and
 * uploads stored rows in batches. handleEventLog picks the path from network state and event type.
 * All saving and uploading runs as tasks on one shared executor. A failed single upload falls back
 * to saving the item, and a successful save followed by a network check triggers a batch flush.
 * The uploading flag lets one batch run at a time and is cleared only by uploadBatch.
 */
package com.beltezo.kinglogsdk;

import android.content.Context;

import com.beltezo.kinglogsdk.datas.EventLogDbItem;
import com.beltezo.kinglogsdk.datas.EventLogItem;
import com.beltezo.kinglogsdk.db.DataBaseAdapter;
import com.ixterio.android.extensions.framework.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

class LogManager {
    /**
     * Assigned once by the static initializer and read by both the batch and single-item upload
     * paths.
     */
    public static String serverUrl;
    /**
     * One shared pool of 20 threads runs every background save and upload task.
     */
    public static final Executor executor = Executors.newFixedThreadPool(20);
    /**
     * Set by compareAndSet in flushPendingEvents and cleared at the end of uploadBatch; while it
     * is true, further flush calls return without queuing.
     */
    public static final AtomicBoolean uploading = new AtomicBoolean(false);

    public LogManager() {
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static boolean saveItem(DataBaseAdapter dataBaseAdapter, EventLogItem eventLogItem) {
        return insertItem(dataBaseAdapter, eventLogItem);
    }

    public static void uploadPendingEvents(DataBaseAdapter dataBaseAdapter) {
        flushPendingEvents(dataBaseAdapter);
    }

    static {
        // Test mode is read only when the class is first initialized, so changing it later does
        // not change serverUrl.
        if (KingLog.getInstance().isTestMode()) {
            serverUrl = "http://log-test.example/in/topics/test";
        } else {
            serverUrl = "https://log.example/in/topics/ssj_elk";
        }
    }

    public static void uploadItemInBackground(final Context context, final DataBaseAdapter dataBaseAdapter, final EventLogItem eventLogItem) {
        if (dataBaseAdapter == null || eventLogItem == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Because of the short-circuit, the network is not checked when the insert fails,
                // and the new item is then uploaded with the other stored rows.
                if (LogManager.saveItem(dataBaseAdapter, eventLogItem) && NetworkUtils.isNetworkAvailable(context)) {
                    LogManager.uploadPendingEvents(dataBaseAdapter);
                }
            }
        });
    }

    public static boolean insertItem(DataBaseAdapter dataBaseAdapter, EventLogItem eventLogItem) {
        // Returns false for a null adapter or item without touching the database; otherwise
        // returns the adapter's insert result.
        return dataBaseAdapter != null && eventLogItem != null && dataBaseAdapter.insert(eventLogItem);
    }

    public static void saveItemInBackground(final DataBaseAdapter dataBaseAdapter, final EventLogItem eventLogItem) {
        // Null arguments are dropped silently, with no save and no upload.
        if (dataBaseAdapter == null || eventLogItem == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogManager.saveItem(dataBaseAdapter, eventLogItem);
            }
        });
    }

    // Uploads at most 10 stored events per batch; only one batch runs at a time
    public static void flushPendingEvents(DataBaseAdapter dataBaseAdapter) {
        int i;
        // Only the caller that flips the flag from false to true proceeds; other callers return at
        // once.
        if (uploading.compareAndSet(false, true)) {
            KingLog.getInstance().isDebug();
            int f = dataBaseAdapter.getCount();
            // The batch size is the smaller of the row count and 10: a count of 25 gives 10, a
            // count of 4 gives 4. Remaining rows wait for a later flush.
            if (f > 10) {
                i = 10;
            } else {
                i = f;
            }
            List<EventLogDbItem> e = dataBaseAdapter.query(i);
            // uploadBatch releases the uploading flag, including for an empty or null result.
            uploadBatch(dataBaseAdapter, e);
        }
    }

    public static void handleEventLog(Context context, DataBaseAdapter dataBaseAdapter, EventLogItem eventLogItem) {
        if (eventLogItem == null) {
            return;
        }
        if (KingLog.getInstance().isDebug()) {
            eventLogItem.toJson();
        }
        // With no network the item is only stored. Types other than "event" and "eventError" are
        // uploaded at once. Those two types are uploaded at once on Wi-Fi; otherwise they are
        // stored and then flushed as part of a batch.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            KingLog.getInstance().isDebug();
            saveItemInBackground(dataBaseAdapter, eventLogItem);
        } else if (!"eventError".equals(eventLogItem.getEventType()) && !"event".equals(eventLogItem.getEventType())) {
            KingLog.getInstance().isDebug();
            uploadItemAsync(dataBaseAdapter, eventLogItem);
        } else {
            if (NetworkUtils.isWifiConnected(context)) {
                KingLog.getInstance().isDebug();
                uploadItemAsync(dataBaseAdapter, eventLogItem);
            } else {
                KingLog.getInstance().isDebug();
                uploadItemInBackground(context, dataBaseAdapter, eventLogItem);
            }
        }
    }

    public static void uploadBatch(DataBaseAdapter dataBaseAdapter, List<EventLogDbItem> list) {
        if (list != null && !list.isEmpty()) {
            List<String> arrayList = new ArrayList<>();
            for (EventLogDbItem eventLogDbItem : list) {
                try {
                    // Each row is stamped with uploadTime. Content that does not parse as JSON is
                    // sent as the raw string.
                    JSONObject jSONObject = new JSONObject(eventLogDbItem.getContent());
                    jSONObject.put("uploadTime", System.currentTimeMillis());
                    arrayList.add(jSONObject.toString());
                } catch (Exception unused) {
                    arrayList.add(eventLogDbItem.getContent());
                }
            }
            try {
                HttpClient.post(serverUrl, new Report(arrayList));
                // Rows are deleted only after the post returns without an exception; on failure
                // they stay for the next flush.
                dataBaseAdapter.delete(list);
                KingLog.getInstance().isDebug();
            } catch (Exception unused2) {
            }
        }
        // Runs on every path, so the next flush can proceed.
        uploading.set(false);
    }

    public static void uploadItemAsync(final DataBaseAdapter dataBaseAdapter, final EventLogItem eventLogItem) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // uploadTime is stamped as the current milliseconds in string form.
                    eventLogItem.setUploadTime(System.currentTimeMillis() + "");
                    HttpClient.post(LogManager.getServerUrl(), new Report(eventLogItem.toJson()));
                    if (KingLog.getInstance().isDebug()) {
                        eventLogItem.toJson();
                    }
                } catch (Exception e) {
                    KingLog.getInstance().isDebug();
                    // Any failure stores the item for a later batch. With a null adapter, saveItem
                    // returns false and the item is dropped.
                    LogManager.saveItem(dataBaseAdapter, eventLogItem);
                }
            }
        });
    }
}
