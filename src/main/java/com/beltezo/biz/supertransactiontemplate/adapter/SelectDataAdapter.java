/*
 * Shows a catalog of data items as a single-choice list in which header rows are plain labels and
 * other rows are selectable entries with an indicator. getItemViewType splits rows by isHeader
 * into type 1 and type 2. That type decides both the layout inflated in onCreateViewHolder and
 * which views the holder looks up. Tapping an entry rewrites the selected flag on every item in
 * the shared list, rebinds all rows, and then reports the entry's group and sub type to the
 * listener given through setSelectListener.
 */
package com.beltezo.biz.supertransactiontemplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;
import com.beltezo.widget.ItemSelectedIndicateView;

import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.DataItemCatalog;

/**
 * 首页设置数据选项列表
 *
 */
public class SelectDataAdapter extends RecyclerView.Adapter<SelectDataAdapter.SelectDataViewHolder> {
    private List<DataItemCatalog.DataItem> items;
    private OnSelectDataListener selectListener;

    /**
     * 为RecyclerView 准备的数据
     *
     * @param list DataItemCatalog.DataItem 对象列表
     */
    public SelectDataAdapter(List<DataItemCatalog.DataItem> list) {
        items = list;
    }

    /**
     * 选项被选中的回调
     */
    public interface OnSelectDataListener {
        void callback(int group, int sub);
    }

    /**
     * Type 1 (header) inflates item_super_top_select, whose root the holder casts to TextView; any
     * other type gets the entry layout with tv_text and the indicator.
     */
    @NonNull @Override public SelectDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_top_select,
                    parent, false);
            return new SelectDataViewHolder(view, viewType);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_super_top_select_item, parent, false);
        return new SelectDataViewHolder(view, viewType);
    }

    @Override public void onBindViewHolder(@NonNull SelectDataViewHolder holder, int position) {
        DataItemCatalog.DataItem item = items.get(position);
        holder.textView.setText(item.getLabel());

        // Only entries get a height, an indicator state and a click listener. View types never
        // share holders, so a header row cannot inherit a listener from a recycled entry.
        if(getItemViewType(position) == 2) {
            // A label with a line break gets the taller 52 row instead of 36.
            if (item.getLabel().contains("\n")) {
                holder.textView.getLayoutParams().height = ContextDimensionsKt.dimensionToPx(holder.textView.getContext(), 52f);
            }else{
                holder.textView.getLayoutParams().height = ContextDimensionsKt.dimensionToPx(holder.textView.getContext(), 36f);
            }
            holder.indicator.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            holder.textView.setSelected(item.isSelected());

            // 一级分项被点击
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 将所有数据的选中状态标为false
                    for(DataItemCatalog.DataItem i : items) {
                        i.setSelected(false);
                    }

                    // 当前点中的标为选中
                    item.setSelected(true);
                    // All rows are rebound because the previously selected row, wherever it sits,
                    // must hide its indicator.
                    notifyDataSetChanged();

                    // 调用监听
                    if (selectListener != null) {
                        selectListener.callback(item.getGroup(), item.getSubType());
                    }
                }
            });
        }
    }

    @Override public int getItemCount() {
        // A null list yields zero rows, so getItemViewType and onBindViewHolder never read it.
        return (items == null) ? 0 : items.size();
    }

    /**
     * 通过 viewType 告知Adapter子View需要的Layout类型
     *
     * @param pos item的索引
     * @return viewType
     */
    @Override public int getItemViewType(int pos) {
        if (items.get(pos).isHeader()) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setSelectListener(OnSelectDataListener listener) {
        selectListener = listener;
    }

    public static class SelectDataViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ItemSelectedIndicateView indicator;

        public SelectDataViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // For headers the whole item view is the text view and indicator stays null;
            // onBindViewHolder touches indicator only for type 2.
            if (viewType == 1) {
                textView = (TextView) itemView;
            } else {
                textView = itemView.findViewById(R.id.tv_text);
                indicator = itemView.findViewById(R.id.selected_indicator);
            }
        }
    }
}
