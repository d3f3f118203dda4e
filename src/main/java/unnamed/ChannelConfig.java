package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Photo-source switches of the loan and reimbursement screens. Album only: the device has no
 * camera, so the photo dialog offers only the album pick (ReimburseNewActivity's one-item
 * dialog). Camera only: no app on the device picks an image, so the dialog offers only the camera
 * (LoanNewActivity's one-item dialog). Otherwise both screens show the full chooser.
 */
public class ChannelConfig {

    public static boolean isAlbumOnly() {
        return !AppContextHolder.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isCameraOnly() {
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        return pick.resolveActivity(AppContextHolder.getContext().getPackageManager()) == null;
    }
}
