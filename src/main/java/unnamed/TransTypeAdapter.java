/*
 * List adapter that shows each transaction type number as a row labelled by
 * TransactionTypeConfig.getTypeName, with the selected row highlighted. moveItem reorders items in
 * place, keeps selectedPosition on the same entry, then refreshes and tells the
 * OnOrderChangedListener. Rows can be hidden for drag feedback: once at the last move target, or
 * whenever they are the last row or at hiddenPosition.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import java.util.List;

public class TransTypeAdapter extends BaseAdapter {
    public Context context;
    public List<Integer> items;
    public int lastMovedTo;
    public OnOrderChangedListener listener;
    public boolean showMovedItem = false;
    public boolean needsHideMoved = false;
    public boolean showLastItem = true;
    public boolean dragging = false;
    /**
     * -1 means no row is hidden, since getView compares it with non-negative positions.
     */
    public int hiddenPosition = -1;
    public int selectedPosition = 0;

    public interface OnOrderChangedListener {
        void onOrderChanged();
    }

    public class ViewHolder {
        public TextView textView;
    }

    public TransTypeAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 将 from 位置的条目移动到 to，并同步调整选中位置
     */
    public void moveItem(int from, int to) {
        // A negative target is ignored entirely.
        if (to >= 0) {
            // Shifts the selection along with the entries around it: moving 1 to 3 pulls a
            // selection at 2 or 3 back by one, moving 3 to 1 pushes a selection at 1 or 2 on by
            // one.
            if (this.selectedPosition == from) {
                this.selectedPosition = to;
            } else if (this.selectedPosition >= to && this.selectedPosition < from) {
                this.selectedPosition++;
            } else if (this.selectedPosition <= to && this.selectedPosition > from) {
                this.selectedPosition--;
            }
            this.lastMovedTo = to;
            Integer item = getItem(from);
            // The insert happens before the removal, so the removal index allows for it: for
            // [A,B,C,D] moving 1 to 3 adds B at 4 then removes index 1, giving [A,C,D,B]; moving 3
            // to 1 adds D at 1 then removes index 4, giving [A,D,B,C].
            if (from < to) {
                this.items.add(to + 1, item);
                this.items.remove(from);
            } else {
                this.items.add(to, item);
                this.items.remove(from + 1);
            }
            // Makes the next getView of the target row draw it invisible.
            this.needsHideMoved = true;
            notifyItemsChanged();
        }
    }

    @Override
    public Integer getItem(int i) {
        if (CollectionUtilsKt.isNotEmptyCollection(this.items)) {
            return this.items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(com.beltezo.trans.R.layout.common_trans_type_item_v12, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textView = (TextView) inflate.findViewById(com.beltezo.trans.R.id.trans_type_tv);
        Integer item = getItem(i);
        viewHolder.textView.setText(TransactionTypeConfig.getTypeName(item.intValue()));
        if (i == this.selectedPosition) {
            viewHolder.textView.setBackgroundResource(R.drawable.template_market_category_select_bg_v12);
            viewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.white));
        } else {
            viewHolder.textView.setBackgroundResource(R.drawable.template_market_category_bg_v12_daynight);
            viewHolder.textView.setTextColor(this.context.getResources().getColor(com.beltezo.widget.R.color.color_on_surface_312F2C));
        }
        // Starts visible, then any of the three rules below can hide the row; an invisible row
        // still keeps its space.
        inflate.setVisibility(View.VISIBLE);
        // One-shot: the flag clears the first time the target row is drawn, so later redraws show
        // it; with showMovedItem set nothing is hidden and the flag stays.
        if (this.needsHideMoved && i == this.lastMovedTo && !this.showMovedItem) {
            inflate.setVisibility(View.INVISIBLE);
            this.needsHideMoved = false;
        }
        if (!this.showLastItem && i == this.items.size() - 1) {
            inflate.setVisibility(View.INVISIBLE);
        }
        if (this.hiddenPosition == i) {
            inflate.setVisibility(View.INVISIBLE);
        }
        return inflate;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void setShowMovedItem(boolean showMovedItem) {
        this.showMovedItem = showMovedItem;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final void notifyItemsChanged() {
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onOrderChanged();
        }
    }

    public void setLastMovedTo(int i) {
        this.lastMovedTo = i;
    }

    public void setNeedsHideMoved(boolean needsHideMoved) {
        this.needsHideMoved = needsHideMoved;
    }

    public void setListener(OnOrderChangedListener onOrderChangedListener) {
        this.listener = onOrderChangedListener;
    }

    public void setSelectedPosition(int i) {
        int previous = this.selectedPosition;
        this.selectedPosition = i;
        // Only a real change triggers a redraw, and the order listener is not called.
        if (this.selectedPosition != previous) {
            notifyDataSetChanged();
        }
    }
}
