/*
 * Holds picker options in one process-wide instance. getInstance returns it as it stands, while
 * create resets most options to their defaults first. The fields are public with no locking, so
 * settings made after create stay in place until the next create.
 */
package unnamed;

import androidx.annotation.StyleRes;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;

import java.util.List;
import java.util.Set;

/**
 * A spec class for custom item selection of the user.
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean enabled;
    @StyleRes
    public int themeId;
    public int maxSelectable;
    public boolean singleChoice;
    public int gridSize;
    public List<Filter> filters;
    public boolean countable;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;
    public UriListCallback onSelectedListener;
    public int spanCount;
    public int rowCount;
    public ThemeProvider themeProvider;
    public boolean hasOrientation;
    public boolean allowZoom;
    public boolean autoHideToolbar;
    public boolean mediaStoreEnabled;
    public boolean hasCustomTheme;
    public String customTitle;
    public String customCaption;
    public boolean showPreview;
    public int columnCount;
    public int thumbnailMode;
    public float thumbnailScale;
    public int maxImageSize;

    public SelectionSpec() {
    }

    /**
     * The nested holder creates INSTANCE on first access to the holder class, which the JVM
     * initializes only once.
     */
    public final static class SingletonHolder {
        public final static SelectionSpec INSTANCE = new SelectionSpec();

        public static SelectionSpec get() {
            return INSTANCE;
        }
    }

    public static SelectionSpec getInstance() {
        return SingletonHolder.get();
    }

    public static SelectionSpec create() {
        SelectionSpec sSelectionSpec = getInstance();
        sSelectionSpec.reset();
        return sSelectionSpec;
    }

    /**
     * onSelectedListener and themeProvider are not touched, so they carry over from a previous
     * use; a new image engine is created on each reset.
     */
    public final void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        enabled = false;
        themeId = R.style.Matisse_Zhihu;
        maxSelectable = 0;
        singleChoice = false;
        gridSize = 1;
        spanCount = 0;
        rowCount = 0;
        filters = null;
        countable = false;
        captureStrategy = null;
        columnCount = 3;
        thumbnailMode = 0;
        thumbnailScale = 0.5f;
        imageEngine = new CoilImageLoader();
        autoHideToolbar = true;
        showPreview = false;
        customTitle = null;
        hasCustomTheme = false;
        customCaption = null;
        allowZoom = false;
        hasOrientation = false;
        maxImageSize = Integer.MAX_VALUE;
        mediaStoreEnabled = true;
    }

    public boolean hasSelectionLimit() {
        // Only -1 means no limit; after reset maxSelectable is 0, so this returns true.
        return maxSelectable != -1;
    }

    public boolean isSingleChoice() {
        boolean b;
        // && binds tighter than ||, so this is true when singleChoice is false and either gridSize
        // is 1 or both spanCount and rowCount are 1. Right after reset gridSize is 1, so it
        // returns true.
        if (!singleChoice && (gridSize == 1 || spanCount == 1 && rowCount == 1)) {
            b = true;
        } else b = false;
        return b;
    }

    public boolean isImageOnly() {
        // After reset enabled is false, so these checks return false without reading mimeTypeSet,
        // which stays null until it is set.
        return enabled && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean isVideoOnly() {
        return enabled && MimeType.ofVideo().containsAll(mimeTypeSet);
    }

    public boolean isGifOnly() {
        // Requires exactly the GIF set, unlike the subset checks above.
        return enabled && MimeType.ofGif().equals(mimeTypeSet);
    }
}
