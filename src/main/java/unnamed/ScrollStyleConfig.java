package unnamed;

/**
 * Navigation bar style mode 1 of an H5 page: the bar blends from the start colours to the end
 * colours while the page scrolls from startOffset to endOffset.
 */
public class ScrollStyleConfig implements CountProvider {
    public int startBackgroundColor;
    public int endBackgroundColor;
    public int startTextColor;
    public int endTextColor;
    public int startStatusBarStyle;
    public int endStatusBarStyle;
    public float startOffset;
    public float endOffset;
    public boolean backTitleVisible;

    @Override
    public int getCount() {
        return 1;
    }
}
