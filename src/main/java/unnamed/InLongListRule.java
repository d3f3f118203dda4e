package unnamed;

import java.util.List;

/**
 * Ad condition: whether a value (an account group's ad code) is in the list.
 */
public class InLongListRule extends NamedItem {
    public final List<Long> values;
    public final long target;

    public InLongListRule(List<Long> values, long target) {
        this.values = values;
        this.target = target;
    }

    @Override
    public boolean isEnabled() {
        return values != null;
    }

    @Override
    public boolean isChecked() {
        return values.contains(target);
    }
}
