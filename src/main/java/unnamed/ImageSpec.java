/*
 * Holds an image's width, height, title, description and key, all fixed by the constructor, plus a
 * bitmap that can be attached or cleared later.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 分享图片的尺寸、标题、描述等信息，可附带位图
 */
public class ImageSpec {

    public final int width;
    public final int height;
    public final String title;
    public final String description;
    public final String key;
    /**
     * The only mutable field; null until setBitmap is called with a bitmap.
     */
    @Nullable
    public Bitmap bitmap;

    /**
     * For internal use only.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ImageSpec(int width, int height, String title, String description, String key) {
        // RestrictTo limits this constructor to the same library; key has no getter and is read
        // through the field.
        this.width = width;
        this.height = height;
        this.title = title;
        this.description = description;
        this.key = key;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getDescription() {
        return description;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

}
