package unnamed;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * The options MatisseBuilder collects for one picker start.
 */
public final class PickerSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public int orientation;
    public String authority;
    public boolean countable;
    public CaptureStrategy imageEngine;
    public boolean originalEnabled;
    public int themeId;
    public ImageEngine onSelectedListener;
    public UriListCallback captureStrategy;
    public MediaFilter mediaFilter;
    public int maxSelectable = 1;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public boolean showCamera;
    public boolean smoothScroll;

    public static PickerSpec create() {
        return new PickerSpec();
    }
}
