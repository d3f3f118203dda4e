/*
 * Carries an upgrade package's details across a Parcel between Android components. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order: versionCode, versionName,
 * downloadUrl, changeLog, name, saveFileName, title, size, patchSize.
 */
package com.beltezo.biz.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMoneyUpgradeManager$ProductInfo implements Parcelable {
    private int versionCode = 0;
    private String versionName = "";
    private String downloadUrl;
    /**
     * Not written to the parcel, so it reads back as null after a round trip.
     */
    private String apkSize;
    /**
     * The empty-string defaults hold only for new objects; a parcel round trip restores null
     * wherever null was written.
     */
    private String changeLog = "";
    private String name = "";
    private String saveFileName = "";
    /**
     * title, size and patchSize have no accessors; apart from writeToParcel, only createFromParcel
     * touches them.
     */
    private String title;
    private long size;
    private long patchSize;

    public static final Creator<MyMoneyUpgradeManager$ProductInfo> CREATOR = new Creator<MyMoneyUpgradeManager$ProductInfo>() {
        @Override
        public MyMoneyUpgradeManager$ProductInfo createFromParcel(Parcel in) {
            MyMoneyUpgradeManager$ProductInfo productInfo = new MyMoneyUpgradeManager$ProductInfo();
            productInfo.setVersionCode(in.readInt());
            productInfo.setVersionName(in.readString());
            productInfo.setDownloadUrl(in.readString());
            productInfo.setChangeLog(in.readString());
            productInfo.setName(in.readString());
            productInfo.setSaveFileName(in.readString());
            // Fields without setters are assigned directly, which the nested Creator can do
            // because it sits inside the class.
            productInfo.title = in.readString();
            productInfo.size = in.readLong();
            productInfo.patchSize = in.readLong();
            return productInfo;
        }

        @Override
        public MyMoneyUpgradeManager$ProductInfo[] newArray(int size) {
            return new MyMoneyUpgradeManager$ProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in createFromParcel, or every
        // later field shifts.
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
}
