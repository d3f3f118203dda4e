package unnamed;

/**
 * All of a trigger's conditions together: enabled when each is (as CompositeFilter), checked when
 * each holds (a trigger without conditions holds), where CompositeFilter, the any-of group, needs one.
 */
public class DefaultVisitor extends CompositeFilter {

    @Override
    public boolean isChecked() {
        for (NamedItem namedItem : this.conditions) {
            if (namedItem == null || !namedItem.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
