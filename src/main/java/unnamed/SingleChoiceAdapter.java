/*
 * Shows the values of a SparseArray of choice items as a list of single-choice rows. Rows are
 * addressed by their index in the array, not by key, and each row is built fresh with a background
 * chosen by its position.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.CommonSingleChoiceItemView;

public class SingleChoiceAdapter extends BaseAdapter {
    /**
     * Indexed by position through valueAt, which follows ascending key order; keys are not read
     * here.
     */
    public SparseArray<ChoiceItem> items;
    public Context context;

    // 单选条目
    public static class ChoiceItem {
        //标题
        public String title;
        //ID
        public int id;
        //标志
        public int flags;
        //附加对象
        public Object tag;
        /**
         * flags stays 0 unless set later with setFlags.
         */
        public ChoiceItem(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public ChoiceItem(int id, String title, int flags) {
            this.id = id;
            this.title = title;
            this.flags = flags;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public Object getTag() {
            return tag;
        }

        public int getId() {
            return id;
        }
    }

    public SingleChoiceAdapter(Context context, SparseArray<ChoiceItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ChoiceItem getItem(int position) {
        return items.valueAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id field, which need not match its key in the array.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChoiceItem item = items.valueAt(position);

        // A new view is created on every call, and the recycled view passed in is not used.
        CommonSingleChoiceItemView cItem = new CommonSingleChoiceItemView(context);
        cItem.setTitle(item.title);
        // Every row but the last gets line type 1; the last row keeps the view's default.
        if (position < getCount() - 1) {
            cItem.setLineType(1);
        }
        // The first row gets the top background, the last row the bottom-corner one, and middle
        // rows the plain one; a single row takes the first branch.
        if (position == 0) {
            cItem.setBackgroundResource(R.drawable.cell_bg_gradient_selector_v12);
        } else if (position == getCount() - 1) {
            cItem.setBackgroundResource(R.drawable.cell_bg_with_bottom_corner_selector_v12);
        } else {
            cItem.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
        }
        return cItem;
    }
}
