/*
 * Abstract base with a settable name, empty by default; subclasses report their checked and
 * enabled state.
 */
package unnamed;

public abstract class NamedItem {
    public String name = "";

    public abstract boolean isChecked();

    public abstract boolean isEnabled();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
