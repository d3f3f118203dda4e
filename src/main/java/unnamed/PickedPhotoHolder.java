package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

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
}
