/*
 * Plain mutable pair of a label and an enabled flag.
 */
package unnamed;

public class OptionItem {
    public String label;
    public boolean enabled;
    public void setLabel(String label) {
        this.label = label;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public String getLabel() {
        return label;
    }
    public boolean isEnabled() {
        return enabled;
    }
}
