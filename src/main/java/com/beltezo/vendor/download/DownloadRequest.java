/*
 * Parcelable set of options for one download: the source URL, save folder and file name,
 * notification icon, ticker and title, an optional pending intent, and flags for auto-open,
 * indeterminate progress and showing a notification. DownloadManager fills in a default save path,
 * icon, ticker and title before the service sees it. The service reads the notification flag to
 * decide whether to add a notification task alongside the download thread.
 */
package com.beltezo.vendor.download;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 下载任务的配置
 *
 */
public class DownloadRequest implements Parcelable {
    private String url;
    /**
     * 0 means no icon chosen; validation then substitutes the platform download icon.
     */
    private int icon;
    private String tickerText;
    /* the saving file path */
    private String savePath;
    /* the saving file name */
    private String saveFileName;
    private boolean indeterminate;
    private String title;
    private PendingIntent pendingIntent;
    private boolean autoOpen;
    private String packageName;
    /**
     * Defaults to true, so a notification task is created unless a caller turns it off.
     */
    private boolean showNotification = true;

    /**
     * Only the URL is set here; validation rejects a null or empty URL before any download starts.
     */
    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTickerText() {
        return tickerText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * This field order differs from DownloadInfo's and must match writeToParcel exactly: url,
     * savePath, saveFileName, packageName, autoOpen, tickerText, title, icon, indeterminate,
     * showNotification, then the pending intent.
     */
    public void readFromParcel(Parcel src) {
        url = src.readString();
        savePath = src.readString();
        saveFileName = src.readString();
        packageName = src.readString();
        autoOpen = (src.readInt() == 1);
        tickerText = src.readString();
        title = src.readString();
        icon = src.readInt();
        indeterminate = (src.readInt() == 1);
        showNotification = (src.readInt() == 1);
        // The OrNull helpers accept and return null, so a request without a pending intent
        // round-trips as null.
        pendingIntent = PendingIntent.readPendingIntentOrNullFromParcel(src);
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(saveFileName);
        dest.writeString(packageName);
        dest.writeInt(autoOpen ? 1 : 0);
        dest.writeString(tickerText);
        dest.writeString(title);
        dest.writeInt(icon);
        dest.writeInt(indeterminate ? 1 : 0);
        dest.writeInt(showNotification ? 1 : 0);
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, dest);
    }

    public static final Parcelable.Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {

        @Override
        public DownloadRequest createFromParcel(Parcel source) {
            return new DownloadRequest(source);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }

    };

    /**
     * Fields come only from readFromParcel, so showNotification takes the parcelled value rather
     * than its true default.
     */
    public DownloadRequest(Parcel source) {

        readFromParcel(source);

    }

}
