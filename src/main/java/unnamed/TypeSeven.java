package unnamed;

public final class TypeSeven extends AtnState {

    @Override
    public int getType() {
        // Constant code for this state kind, the same for every instance.
        return 7;
    }

}
