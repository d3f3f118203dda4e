/*
 * Shows corporation entries on a multi-edit screen as RecyclerView rows, each with a checkbox, an
 * optional icon, a title, a marker and two controls. setItems swaps in the backing list and
 * redraws every row. onBindViewHolder then styles each row from its item and sends taps and
 * touches to the one MultiEditItemListener given to setListener. Stable ids come from each item's
 * unique id, so rows can be matched across full redraws. Icons load asynchronously through
 * loadIcon, and only for expanded items.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasicDataIconHelper;
import unnamed.CorporationItem;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MultiEditItemListener;

public class CorporationMultiEditAdapterV12 extends RecyclerView.Adapter<CorporationMultiEditAdapterV12.CorporationCellHolder> {

    /**
     * Caches the six child views of one inflated row, so binding does not repeat findViewById; all
     * six come from the shared multi-edit row layout.
     */
    public static class CorporationCellHolder extends RecyclerView.ViewHolder {

        private ImageView checkView;

        private ImageView iconView;

        private TextView titleView;

        private ImageView hideView;

        private ImageView editView;

        private ImageView sortView;

        public CorporationCellHolder(@NonNull View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.check_iv);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            hideView = itemView.findViewById(R.id.hide_iv);
            editView = itemView.findViewById(R.id.edit_iv);
            sortView = itemView.findViewById(R.id.sort_iv);
        }
    }

    /**
     * Starts empty so getItemCount is 0 before setItems; setItems stores the caller's list
     * reference directly.
     */
    private List<CorporationItem> items = new ArrayList<>();

    private MultiEditItemListener listener;

    /**
     * Stable ids have to be switched on before the adapter is attached; getItemId supplies them.
     */
    public CorporationMultiEditAdapterV12() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position){
        // Positions outside the list, such as NO_POSITION (-1), map to -1 instead of throwing.
        if(position >= 0 && position < items.size()){
            return items.get(position).getUniqueId();
        }else{
            return -1L;
        }
    }

    @NonNull
    @Override
    public CorporationCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_data_multi_edit_item_layout_v12, parent, false);
        return new CorporationCellHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CorporationCellHolder holder, int position) {
        final CorporationItem item = items.get(position);

        // The first row gets the top background, the last row the bottom one, and the rest the
        // middle one; a lone row matches position 0 first, so it takes the top background.
        if(position == 0){
            holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_top_selector_v12);
        }else if(position == getItemCount() - 1){
            holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_bottom_selector_v12);
        }else{
            holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
        }

        if(item.isChecked()){
            holder.checkView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
        }else{
            holder.checkView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
        }

        // Collapsed items hide the icon with GONE, so it takes no space and no image request is
        // queued.
        if(item.isExpanded()){
            holder.iconView.setVisibility(View.VISIBLE);
            loadIcon(item.getCorporation().getIconName(), holder.iconView);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getCorporation().getName());

        // The marker is shown only when the corporation's status equals 1.
        if(item.getCorporation().getStatus() == 1){
            holder.hideView.setVisibility(View.VISIBLE);
        }else{
            holder.hideView.setVisibility(View.GONE);
        }

        // Each listener reads getAdapterPosition when it fires rather than capturing position,
        // because the row may have moved since binding; while a change is pending this can be
        // NO_POSITION, and that value is passed on unchanged.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemRemoved(holder.getAdapterPosition());
                }
            }
        });

        // Only ACTION_DOWN is consumed and reported, with the whole holder, so the listener acts
        // on the first touch; every other event returns false and is left to other handlers.
        holder.sortView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(listener != null){
                        listener.onItemSelected(holder);
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemMoved(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Must run on the main thread; notifyDataSetChanged rebinds all rows, which also recomputes
     * the first and last backgrounds.
     */
    public void setItems(List<CorporationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The request source is always the resolved path; a bundled icon with the same name serves as
     * placeholder and error image, otherwise the default corporation icon does.
     */
    public final void loadIcon(String iconName, ImageView view){
        String realIconPath = BasicDataIconHelper.resolveIconPath(iconName);
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(view.getContext())
                .data(realIconPath)
                .crossfade(false)
                .target(view);

        if(IconResources.containsIcon(iconName)){
            requestBuilder.placeholder(IconResources.getIconResId(iconName));
            requestBuilder.error(IconResources.getIconResId(iconName));
        }else{
            requestBuilder.placeholder(BasicDataIconHelper.getCorporationDefaultIcon());
            requestBuilder.error(BasicDataIconHelper.getCorporationDefaultIcon());
        }
        ImageRequest r = requestBuilder.build();
        ImageLoaderProvider.with(view.getContext()).enqueue(r);
    }

    public void setListener(MultiEditItemListener listener) {
        this.listener = listener;
    }
}
