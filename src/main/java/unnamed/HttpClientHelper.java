/*
 * Wraps one shared OkHttp client to send GET, form POST, JSON POST and multipart requests, and
 * turns their responses into strings, files, bitmaps or status codes. The constructor builds the
 * client once, with cookies kept in cookieJar, two interceptors, an optional 10 MiB disk cache and
 * a proxy-aware hostname verifier. Every request method funnels through execute3 on that client.
 * The low-level builders (buildGetRequest, getWithCacheType, postForm, postJson, postMultipart,
 * uploadMultipart) return the raw Response, which the caller must read fully or close. The string,
 * download, bitmap and upload wrappers read or close that response, and map connection, timeout,
 * host and other I/O failures to NetworkException messages; uploadFile and the form-post wrappers
 * also route HTTP 401 bodies to handleTokenError.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.exception.ExpiredTokenException;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.SocketCloseException;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HttpClientHelper {
    /**
     * Created eagerly when the class loads, so Networker.instance and CropPaths must already be
     * usable at that point. The constructor is public, so any extra instance builds its own client
     * and its own cookie jar.
     */
    public static final HttpClientHelper instance = new HttpClientHelper();

    public final OkHttpClient client;
    /**
     * The client keeps the jar object it was given at build time, so assigning a new jar to this
     * public field after construction does not reach the client; clearCookies acts on whatever
     * this field holds.
     */
    public MyMoneyCookieJar cookieJar = new MyMoneyCookieJar();

    public HttpClientHelper() {
        boolean bypass = Networker.instance.isProxyBypassed();
        List<String> verifierKeywords = Networker.instance.getCaVerifierKeywords();
        Cache cache = createCache(); // 创建缓存对象
        OkHttpClient.Builder clientBuilder; // 定义client构造器

        // Both branches set 30-second connect and read timeouts, the cookie jar, the user-agent
        // and header interceptors and the hostname verifier. Only the cache-less branch then
        // applies Networker2's SSL configuration.
        if (cache != null) {
            clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .cache(cache) // 使用缓存实例
                    .hostnameVerifier(new ProxyAwareHostnameVerifier(bypass, verifierKeywords));
        } else {
            clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .hostnameVerifier(new ProxyAwareHostnameVerifier(bypass, verifierKeywords));
            Networker2.applySslConfig(clientBuilder);
        }

        // With bypass false the client ignores any system proxy by using Proxy.NO_PROXY. With
        // bypass true no proxy is set, so OkHttp falls back to its default proxy selector.
        if (!bypass) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }

        client = clientBuilder.build();
    }

    /**
     * Places the cache in an httpCache folder under the CropPaths cache path, with a limit of 10 *
     * 1024 * 1024 = 10,485,760 bytes. A null path yields null, and the constructor then builds the
     * client without a cache.
     */
    public final Cache createCache() {
        // 获取缓存路径
        String cachePath = CropPaths.getCachePath();

        // 检查缓存路径是否有效
        if (cachePath != null) {
            File httpCache = new File(cachePath, "httpCache");
            return new Cache(httpCache, 10 * 1024 * 1024);
        }
        return null;
    }

    public static HttpClientHelper getInstance() {
        return instance;
    }

    /**
     * 构建查询字符串
     *
     * @return 返回以url方式编码的参数字符串
     */
    public static String buildQueryString(List<NameValuePair> params) throws NetworkException {
        // Values are percent-encoded as UTF-8 form data, but names are appended as given; a null
        // value is first replaced with "" inside the caller's own pair. For [("a","x
        // y"),("b","1")] the builder holds "a=x+y&b=1&", and the trailing '&' is cut to give
        // "a=x+y&b=1". An empty list gives "".
        try {
            StringBuilder sb = new StringBuilder();
            for (NameValuePair param : params) {
                if (NameValuePair.getValue(param) == null) {
                    NameValuePair.setValue(param, "");
                }
                sb.append(NameValuePair.getName(param))
                        .append("=")
                        .append(URLEncoder.encode(NameValuePair.getValue(param), "UTF-8"))
                        .append("&");
            }
            return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_23), e);
        }
    }

    /**
     * Returns the body text for a 2xx upload. A 401 body is handed to handleTokenError, which
     * always throws, so the return is reached only on success. Any other status closes the
     * response and throws with the code embedded; a 500 gives the res_id_24 text, then "500)",
     * then the res_id_25 text.
     */
    public String uploadFile(String url, File file, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            Response response = uploadMultipart(url, file, fieldName, headers, params);
            String responseBodyString = "";
            if (response.isSuccessful()) {
                responseBodyString = response.body().string();
            } else if (response.code() == 401) {
                responseBodyString = response.body().string();
                handleTokenError(responseBodyString);
            } else {
                response.close();
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24)
                        + response.code() + ")" +
                        BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
            return responseBodyString;
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e);
        }
    }

    public void clearCookies() {
        cookieJar.clearAll();
    }

    /**
     * A plain GET with no headers and no query, delegated to downloadFileWithHeaders.
     */
    public String downloadFile(String url, File file) throws NetworkException {
        return downloadFileWithHeaders(url, file, null, null);
    }

    /**
     * Streams a successful GET body into the file through FileUtils3 and returns the file's
     * absolute path, or "" when the written file is empty. A non-2xx status closes the response
     * and throws with the status code in the message.
     */
    public String downloadFileWithHeaders(String url, File file, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            Response response = buildGetRequest(url, headers, params);
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                FileUtils3.copyInputStreamToFile(body.byteStream(), file);
                return file.length() > 0 ? file.getAbsolutePath() : "";
            } else {
                response.close();
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24)
                        + response.code() + ")" +
                        BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e);
        }
    }

    /**
     * Runs the call synchronously, blocking the calling thread. The open Response is handed to the
     * caller, who must read the body to the end or close it so the connection is released.
     */
    public Response execute3(Request request) throws IOException {
        Call call = client.newCall(request);
        return call.execute();
    }

    /**
     * Fetches through getWithCache (cache mode 1) and decodes the body. A non-2xx status returns
     * null, and BitmapFactory also returns null for data it cannot decode. The finally block
     * closes the response on both paths, after decodeStream has consumed the stream.
     */
    public Bitmap getBitmap(String url, List<NameValuePair> params) throws NetworkException {
        try {
            Response response = getWithCache(url, params);
            try {
                if (response.isSuccessful()) {
                    return BitmapFactory.decodeStream(response.body().byteStream());
                } else {
                    return null;
                }
            } finally {
                response.close();
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e);
        }
    }

    /**
     * Looks the file name up in the JDK's file-name map by its extension. Names the map does not
     * know fall back to application/octet-stream, which uploadMultipart then uses as the part
     * type.
     */
    public final String guessContentType(String filename) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
        return contentType == null ? "application/octet-stream" : contentType;
    }
    public OkHttpClient getClient() {
        return client;
    }
    /**
     * Uses add, so repeated names become separate header lines instead of overwriting each other.
     * Every caller checks isNotEmptyCollection first, so the list is non-null here. OkHttp rejects
     * an empty name, which is what a pair built with a null name holds.
     */
    public final Headers toHeaders(List<NameValuePair> headers) {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (NameValuePair header : headers) {
            headerBuilder.add(NameValuePair.getName(header), NameValuePair.getValue(header));
        }
        return headerBuilder.build();
    }

    /**
     * A mutable name/value pair used for query, form, multipart and header entries. The
     * constructor turns null into "", but the fields are public, so direct writes or setValue can
     * still store null; this is why the builders re-check getValue for null.
     */
    public static class NameValuePair {

        public String name;
        public String value;

        public NameValuePair(String name, String value) {
            this.name = name != null ? name : "";
            this.value = value != null ? value : "";
        }

        public String getName() {
            return name;
        }

        /**
         * The static accessors read and write the fields directly, so passing a null pair throws
         * NullPointerException.
         */
        public static String getName(NameValuePair nameValuePair) {
            return nameValuePair.name;
        }

        public String getValue() {
            return value;
        }

        public static String getValue(NameValuePair nameValuePair) {
            return nameValuePair.value;
        }

        public static void setValue(NameValuePair nameValuePair, String value) {
            nameValuePair.value = value;
        }
    }

    public final String buildUrl(String url, List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append('?');
        for (NameValuePair param : params) {
            sb.append(NameValuePair.getName(param))
                    .append('=')
                    .append(NameValuePair.getValue(param))
                    .append("&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Always ends by throwing. A JSON body whose code field is 0xFF00 first attempts a token
     * refresh and then throws ExpiredTokenException. Any other JSON object, including one without
     * code (optInt then yields 0), throws InvalidTokenException. A body that fails to parse is
     * logged; both it and an empty body fall through to the final NetworkException.
     */
    public final void handleTokenError(String responseText) throws NetworkException {
        if (!TextUtils.isEmpty(responseText)) {
            try {
                JSONObject responseJson = new JSONObject(responseText);
                if (responseJson.optInt("code", 0) == 0xFF00) {
                    // A failure in refreshAccessToken is swallowed so the caller still gets
                    // ExpiredTokenException.
                    try {
                        Oauth2Manager.getInstance().refreshAccessToken();
                    } catch (Exception ignored) {
                        // 忽略异常，继续抛出令牌过期异常
                    }
                    throw new ExpiredTokenException(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
                } else {
                    throw new InvalidTokenException(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
                }
            } catch (JSONException e) {
                LogHelper.logMessage("", "base", "HttpManagerHelper", "not json response:" + responseText);
            }
        }
        throw new NetworkException(BaseApplication.application.getString(R.string.Oauth2Manager_res_id_0));
    }

    public final Response buildGetRequest(String url, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        if (params != null) {
            String queryString = buildQueryString(params);
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getQuery())) {
                url += "?" + queryString;
            } else {
                url += "&" + queryString;
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (CollectionUtilsKt.isNotEmptyCollection(headers)) {
            requestBuilder.headers(toHeaders(headers));
        }

        return execute3(requestBuilder.build());
    }

    /**
     * Requests cache mode 1 with no extra headers; getWithCacheType lowers this to 0 when no
     * network is available.
     */
    public Response getWithCache(String url, List<NameValuePair> params) throws IOException, NetworkException {
        return getWithCacheType(url, params, null, 1);
    }

    /**
     * Null params become an empty list, so buildQueryString returns "" and the url is left
     * untouched. A non-empty query is joined with '?' or '&' in the same way as in
     * buildGetRequest.
     */
    public final Response getWithCacheType(String url, List<NameValuePair> params, List<NameValuePair> headers, int cacheType) throws IOException, NetworkException {
        if (params == null) {
            params = new ArrayList<>();
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            cacheType = 0;
        }

        String queryString = buildQueryString(params);
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(queryString)) {
            if (TextUtils.isEmpty(uri.getQuery())) {
                url += "?" + queryString;
            } else {
                url += "&" + queryString;
            }
        }
        LogHelper.logMessage("", "base", "HttpManagerHelper", "get url:" + url);

        Request.Builder requestBuilder = new Request.Builder();
        // headers(...) replaces every header already on the builder, so it has to run before
        // requestCacheType is added below. In the reverse order the cache-type header would be
        // lost.
        if (CollectionUtilsKt.isNotEmptyCollection(headers)) {
            requestBuilder.headers(toHeaders(headers));
        }
        requestBuilder.url(url);
        // The mode travels as a plain request header: "1" from getWithCache, or "0" whenever the
        // device is offline, whatever the caller asked for.
        requestBuilder.addHeader("requestCacheType", String.valueOf(cacheType));
        return execute3(requestBuilder.build());

    }

    /**
     * Despite its name this sends a form POST: params go into the request body through
     * postFormWithTagForString, with no headers and no tag.
     */
    public String getForString(String url, List<NameValuePair> params) throws NetworkException {
        return postFormWithTagForString(url, params, null, "");
    }

    public String postFormForString(String url, List<NameValuePair> params, List<NameValuePair> headers) throws NetworkException {
        return postFormWithTagForString(url, params, headers, "");
    }

    /**
     * Returns the body text of a 2xx form POST. For a 401 it reads the body and hands it to
     * handleTokenError, which always throws. Unlike the other wrappers it also maps
     * SocketException: the exact message "Socket closed" becomes SocketCloseException, and any
     * other message is kept as it is.
     */
    public String postFormWithTagForString(String url, List<NameValuePair> params, List<NameValuePair> headers, String tag) throws NetworkException {
        try {
            Response response = postForm(url, params, headers, tag);
            String body = "";
            if (response.isSuccessful()) {
                body = response.body().string();
            } else if (response.code() == 401) {
                body = response.body().string();
                handleTokenError(body);
            } else {
                response.close();
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24)
                        + response.code() + ")" +
                        BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
            return body;
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (SocketException e) {
            if ("Socket closed".equals(e.getMessage())) {
                throw new SocketCloseException(e.getMessage(), e);
            } else {
                throw new NetworkException(e.getMessage(), e);
            }
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.HttpManagerHelper_res_id_5), e);
        }
    }

    /**
     * Appends a "t" pair holding the current epoch milliseconds to the list it was given, so
     * params must be mutable, and a caller that reuses a list sees it grow by one entry per call.
     * A null list is replaced with a fresh one. All pairs, t included, are form-encoded into the
     * body by FormBody.
     */
    public final Response postForm(String url, List<NameValuePair> params, List<NameValuePair> headers, String tag) throws IOException, NetworkException {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(new NameValuePair("t", Long.toString(System.currentTimeMillis())));
        for (NameValuePair param : params) {
            if (NameValuePair.getValue(param) == null) {
                NameValuePair.setValue(param, "");
            }
            formBuilder.add(NameValuePair.getName(param), NameValuePair.getValue(param));
        }

        // Only in debug builds, the pairs are logged through buildUrl, with their values
        // unencoded.
        if (DebugConfig.isDebug()) {
            LogHelper.logMessage("", "base", "HttpManagerHelper", "post url: " + buildUrl(url, params));
        }
        RequestBody requestBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        // A non-empty tag is attached to the Request and can be read back from it; an empty or
        // null tag attaches none.
        if (!TextUtils.isEmpty(tag)) {
            requestBuilder.tag(tag);
        }

        if (CollectionUtilsKt.isNotEmptyCollection(headers)) {
            requestBuilder.headers(toHeaders(headers));
        }
        requestBuilder.url(url);
        requestBuilder.post(requestBody);

        return execute3(requestBuilder.build());
    }

    /**
     * Posts jsonStr unchanged as an application/json UTF-8 body with no custom headers; the
     * content is not checked to be valid JSON.
     */
    public final Response postJson(String url, String jsonStr) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        LogHelper.logMessage("", "base", "HttpManagerHelper", "post url:" + url);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);

        return execute3(requestBuilder.build());
    }

    /**
     * Builds a multipart/form-data body from the params and, when fileName is non-empty and data
     * is non-null, one byte part. That part uses fileName as both its field name and its file
     * name, and its own type is multipart/form-data. Otherwise only text parts are sent; a null
     * params list sends only the byte part.
     */
    public final Response postMultipart(String url, byte[] data, String fileName, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair param : params) {
                if (NameValuePair.getValue(param) == null) {
                    NameValuePair.setValue(param, "");
                }
                builder.addFormDataPart(NameValuePair.getName(param), NameValuePair.getValue(param));
            }
        }

        if (!TextUtils.isEmpty(fileName) && data != null) {
            builder.addFormDataPart(fileName, fileName, RequestBody.create(MultipartBody.FORM, data));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(builder.build());

        // headers(...) replaces only the builder's headers. The multipart content type travels
        // with the body, so setting headers after post() does not lose it.
        if (CollectionUtilsKt.isNotEmptyCollection(headers)) {
            requestBuilder.headers(toHeaders(headers));
        }

        return execute3(requestBuilder.build());
    }

    /**
     * Works like postMultipart, but the part streams from the file on disk under fieldName, with
     * the file's own name and a content type from guessContentType. A name the JDK map does not
     * know becomes application/octet-stream. A null file sends only the params.
     */
    public final Response uploadMultipart(String url, File file, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair nameValuePair : params) {
                if (NameValuePair.getValue(nameValuePair) == null) {
                    NameValuePair.setValue(nameValuePair, "");
                }
                builder.addFormDataPart(NameValuePair.getName(nameValuePair), NameValuePair.getValue(nameValuePair));
            }
        }
        if (file != null) {
            String fileName = file.getName();
            builder.addFormDataPart(fieldName, fileName, RequestBody.create(MediaType.parse(guessContentType(fileName)), file));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url).post(builder.build());

        if (CollectionUtilsKt.isNotEmptyCollection(headers)) {
            requestBuilder.headers(toHeaders(headers));
        }

        return execute3(requestBuilder.build());
    }

    /**
     * Returns the body text of a 2xx JSON POST. Unlike the form and upload wrappers, a 401 gets no
     * token handling and is thrown like any other non-2xx status.
     */
    public String postJsonForString(String url, String jsonStr) throws NetworkException {
        try {
            Response response = postJson(url, jsonStr);
            String responseBodyString = "";
            if (response.isSuccessful()) {
                responseBodyString = response.body().string();
            } else {
                response.close();
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24)
                        + response.code() + ")" +
                        BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
            return responseBodyString;
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e);
        }
    }

    /**
     * A byte upload with no headers and no extra params.
     */
    public int uploadBytes(String url, byte[] data, String fileName) throws NetworkException {
        return uploadBytesWithParams(url, data, fileName, null, null);
    }

    /**
     * Returns the 2xx status code only. The response is closed before the status is checked
     * because its body is never read; code() and isSuccessful() can still be read after close. A
     * 201 returns 201, while a 404 throws with "404)" in the message.
     */
    public int uploadBytesWithParams(String url, byte[] data, String fileName, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            Response response = postMultipart(url, data, fileName, headers, params);
            response.close();
            if (response.isSuccessful()) {
                return response.code();
            } else {
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24)
                        + response.code() + ")" +
                        BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e);
        }
    }
}
