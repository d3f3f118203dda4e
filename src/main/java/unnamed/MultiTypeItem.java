/*
 * A list item holding a label and an expanded flag that always reports adapter item type 3.
 */
package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiTypeItem implements MultiItemEntity {
    public String label;
    public boolean expanded = true;

    @Override
    public int getItemType() {
        return 3;
    }
}
