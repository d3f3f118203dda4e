/*
 * Web page share content: the base title, content and URL, plus a thumbnail ShareImage that is
 * appended after the base strings when parceled and may be null.
 */
package com.zenlanix.sharelib.core.param;

import android.os.Parcel;

/**
 * 网页内容对象。
 */
public class ShareContentWebPage extends BaseShareContent {

    private ShareImage mThumb;

    public ShareContentWebPage() {
    }

    public ShareContentWebPage(String title, String content, String url) {
        super(title, content, url);
    }

    public ShareImage getThumb() {
        return mThumb;
    }

    public void setThumb(ShareImage thumb) {
        this.mThumb = thumb;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, after the base strings, which matches the single read in the Parcel
        // constructor.
        dest.writeParcelable(mThumb, 0);
    }

    public static final Creator<ShareContentWebPage> CREATOR = new Creator<ShareContentWebPage>() {
        @Override
        public ShareContentWebPage createFromParcel(Parcel in) {
            return new ShareContentWebPage(in);
        }

        @Override
        public ShareContentWebPage[] newArray(int size) {
            return new ShareContentWebPage[size];
        }
    };

    public ShareContentWebPage(Parcel in) {
        super(in);
        // ShareImage's class loader lets readParcelable resolve the thumbnail's CREATOR; a null
        // thumb is restored as null.
        this.mThumb = in.readParcelable(ShareImage.class.getClassLoader());
    }

}
