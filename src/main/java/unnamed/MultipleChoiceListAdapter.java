/*
 * List adapter whose rows show an item name and a selected or unselected icon. Selection is stored
 * on each item as a code: bit 1 means selected and bit 4 means unselected. applySelectionAction
 * rewrites the codes and then calls updateActionState. That method tells the listener whether no
 * item is unselected (onCancel), whether both states are present (onConfirm), or neither
 * (onDismiss).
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

public class MultipleChoiceListAdapter extends BaseListAdapter<CommonMultipleChoiceVo> {

    public Context context;
    /**
     * May be null, in which case updateActionState does nothing.
     */
    public SelectorActionCallback selectionListener;

    public MultipleChoiceListAdapter(Context context, int resource, List<CommonMultipleChoiceVo> items) {
        super(context, resource, items);
        this.context = context;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int resource) {
        ViewHolder holder = null;
        // The view holder is created once per inflated row and stored in its tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = getInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.statusImage = (ImageView) convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.list_item_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonMultipleChoiceVo vo = getItem(position);
        holder.titleView.setText(vo.getName());

        // Only bit 1 is tested, so items coded 4 or carrying neither bit are drawn unselected.
        boolean selected = (vo.getSelected() & 1) == 1;
        if (selected) {
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else {
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
        }

        // Mirrors the selected state into the row's accessibility checked state.
        CheckableAccessibility.setCheckableState(convertView, selected);


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the items and are the values applySelectionAction matches against.
        return getItem(position).getId();
    }

    /**
     * 处理全选、取消全选和部分选中的逻辑
     *
     * @param code          code
     * @param selectedItems selectedItems
     */
    public void applySelectionAction(int code, List<Long> selectedItems) {
        // Code 2 with a non-empty list selects listed ids and unselects the rest, e.g. list [5]
        // with ids 5 and 6 gives 1 and 4; code 1 clears all; any other code, or code 2 with a null
        // or empty list, selects all.
        if (code == 2 && selectedItems != null && !selectedItems.isEmpty()) {
            List<CommonMultipleChoiceVo> items = getItems();
            for (int i = 0, len = items.size(); i < len; i++) {
                CommonMultipleChoiceVo vo = items.get(i);
                vo.setSelected(selectedItems.contains(vo.getId()) ? 1 : 4);
            }
        } else if (code == 1) {
            setAllSelected(false);
        } else {
            setAllSelected(true);
        }
        updateActionState();
    }

    /**
     * Returns true for an empty list, and items with neither bit do not block it.
     */
    public boolean isAllSelected() {
        for (int i = 0, len = getItems().size(); i < len; ++i) {
            if ((getItem(i).getSelected() & 4) == 4) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as both a selected and an unselected item are seen, e.g. codes 1, 1, 4
     * return at the third; items with neither bit are ignored.
     */
    public boolean hasMixedSelection() {
        boolean hasSelected = false;
        boolean hasUnselected = false;
        for (int i = 0, len = getItems().size(); i < len; ++i) {
            if ((getItem(i).getSelected() & 1) == 1) {
                if (hasUnselected) {
                    return true;
                } else if (!hasSelected) {
                    hasSelected = true;
                }
            } else if ((getItem(i).getSelected() & 4) == 4) {
                if (hasSelected) {
                    return true;
                } else if (!hasUnselected) {
                    hasUnselected = true;
                }
            }
        }

        return false;
    }

    /**
     * 根据当前选择状态通知监听器
     */
    public void updateActionState() {
        if (selectionListener == null) {
            return;
        }
        // Checked first, so an empty list reports onCancel.
        if (isAllSelected()) {
            // 没有未选中项
            selectionListener.onCancel();
        } else if (hasMixedSelection()) {
            // 选中与未选中并存
            selectionListener.onConfirm();
        } else {
            // 其余情况
            selectionListener.onDismiss();
        }
    }

    public void setSelectionListener(SelectorActionCallback listener) {
        selectionListener = listener;
    }

    /**
     * 设置所有数据为全选状态/取消全选状态
     *
     * @param isAll 是否设置为全选，true/全选状态 false/取消全选状态
     */
    public final void setAllSelected(boolean isAll) {
        List<CommonMultipleChoiceVo> items = getItems();
        // Writes 1 to select or 4 to clear, the same codes the other checks test.
        int selectedCode = isAll ? 1 : 4;
        for (int i = 0, len = items.size(); i < len; i++) {
            items.get(i).setSelected(selectedCode);
        }
    }

    /**
     * Row views cached in each row's tag.
     */
    public static final class ViewHolder {
        public ImageView statusImage;
        public TextView titleView;
    }
}
