/*
 * Builds one OkHttp client per instance and uses it for a GET returning the body text, a GET
 * streamed to a file, and a multipart file upload. The constructor fixes the timeouts and HTTP/1.1
 * only, installs a ProxyAwareHostnameVerifier and the SSL settings from Networker2, and disables
 * the system proxy when isProxyBypassed returns false. Each of the three public request methods
 * calls closeOkHttpClient in its finally block. After any one request the field is null, so each
 * instance serves a single request and a new HttpHelper is needed for the next. Non-2xx responses
 * and I/O errors reach callers as PcsHttpException with user-facing messages.
 */
package com.dorbedor.base;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.pcs.exception.PcsHttpException;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.FileNameMap;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.FileUtils3;
import unnamed.Networker2;
import unnamed.ProxyAwareHostnameVerifier;

/**
 * http请求封装类
 */
@Deprecated
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    /**
     * Timeouts are in milliseconds and are passed to the builder with TimeUnit.MILLISECONDS: 30 s
     * connect, 45 s read, 60 s write.
     */
    public static final  int TIME_OUT_30_SECOND = 1000 * 30;

    public static final  int TIME_OUT_45_SECOND = 1000 * 45;

    public static final  int TIME_OUT_60_SECOND = 1000 * 60;

    /**
     * Set in the constructor and cleared after every public request, so a second request on the
     * same instance dereferences null.
     */
    protected OkHttpClient mOkHttpClient;

    public HttpHelper() {
        // This one flag feeds both the hostname verifier and the NO_PROXY decision below.
        boolean isApplyProxy = Networker.instance.isProxyBypassed();
        final List<String> caKeywords = Networker.instance.getCaVerifierKeywords();
        final Protocol http1_1 = Protocol.HTTP_1_1;
        List<Protocol> protocolList = new ArrayList<>();
        protocolList.add(http1_1);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_30_SECOND, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT_45_SECOND, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT_60_SECOND, TimeUnit.MILLISECONDS)
                .protocols(protocolList)
                .hostnameVerifier(new ProxyAwareHostnameVerifier(isApplyProxy, caKeywords));
        // Applied to the builder before build(), so the SSL settings become part of the immutable
        // client.
        Networker2.applySslConfig(okHttpClientBuilder);
        // When isProxyBypassed returns false, connections go direct and ignore any system proxy.
        if (!isApplyProxy) {
            okHttpClientBuilder.proxy(Proxy.NO_PROXY);
        }
        mOkHttpClient = okHttpClientBuilder.build();
    }

    /**
     * 关闭OkHttp请求
     */
    public void closeOkHttpClient(){
        // Only drops the reference; it does not cancel calls in flight or release OkHttp's
        // connection pool.
        mOkHttpClient = null;
    }

    /**
     * OkHttp顺利的情况下只返回body-string
     *
     * @param headerList NameValuePair可以为null
     * @param paramList  NameValuePair可以为null
     * @return body-string
     * @throws PcsHttpException  表示OkHttp发生异常或响应不成功
     */
    public String doGet(String url, List<NameValuePair> headerList, List<NameValuePair> paramList)
            throws RestHttpException, PcsHttpException {
        // A null list is replaced with a new one, but a list passed in by the caller is changed in
        // place by the next add.
        if (null == paramList) {
            paramList = new ArrayList<NameValuePair>();
        }
        // The cache-busting timestamp is appended on every call, so reusing one list across calls
        // piles up several "t" entries.
        paramList.add(new NameValuePair("t", System.currentTimeMillis() + ""));
        String parameters = getRequestParameters(paramList);
        String urlWithParas = null;
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            urlWithParas = url + "?" + parameters;
        } else {
            urlWithParas = url + "&" + parameters;
        }
        Request.Builder requestBuilder = new Request.Builder();
        // A null or empty list leaves the request without custom headers.
        if (null != headerList && headerList.size() > 0) {
            Headers headers = getRequestHeaders(headerList);
            requestBuilder.headers(headers);
        }
        Request request = requestBuilder.url(urlWithParas).build();
        try {
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            // isSuccessful means a status from 200 to 299; string() reads the whole body and
            // closes it.
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                // Closing frees the connection on this path; code() is still readable afterwards
                // because it comes from the status line, not the body.
                response.close();
                throw new PcsHttpException("服务器不稳定或发生错误,响应错误(响应代码为" + response.code() + ")请重试!");
            }
        } catch (IOException e) {
            // Only the message is carried over into the new exception.
            throw new PcsHttpException(e.getMessage());
        } finally {
            // Runs after the return or throw above, so the client is gone whatever the outcome.
            closeOkHttpClient();
        }
    }

    /**
     * Headers.Builder.add keeps repeated names as separate headers; NameValuePair's constructor
     * has already turned null names and values into "".
     */
    public Headers getRequestHeaders(List<NameValuePair> headerList){
        Headers.Builder headerBuilder = new Headers.Builder();
        for (NameValuePair nameValuePair : headerList) {
            headerBuilder.add(nameValuePair.getName(), nameValuePair.getValue());
        }
        return headerBuilder.build();
    }
    /**
     * 上传文件
     *
     * @param headerList NameValuePair可以为null
     * @param paramList  NameValuePair可以为null
     * @return Response
     */
    private Response okHttpUploadFile(String url, File file, String fileFiledName, List<NameValuePair> headerList, List<NameValuePair> paramList) throws IOException, PcsHttpException {
        // FORM sets the body type to multipart/form-data.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (null != paramList) {
            for (NameValuePair nameValuePair : paramList) {
                // The public fields can be set to null after construction, so null is guarded
                // again here and sent as an empty value.
                String value = nameValuePair.getValue() != null ? nameValuePair.getValue() : "";
                multipartBodyBuilder.addFormDataPart(nameValuePair.getName(), value);
            }
        }
        // With a null file the body carries only the form fields.
        if (file != null) {
            String fileName = file.getName();
            RequestBody fileBody = RequestBody.create(MediaType.parse(getFileMimeType(fileName)), file);
            multipartBodyBuilder.addFormDataPart(fileFiledName, fileName, fileBody);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(multipartBodyBuilder.build());
        if (null != headerList && headerList.size() > 0) {
            Headers headers = getRequestHeaders(headerList);
            requestBuilder.headers(headers);
        }
        Request request = requestBuilder.build();
        // Returns the open response; the caller must consume or close it. This method itself does
        // not clear the client.
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * 请求返回内容存入到文件中
     *
     * @param headerList NameValuePair可以为null
     * @param paramList  NameValuePair可以为null
     * @return 下载文件全路径,为空表示下载失败
     */
    public String okHttpDownLoadToFile(String url, File file, List<NameValuePair> headerList, List<NameValuePair> paramList)
            throws PcsHttpException {
        try {
            String urlWithParas = url;
            // Unlike doGet, no "t" timestamp is added, and a null list leaves the URL unchanged.
            if (null != paramList) {
                String parameters = getRequestParameters(paramList);
                Uri uri = Uri.parse(url);
                String query = uri.getQuery();
                if (TextUtils.isEmpty(query)) {
                    urlWithParas = url + "?" + parameters;
                } else {
                    urlWithParas = url + "&" + parameters;
                }
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlWithParas);
            if (null != headerList && headerList.size() > 0) {
                Headers headers = getRequestHeaders(headerList);
                requestBuilder.headers(headers);
            }
            Request request = requestBuilder.build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                InputStream inputStream = body.byteStream();
                FileUtils3.copyInputStreamToFile(inputStream, file);
                // A body that writes zero bytes is reported as "" rather than a path, so callers
                // read "" as failure.
                return file.length() > 0 ? file.getAbsolutePath() : "";
            } else {
                response.close();
                throw new PcsHttpException("服务器不稳定或发生错误,响应错误(响应代码为" + response.code() + ")请重试!");
            }
        } catch (ConnectException e) {
            throw new PcsHttpException("连接服务器异常,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new PcsHttpException("连接服务器异常,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (UnknownHostException e) {
            throw new PcsHttpException("未知服务器异常,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new PcsHttpException("网络获取服务端信息异常", e);
        } finally {
            closeOkHttpClient();
        }
    }

    /**
     * 以multipart表单上传文件
     *
     * @param headerList NameValuePair可以为null
     * @param paramList  NameValuePair可以为null
     * @return body-string
     */
    public String uploadFile(String url, File file, String fileFiledName, List<NameValuePair> headerList, List<NameValuePair> paramList) throws PcsHttpException {
        try {
            // Builds and executes the multipart request; the response is then read or closed here.
            Response response = okHttpUploadFile(url, file, fileFiledName, headerList, paramList);
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new PcsHttpException("服务器不稳定或发生错误,响应错误(响应代码为" + response.code() + ")请重试!");
            }
        } catch (ConnectException e) {
            throw new PcsHttpException("连接服务器异常,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (SocketTimeoutException e) {
            // Same flow as the download method, but the timeout message says "timed out".
            throw new PcsHttpException("连接服务器超时,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (UnknownHostException e) {
            throw new PcsHttpException("未知服务器异常,网络中断或不稳定,建议在wifi下同步,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new PcsHttpException("网络获取服务端信息异常", e);
        } finally {
            closeOkHttpClient();
        }
    }

    /**
     * 普通参数键值对
     */
    public static class NameValuePair {
        public String name;

        public String value;

        /**
         * Nulls become "" so the header and multipart builders never receive null.
         */
        public NameValuePair(String name, String value) {
            super();
            this.name = name == null ? "" : name;
            this.value = value == null ? "" : value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 带状态码和响应体的HTTP异常
     */
    public static class RestHttpException extends Exception {
        private static final long serialVersionUID = 1L;

        public int statusCode;

        public String responseBody;

        public RestHttpException(int statusCode, String responseBody) {
            // The message joins code and body, e.g. 404 and "not found" give "404:not found".
            super(statusCode + ":" + responseBody);
            this.statusCode = statusCode;
            this.responseBody = responseBody;
        }
    }

    /**
     * 请求参数编码
     */
    public String getRequestParameters(List<NameValuePair> paramList) throws PcsHttpException {
        // Names are appended as given and only values are URL-encoded in UTF-8, e.g. a="x y",
        // b="1" gives "a=x+y&b=1"; an empty list gives "".
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : paramList) {
                String value = "";
                if (pair.getValue() != null) {
                    value = pair.getValue();
                }
                sb.append(pair.getName()).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this is a wrapper only in form.
            throw new PcsHttpException("客户端请求参数编码异常", e);
        }
        // 去掉末尾多余的"&"
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    private String getFileMimeType(String fileName){
        // Looks the content type up from the file name's extension in the JDK's table and falls
        // back to the generic binary type when there is no match.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(fileName);
        if (null == contentType){
            contentType = "application/octet-stream";
        }
        return contentType;
    }

}
