/*
 * A BaseItem whose getTypeId always returns 3.
 */
package unnamed;

public final class TypeThreeBehavior extends BaseItem {

    @Override
    public int getTypeId() {
        return 3;
    }
}
