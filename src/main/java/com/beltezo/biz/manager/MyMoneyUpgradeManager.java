/*
 * Decides whether a fetched product description announces a newer app build and records the
 * outcome. checkUpgrade compares the given version code with both the installed build and the last
 * stored latest code. Only when it is above both does it cache the info, store the new version
 * code and name, and set the new-version flags; otherwise it clears those flags. In both cases it
 * posts "apkVersionCheck" so listeners can read the flags. ProductInfo carries the release data
 * and can be passed between components as a Parcelable.
 */
package com.beltezo.biz.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.preference.BooleanPreferences;
import com.beltezo.utils.AppInfoUtil;
import com.ixterio.event.NotificationCenter;

import io.reactivex.schedulers.Schedulers;
import unnamed.RxCacheManager;

public final class MyMoneyUpgradeManager {

    /**
     * Handler bound to the main looper for posting work to the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyMoneyUpgradeManager() {
    }

    /**
     * Static entry used by the upgrade Runnable; it forwards to checkUpgrade on the given manager.
     */
    public static void dispatchUpgradeCheck(MyMoneyUpgradeManager manager, ProductInfo info) {
        manager.checkUpgrade(info);
    }

    public final void checkUpgrade(ProductInfo resultInfo) {
        // A null result returns early, with no flag change and no notification.
        if (resultInfo == null) {
            return;
        }

        TLog.e("", "base", "MyMoneyUpgradeManager", "versionCode:" + resultInfo.getVersionCode());

        int oldVerCode = AppKv.INSTANCE.getLatestApkVersionCode();
        int curVerCode = AppInfoUtil.getVersionCode(BaseApplication.context);

        // The remote code must exceed both the installed version and the stored latest one.
        // Example: installed 100, stored 105, remote 105 fails the second test, so the flags are
        // set false even though 105 is newer than the installed build.
        if (resultInfo.getVersionCode() > curVerCode && resultInfo.getVersionCode() > oldVerCode) {
            // The last auto-check time is zeroed, and the info is cached on an IO thread for
            // 345600000 ms (four days) under "cache_upgrade_info", so this method does not wait
            // for the write.
            AppKv.INSTANCE.setLastAutoCheckVersionTimeInMills(0L);

            // 缓存远程返回的数据
            Schedulers.io().scheduleDirect(() -> RxCacheManager.putWithExpiry("cache_upgrade_info", resultInfo, 345600000L));

            //缓存最新版本号
            AppKv.INSTANCE.setLatestApkVersionCode(resultInfo.getVersionCode());
            // Once this code is stored, a later check returning the same code falls into the else
            // branch and clears the flags.
            AppKv.INSTANCE.setLatestApkVersionName(resultInfo.getVersionName());


            BooleanPreferences.setNewVersionAvailable(true);
            BooleanPreferences.setNewVersionNotice(true);
        } else {
            BooleanPreferences.setNewVersionAvailable(false);
            BooleanPreferences.setNewVersionNotice(false);
        }

        //通知相关页面处理版本检测结果
        NotificationCenter.post("", "apkVersionCheck");
    }

    /**
     * The nested class is initialised on first access, so this manager is created only when
     * SingleInstance.INSTANCE is first read.
     */
    public static class SingleInstance {
        public static MyMoneyUpgradeManager INSTANCE = new MyMoneyUpgradeManager();
    }

    /**
     * createFromParcel must read in exactly the order writeToParcel writes: one int, six strings,
     * then two longs. apkSize is not parcelled, so it comes back null after a round trip.
     */
    public static class ProductInfo implements Parcelable {
        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel source) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setVersionCode(source.readInt());
                productInfo.setVersionName(source.readString());
                productInfo.setDownloadUrl(source.readString());
                productInfo.setChangeLog(source.readString());
                productInfo.setName(source.readString());
                productInfo.setSaveFileName(source.readString());
                productInfo.title = source.readString();
                productInfo.size = source.readLong();
                productInfo.patchSize = source.readLong();
                return productInfo;
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };

        private int versionCode;
        private String versionName = "";
        private String downloadUrl;
        private String changeLog = "";
        private String name = "";
        private String saveFileName = "";
        private String title;
        private long size;
        private long patchSize;
        private String apkSize;

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(versionCode);
            dest.writeString(versionName);
            dest.writeString(downloadUrl);
            dest.writeString(changeLog);
            dest.writeString(name);
            dest.writeString(saveFileName);
            dest.writeString(title);
            dest.writeLong(size);
            dest.writeLong(patchSize);
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getApkSize() {
            return apkSize;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getName() {
            return name;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setApkSize(String apkSize) {
            this.apkSize = apkSize;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
