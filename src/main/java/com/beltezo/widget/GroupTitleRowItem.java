package com.beltezo.widget;

/**
 * A group title row: RowItemAdapter shows its title in a GroupTitleRowItemView.
 */
public class GroupTitleRowItem extends BaseRowItem {

    public GroupTitleRowItem(int rowId) {
        super(rowId);
    }
}
