/*
 * Plain data holder for a filter: its name, an int type, an enabled flag and the list of
 * DateRangeAmount items, all read and replaced through getters and setters.
 */
package unnamed;

import java.util.List;

public class FilterConfig {
    public String name;
    public int type;
    public List<DateRangeAmount> items;
    public boolean enabled;

    public List<DateRangeAmount> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItems(List<DateRangeAmount> items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
