package unnamed;

public abstract class AbstractFixedTwoBase extends BaseDelegate {
    public AbstractFixedTwoBase() {
        // Fixes the BaseDelegate argument at 2 for all subclasses.
        super(2);
    }
}
