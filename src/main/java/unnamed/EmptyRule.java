package unnamed;

/**
 * Stands for a condition that can't be checked (missing input, no accounts configured, no current
 * store): never enabled nor checked, so a trigger whose rule holds it does not fire.
 */
public final class EmptyRule extends NamedItem {
    public static final EmptyRule INSTANCE = new EmptyRule();

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
