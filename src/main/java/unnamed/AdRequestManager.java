/*
 * Creates one shared device-info source and one shared request service in the static block, and
 * gives each manager its own AdRequestBuilder over them with an optional RequestConfig.
 */
package unnamed;

import com.beltezo.biz.adrequester.request.RequestConfig;

/**
 * 广告请求入口
 */
public final class AdRequestManager {

    public static final AdDeviceInfo deserializer;  // 设备及系统信息获取
    public static final AdRequestService serializer;  // 广告请求

    public final AdRequestBuilder client;

    static {
        deserializer = new DeviceProfile();
        serializer = new DefaultAdRequestService();
    }

    public AdRequestManager() {
        // The no-arg form passes a null RequestConfig on to the builder.
        this(null);
    }

    public AdRequestManager(RequestConfig operationInfo) {
        client = new AdRequestBuilder(deserializer, serializer, operationInfo);
    }

    /**
     * Starts from this manager's builder and adds the current account as user, plus the current
     * book id and account-book id turned into strings with String.valueOf.
     */
    public AdRequestBuilder buildRequest() {
        // 添加User(账户唯一标识)、账本唯一标识
        return client.withUserName(AccountManager.getCurrentAccount())
                .withBookId(String.valueOf(AccountBookService.getCurrentBookId()))
                .withAccountBookId(String.valueOf(AccountBookService.getCurrentAccountBookId()));
    }
}
