/*
 * Builds okhttp3 requests through a chained API and sends them with one static client created at
 * class load. Each instance wraps its own Request.Builder: set the URL with url or urlWithQuery,
 * add headers and a method body, then call enqueue or execute. The client has 15-second connect,
 * read and write timeouts and a default-header interceptor. Its TLS context uses a trust manager
 * that logs the auth type and hands the check to the platform default.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http请求构建器,基于okhttp3
 */
public class OkHttpRequestBuilder {
    public Request.Builder requestBuilder = new Request.Builder(); // 请求构建器
    /**
     * Shared by every builder; it stays null if static setup throws one of the three exceptions
     * caught below.
     */
    public static OkHttpClient client; // 请求客户端

    static {
        SSLContext sc = null;
        try {
            // 证书验证策略：使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Uses the first manager returned for the default algorithm and the default keystore,
            // cast to X509TrustManager.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    H5LogUtil.log(authType);
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Each check logs the auth type, then lets the default manager decide; its
                    // CertificateException propagates unchanged.
                    H5LogUtil.log(authType);
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            };
            // The wrapping manager is given both to the SSL context and to the client builder, so
            // the logging applies to handshakes made by this client.
            sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new DefaultHeaderInterceptor())
                    .sslSocketFactory(sc.getSocketFactory(), trustManager)
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            client = null;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            client = null;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            client = null;
        }
    }

    /**
     * 创建okHttp请求构建器
     */
    public static OkHttpRequestBuilder create() {
        // Returns a fresh builder with an empty Request.Builder each time.
        return new OkHttpRequestBuilder();
    }

    /**
     * 添加 Header
     */
    public OkHttpRequestBuilder addHeaders(ArrayMap<String, String> headers) {
        // addHeader keeps earlier values, so a name added twice is sent twice; a null map is
        // ignored.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * 异步调用 Ok Http 请求
     */
    public void enqueue(Callback callback) {
        // The request is built at call time and the builder stays usable, so a later enqueue or
        // execute sends another request from the same state.
        client.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * 同步调用 Ok Http 请求
     *
     * @return 注意：同步以后不能再对当前的 OkHttpRequestBuilder 再进行操作
     */
    public Response execute() throws IOException {
        Response response = client.newCall(requestBuilder.build()).execute();
        // Nulling the builder makes any further chained call on this instance throw
        // NullPointerException.
        requestBuilder = null;
        return response;
    }

    /**
     * delete 请求
     */
    public OkHttpRequestBuilder delete() {
        // okhttp's no-argument delete sets DELETE with an empty body.
        requestBuilder.delete();
        return this;
    }

    /**
     * post 请求 form 表单
     */
    public OkHttpRequestBuilder postForm(ArrayMap<String, String> postParams) {
        // FormBody form-url-encodes each pair; a null map sends an empty form body.
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (postParams != null) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.post(formEncodingBuilder.build());
        return this;
    }

    /**
     * post 请求 JSON
     */
    public OkHttpRequestBuilder postJson(String postParams) {
        // The header is added even for an empty body, which is then sent as an empty POST.
        // Repeated calls add duplicate Content-Type headers.
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                TextUtils.isEmpty(postParams) ? "" : postParams));

        return this;
    }

    /**
     * put 请求 form 表单
     */
    public OkHttpRequestBuilder putForm(ArrayMap<String, String> postParams) {
        // Same as postForm, but sets PUT.
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (postParams != null) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        requestBuilder.put(formEncodingBuilder.build());
        return this;
    }

    public OkHttpRequestBuilder putJson(String postParams) {
        // As in postJson, an empty body is sent as an empty PUT with the header added.
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                TextUtils.isEmpty(postParams) ? "" : postParams));
        return this;
    }


    /**
     * 设置请求 url
     */
    public OkHttpRequestBuilder url(String url) {
        // okhttp throws IllegalArgumentException here for a URL it cannot parse.
        requestBuilder.url(url);
        return this;
    }

    /**
     * get 请求 url + queryParams
     */
    public OkHttpRequestBuilder urlWithQuery(String url, ArrayMap<String, String> queryParams) throws UnsupportedEncodingException {
        // Only values are URL-encoded, not keys. For example, {q: "a b", n: "1"} on url U gives
        // U?q=a+b&n=1. The URL must not already carry a query, because "?" is always appended.
        if (queryParams != null && queryParams.size() > 0) {

            StringBuilder requestUrlBuilder = new StringBuilder(url);
            requestUrlBuilder.append("?");
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                requestUrlBuilder.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append("&");
            }
            // Cuts the "&" appended after the last pair.
            url = requestUrlBuilder.substring(0, requestUrlBuilder.length() - 1);
        }
        requestBuilder.url(url);
        return this;
    }
}
