package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo a transaction screen is editing: where it came from (uri), the decoded bitmap, and
 * whether it was changed, deleted or still has to be saved to the card.
 */
public class BitmapHolder2 {
    public Uri uri;
    public Bitmap bitmap;
    public boolean changed;
    public boolean deleted;
    public boolean needSavePhotoToSd;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getPhotoUri() {
        return uri;
    }

    public void setPhotoUri(Uri uri) {
        setUri(uri);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getPhotoBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    public boolean hasPhoto() {
        return hasBitmap();
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isPhotoDeleted() {
        return deleted;
    }

    public void setPhotoDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isRemoved() {
        return isPhotoDeleted();
    }

    public void setDeleted(boolean deleted) {
        setPhotoDeleted(deleted);
    }

    public boolean isNeedSavePhotoToSd() {
        return needSavePhotoToSd;
    }

    public void setNeedSavePhotoToSd(boolean needSavePhotoToSd) {
        this.needSavePhotoToSd = needSavePhotoToSd;
    }

    /**
     * Forgets the photo and its flags.
     */
    public void reset() {
        uri = null;
        bitmap = null;
        changed = false;
        deleted = false;
        needSavePhotoToSd = false;
    }

    public void clear() {
        reset();
    }

    /**
     * Writes the photo to dest: the (possibly edited) bitmap as JPEG, or else the bytes behind uri.
     */
    public void saveTo(ContentResolver resolver, File dest) throws IOException {
        if (bitmap != null) {
            try (OutputStream out = new FileOutputStream(dest)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else if (uri != null) {
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(dest)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
