/*
 * Wraps one OkHttp client, built once in the constructor with a cookie jar, two interceptors, an
 * optional disk cache and a hostname verifier, and uses it for blocking GET, form POST, JSON POST,
 * multipart upload, file download and bitmap calls. The request builders (executeRequest,
 * getInternal, postForm, postJson, postMultipartFile, postMultipartBytes) turn NameValuePair lists
 * into query strings, form fields, parts or headers, and each hands its finished Request to
 * execute2. The public String, int and Bitmap methods call those builders, read or close the
 * Response, and turn connect, timeout, unknown-host and other IO failures into NetworkException
 * with a user-facing message. A 401 on form posts and file uploads is passed to
 * checkTokenResponse, which classifies the body as an expired or invalid token. Callers of
 * getInstance share one INSTANCE and therefore one cookie jar.
 */
package com.beltezo.vendor.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.config.AppConfig;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.exception.ExpiredTokenException;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.SocketCloseException;
import com.beltezo.helper.SdHelper;
import com.beltezo.http.CNCertificateSecurityVerifier;
import com.beltezo.vendor.http.interceptor.CacheInterceptor;
import com.beltezo.vendor.http.interceptor.FinanceInterceptor;
import com.beltezo.vendor.http.interceptor.UserAgentHelper;
import com.beltezo.vendor.http.request.ICommonRequest;
import com.beltezo.vendor.http.request.IFileRequest;
import com.beltezo.vendor.http.request.IGetRequest;
import com.beltezo.vendor.http.request.IPostRequest;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.android.extensions.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载上传请求等小功能的辅助工具类
 */
@Deprecated
public class HttpManagerHelper implements ICommonRequest,
        IGetRequest,
        IPostRequest,
        IFileRequest {

    /**
     * Given to the client as its cookie jar, and emptied by clearCookies. The client keeps the jar
     * it was built with, so assigning a new object to this public field later does not change what
     * requests send.
     */
    public MyMoneyCookie cookie;
    public final OkHttpClient client;
    /**
     * Created eagerly when the class loads, so the Networker and SdHelper reads in the constructor
     * run on first use of this class; the public constructor can still make separate instances,
     * each with its own client and cookie jar.
     */
    public final static HttpManagerHelper INSTANCE = new HttpManagerHelper();

    public HttpManagerHelper() {
        cookie = new MyMoneyCookie();
        // isProxy feeds both the hostname verifier and the choice below to bypass system proxies.
        final boolean isProxy = Networker.INSTANCE.isProxyEnabled();
        final List<String> list = Networker.INSTANCE.getTrustedHosts();
        OkHttpClient.Builder clientB;

        // The two builder branches differ only in the disk cache and in the configureBuilder call,
        // which runs only when no cache could be created.
        Cache cache = createCache();
        if (cache != null) {
            clientB = new OkHttpClient
                    .Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(cookie)
                    .addInterceptor(new CacheInterceptor(UserAgentHelper.getUserAgent()))
                    .addInterceptor(new FinanceInterceptor())
                    .cache(cache)
                    .hostnameVerifier(new CNCertificateSecurityVerifier(isProxy, list));

        } else {
            clientB = new OkHttpClient
                    .Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(cookie)
                    .addInterceptor(new CacheInterceptor(UserAgentHelper.getUserAgent()))
                    .addInterceptor(new FinanceInterceptor())
                    .hostnameVerifier(new CNCertificateSecurityVerifier(isProxy, list));
            com.beltezo.http.Networker.configureBuilder(clientB);
        }

        // NO_PROXY makes OkHttp connect directly and ignore any system proxy; when proxying is
        // enabled, the default proxy selection is left in place.
        if (!isProxy) {
            clientB.proxy(Proxy.NO_PROXY);
        }

        client = clientB.build();
    }

    public static HttpManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a cache of 10 * 1024 * 1024 = 10485760 bytes in an httpCache directory under the
     * SdHelper path, or null when that path is null, in which case the constructor builds the
     * client without a cache.
     */
    public final Cache createCache() {
        String cachePath = SdHelper.getSdCardPath();
        Cache cache = null;
        if (cachePath != null) {
            File f = new File(cachePath, "httpCache");
            cache = new Cache(f, 10 * 1024 * 1024);

        }
        return cache;
    }

    /**
     * Guesses the MIME type from the file name's extension using the platform file-name map;
     * "a.png" gives "image/png", and a name with no known extension falls back to
     * application/octet-stream.
     */
    public final String getContentType(String path) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        return contentType;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void clearCookies() {
        this.cookie.clear();
    }

    // convert List<NameValuePair> to headers
    public final Headers toHeaders(List<NameValuePair> nvs) {
        // Headers.Builder.add keeps duplicate names in list order and rejects an empty name, so a
        // pair built with a null name (stored as "") makes this throw IllegalArgumentException.
        Headers.Builder builder = new Headers.Builder();
        for (NameValuePair nv : nvs) {
            builder.add(NameValuePair.nameOf(nv), NameValuePair.valueOf(nv));
        }

        return builder.build();
    }

    // convert List<NameValuePair> to query string for url
    public final String buildUrl(String url, List<NameValuePair> params) {
        // Values are appended unencoded; in this class the result is used only for postForm's
        // debug log. Each pair adds a trailing '&' and the final substring drops the last
        // character: ("u", [a=1, b=2]) gives "u?a=1&b=2", and an empty list gives "u" because the
        // lone '?' is removed.
        StringBuilder builder = new StringBuilder(url);
        builder.append('?');
        for (NameValuePair nv : params) {
            builder.append(NameValuePair.nameOf(nv))
                    .append('=')
                    .append(NameValuePair.valueOf(nv))
                    .append("&");
        }

        return builder.substring(0, builder.length() - 1);
    }

    // convert List<NameValuePair> to query string
    public static String buildQueryString(List<NameValuePair> params) throws NetworkException {
        try {
            StringBuilder queryString = new StringBuilder();
            for (NameValuePair nvp : params) {
                // Null values are replaced inside the caller's pair objects, so those pairs read
                // back as "" afterwards.
                if (NameValuePair.valueOf(nvp) == null) {
                    NameValuePair.setValueOf(nvp, "");
                }
                // Only values are URL-encoded, as UTF-8, and names go in as given: [("q","a b"),
                // ("n", null)] gives "q=a+b&n=", and an empty list gives "".
                queryString.append(NameValuePair.nameOf(nvp))
                        .append("=")
                        .append(URLEncoder.encode(NameValuePair.valueOf(nvp), "UTF-8"))
                        .append("&");
            }

            /*
             ** remove last char "&" from the query string.
             * */
            if (queryString.length() > 0) {
                return queryString.substring(0, queryString.length() - 1);
            }

            return "";
        } catch (UnsupportedEncodingException uee) {
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_23), uee);
        }
    }

    /**
     * 上传文件
     */
    @Override
    public String uploadFileForString(String url, File f, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            // A 2xx body is returned as text; a 401 body goes to checkTokenResponse; any other
            // status closes the response and throws with the status code inside the message.
            Response response = postMultipartFile(url, f, fieldName, headers, params);

            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code() == 401) {
                String body = response.body().string();
                // checkTokenResponse throws on every path it takes, so this branch ends in one of
                // its exceptions.
                checkTokenResponse(body);

                return body;
            } else {
                response.close();
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + response.code() + ")" + BaseApplication.context.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), e);
        }
    }

    /**
     * 上传字节流
     */
    @Override
    public int uploadBytes(String url, byte[] data, String fieldName) throws NetworkException {
        // Null headers and params mean no extra form fields and no custom headers.
        return uploadBytesWithParams(url, data, fieldName, null, null);
    }

    /**
     * 上传字节流，带参数和头
     */
    @Override
    public int uploadBytesWithParams(String url, byte[] data, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            Response response = postMultipartBytes(url, data, fieldName, headers, params);

            // Closing first works because only the status code is read afterwards; the body is
            // discarded and a 2xx code such as 200 is returned.
            response.close();
            if (response.isSuccessful()) {
                return response.code();
            } else {
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + response.code() + ")" + BaseApplication.context.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), e);
        }
    }

    /** 下载文件 **/

    @Override
    public String downloadFile(String url, File writeFile) throws NetworkException {
        // A plain GET with no custom headers and no added query.
        return downloadFileWithHeaders(url, writeFile, null, null);
    }

    @Override
    public String downloadFileWithHeaders(String url, File writeFile, List<NameValuePair> headers, List<NameValuePair> params) throws NetworkException {
        try {
            // A failing status closes the response and throws; a 2xx streams the body straight
            // into writeFile.
            Response rsp = executeRequest(url, headers, params);
            if (rsp.isSuccessful()) {
                InputStream inputStream = rsp.body().byteStream();
                FileUtils.writeToFile(inputStream, writeFile);
                // An empty body leaves a zero-length file and yields "" instead of the path, so ""
                // tells the caller nothing was written.
                return writeFile.length() > 0 ? writeFile.getAbsolutePath() : "";
            } else {
                rsp.close();
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + rsp.code() + ")" + BaseApplication.context.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), e);
        }
    }

    /**
     * Every request built in this class goes through here, so each passes the client's
     * interceptors, cookie jar, cache and verifier. The call blocks the calling thread until
     * response headers arrive, and non-2xx responses are returned, not thrown.
     */
    @Override
    public Response execute2(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    @Override
    public Bitmap getBitmap(String url, List<NameValuePair> params) throws NetworkException {
        try {
            // Uses cache type 1 through getCached.
            Response response = getCached(url, params);
            try {
                // A non-2xx status gives null, and so does a body BitmapFactory cannot decode; the
                // finally closes the response in both cases, after decoding has read the stream.
                return response.isSuccessful()
                        ? BitmapFactory.decodeStream(response.body().byteStream())
                        : null;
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
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), e);
        }
    }

    // execute a get request with headers and query params
    public final Response executeRequest(String url, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        // Null params leave the URL unchanged; otherwise the query is joined with '?', or with '&'
        // if the URL already has a query, so "h/p?x=1" with [a=b] becomes "h/p?x=1&a=b". A
        // non-null empty list still appends the bare separator, whereas getInternal skips an empty
        // query string.
        if (params != null) {
            String querystring = buildQueryString(params);

            Uri uri = Uri.parse(url);
            final String separator;
            if (TextUtils.isEmpty(uri.getQuery())) {
                separator = "?";
            } else {
                separator = "&";
            }

            url = url + separator + querystring;
        }

        final Request.Builder request = new Request.Builder();
        request.url(url);

        // request.headers replaces every header on the builder with the converted list.
        if (CollectionUtils.isNotEmpty(headers)) {
            request.headers(toHeaders(headers));
        }

        return execute2(request.build());
    }

    // execute a get request with params, headers and a cache type
    public final Response getInternal(String url, List<NameValuePair> params, List<NameValuePair> headers, int cacheType) throws IOException, NetworkException {
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }

        if (!NetworkUtils.isAvailable(BaseApplication.context)) {
            // 无网络时请求缓存类型置为 0
            cacheType = 0;
        }
        // Null params were turned into an empty list above, so querystring is "" and the URL is
        // left as it was.
        String querystring = buildQueryString(params);

        Uri uri = Uri.parse(url);
        final String separator;

        if (!TextUtils.isEmpty(querystring)) {
            if (TextUtils.isEmpty(uri.getQuery())) {
                separator = "?";
            } else {
                separator = "&";
            }
            url = url + separator + querystring;
        }

        // Logged at error level on every call, whatever the debug setting, unlike postForm.
        TLog.e("", "base", "HttpManagerHelper", "get url:" + url);
        final Request.Builder request = new Request.Builder();
        if (CollectionUtils.isNotEmpty(headers)) {
            request.headers(toHeaders(headers));
        }
        // addHeader must come after request.headers(...), which replaces all headers and would
        // otherwise wipe requestCacheType; cacheType 1 sends "requestCacheType: 1".
        request.url(url).addHeader("requestCacheType", String.valueOf(cacheType));
        return execute2(request.build());
    }

    // execute a get request with params
    public Response getCached(String url, List<NameValuePair> params) throws IOException, NetworkException {
        // Cache type 1 with no custom headers; getInternal sends 0 instead while the network is
        // unavailable.
        return getInternal(url, params, null, 1);
    }

    // execute a post request
    public final Response postForm(String url, List<NameValuePair> params, List<NameValuePair> headers, String tag) throws IOException, NetworkException {
        FormBody.Builder formBody = new FormBody.Builder();

        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }

        // The "t" field, the current epoch milliseconds, is added to the caller's own list, so a
        // list reused across calls gains one more "t" each time, and a list that rejects add()
        // makes this throw.
        params.add(new NameValuePair("t", Long.toString(System.currentTimeMillis())));
        for (NameValuePair nv : params) {
            if (NameValuePair.valueOf(nv) == null) {
                NameValuePair.setValueOf(nv, "");
            }
            formBody.add(NameValuePair.nameOf(nv), NameValuePair.valueOf(nv));
        }
        // In debug builds only, the form fields are logged as an unencoded query URL.
        if (AppConfig.isDebug()) {
            TLog.e("", "base", "HttpManagerHelper", "post url: " + buildUrl(url, params));
        }
        RequestBody body = formBody.build();
        Request.Builder request = new Request.Builder();

        // A null or empty tag leaves the request untagged; postFormForString and
        // postFormForStringWithHeaders pass "".
        if (!TextUtils.isEmpty(tag)) {
            request.tag(tag);
        }

        if (CollectionUtils.isNotEmpty(headers)) {
            request.headers(toHeaders(headers));
        }

        return execute2(request.url(url).post(body).build());
    }

    @Override
    public String postFormForString(String url, List<NameValuePair> params) throws NetworkException {
        return postFormWithTag(url, params, null, "");
    }

    @Override
    public String postFormForStringWithHeaders(String url, List<NameValuePair> params, List<NameValuePair> headers) throws NetworkException {
        return postFormWithTag(url, params, headers, "");
    }

    @Override
    public String postFormWithTag(String url, List<NameValuePair> params, List<NameValuePair> headers, String tag) throws NetworkException {
        try {
            Response response = postForm(url, params, headers, tag);

            if (response.isSuccessful()) {
                return response.body().string();
            } else if (response.code() == 401) {
                String body = response.body().string();
                checkTokenResponse(body);

                return body;
            } else {
                response.close();
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + response.code() + ")" + BaseApplication.context.getString(R.string.base_common_res_id_25));
            }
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
            // Other IO failures use a different message resource here than in the other methods.
            throw new NetworkException(BaseApplication.context.getString(R.string.HttpManagerHelper_res_id_5), e);
        }
    }

    // post a json
    public final Response postJson(String url, String json) throws IOException {
        // Sends the JSON as UTF-8 with no custom headers and no query; the URL is logged on every
        // call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        TLog.e("", "base", "HttpManagerHelper", "post url:" + url);

        Request request = new Request.Builder().url(url).post(body).build();
        return execute2(request);
    }

    @Override
    public String postJsonForString(String url, String json) throws NetworkException {
        try {
            Response response = postJson(url, json);
            // Unlike form posts, a 401 gets no token check and is thrown like any other status.
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + response.code() + ")" + BaseApplication.context.getString(R.string.base_common_res_id_25));
            }
        } catch (ConnectException e) {
            throw new NetworkException("网络异常,建议连接wifi,请重试!", e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException("连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!", e);
        } catch (UnknownHostException e) {
            throw new NetworkException("未知服务器异常,先关闭网络后再打开,请重试!", e);
        } catch (IOException e) {
            throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), e);
        }
    }

    // upload file
    public final Response postMultipartFile(String url, File f, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        // FORM gives the body the multipart/form-data content type.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair nv : params) {
                if (NameValuePair.valueOf(nv) == null) {
                    NameValuePair.setValueOf(nv, "");
                }
                multipartBody.addFormDataPart(NameValuePair.nameOf(nv), NameValuePair.valueOf(nv));
            }
        }

        // A null file sends only the form fields; the part's file name is the File's own name and
        // its type comes from getContentType, so "photo.png" goes as image/png. fieldName is not
        // checked here, unlike in postMultipartBytes.
        if (f != null) {
            String fileName = f.getName();
            multipartBody.addFormDataPart(fieldName, fileName, RequestBody.create(MediaType.parse(getContentType(fileName)), f));
        }

        Request.Builder request = new Request.Builder();
        request.url(url).post(multipartBody.build());

        if (CollectionUtils.isNotEmpty(headers)) {
            request.headers(toHeaders(headers));
        }

        return execute2(request.build());
    }

    // upload byte[]
    public final Response postMultipartBytes(String url, byte[] f, String fieldName, List<NameValuePair> headers, List<NameValuePair> params) throws IOException, NetworkException {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair nv : params) {
                if (NameValuePair.valueOf(nv) == null) {
                    NameValuePair.setValueOf(nv, "");
                }
                multipartBody.addFormDataPart(NameValuePair.nameOf(nv), NameValuePair.valueOf(nv));
            }
        }

        // The byte part is added only when fieldName is non-empty and the data is non-null,
        // otherwise only the form fields go out; the part's file name is fieldName itself and its
        // type is multipart/form-data.
        if (!TextUtils.isEmpty(fieldName) && f != null) {
            multipartBody.addFormDataPart(fieldName, fieldName,
                    RequestBody.create(MultipartBody.FORM, f));
        }

        Request.Builder request = new Request.Builder();
        request.url(url).post(multipartBody.build());

        if (CollectionUtils.isNotEmpty(headers)) {
            request.headers(toHeaders(headers));
        }

        return execute2(request.build());
    }

    /**
     * Classifies a 401 body and throws on every path: an empty body, or one that is not JSON
     * (logged first), gives NetworkException; a JSON code of 65280 triggers a token refresh, then
     * ExpiredTokenException; any other code, including a missing one read as 0, gives
     * InvalidTokenException.
     */
    public final void checkTokenResponse(String response) throws NetworkException {
        if (TextUtils.isEmpty(response)) {
            throw new NetworkException(BaseApplication.context.getString(R.string.Oauth2Manager_res_id_0));
        } else {
            try {
                JSONObject jsonObj = new JSONObject(response);
                int errCode = jsonObj.optInt("code", 0);

                // 65280 表示 token 过期，其它 code 表示 token 无效
                if (errCode != 65280) {
                    throw new InvalidTokenException(BaseApplication.context.getString(R.string.RESTFulHttpHelper_res_id_6));
                }

                // token过期了，重新获取token
                try {
                    // Any failure during the refresh is swallowed, so that ExpiredTokenException
                    // is still thrown.
                    Oauth2Manager.getInstance().refreshToken();
                } catch (Exception e) {
                    // 不处理
                }

                throw new ExpiredTokenException(BaseApplication.context.getString(R.string.RESTFulHttpHelper_res_id_6));
            } catch (JSONException e) {
                // Only JSON parse failures are caught here; the token exceptions thrown above
                // leave the method directly.
                TLog.e("", "base", "HttpManagerHelper", "not json response:" + response);
            }

            throw new NetworkException(BaseApplication.context.getString(R.string.Oauth2Manager_res_id_0));
        }
    }

    /**
     * Name/value pair used for query params, form fields, multipart fields and headers. The
     * constructor stores "" for null, but the public fields and setValueOf can still hold null,
     * which is why the builders above check values again.
     */
    public static class NameValuePair {
        public String name;
        public String value;

        public NameValuePair(String name, String value) {
            this.name = null == name ? "" : name;
            this.value = null == value ? "" : value;
        }

        public static String nameOf(NameValuePair nv) {
            return nv.name;
        }

        public static String valueOf(NameValuePair nv) {
            return nv.value;
        }

        public static void setValueOf(NameValuePair nv, String value) {
            nv.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        @NonNull
        @Override
        public String toString() {
            // The name is printed under the label "key".
            return "NameValuePair{" +
                    "key='" + name + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
