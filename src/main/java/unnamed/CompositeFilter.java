/*
 * Combines a list of NamedItem conditions into one item. It is enabled only when every condition
 * is enabled, and checked when any one is checked. combine replaces the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CompositeFilter extends GroupOperation {
    public final List<NamedItem> conditions = new ArrayList<>();

    @Override
    public boolean isEnabled() {
        for (NamedItem namedItem : this.conditions) {
            if (namedItem == null || !namedItem.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isChecked() {
        if (this.conditions.isEmpty()) {
            return false;
        }
        for (NamedItem namedItem : this.conditions) {
            if (namedItem != null && namedItem.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public NamedItem combine(List<NamedItem> list) {
        this.conditions.clear();
        if (list != null) {
            this.conditions.addAll(list);
        }
        return this;
    }
}
