/*
 * Builds and sends HTTP requests through one OkHttpClient that is shared by every instance and
 * configured once in the static block. An instance collects URL, headers and an optional JSON or
 * multipart body into its Request.Builder and then executes synchronously, either returning the
 * raw Response or reading the body as a string.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.exception.NetworkException;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestBuilder {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final OkHttpClient client;
    static {
        Networker networker = Networker.instance;
        boolean bypassSystemHttpProxy = networker.isProxyBypassed();
        // Application interceptors (host rewrite, then headers) run once per call, while network
        // interceptors (cache, user agent) run on each network request. Timeouts are 20 s to
        // connect and 30 s to read and write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new OssHostRewriteInterceptor())
                .addNetworkInterceptor(new CacheInterceptor(-1))
                .addNetworkInterceptor(new UserAgentInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .hostnameVerifier(new ProxyAwareHostnameVerifier(bypassSystemHttpProxy, networker.getCaVerifierKeywords()));
        Networker2.applySslConfig(builder);
        // 忽略系统代理
        if (!bypassSystemHttpProxy) {
            builder.proxy(Proxy.NO_PROXY);
        }
        client = builder.build();
    }


    /**
     * Runs synchronously on the shared client, and the caller must close the returned Response.
     */
    public static Response execute4(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    public final Request.Builder requestBuilder;

    /**
     * Names are appended raw and values are URL-encoded as UTF-8. Entries with a null name or
     * value are skipped, and a '?' is always added, so url must not already carry a query. For
     * example, "u" with {q: "a b"} gives "u?q=a+b".
     */
    public static String appendQueryParams(String url, Map<String, String> params) throws NetworkException {
        if (CollectionUtilsKt.isNotEmptyMap(params)) {
            StringBuilder sb = new StringBuilder(url);
            sb.append('?');
            try {
                String name;
                String value;
                for (Map.Entry<String, String> param : params.entrySet()) {
                    name = param.getKey();
                    value = param.getValue();
                    if (name != null && value != null) {
                        // params名，不用urlencode
                        sb.append(name);
                        sb.append('=');
                        sb.append(URLEncoder.encode(value, "UTF-8"));
                        sb.append("&");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_23), e);
            }
            // 将最后一个“&”去掉
            return sb.substring(0, sb.length() - 1);
        }
        return url;
    }
    public static HttpRequestBuilder create() {
        return new HttpRequestBuilder();
    }

    public HttpRequestBuilder() {
        this.requestBuilder = new Request.Builder();
    }

    public HttpRequestBuilder url(String url) {
        requestBuilder.url(url);
        return this;
    }

    public HttpRequestBuilder urlWithParams(String url, Map<String, String> params) throws NetworkException {
        String finalUrl = appendQueryParams(url, params);
        requestBuilder.url(finalUrl);
        return this;
    }

    public HttpRequestBuilder addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
        return this;
    }

    public HttpRequestBuilder addHeaders(List<HttpClientHelper.NameValuePair> headers){
        if(CollectionUtilsKt.isNotEmptyCollection(headers)){
            for (HttpClientHelper.NameValuePair header : headers) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }
        return this;
    }

    /**
     * An empty or null json adds neither a header nor a body, so the request keeps the builder's
     * default GET.
     */
    public HttpRequestBuilder jsonBody(String json) {
        if (!TextUtils.isEmpty(json)) {
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.post(RequestBody.create(JSON_TYPE, json));
        }
        return this;
    }

    /**
     * Sends the file under its own name, whereas attachFile names it with the current time in
     * milliseconds followed by ".jpg".
     */
    public HttpRequestBuilder attachFileWithName(String json, File file) {
        requestBuilder.addHeader("Content-Type", "multipart/form-data");
        RequestBody requestBody = buildMultipartBody(json,file,true);
        requestBuilder.post(requestBody);
        return this;
    }

    public HttpRequestBuilder attachFile(String json, File file) {
        requestBuilder.addHeader("Content-Type", "multipart/form-data");
        RequestBody requestBody = buildMultipartBody(json,file,false);
        requestBuilder.post(requestBody);
        return this;
    }

    /**
     * Each call builds a fresh Request from the current builder state.
     */
    public Response execute5() throws IOException {
        return client.newCall(requestBuilder.build()).execute();
    }

    /**
     * try-with-resources closes the response on every path. A non-2xx status becomes a
     * NetworkException with the status code, a missing body becomes "", and I/O failures are
     * wrapped.
     */
    public String executeForString() throws NetworkException {
        try (Response response = execute5()) {
            if (!response.isSuccessful()) {
                throw new NetworkException("request failed (" + response.code() + ")");
            }
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new NetworkException("request failed", e);
        }
    }

    /**
     * The "json" form part is added only for non-empty json. The file is always sent as
     * application/octet-stream, so file must not be null.
     */
    public final RequestBody buildMultipartBody(String json, File file, boolean useFileName){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(json)) {
            builder.addFormDataPart("json", json);
        }
        String fileName;
        if(useFileName){
            fileName = file.getName();
        }else{
            fileName = System.currentTimeMillis() + ".jpg";
        }
        builder.addFormDataPart(
                "file",
                fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
        );
        return builder.build();
    }
}
