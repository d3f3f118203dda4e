/*
 * Builds one shared Retrofit setup for the app API. It uses the OkHttp client from
 * HttpClientHelper, RxJava2 call adapters and Gson converters. Callers get service implementations
 * through createService on the holder-provided instance.
 */
package unnamed;

import com.beltezo.common.url.URLConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public final OkHttpClient httpClient;
    public Retrofit retrofit;

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    public ApiClient() {
        this.httpClient = HttpClientHelper.getInstance().getClient();
        // Retrofit rejects a base URL whose path does not end in '/', so the slash is appended to
        // the configured URL.
        this.retrofit = new Retrofit.Builder().baseUrl(URLConfig.appApiUrl + "/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(this.httpClient).build();
    }

    public <T> T createService(Class<T> interfaceType) {
        return this.retrofit.create(interfaceType);
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * built lazily and only once.
     */
    public static class InstanceHolder {
        public static ApiClient instance = new ApiClient();
    }
}
