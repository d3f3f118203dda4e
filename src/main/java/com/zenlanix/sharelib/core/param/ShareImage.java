package com.zenlanix.sharelib.core.param;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * The image of a share: a net url, a local file, a drawable resource or a bitmap. The last source
 * set decides the type.
 */
public class ShareImage implements Parcelable {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NET = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_RES = 3;
    public static final int TYPE_BITMAP = 4;

    public int imageType = TYPE_UNKNOWN;
    public String imageUrl;
    public File file;
    public int resId;
    public Bitmap bitmap;

    public ShareImage() {
    }

    public ShareImage(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public ShareImage(int resId) {
        setImageResId(resId);
    }

    public ShareImage(File file) {
        setFile(file);
    }

    protected ShareImage(Parcel in) {
        imageType = in.readInt();
        imageUrl = in.readString();
        String path = in.readString();
        file = path == null ? null : new File(path);
        resId = in.readInt();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageType);
        dest.writeString(imageUrl);
        dest.writeString(file == null ? null : file.getAbsolutePath());
        dest.writeInt(resId);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareImage> CREATOR = new Creator<ShareImage>() {
        @Override
        public ShareImage createFromParcel(Parcel in) {
            return new ShareImage(in);
        }

        @Override
        public ShareImage[] newArray(int size) {
            return new ShareImage[size];
        }
    };

    public int getImageType() {
        return imageType;
    }

    public boolean isNetImage() {
        return imageType == TYPE_NET;
    }

    public boolean isUrlImage() {
        return isNetImage();
    }

    public boolean isLocalImage() {
        return imageType == TYPE_LOCAL;
    }

    public boolean isResImage() {
        return imageType == TYPE_RES;
    }

    public boolean isBitmapImage() {
        return imageType == TYPE_BITMAP;
    }

    public boolean isUnsupportedType() {
        return imageType == TYPE_UNKNOWN;
    }

    /** A resource or bitmap image must be written to a file before a share that takes paths or urls. */
    public boolean needsConversion() {
        return isResImage() || isBitmapImage();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageType = TYPE_NET;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNetUrl() {
        return imageUrl;
    }

    public String getNetImageUrl() {
        return imageUrl;
    }

    public boolean hasImageUrl() {
        return isNetImage() && !TextUtils.isEmpty(imageUrl);
    }

    public void setFile(File file) {
        this.file = file;
        this.imageType = TYPE_LOCAL;
    }

    public File getFile() {
        return file;
    }

    public String getLocalPath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getPath() {
        return getLocalPath();
    }

    public void setImageResId(int resId) {
        this.resId = resId;
        this.imageType = TYPE_RES;
    }

    public void setImageResource(int resId) {
        setImageResId(resId);
    }

    public int getResId() {
        return resId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageType = TYPE_BITMAP;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean hasBitmap() {
        return isBitmapImage() && bitmap != null && !bitmap.isRecycled();
    }
}
