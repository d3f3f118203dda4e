package unnamed;

/**
 * Always reports type 3 and adds no state of its own.
 */
public class TypeThreeItem extends BaseFeatureItem {
    @Override
    public int getType() {
        return 3;
    }
}
