/*
 * Static helpers that load a captured or picked image into a BitmapHolder2. Each one decodes the
 * image with ImageUtils.decodeUri and marks the holder as changed. The camera path decodes the URI
 * the holder already has. The intent path takes the first URI from ImagePicker and hands it to
 * pickPhotoFromUri.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class TransPhotoHelper {

    public static void pickPhotoFromCamera(BitmapHolder2 transactionBitmap) {
        // Without a photo URI the call only logs and leaves the holder untouched.
        if (transactionBitmap.getPhotoUri() == null) {
            LogHelper.logDetailed("", "trans", "TransPickPhotoHelper", "pickPhotoFromCamera, transactionBitmap.getPhotoUri() == null");
            return;
        }
        transactionBitmap.setBitmap(ImageUtils.decodeUri(transactionBitmap.getPhotoUri()));
        transactionBitmap.setChanged(true);
    }

    public static void pickPhotoFromIntent(Intent intent, BitmapHolder2 transactionBitmap) {
        Uri uri = ImagePicker.getFirstUri(intent);
        pickPhotoFromUri(uri, transactionBitmap);
    }

    public static void pickPhotoFromUri(Uri uri, BitmapHolder2 transactionBitmap) {
        if (uri != null) {
            // The holder is reset first, so nothing from an earlier photo survives.
            transactionBitmap.reset();

            Bitmap photo = ImageUtils.decodeUri(uri);
            transactionBitmap.setBitmap(photo);
            transactionBitmap.setPhotoUri(uri);
            transactionBitmap.setChanged(true);

            // A failed decode still stores the null bitmap, the URI and the changed flag; it is
            // only logged.
            if (photo == null) {
                LogHelper.logDetailed("", "trans", "TransPickPhotoHelper", "pickPhotoFromPhotoLibrary, uri is null");
            }
        } else {
            LogHelper.logDetailed("", "trans", "TransPickPhotoHelper", "pickPhotoFromPhotoLibrary, intent.getData() is null");
        }
    }
}
