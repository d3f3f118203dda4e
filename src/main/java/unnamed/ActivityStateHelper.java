package unnamed;

/**
 * Per-activity display state that BaseActivity reads. enabled: the activity follows skin (theme)
 * changes; activities that draw their own colours turn it off in onPreCreate.
 */
public class ActivityStateHelper {
    public boolean enabled = true;
    /** Whether the content view is resized to the visible height (LayoutHeightTracker). */
    public boolean trackLayoutHeight;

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
}
