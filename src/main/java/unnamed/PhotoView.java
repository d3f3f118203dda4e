package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 图片显示view
 */
public interface PhotoView {
    /**
     * 显示图片
     * @param photo 图片{@link Bitmap}
     */
    void showImage(Bitmap photo);

    /**
     * 显示错误提示
     */
    void showError(String errorMsg);

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 收起loading
     */
    void hideLoading();

    /**
     * 获取宿主
     * @return {@link Activity}上下文
     */
    Activity getContext();

    /**
     * Takes nothing and returns nothing; what a refresh reloads is left to each implementing view.
     */
    void refresh();
}
