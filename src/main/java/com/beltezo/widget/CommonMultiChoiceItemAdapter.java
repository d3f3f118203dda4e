/*
 * Shows a SparseArray of ListItemBuilder entries as a multi-select RecyclerView list. Each bound
 * row gets its title, an optional icon and subtitle, a selected or unselected mark taken from the
 * item's checked flag, and one of two bottom dividers. A row click is passed on by position to an
 * optional listener. toggleItem flips the flag at a position and rebinds that row, and
 * getSelectedItems reads the flags back. Every position is an index into the array through
 * valueAt, not a key, so the keys only set the order.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListItemBuilder;

public class CommonMultiChoiceItemAdapter extends RecyclerView.Adapter {
    public OnItemClickListener2 itemClickListener;

    /**
     * Kept as the caller passed it, so the adapter and the caller read and write the same array;
     * the checked flags live on these items.
     */
    public SparseArray<ListItemBuilder> items;

    public Context context;

    public CommonMultiChoiceItemAdapter(Context c, SparseArray<ListItemBuilder> source) {
        items = source;
        context = c;
    }

    /**
     * position must be in 0..size-1, since it goes straight to valueAt; notifyItemChanged makes
     * RecyclerView rebind the row so the selection mark follows the new flag.
     */
    public void toggleItem(int position) {
        ListItemBuilder item = items.valueAt(position);
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    /**
     * Walks the array in index order and returns a new list, which is empty when nothing is
     * checked or the array is empty.
     */
    public List<ListItemBuilder> getSelectedItems() {
        List<ListItemBuilder> result = new ArrayList<ListItemBuilder>();
        for (int i = 0; i < items.size(); i++) {
            ListItemBuilder item = items.valueAt(i);
            if (item.isChecked()) {
                result.add(item);
            }
        }
        return  result;
    }
    /**
     * The whole list is rebound because the new array may differ in size and order from the old
     * one.
     */
    public void setItems(SparseArray<ListItemBuilder> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Listener for clicks on items in a RecyclerView.
     */
  public interface OnItemClickListener2 {

    /**
     * Called when an item in the RecyclerView is clicked.
     *
     * @param position Position of the item clicked.
     */
    void onItemClick(int position);
  }

  /**
   * The row count is the array size, so every index 0..size-1 that onBindViewHolder receives is
   * valid for valueAt.
   */
  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setItemClickListener(OnItemClickListener2 clickListener) {
    this.itemClickListener = clickListener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only ItemViewHolder and the adapter has
        // a single view type.
        ListItemBuilder item = items.valueAt(position);
        ItemViewHolder gridHolder = (ItemViewHolder) holder;
        gridHolder.titleText.setText(item.getTitle());
        if (item.isChecked()) {
            gridHolder.selectImage.setImageResource(R.drawable.icon_selected);
        } else {
            gridHolder.selectImage.setImageResource(R.drawable.icon_unselected);
        }
        // Each branch sets visibility explicitly because holders are recycled: a view hidden for
        // an earlier item would otherwise stay hidden.
        if (item.getIcon() == null) {
            gridHolder.iconImage.setVisibility(View.GONE);
        }else {
            gridHolder.iconImage.setVisibility( View.VISIBLE);
            gridHolder.iconImage.setImageDrawable(item.getIcon());
        }
        if (TextUtils.isEmpty(item.getSubtitle())){
            gridHolder.subTitleText.setVisibility(View.GONE);
        } else {
            gridHolder.subTitleText.setVisibility( View.VISIBLE);
            gridHolder.subTitleText.setText(item.getSubtitle());
        }
        // style 1: long divider, otherwise short divider
        if (item.getStyle() == 1){
            gridHolder.longDivider.setVisibility( View.VISIBLE);
            gridHolder.shortDivider.setVisibility( View.GONE);
        } else {
            gridHolder.longDivider.setVisibility( View.GONE);
            gridHolder.shortDivider.setVisibility( View.VISIBLE);
        }

    // The position captured here is the one from this bind; toggleItem and setItems rebind, which
    // installs a fresh listener with the current position.
    gridHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks on rows do nothing.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(context).inflate(R.layout.common_multi_choice_item_view_layout, parent, false);
            return new ItemViewHolder(view);
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView selectImage;

        public ImageView iconImage;

        public TextView titleText;

        public TextView subTitleText;

        public View longDivider;

        public View shortDivider;

      /**
       * Child views are looked up once per holder, so binding only sets their content.
       */
      public ItemViewHolder(View itemView) {
        super(itemView);
          selectImage = (ImageView)itemView.findViewById(R.id.select_iv);
          iconImage = (ImageView)itemView.findViewById(R.id.icon_iv);
          titleText = (TextView)itemView.findViewById(R.id.title_tv);
          subTitleText = (TextView) itemView.findViewById(R.id.sub_title_tv);
          longDivider = itemView.findViewById(R.id.bottom_divider_long_line);
          shortDivider = itemView.findViewById(R.id.bottom_divider_short_line);
      }
  }

}
