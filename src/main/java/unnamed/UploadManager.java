/*
 * Collects business events into queues and uploads them in batches. logEvent and
 * logEventImmediately drop null or illegal events and pass the rest to submitEvent. submitEvent
 * adds each event to the primary queue on the shared executor and starts uploadAll when
 * checkUploadNeeded allows it. uploadAll runs on the same executor and calls doUpload repeatedly
 * while the check holds; each doUpload sends the queue's pending data and removes it only on HTTP
 * 200. enqueueAndUpload uses the secondary queue instead and always forces the upload.
 */
package unnamed;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.Executor;

//--------------------------------------------------------------------------------------------------------- Field

public final class UploadManager {

    /**
     * Read once at class load from ApiUrlConfig's log-events URL, then passed as the first
     * argument of every upload request.
     */
    public static final String deviceId = ApiUrlConfig.getInstance().getLogEventsUrl();
    // 串行执行器
    public static final Executor executor = new SerialExecutor();
    // 主队列
    public static final EventQueue primaryQueue = new EventQueue(new BaseEventsLogAdapter(BaseApplication.application));
    // 次队列
    public static final EventQueue secondaryQueue = new EventQueue(new EventRegistry());
	
    //------------------------------------------------------------------------------------------------------- Method

    public static EventQueue getPrimaryQueue() {
        return primaryQueue;
    }

    public static boolean shouldUpload(EventQueue queue, boolean allowAll) {
        return checkUploadNeeded(queue, allowAll);
    }

    public static boolean uploadOnce(EventQueue queue) {
        return doUpload(queue);
    }

    public static void uploadAsync(EventQueue queue, boolean uploadAll) {
        uploadAll(queue, uploadAll);
    }

    public static void submitEvent(final BusinessEvent event, final boolean forceUpload) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Work on this executor runs at the lowest thread priority. The event is
                    // checked again here because submitEvent is public and can be called without
                    // logEvent's checks.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                    if (event == null || !event.isLegal()) {
                        return;
                    }
                    // 入队并根据条件决定是否触发上传（主队列）
                    if (getPrimaryQueue().add(event) && shouldUpload(getPrimaryQueue(), forceUpload)) {
                        uploadAsync(getPrimaryQueue(), forceUpload);
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "EventsLogManager", e);
                }
            }
        });
    }

    /**
     * <b>描述：</b>上报事件
     * <p>
     * @param businessEvent：事件模型
     */
    public static void logEvent(BusinessEvent businessEvent) {
        // 1、事件是否为空
        if (businessEvent == null) {
            return;
        }

        // 2、事件是否合法
        if (!businessEvent.isLegal()) {
            return;
        }

        // 3、收集事件
        submitEvent(businessEvent, false);
    }

    /**
     * <b>描述：</b>上报事件（立即上传）
     * <p>
     * @param businessEvent：事件模型
     */
    public static void logEventImmediately(BusinessEvent businessEvent) {
        // 1、事件是否为空
        if (businessEvent == null) {
            return;
        }

        // 2、事件是否合法
        if (!businessEvent.isLegal()) {
            return;
        }

        // 3、收集事件
        submitEvent(businessEvent, true);
    }

    /**
     * <b>描述：</b>检查是否达到上传条件
     * <p>
     * @param forceUpload：强制上传
     */
    public static boolean checkUploadNeeded(EventQueue queue, boolean forceUpload) {
        boolean connected = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (!connected) {
            return false;
        }

        int count = queue.size();
        if (count <= 0) {
            return false;
        }

        boolean wifi = NetworkUtils2.isWifiConnected(BaseApplication.application);
        // Forced uploads go ahead on Wi-Fi at any count, but on other networks only below 100
        // events: 50 queued on mobile data upload, while 150 wait.
        if (forceUpload) {
            return wifi || count < 100;
        }

        if (wifi) {
            // 超过 20 条事件或距记录时间已满 24 小时
            boolean overFirstDay = (System.currentTimeMillis() - AppPreferences.getEventFirstDataDate()) >= (24 * 60 * 60 * 1000);
            return count > 20 || overFirstDay;
        }

        return false;
    }

    /**
     * <b>描述：</b>上传事件
     * <p>
     * @param forceUpload：强制上传
     */
    public static void uploadIfAllowed(boolean forceUpload) {
        boolean connected = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (connected) {
            uploadAll(primaryQueue, forceUpload);
        }
    }

    public static boolean doUpload(EventQueue queue) {
        if (queue == null) {
            return false;
        }
        String uuid = queue.getPendingData();
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        try {
            UploadRequestBuilder.UploadRequest request = UploadRequestBuilder.buildUploadRequest(deviceId, uuid);
            if (request == null || !request.isValid()) {
                return false;
            }
            HttpClientHelper httpClientHelper = HttpClientHelper.getInstance();
            int response = httpClientHelper.uploadBytes(request.getUrl(), request.getBody(), request.getName());
            // Only a 200 response counts. The date is stamped before removal, and the result is
            // whether removePendingData succeeded, so a failed removal stops the upload loop.
            if (response == 200) {
                AppPreferences.setEventFirstDataDate(System.currentTimeMillis());
                boolean del = queue.removePendingData();
                return del;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "EventsLogManager", e);
        }
        return false;
    }

    public static void enqueueAndUpload(BusinessEvent businessEvent) {
        if (businessEvent == null) {
            return;
        }
        EventQueue queue = secondaryQueue;
        // Unlike submitEvent, the add happens on the caller's thread, and the upload is always
        // forced.
        queue.add(businessEvent);
        uploadAll(queue, true);
    }

    public static void uploadAll(final EventQueue queue, final boolean forceUpload) {
        if (queue == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                    // Uploads one batch per pass; stopping at the first failed upload keeps a
                    // lasting error from looping on the executor.
                    while (shouldUpload(queue, forceUpload)) {
                        if (!uploadOnce(queue)) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "EventsLogManager", e);
                }
            }
        });
    }
}
