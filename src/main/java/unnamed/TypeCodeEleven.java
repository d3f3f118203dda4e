package unnamed;

public final class TypeCodeEleven extends BaseSelectableItem {

    public TypeCodeEleven() {
    }

    @Override
    public int getType() {
        return 11;
    }

}
