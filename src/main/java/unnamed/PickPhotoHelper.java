/*
 * Puts a picked or stored photo URI into a PickedPhotoHolder by decoding it with ImageUtils.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class PickPhotoHelper {

    public static void applyCachedPhoto(PickedPhotoHolder transChildCard) {
        if (transChildCard.getPhotoUri() == null) {
            return;
        }

        transChildCard.setPhoto(ImageUtils.decodeUri(transChildCard.getPhotoUri()));
    }

    public static void handlePickedPhoto(Intent data, PickedPhotoHolder transChildCard) {
        Uri photoPathUri = ImagePicker.getFirstUri(data);
        if (photoPathUri != null) {
            // The old photo is cleared before the new one is set, and the URI is stored
            // afterwards. With no URI in the intent, only a log line is written and the holder
            // keeps its photo.
            transChildCard.clearPhoto();
            transChildCard.setPhoto(ImageUtils.decodeUri(photoPathUri));
            transChildCard.setPhotoUri(photoPathUri);
        } else {
            LogHelper.logDetailed("\u8bb0\u4e00\u7b14", "account", "TransPickPhotoHelper", "pickPhotoFromPhotoLibrary, intent.getData() is null");
        }
    }
}
