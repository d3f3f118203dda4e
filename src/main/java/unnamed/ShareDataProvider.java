package unnamed;

import android.graphics.Bitmap;

/**
 * What AccountBookShareHelper asks the sharing screen for: the share request of the book (AccountBookShareContent)
 * and the thumbnail bitmap of the shared page's image.
 */
public interface ShareDataProvider {
    AccountBookShareContent createShareInfo();

    Bitmap createPreviewBitmap(String imagePath);
}
