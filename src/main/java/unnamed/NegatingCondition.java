package unnamed;

/**
 * Wraps another NamedItem and reports the opposite checked state, while being enabled only when
 * the wrapped item exists and is enabled.
 */
public class NegatingCondition extends NamedItem {
    public final NamedItem delegate;

    public NegatingCondition(NamedItem delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isEnabled() {
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public boolean isChecked() {
        return !delegate.isChecked();
    }
}
