/*
 * Share content that adds one ShareImage to the base title, content and URL. When parceled, the
 * image is written after the base strings and read back in that same position.
 */
package com.zenlanix.sharelib.core.param;

import android.os.Parcel;

public class ShareContentImage extends BaseShareContent {

    public ShareImage shareImage;

    public ShareContentImage() {
    }

    public ShareContentImage(String title, String content, String url) {
        super(title, content, url);
    }

    public ShareImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(ShareImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super.writeToParcel; the Parcel constructor reads it at the same point. A
        // null image is written as null and comes back as null.
        dest.writeParcelable(shareImage, 0);
    }

    public static final Creator<ShareContentImage> CREATOR = new Creator<ShareContentImage>() {
        @Override
        public ShareContentImage createFromParcel(Parcel in) {
            return new ShareContentImage(in);
        }

        @Override
        public ShareContentImage[] newArray(int size) {
            return new ShareContentImage[size];
        }
    };

    public ShareContentImage(Parcel in) {
        super(in);
        // Passing ShareImage's class loader lets readParcelable resolve ShareImage's CREATOR when
        // it rebuilds the image.
        this.shareImage = in.readParcelable(ShareImage.class.getClassLoader());
    }
}
