/*
 * Compares a fetched release's version code with the installed app's and, only when the remote
 * code is strictly higher, passes it to the upgrade dialog manager.
 */
package com.beltezo.biz.upgrade;

import com.beltezo.BaseApplication;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.utils.AppInfoUtil;

import io.reactivex.functions.Consumer;

 class VersionCheckConsumer implements Consumer<MyMoneyUpgradeManager.ProductInfo> {
    /**
     * Has to be assigned before a newer release arrives, because accept calls it without a null
     * check.
     */
    public UpgradeDialogManager manager;


    @Override
    public void accept(MyMoneyUpgradeManager.ProductInfo productInfo) throws Exception {
        int currentVersionCode = AppInfoUtil.getVersionCode(BaseApplication.context);
        //如果拉到的新的远程apk的version比本地大，就弹出对话框提示升级。
        if (productInfo.getVersionCode() > currentVersionCode) {
          manager.checkNetworkAndUpgrade(productInfo);
        }
    }
}
