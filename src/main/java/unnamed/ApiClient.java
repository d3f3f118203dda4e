package unnamed;

import com.beltezo.common.url.URLConfig;

import okhttp3.OkHttpClient;

/**
 * Every service this client creates shares one httpClient and the base URL appApiUrl with '/'
 * appended.
 */
public class ApiClient {
    public final OkHttpClient httpClient;
    public ServiceCreator retrofit;

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    public ApiClient() {
        this.httpClient = HttpClientHelper.getInstance().getClient();
        this.retrofit = new ServiceCreator.Builder().baseUrl(URLConfig.appApiUrl + "/").addCallAdapterFactory(RxCallAdapterFactory.create()).addConverterFactory(ConverterFactoryProvider.create()).client(this.httpClient).build();
    }

    public <T> T createService(Class<T> interfaceType) {
        return this.retrofit.create(interfaceType);
    }

    /**
     * The instance is built the first time InstanceHolder is initialized, and the JVM runs that
     * initialization once.
     */
    public static class InstanceHolder {
        public static ApiClient instance = new ApiClient();
    }
}
