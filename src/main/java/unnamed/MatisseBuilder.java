/*
 * Fluent builder that records media-picker options in a PickerSpec and then launches
 * MatisseActivity for a result. The constructor sets the MIME types, the exclusivity flag and
 * orientation -1; each setter writes one spec field and returns this so calls chain; start opens
 * the picker from the host's fragment when there is one, otherwise from its activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class MatisseBuilder {
    public final MatisseLauncher host;
    public final PickerSpec spec;

    public MatisseBuilder(MatisseLauncher host, @NonNull Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.host = host;
        // The spec comes from PickerSpec.create rather than a constructor argument; start adds no
        // extras to the intent, so every option lives only in this spec.
        spec = PickerSpec.create();
        spec.mimeTypeSet = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        spec.orientation = -1;
    }

    public MatisseBuilder setAuthority(String authority) {
        spec.authority = authority;
        return this;
    }

    public MatisseBuilder setCountable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public MatisseBuilder setImageEngine(CaptureStrategy imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Returns without launching if the host has no activity. Launching from the fragment routes
     * the result to that fragment's onActivityResult under the given request code.
     */
    public void start(int requestCode) {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public MatisseBuilder setOriginalEnabled(boolean originalEnable) {
        spec.originalEnabled = originalEnable;
        return this;
    }

    public MatisseBuilder setThemeId(@StyleRes int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public MatisseBuilder setOnSelectedListener(ImageEngine listener) {
        spec.onSelectedListener = listener;
        return this;
    }

    @NonNull
    public MatisseBuilder setCaptureStrategy(@Nullable UriListCallback listener) {
        spec.captureStrategy = listener;
        return this;
    }

    public MatisseBuilder setMediaFilter(@Nullable MediaFilter filter) {
        spec.mediaFilter = filter;
        return this;
    }

    /**
     * Rejects values below 1, and throws once either the image or the video limit in the spec is
     * positive, so an overall limit can't be combined with per-type limits.
     */
    public MatisseBuilder setMaxSelectable(int maxSelectable) {
        if (maxSelectable < 1)
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0)
            throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public MatisseBuilder setShowCamera(boolean imageEnable) {
        spec.showCamera = imageEnable;
        return this;
    }

    public MatisseBuilder setSmoothScroll(boolean enable) {
        spec.smoothScroll = enable;
        return this;
    }
}
