/*
 * Backs a multiple-choice list in which each CommonMultipleChoiceVo holds a selection flag: bit 1
 * marks a checked row and bit 4 an unchecked one. createView draws each row from that flag. The
 * select methods rewrite the flags on the base adapter's items and then call notifyStateChanged,
 * which classifies the whole list for the optional SelectorActionCallback. setAllSelected on its
 * own does not notify.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.trans.R;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;

import java.util.List;

public class CommonMultipleChoiceAdapter extends BaseListAdapter<CommonMultipleChoiceVo> {
    /**
     * Kept so createView can load the checkbox drawables from resources.
     */
    public Context context;
    public SelectorActionCallback mListener;

    public CommonMultipleChoiceAdapter(Context context, int i, List<CommonMultipleChoiceVo> list) {
        super(context, i, list);
        this.context = context;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the items' own ids, not their positions.
        return getItem(i).getId();
    }

    @Override
    public View createView(int i, View view, ViewGroup viewGroup, int i2) {
        CheckableViewHolder checkableViewHolder;
        // A new row view gets a holder saved as its tag; recycled views reuse that holder and skip
        // findViewById.
        if (view == null) {
            view = getInflater().inflate(i2, viewGroup, false);
            checkableViewHolder = new CheckableViewHolder();
            checkableViewHolder.checkImageView = (ImageView) view.findViewById(R.id.list_item_select_status_iv);
            checkableViewHolder.titleTextView = (TextView) view.findViewById(R.id.list_item_title_tv);
            checkableViewHolder.bottomLineView = view.findViewById(R.id.view_line);
            view.setTag(checkableViewHolder);
        } else {
            checkableViewHolder = (CheckableViewHolder) view.getTag();
        }
        CommonMultipleChoiceVo item = getItem(i);
        checkableViewHolder.titleTextView.setText(item.getName());
        // Only bit 1 counts here, so a flag of 4 or 0 draws the unchecked box.
        boolean z = (item.getSelected() & 1) == 1;
        if (z) {
            checkableViewHolder.checkImageView.setImageDrawable(this.context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        } else {
            checkableViewHolder.checkImageView.setImageDrawable(this.context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
        }
        // The same state goes to CheckableAccessibility, which keeps it in line with the icon.
        CheckableAccessibility.setCheckableState(view, z);
        // The last row hides its divider.
        if (i == getCount() - 1) {
            checkableViewHolder.bottomLineView.setVisibility(View.GONE);
        } else {
            // Visibility is set on every bind because a recycled view may have been the last row
            // before.
            checkableViewHolder.bottomLineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Mode 2 with a non-empty id list checks exactly the listed items and unchecks the rest. Mode
     * 1 unchecks all. Any other mode, and mode 2 with a null or empty list, checks all. Example:
     * mode 2 with ids [3, 7] over items 3, 5, 7 sets flags 1, 4, 1.
     */
    public void selectByIds(int i, List<Long> list) {
        if (i != 2 || list == null || list.isEmpty()) {
            if (i == 1) {
                setAllSelected(false);
            } else {
                setAllSelected(true);
            }
        } else {
            List<CommonMultipleChoiceVo> items = getItems();
            int size = items.size();
            for (int i2 = 0; i2 < size; i2++) {
                CommonMultipleChoiceVo commonMultipleChoiceVo = items.get(i2);
                int i3 = 4;
                if (list.contains(Long.valueOf(commonMultipleChoiceVo.getId()))) {
                    i3 = 1;
                }
                commonMultipleChoiceVo.setSelected(i3);
            }
        }
        notifyStateChanged();
    }

    /**
     * Uses the same modes as selectByIds, but matches on getIdKey() instead of the numeric id.
     */
    public void selectByNames(int i, List<String> list) {
        if (i != 2 || list == null || list.isEmpty()) {
            if (i == 1) {
                setAllSelected(false);
            } else {
                setAllSelected(true);
            }
        } else {
            List<CommonMultipleChoiceVo> items = getItems();
            int size = items.size();
            for (int i2 = 0; i2 < size; i2++) {
                CommonMultipleChoiceVo commonMultipleChoiceVo = items.get(i2);
                int i3 = 4;
                if (list.contains(commonMultipleChoiceVo.getIdKey())) {
                    i3 = 1;
                }
                commonMultipleChoiceVo.setSelected(i3);
            }
        }
        notifyStateChanged();
    }

    public final void setAllSelected(boolean z) {
        List<CommonMultipleChoiceVo> items = getItems();
        // true writes 1 to every item and false writes 4.
        int i = z ? 1 : 4;
        int size = items.size();
        for (int i2 = 0; i2 < size; i2++) {
            items.get(i2).setSelected(i);
        }
    }

    /**
     * Returns false at the first item with bit 4 set. It is true when no item has bit 4, which
     * covers every item flagged 1, flags of 0, and an empty list.
     */
    public boolean isAllUnselected() {
        List<CommonMultipleChoiceVo> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if ((getItem(i).getSelected() & 4) == 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * z notes that an unchecked item has been seen and z2 a checked one; the first item of the
     * other kind returns true. Bit 1 is tested first, so a flag with both bits counts as checked,
     * and flags with neither bit are skipped. Example: flags 1, 1, 4 return true at the third
     * item; flags 1, 0, 1 return false.
     */
    public boolean hasMixedSelection() {
        List<CommonMultipleChoiceVo> items = getItems();
        int size = items.size();
        boolean z = false;
        boolean z2 = false;
        for (int i = 0; i < size; i++) {
            if ((getItem(i).getSelected() & 1) == 1) {
                if (z) {
                    return true;
                }
                if (!z2) {
                    z2 = true;
                }
            } else if ((getItem(i).getSelected() & 4) == 4) {
                if (z2) {
                    return true;
                }
                if (!z) {
                    z = true;
                }
            }
        }
        return false;
    }

    /**
     * Order matters: isAllUnselected (no unchecked item, so all selected) is tested first and
     * reports onCancel (full box), then the mixed case onConfirm (half box). Everything else (all
     * unselected) reports onDismiss (empty box). Without a listener nothing is sent.
     */
    public void notifyStateChanged() {
        if (this.mListener == null) {
            return;
        }
        if (isAllUnselected()) {
            this.mListener.onCancel();
        } else if (hasMixedSelection()) {
            this.mListener.onConfirm();
        } else {
            this.mListener.onDismiss();
        }
    }

    public void setListener(SelectorActionCallback actionCallback2) {
        this.mListener = actionCallback2;
    }

    /**
     * Holds one row's child views so they can be rebound.
     */
    public static final class CheckableViewHolder {
        public View bottomLineView;
        public ImageView checkImageView;
        public TextView titleTextView;

        public CheckableViewHolder() {
        }
    }
}
