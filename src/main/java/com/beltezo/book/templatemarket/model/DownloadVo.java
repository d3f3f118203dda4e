/*
 * Tracks one template download: its identity fields, a status code, progress counters and the book
 * seed. It is Parcelable so it can be passed between Android components. Equality and hashing rest
 * only on shareCode. reset clears progress and deletes the stored template for templateId, and
 * setDone marks completion. The parcel carries identity fields and the two lengths but not status
 * or percent, so an unparcelled copy comes back idle at 0%.
 */
package com.beltezo.book.templatemarket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.db.model.AccountBookSeed;

import unnamed.TemplateFileUtil;

/**
 * 账本市场下载功能模型
 */
public class DownloadVo implements Parcelable {

    /**
     * The status codes below are stored in status, and toString maps each one to a label. reset
     * and setDone set status here, and callers set it for the in-between states.
     */
    public static final int DOWNLOAD_STATUS_IDLE = 0;
    public static final int DOWNLOAD_STATUS_WAITING = 1;
    public static final int DOWNLOAD_STATUS_CONNECTING = 2;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 3;
    public static final int DOWNLOAD_STATUS_PAUSE = 4;
    public static final int DOWNLOAD_STATUS_CANCEL = 5;
    public static final int DOWNLOAD_STATUS_DONE = 6;
    public static final int DOWNLOAD_STATUS_ERROR = 7;

    public String templateId;
    public String bookId;
    public String url;
    public String ikey;
    public int status = DOWNLOAD_STATUS_IDLE;    //状态
    public int currentLength;   //当前长度
    public int totalLength;     //总长度
    /**
     * Nothing here derives percent from currentLength and totalLength. Only setDone (100), reset
     * (0) or a caller change it.
     */
    public int percent = 0;     //百分比
    public String shareCode;    //分享码
    public String accountBookCover;
    public String simpleMen;
    public String name;         // 文件显示名称
    public AccountBookSeed accountBookSeed; // 账本种子

    public DownloadVo(String url) {
        this.url = url;
    }

    public DownloadVo() {
    }

    @Override
    public boolean equals(Object obj) {
        // Compares hash codes only, so any two instances whose shareCode strings are equal are
        // treated as equal. Two instances with a null shareCode both hash to 0 and also compare
        // equal.
        return obj != null && obj.hashCode() == this.hashCode();
    }

    @Override
    public int hashCode() {
        // A null shareCode hashes to 0, which keeps hashCode consistent with equals above.
        return shareCode == null ? 0 : shareCode.hashCode();
    }

    /**
     * Rewinds the download to its idle state. totalLength is kept. The stored template for
     * templateId is deleted after the fields are cleared.
     */
    public void reset() {
        currentLength = 0;
        percent = 0;
        status = DOWNLOAD_STATUS_IDLE;
        TemplateFileUtil.deleteTemplate(templateId);
    }

    /**
     * 下载完成标记
     */
    public void setDone() {
        // Only percent and status change here. currentLength is left as the caller last set it.
        percent = 100;
        status = DOWNLOAD_STATUS_DONE;
    }

    @Override
    public String toString() {
        // A status outside 0 to 7 leaves the label empty. For example, status 3 at 40 prints
        // "downloading40%", and status 9 at 40 prints just "40%".
        String s = "";
        switch (status) {
            case DOWNLOAD_STATUS_IDLE:
                s = "idle";
                break;
            case DOWNLOAD_STATUS_CANCEL:
                s = "cancel";
                break;
            case DOWNLOAD_STATUS_CONNECTING:
                s = "connecting";
                break;
            case DOWNLOAD_STATUS_DOWNLOADING:
                s = "downloading";
                break;
            case DOWNLOAD_STATUS_DONE:
                s = "done";
                break;
            case DOWNLOAD_STATUS_PAUSE:
                s = "pause";
                break;
            case DOWNLOAD_STATUS_ERROR:
                s = "e";
                break;
            case DOWNLOAD_STATUS_WAITING:
                s = "waiting";
                break;
        }
        return s + percent + "%";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order in CREATOR field for field. status and percent are
        // not written.
        parcel.writeString(templateId);
        parcel.writeString(bookId);
        parcel.writeString(simpleMen);
        parcel.writeString(accountBookCover);
        parcel.writeString(ikey);
        // The seed is written as a nested Parcelable with the same flags. A null seed is written
        // as null and reads back as null.
        parcel.writeParcelable(accountBookSeed, i);
        parcel.writeString(shareCode);
        parcel.writeString(url);
        parcel.writeString(name);
        parcel.writeInt(currentLength);
        parcel.writeInt(totalLength);
    }

    public static final Creator<DownloadVo> CREATOR = new Creator<DownloadVo>() {
        @Override
        public DownloadVo createFromParcel(Parcel parcel) {
            // The new instance starts with the default status and percent, because those values
            // are never parcelled.
            DownloadVo vo = new DownloadVo();
            vo.templateId = parcel.readString();
            vo.bookId = parcel.readString();
            vo.simpleMen = parcel.readString();
            vo.accountBookCover = parcel.readString();
            vo.ikey = parcel.readString();
            // AccountBookSeed's class loader lets the parcel locate that type's creator when
            // unmarshalling.
            vo.accountBookSeed = parcel.readParcelable(AccountBookSeed.class.getClassLoader());
            vo.shareCode = parcel.readString();
            vo.url = parcel.readString();
            vo.name = parcel.readString();
            vo.currentLength = parcel.readInt();
            vo.totalLength = parcel.readInt();
            return vo;
        }

        @Override
        public DownloadVo[] newArray(int i) {
            return new DownloadVo[i];
        }
    };


}
