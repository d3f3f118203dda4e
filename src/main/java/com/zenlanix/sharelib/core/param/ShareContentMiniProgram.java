/*
 * Share content that adds a thumbnail ShareImage, a path, an int type and a user name to the base
 * fields. writeToParcel and the Parcel constructor must keep one order: the base strings, then
 * thumb, path, type and userName. Reads are positional, so any change must be made in both methods
 * at once.
 */
package com.zenlanix.sharelib.core.param;

import android.os.Parcel;

public class ShareContentMiniProgram extends BaseShareContent {

    private String path;
    /**
     * Defaults to 0 unless setType is called; this class checks no range.
     */
    private int type;
    private ShareImage mThumb;
    private String userName;

    public ShareContentMiniProgram() {
    }

    public ShareContentMiniProgram(String title, String content, String url) {
        super(title, content, url);
    }

    public void setType(int type){
        this.type = type;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public int getType(){
        return type;
    }

    public String getPath() {
        return path;
    }

    public ShareImage getThumb() {
        return mThumb;
    }

    public String getUserName() {
        return userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(ShareImage thumb) {
        this.mThumb = thumb;
    }


    public static final Creator<ShareContentMiniProgram> CREATOR = new Creator<ShareContentMiniProgram>() {
        @Override
        public ShareContentMiniProgram createFromParcel(Parcel in) {
            return new ShareContentMiniProgram(in);
        }

        @Override
        public ShareContentMiniProgram[] newArray(int size) {
            return new ShareContentMiniProgram[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is thumb, path, type, userName. Reordering here without changing the Parcel
        // constructor shifts every later read into the wrong field.
        dest.writeParcelable(mThumb, 0);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(userName);
    }

    public ShareContentMiniProgram(Parcel in) {
        super(in);
        // Mirrors the write order. The ShareImage class loader lets readParcelable find the
        // thumbnail's CREATOR, and a null thumb comes back as null.
        this.mThumb = in.readParcelable(ShareImage.class.getClassLoader());
        this.path = in.readString();
        this.type = in.readInt();
        this.userName = in.readString();
    }

}
