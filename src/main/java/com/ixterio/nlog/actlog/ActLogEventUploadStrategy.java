/*
 * Uploads an act-log transaction over HTTP. uploadEvents serialises the events into one JSON
 * array, RequestBuilder masks it and builds the URL, and postForm sends it as a multipart form
 * with OkHttp. The transaction's success or fail callbacks then run. The call is synchronous, so
 * upload blocks its caller's thread for the whole request.
 */
package com.ixterio.nlog.actlog;

import android.text.TextUtils;

import com.ixterio.nlog.LogSettings;
import com.ixterio.nlog.NLogger;
import com.ixterio.nlog.UploadStrategy;
import com.ixterio.nlog.UploadTransaction;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class ActLogEventUploadStrategy implements UploadStrategy {

    /**
     * The endpoint is chosen by LogSettings.DEBUG on each upload.
     */
    private static final String REPORT_URL_DEBUG = "https://infras-dev.logs.example/logCollect/events";
    private static final String REPORT_URL_RELEASE = "https://data.logs.example/logCollect/events";

    /**
     * Built lazily in upload and reused for later calls.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    public String getModule() {
        return ActLogEvent.DEFAULT_MODULE;
    }

    @Override
    public void upload(UploadTransaction transaction) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().build();
        }
        uploadEvents(transaction);
    }

    /**
     * Returns true only for a 2xx response. Each exception, network failures included, is logged
     * and turned into false, so callers get a result instead of a throw.
     */
    private boolean postForm(String url, byte[] content, String contentKey,
                             Map<String, String> headers, Map<String, String> requestParams) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (requestParams != null) {
                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The content part uses contentKey as both field name and filename, so the body goes
            // as a file part; for RequestBuilder's output that name is "content".
            if (!TextUtils.isEmpty(contentKey) && content != null) {
                builder.addFormDataPart(contentKey,
                        contentKey,
                        RequestBody.create(MultipartBody.FORM, content)
                );
            }
            Request.Builder urlConnection = new Request.Builder();
            urlConnection.url(url).post(builder.build());
            // set head
            if (headers != null && !headers.isEmpty()) {
                Headers.Builder headerBuilder = new Headers.Builder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        headerBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                urlConnection.headers(headerBuilder.build());
            }
            // execute
            Response response = mOkHttpClient.newCall(urlConnection.build()).execute();
            // The response is closed whether or not it succeeded, releasing its connection.
            try {
                // 解析结果
                if (response.isSuccessful()) {
                    return true;
                }
            } finally {
                response.close();
            }
        } catch (ConnectException e) {
            NLogger.debug().e().setThrowable(e).print();
        } catch (SocketTimeoutException e) {
            NLogger.debug().e().setThrowable(e).print();
        } catch (UnknownHostException e) {
            NLogger.debug().e().setThrowable(e).print();
        } catch (IOException e) {
            NLogger.debug().e().setThrowable(e).print();
        } catch (Exception e) {
            NLogger.debug().e().setThrowable(e).print();
        }
        return false;
    }

    /**
     * Empty batches, unserialisable events, unusable params and thrown exceptions all fall through
     * to the onFail at the end.
     */
    private void uploadEvents(UploadTransaction transaction) {
        if (transaction != null && !transaction.isEmpty()) {
            // 1. 合法性判断
            UploadEvents events = new UploadEvents(transaction.uploadEvents);
            if (events.isLegal()) {
                JSONArray jsonArray = events.formatJSON();
                String json = jsonArray != null ? jsonArray.toString() : null;
                // formatJSON returns null when no event serialised, e.g. when every event fails
                // isLegal, which lands here.
                if (TextUtils.isEmpty(json)) {
                    if (LogSettings.DEBUG) {
                        NLogger.debug().e()
                                .setThrowable(new RuntimeException("upload events json is illegal !!!"))
                                .addExtra("events", transaction.uploadEvents)
                                .print();
                    }
                    transaction.onFail();
                    return;
                }
                try {
                    // params is null when masking yields no bytes; that case, like an exception,
                    // falls through to the trailing onFail.
                    RequestParams params = RequestBuilder.build(LogSettings.DEBUG ? REPORT_URL_DEBUG : REPORT_URL_RELEASE, json);
                    if (params != null && params.isLegal()) {
                        boolean isSuccess = postForm(params.getUrl(), params.getContent(), params.getContentKey(), null, null);
                        if (LogSettings.DEBUG) {
                            NLogger.debug().i()
                                    .addBody("upload events\nurl   ： %s\nresult： %s\nnumber: %d\nsize  : %d",
                                            params.getUrl(), isSuccess ? "success" : "fail",
                                            transaction.uploadEvents.size(),
                                            params.getContent().length)
                                    .addExtra("events", transaction.uploadEvents)
                                    .print();
                        }
                        if (isSuccess) {
                            transaction.onSuccess();
                        } else {
                            transaction.onFail();
                        }
                        // Returning here keeps the trailing onFail from also running after a
                        // request completed.
                        return;
                    }
                } catch (Exception e) {
                    NLogger.debug().e().setThrowable(e).print();
                }
            }
        }
        transaction.onFail();
    }
}
