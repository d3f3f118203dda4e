package unnamed;

import android.graphics.Bitmap;

/**
 * What ShareHelper3 asks the sharing screen for: the share request of the book (AccountBookInfo2)
 * and the thumbnail bitmap of the shared page's image.
 */
public interface ShareDataProvider {
    AccountBookInfo2 createShareInfo();

    Bitmap createPreviewBitmap(String imagePath);
}
