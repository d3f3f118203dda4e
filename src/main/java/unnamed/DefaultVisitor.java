package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * All of a trigger's conditions together: enabled when each is, checked when each holds (a trigger
 * without conditions holds).
 */
public class DefaultVisitor extends GroupOperation {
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
        for (NamedItem namedItem : this.conditions) {
            if (!namedItem.isChecked()) {
                return false;
            }
        }
        return true;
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
