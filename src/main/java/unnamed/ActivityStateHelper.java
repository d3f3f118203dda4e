package unnamed;

/**
 * Per-activity display state that BaseActivity reads. enabled: the activity follows skin (theme)
 * changes; activities that draw their own colours turn it off in onPreCreate.
 */
public class ActivityStateHelper {
    public boolean enabled = true;
    /** Whether the content view is resized to the visible height (LayoutHeightTracker). */
    public boolean trackLayoutHeight;
    /** The toolbar screens (BaseToolBarActivity) show their toolbar unless a screen turns it off. */
    public boolean toolbar = true;
    /** A header image sits behind the toolbar (custom header). */
    public boolean headerBackground;
    /** Toolbar text and icons in white on a non-default skin. */
    public boolean whiteToolbarText;
    /** Key of the remote toolbar config (ToolbarConfigCache); none by default. */
    public String toolbarConfigKey;
    /** The content is laid out under the status bar (immersive / translucent status bar). */
    public boolean immersiveStatusBar;
    /** The toolbar shows the message subscribe label (message screens). */
    public boolean messageLabel;
    /** The stock action-bar title and home/up button are shown (screens without a custom toolbar). */
    public boolean titleEnabled = true;
    public boolean searchVisible = true;
    public boolean addVisible = true;
    public boolean homeEnabled = true;
    /** The line under the toolbar is shown unless a screen turns it off. */
    public boolean divider = true;

    public boolean hasDivider() {
        return divider;
    }

    public void setDividerVisible(boolean visible) {
        divider = visible;
    }

    public void setShowDivider(boolean visible) {
        setDividerVisible(visible);
    }

    public boolean isTitleEnabled() {
        return titleEnabled;
    }

    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
    }

    public boolean isHomeEnabled() {
        return homeEnabled;
    }

    public void setHomeEnabled(boolean enabled) {
        homeEnabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStateEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isSkinEnabled() {
        return enabled;
    }

    public boolean isSupportChangeSkin() {
        return enabled;
    }

    public boolean shouldTrackLayoutHeight() {
        return trackLayoutHeight;
    }

    public boolean hasToolbar() {
        return toolbar;
    }

    public void setToolbarVisible(boolean visible) {
        toolbar = visible;
    }

    public void setShowToolbar(boolean visible) {
        setToolbarVisible(visible);
    }

    public void setToolbarEnabled(boolean enabled) {
        setToolbarVisible(enabled);
    }

    public boolean hasHeaderBackground() {
        return headerBackground;
    }

    public void setCustomHeader(boolean customHeader) {
        headerBackground = customHeader;
    }

    public boolean useWhiteToolbarText() {
        return whiteToolbarText;
    }

    public String getToolbarConfigKey() {
        return toolbarConfigKey;
    }

    public boolean isImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    public void setImmersive(boolean immersive) {
        immersiveStatusBar = immersive;
    }

    public void setImmersiveEnabled(boolean immersive) {
        setImmersive(immersive);
    }

    public void setTranslucentStatusBar(boolean translucent) {
        setImmersive(translucent);
    }

    /** Content that does not fit the system windows is laid out under the status bar. */
    public void setFitsSystemWindows(boolean fits) {
        setImmersive(!fits);
    }

    /** The selector screens hide the toolbar's search and add entries. */
    public void setSearchVisible(boolean visible) {
        searchVisible = visible;
    }

    public void setAddVisible(boolean visible) {
        addVisible = visible;
    }

    public boolean showMessageLabel() {
        return messageLabel;
    }

    /** Screens that show their own loading/error state opt out of automatic ones. */
    public boolean autoShowLoading = true;
    public boolean autoShowError = true;

    public void setAutoShowLoading(boolean autoShowLoading) {
        this.autoShowLoading = autoShowLoading;
    }

    public void setAutoShowError(boolean autoShowError) {
        this.autoShowError = autoShowError;
    }
}
