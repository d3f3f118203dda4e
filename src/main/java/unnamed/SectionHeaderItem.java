package unnamed;

public final class SectionHeaderItem extends AtnState {

    @Override
    public int getItemType() {
        // The item type is always 9, whatever the instance holds.
        return 9;
    }

}
