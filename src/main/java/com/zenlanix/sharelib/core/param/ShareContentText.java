/*
 * Text share content with no fields beyond the base title, content and URL, so parceling simply
 * defers to BaseShareContent.
 */
package com.zenlanix.sharelib.core.param;

import android.os.Parcel;

public class ShareContentText extends BaseShareContent {

    public ShareContentText(String title, String content, String url) {
        super(title, content, url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base strings. Any field added to this class must be written here and
        // read in the same order in the Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    /**
     * Still needed without extra fields, so that unparceling yields a ShareContentText instead of
     * a BaseShareContent.
     */
    public static final Creator<ShareContentText> CREATOR = new Creator<ShareContentText>() {
        @Override
        public ShareContentText createFromParcel(Parcel in) {
            return new ShareContentText(in);
        }

        @Override
        public ShareContentText[] newArray(int size) {
            return new ShareContentText[size];
        }
    };

    public ShareContentText(Parcel in) {
        super(in);
    }

}
