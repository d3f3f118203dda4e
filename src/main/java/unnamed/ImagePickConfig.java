package unnamed;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.ui.widget.CheckRadioView;

import java.util.List;

/**
 * The "pick from album" entry of an ImagePicker: on click it opens the picker with these settings
 * (PickPhotoUtil asks for storage permission first).
 */
public class ImagePickConfig implements ShareItem {

    public interface OnCheckListener {
        void onCheckChanged(CheckRadioView view, boolean checked);
    }

    /** Told the selected paths (and uris) whenever the selection in the picker changes. */
    public interface OnSelectedListener {
        void onSelected(List<String> pathList, List<Uri> uriList);
    }

    public Activity activity;
    public Fragment fragment;
    // 7707 is the album request code the hosts check in onActivityResult when none is set.
    public int requestCode = 7707;
    public int maxSelectable = 1;
    public int selectionMode;
    public boolean showCamera;
    public boolean smoothScroll;
    public String authority;
    public MediaFilter mediaFilter;
    public UriListCallback captureStrategy;
    public boolean originalEnabled;
    public String originalText;
    public OnCheckListener onCheckListener;
    public OnSelectedListener onSelectedListener;

    public ImagePickConfig(Activity activity) {
        this.activity = activity;
        this.authority = BaseApplication.application.getPackageName() + ".provider";
    }

    public ImagePickConfig(Fragment fragment) {
        this.fragment = fragment;
        this.authority = BaseApplication.application.getPackageName() + ".provider";
    }

    @Override
    public String getTitle() {
        return "从相册选择";
    }

    @Override
    public void execute() {
        if (fragment != null) {
            PickPhotoUtil.openCameraWithConfigFromFragment(fragment, this);
        } else if (activity != null) {
            PickPhotoUtil.openCameraWithConfig(activity, this);
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public ImagePickConfig requestCode(int requestCode) {
        setRequestCode(requestCode);
        return this;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public int getMaxCount() {
        return maxSelectable;
    }

    public void setMaxCount(int maxCount) {
        setMaxSelectable(maxCount);
    }

    public void setLimit(int limit) {
        setMaxSelectable(limit);
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public MediaFilter getMediaFilter() {
        return mediaFilter;
    }

    public void setMediaFilter(MediaFilter mediaFilter) {
        this.mediaFilter = mediaFilter;
    }

    public UriListCallback getCaptureStrategy() {
        return captureStrategy;
    }

    public void setCaptureStrategy(UriListCallback captureStrategy) {
        this.captureStrategy = captureStrategy;
    }

    public void setOriginalEnabled(boolean originalEnabled) {
        this.originalEnabled = originalEnabled;
    }

    public void setShowCheckOption(boolean show) {
        setOriginalEnabled(show);
    }

    public void setOriginalText(String text) {
        this.originalText = text;
    }

    public void setHdLabel(String text) {
        setOriginalText(text);
    }

    public void setCheckOptionText(String text) {
        setOriginalText(text);
    }

    public void setOnOriginalCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public void setOnCheckChangeListener(OnCheckListener listener) {
        setOnOriginalCheckListener(listener);
    }

    public void setOnCheckChangedListener(OnCheckListener listener) {
        setOnOriginalCheckListener(listener);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }
}
