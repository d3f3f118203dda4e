/*
 * Lists book summaries, one row each, showing the name and a marker on the current one, and
 * reports the tapped position to an ItemClickListener. setItems swaps in a new list and redraws
 * every row, using the list as given without copying it.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookSummary;

/**
 * 基础数据copy场景下使用的adapter
 */
public class BasicDataCopyAdapterV12 extends RecyclerView.Adapter<BasicDataCopyAdapterV12.CopyViewHolder> {

    /**
     * Backing list, read directly by getItemCount and onBindViewHolder; it starts empty so the
     * adapter can be attached before setItems is called.
     */
    public List<BookSummary> items = new ArrayList<>();
    public ItemClickListener listener;


    /**
     * The click handler is attached once per holder and reads the position only when tapped, so it
     * stays correct after the holder is rebound to another row; getAdapterPosition can give
     * RecyclerView.NO_POSITION (-1) during removal, and that value is passed on unchanged.
     */
    @NonNull
    @Override
    public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.basic_data_copy_list_item_layout, parent, false);
        CopyViewHolder holder = new CopyViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Both views are set on every bind so a recycled row never keeps the marker of a previous
     * book.
     */
    @Override
    public void onBindViewHolder(@NonNull CopyViewHolder holder, int position) {
        BookSummary item = items.get(position);
        CopyViewHolder.getNameView(holder).setText(item.getName());
        CopyViewHolder.getCurrentView(holder).setVisibility(item.isCurrent()? View.VISIBLE:View.GONE);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<BookSummary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null listener makes taps do nothing.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public static class CopyViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView currentView;

        public CopyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            currentView = (TextView) itemView.findViewById(R.id.current_tv);
        }

        public static TextView getCurrentView(CopyViewHolder holder) {
            return holder.currentView;
        }

        public static TextView getNameView(CopyViewHolder holder) {
            return holder.nameView;
        }
    }
}
