package unnamed;

public final class NestedItem extends AtnState {

    public AtnState delegate;

    @Override
    public int getStateType() {
        // Always reports state type 12. delegate is never assigned in this class.
        return 12;
    }
}
