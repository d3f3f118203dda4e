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
 * Keeps the photo a screen picked (camera or album): its uri and the decoded bitmap.
 */
public class PickedPhotoHolder {
    public Uri photoUri;
    public Bitmap photo;

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Bitmap getPhotoBitmap() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public boolean hasPhoto() {
        return photo != null;
    }

    public void clear() {
        photo = null;
        photoUri = null;
    }

    public void clearPhoto() {
        clear();
    }

    /**
     * Writes the picked photo into file: the picked file itself when its uri is known, else the
     * decoded bitmap as JPEG.
     */
    public void loadPhotoFile(ContentResolver resolver, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (photoUri != null) {
                try (InputStream in = resolver.openInputStream(photoUri)) {
                    if (in == null) {
                        throw new IOException("cannot open " + photoUri);
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (photo != null) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                throw new IOException("no photo picked");
            }
        }
    }
}
