/*
 * A condition that is always enabled and is checked when its two fixed integers are equal; each
 * check logs the name and both values.
 */
package unnamed;

public class IntEqualCondition extends NamedItem {
    public final int left;
    public final int right;

    public IntEqualCondition(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isChecked() {
        LogHelper.logMessage("广告", "platform", "IntEqualCondition", String.format(
                "%s %d == %d", getName(), left, right
        ));
        return left == right;
    }
}
