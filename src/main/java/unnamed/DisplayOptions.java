/*
 * Holds three display flags, all true by default; each setter returns the same object so calls can
 * be chained.
 */
package unnamed;

public class DisplayOptions {
    public boolean enabled = true;
    public boolean active = true;
    public boolean visible = true;

    public DisplayOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DisplayOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public DisplayOptions setActive(boolean active) {
        this.active = active;
        return this;
    }
}
