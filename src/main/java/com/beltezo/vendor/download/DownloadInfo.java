/*
 * Parcelable snapshot of one download's state: progress bounds and current value, the save folder
 * and file name, and completion, success and auto-open flags. DownloadManager receives it as a
 * message object and passes it to its listener callbacks. Instances are rebuilt through CREATOR
 * and the Parcel constructor, so readFromParcel and writeToParcel must keep the same field order.
 */
package com.beltezo.vendor.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 下载信息
 *
 */
public class DownloadInfo implements Parcelable {
    private int minProgress;
    private int maxProgress;
    /**
     * Progress values are stored as given; nothing here clamps curProgress between minProgress and
     * maxProgress.
     */
    private int curProgress;
    private String saveFilePath;
    private String saveFileName;
    /**
     * Boolean fields go into the parcel as ints, 1 for true and 0 for false.
     */
    private boolean indeterminate;
    private boolean downloadComplete;
    private boolean downloadSuccess;
    private String packageName;
    private boolean autoOpen;

    public DownloadInfo() {
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public int getCurProgress() {
        return curProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /**
     * The saved file itself: its folder and its name.
     */
    public String getSavePath() {
        // Joins folder and name with the platform separator; for example, folder /sdcard/Download
        // and name a.apk give /sdcard/Download/a.apk, and a null folder yields just the name.
        return new java.io.File(saveFilePath, saveFileName).getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, two strings, three flag ints,
     * the package name, then the auto-open flag. Reordering either side corrupts every later
     * field.
     */
    public void readFromParcel(Parcel src) {
        this.minProgress = src.readInt();
        this.maxProgress = src.readInt();
        this.curProgress = src.readInt();
        this.saveFilePath = src.readString();
        this.saveFileName = src.readString();
        this.indeterminate = (src.readInt() == 1);
        this.downloadComplete = (src.readInt() == 1);
        this.downloadSuccess = (src.readInt() == 1);
        this.packageName = src.readString();
        this.autoOpen = (src.readInt() == 1);
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }


    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minProgress);
        dest.writeInt(this.maxProgress);
        dest.writeInt(this.curProgress);
        dest.writeString(this.saveFilePath);
        dest.writeString(this.saveFileName);
        dest.writeInt(this.indeterminate ? 1 : 0);
        dest.writeInt(this.downloadComplete ? 1 : 0);
        dest.writeInt(this.downloadSuccess ? 1 : 0);
        dest.writeString(this.packageName);
        dest.writeInt(this.autoOpen ? 1 : 0);
    }

    /**
     * Lets the platform rebuild instances from a parcel; newArray only allocates the array.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {

        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }

    };

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    public DownloadInfo(Parcel source) {
        readFromParcel(source);
    }

}
