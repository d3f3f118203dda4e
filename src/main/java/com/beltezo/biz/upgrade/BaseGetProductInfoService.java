/*
 * Asks the product API for a product's latest release and turns the reply into the upgrade
 * manager's ProductInfo, either blocking or through a callback. Subclasses supply the product
 * type, version code, special-channel flag, display name and save file name. The channel comes
 * from ChannelUtil unless a subclass overrides getChannel. Both paths send the same four request
 * parameters and fill the same fields. Name and save file name come from the subclass, not the
 * server, and the server's description becomes the change log.
 */
package com.beltezo.biz.upgrade;

import com.zenlanix.lib.base.R;
import com.beltezo.BaseApplication;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.common.url.URLConfig;
import unnamed.ProductApi;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiCall;
import com.beltezo.http.ApiError;
import com.beltezo.http.ApiErrorCallback;
import com.beltezo.model.ProductInfo;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.vendor.http.Networker;

import retrofit2.Call;

/**
 * 版本检测基类
 *
 */
public abstract class BaseGetProductInfoService {

    /**
     * Only delegates to fetchProductInfo, so both behave identically.
     */
    public final MyMoneyUpgradeManager.ProductInfo getProductInfo2() throws NetworkException {
        return fetchProductInfo();
    }

    /**
     * 获取产品信息
     *
     * @return 返回获取的产品信息
     * @throws NetworkException 网络异常
     */
    public final MyMoneyUpgradeManager.ProductInfo fetchProductInfo() throws NetworkException {
        ProductApi productApi = Networker.createApi(URLConfig.productApiUrl, ProductApi.class);
        ApiCall<ProductInfo> call = productApi.getProductInfo(getProductType(), getVersionCode(), getChannel(), isSpecialChannel());
        try {
            // Any ApiError thrown here is turned into a NetworkException by the catch blocks
            // below.
            ProductInfo productInfo = call.executeOrThrow();
            MyMoneyUpgradeManager.ProductInfo returnValue = new MyMoneyUpgradeManager.ProductInfo();
            returnValue.setVersionCode(productInfo.getVersionCode());
            returnValue.setVersionName(productInfo.getVersionName());
            returnValue.setDownloadUrl(productInfo.getDownloadUrl());
            returnValue.setChangeLog(productInfo.getDescription());
            returnValue.setName(getProductName());
            returnValue.setSaveFileName(getApkName());
            returnValue.setApkSize(productInfo.getApkSize());
            return returnValue;
        } catch (ApiError error) {
            // For an HTTP-level error the status code is placed between two localized strings;
            // other API errors keep the raw cause instead.
            if (error.isApiError()) {
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_24) + error.getHttpCode() + ")"
                        + BaseApplication.context.getString(R.string.base_common_res_id_25));
            } else {
                throw new NetworkException(BaseApplication.context.getString(R.string.base_common_res_id_26), error.getRawError());
            }
        } catch (Exception e) {
            // Any other exception, including one thrown while mapping the reply above, is wrapped
            // with its own message.
            throw new NetworkException(e.getMessage(), e);
        }
    }

    /**
     * 异步获取产品信息
     */
    public final void checkUpgrade(final UpgradeCheckCallback callback) {
        ProductApi productApi = Networker.createApi(URLConfig.productApiUrl, ProductApi.class);
        // Sends the same request as fetchProductInfo without blocking the caller; the outcome is
        // delivered only through the callback.
        productApi.getProductInfo(getProductType(), getVersionCode(), getChannel(), isSpecialChannel()).enqueue(new ApiErrorCallback<ProductInfo>() {
            @Override
            public void onFailure(Call<ProductInfo> call, ApiError e) {
                // A null callback is accepted; the error or result is then dropped.
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(Call<ProductInfo> call, ProductInfo productInfo) {
                if (callback != null) {
                    // The mapping repeats fetchProductInfo's, so a new field must be added in both
                    // places.
                    MyMoneyUpgradeManager.ProductInfo returnValue = new MyMoneyUpgradeManager.ProductInfo();
                    returnValue.setVersionCode(productInfo.getVersionCode());
                    returnValue.setVersionName(productInfo.getVersionName());
                    returnValue.setDownloadUrl(productInfo.getDownloadUrl());
                    returnValue.setChangeLog(productInfo.getDescription());
                    returnValue.setName(getProductName());
                    returnValue.setSaveFileName(getApkName());
                    returnValue.setApkSize(productInfo.getApkSize());
                    callback.onSuccess(returnValue);
                }
            }
        });
    }

    /**
     * Receives either the mapped result or the raw ApiError from checkUpgrade.
     */
    public interface UpgradeCheckCallback {

        void onSuccess(MyMoneyUpgradeManager.ProductInfo productInfo);

        void onError(ApiError e);
    }

    /**
     * Sent as the channel parameter of every request; a subclass may override it to report a
     * different channel.
     */
    public String getChannel() {
        return ChannelUtil.getChannel();
    }

    /**
     * 获取产品类型
     *
     * @return 产品标志位
     */
    public abstract String getProductType();

    /**
     * 获取产品名称
     *
     * @return 产品名称
     */
    public abstract String getProductName();

    /**
     * @return 产品当前程序内版本号
     */
    public abstract int getVersionCode();

    /**
     * 保存文件名
     *
     * @return 文件名
     */
    public abstract String getApkName();

    /**
     * 是否为乐Phone或OPhone渠道
     */
    public abstract boolean isSpecialChannel();
}
