package unnamed;

import android.graphics.Bitmap;

import com.beltezo.model.ThemeVo;

/**
 * The theme preview screen (ThemePreviewActivity) as ThemePreviewPresenter drives it.
 */
public interface ThemePreviewView {

    void showMessage(String message);

    void showLoading(String message);

    void hideLoading();

    /** The loaded theme; null when it could not be loaded. */
    void showTheme(ThemeVo themeVo);

    /** vipLevel, whether the theme is already downloaded, whether the user owns it. */
    void showPurchaseState(int vipLevel, boolean isDownloaded, boolean isOwned);

    void onThemeUnlocked();

    void showDownloadProgress();

    void updateDownloadProgress(int percent);

    void onDownloadSuccess();

    void onDownloadFailed();

    void onUseThemeSuccess();

    /** The blurred page background for preview page position. */
    void showBlurBitmap(Bitmap bitmap, int position);
}
