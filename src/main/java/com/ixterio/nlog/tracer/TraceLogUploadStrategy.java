/*
 * Serializes a batch of trace events into one DataTrace message and POSTs its bytes to a trace
 * endpoint. The outcome is reported through the transaction's onSuccess or onFail callbacks.
 * LogSettings.DEBUG picks the host on each call. Entries that are not TraceLogEvent are skipped,
 * and a batch that yields no bytes fails without any network request.
 */
package com.ixterio.nlog.tracer;

import android.text.TextUtils;

import com.ixterio.nlog.LogEvent;
import com.ixterio.nlog.LogSettings;
import com.ixterio.nlog.UploadStrategy;
import com.ixterio.nlog.UploadTransaction;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.zenlanix.data.DataTrace;

public class TraceLogUploadStrategy implements UploadStrategy {
    private static final String OFFICE_URL = "https://data.tracelog.example";
    private static final String TEST_URL = "https://infras-dev.tracelog.example";

    /**
     * A null or empty list gives a zero-length array, which upload treats as failure. Null entries
     * and other event types are dropped, so a list holding only those adds no traces.
     */
    private byte[] buildUploadData(List<LogEvent> uploadEvents) {
        if (uploadEvents == null || uploadEvents.isEmpty()) {
            return new byte[0];
        }
        DataTrace.Traces.TracesBuilder tracesBuilder = DataTrace.Traces.newBuilder();
        for (LogEvent event : uploadEvents) {
            if (event != null && event instanceof TraceLogEvent) {
                TraceLogEvent traceEvent = (TraceLogEvent) event;
                DataTrace.Traces.Trace trace = traceEvent.toTrance();
                if (trace != null) {
                    tracesBuilder.addTraces(trace);
                }
            }
        }
        return tracesBuilder.build().toByteArray();
    }

    private String getUrl() {
        // The debug flag only switches the host; the path and query are the same for both.
        return (LogSettings.DEBUG ? TEST_URL : OFFICE_URL) + "/autoLog/trace?busi=ssj_app";
    }

    private void logUploadResult(String url, boolean result, UploadTransaction inputTransaction, long size) {
    }

    @Override
    public String getModule() {
        return TraceLogEvent.MODULE_NAME;
    }

    @Override
    public void upload(UploadTransaction uploadTransaction) {
        // Exceptions thrown on the HTTP path are swallowed here. The inner upload reports the
        // failures it catches itself.
        byte[] data = buildUploadData(uploadTransaction.uploadEvents);

        if (data != null && data.length > 0) {
            try {
                upload(uploadTransaction, data);
            } catch (Exception e) {
                //do nothing
            }
        } else {
            uploadTransaction.onFail();
        }
    }

    /**
     * Returns true only when the server answers HTTP 200, and the transaction then gets onSuccess.
     * A thrown error, another status such as 500, empty data or an empty URL leads to onFail.
     */
    public boolean upload(UploadTransaction inputTransaction, byte[] uploadData) throws Exception {
        boolean isSuccess = false;
        String url = getUrl();
        if (uploadData == null || uploadData.length == 0) {
            inputTransaction.onFail();
            // 日志上报结果
            logUploadResult(url, isSuccess, inputTransaction, 0);
        } else if (TextUtils.isEmpty(url)) {
            inputTransaction.onFail();
            // 日志上报结果
            logUploadResult(url, isSuccess, inputTransaction, uploadData.length);
        } else {
            OutputStream os = null;
            HttpURLConnection conn = null;
            try {
                // A new connection object is opened for every batch and disconnected in the
                // finally block below.
                conn = (HttpURLConnection) new URL(url).openConnection();

                conn.setRequestMethod("POST");

                // A 30 s connect timeout and a 30 s read timeout are set.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                conn.addRequestProperty("Content-Type", "application/x-protobuf; charset=utf-8");

                // Output must be enabled before getOutputStream, which otherwise refuses to give a
                // request body stream.
                conn.setDoOutput(true);

                os = conn.getOutputStream();
                os.write(uploadData);
                // Reading the response code completes the request and waits for the reply, within
                // the 30 s read timeout.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    isSuccess = true;
                    inputTransaction.onSuccess();
                    // 日志上报结果
                    logUploadResult(url, isSuccess, inputTransaction, uploadData.length);
                }
            } catch (Exception e) {
                // reported as a failure below, after the stream is closed
                isSuccess = false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        // the outcome is reported below
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Failure is reported only after the stream and connection are released. This covers
            // both a non-200 status and any exception caught above.
            if (!isSuccess) {
                inputTransaction.onFail();
                // 日志上报结果
                logUploadResult(url, isSuccess, inputTransaction, uploadData.length);
            }
        }
        return isSuccess;
    }
}
