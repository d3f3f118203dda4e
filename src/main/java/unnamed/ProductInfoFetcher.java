/*
 * Requests the app's product information from the server and turns the response into a
 * MyMoneyUpgradeManager.ProductInfo. Subclasses supply the app id, version code, debug flag, app
 * version and platform, while getChannel has a default. fetchProductInfo blocks through
 * requestProductInfo and reports failures as NetworkException; fetchProductInfoAsync enqueues the
 * same request and reports to a ProductInfoCallback. Both paths fill the result the same way.
 */
package unnamed;


import com.beltezo.http.ApiCall;
import com.zenlanix.lib.base.R;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.model.ProductInfo;
import com.beltezo.vendor.http.Networker;

/**
 * 产品信息获取类
 */
public abstract class ProductInfoFetcher {

    /**
     * 产品信息回调
     *
     */
    public interface ProductInfoCallback {
        /**
         * 成功返回产品信息对象
         */
        void onSuccess(MyMoneyUpgradeManager.ProductInfo info);

        /**
         * 失败返回异常对象
         */
        void onError(ApiError e);
    }

    /**
     * 获取产品的基本信息
     *
     * @return 返回产品信息
     */
    public final MyMoneyUpgradeManager.ProductInfo fetchProductInfo() throws NetworkException {
        return requestProductInfo();
    }

    /**
     * 异步获取产品的基本信息，结果通过回调返回
     */
    public final void fetchProductInfoAsync(final ProductInfoCallback callback) {
        // A new service is created from URLConfig.apiUrl on each call; the request is sent even
        // when callback is null, and its result is then dropped.
        ProductVersionApi productApi = Networker.createService(URLConfig.apiUrl, ProductVersionApi.class);
        NetworkCall<ProductInfo> apiCall = productApi.getProductInfo(
                getAppId(),
                getVersionCode(),
                getChannel(),
                isDebugMode());
        apiCall.enqueue(new ResponseCallback<ProductInfo>() {
            @Override
            public void onFailure(HttpCall<ProductInfo> httpCall, ApiError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(HttpCall<ProductInfo> httpCall, ProductInfo productInfo) {
                if (callback != null) {
                    MyMoneyUpgradeManager.ProductInfo info = new MyMoneyUpgradeManager.ProductInfo();
                    info.setVersionCode(productInfo.getVersionCode());
                    info.setVersionName(productInfo.getVersionName());
                    info.setDownloadUrl(productInfo.getDownloadUrl());
                    // changeLog comes from the response description, while name and saveFileName
                    // come from getAppVersion and getPlatform rather than from the response.
                    info.setChangeLog(productInfo.getDescription());
                    info.setName(getAppVersion());
                    info.setSaveFileName(getPlatform());
                    info.setApkSize(productInfo.getApkSize());
                    callback.onSuccess(info);
                }
            }
        });
    }

    /**
     * 获取AppId
     */
    public abstract String getAppId();

    /**
     * 获取当前应用版本
     */
    public abstract String getAppVersion();

    /**
     * 获取当前应用的版本号
     */
    public abstract int getVersionCode();

    /**
     * 获取平台信息
     */
    public abstract String getPlatform();

    /**
     * 是否开发调试模式
     */
    public abstract boolean isDebugMode();

    /**
     * 获取渠道信息
     *
     * @return 返回渠道信息
     */
    public String getChannel() {
        // Subclasses may override this; the default returns ChannelManager's channel or its
        // fallback.
        return ChannelManager.getChannelOrDefault();
    }

    public final MyMoneyUpgradeManager.ProductInfo requestProductInfo() throws NetworkException {
        ProductVersionApi productApi = Networker.createService(URLConfig.apiUrl, ProductVersionApi.class);
        NetworkCall<ProductInfo> apiCall = productApi.getProductInfo(
                getAppId(),
                getVersionCode(),
                getChannel(),
                isDebugMode());
        try {
            // execute blocks the calling thread until the response or an error arrives.
            ProductInfo productInfo = apiCall.execute();
            MyMoneyUpgradeManager.ProductInfo info = new MyMoneyUpgradeManager.ProductInfo();
            info.setVersionCode(productInfo.getVersionCode());
            info.setVersionName(productInfo.getVersionName());
            info.setDownloadUrl(productInfo.getDownloadUrl());
            info.setChangeLog(productInfo.getDescription());
            info.setName(getAppVersion());
            info.setSaveFileName(getPlatform());
            info.setApkSize(productInfo.getApkSize());
            return info;
        } catch (ApiError e) {
            // An ApiError that is not an API error becomes a NetworkException with a resource
            // message and the raw error; an API error becomes one whose message puts the HTTP code
            // between two resource strings. Example: HTTP 500 yields the first string + "500)" +
            // the second string.
            if (!e.isApiError()) {
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_26), e.getRawError());

            } else {
                int rc = e.getHttpCode();
                throw new NetworkException(BaseApplication.application.getString(R.string.base_common_res_id_24) + rc + ")" + BaseApplication.application.getString(R.string.base_common_res_id_25));
            }
        } catch (Exception e) {
            // Any other exception is wrapped with its own message; the NetworkExceptions thrown by
            // the ApiError handler are not caught here.
            throw new NetworkException(e.getMessage(), e);
        }
    }
}
