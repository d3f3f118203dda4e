package unnamed;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One transaction row of a shared-book preview: its category icon, title, subtitle and amount text.
 */
public class TransactionItem implements MultiItemEntity {
    public Drawable icon;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence amount;

    /**
     * The preview's adapter binds type 2 as a transaction row.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
