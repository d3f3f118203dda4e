/*
 * Shows project entries on a multi-edit screen as RecyclerView rows that share one row layout.
 * setItems swaps the list and redraws all rows, and onBindViewHolder fills each row and forwards
 * its controls to the listener set by setListener. Ids come from each item's serial, so rows stay
 * matched across redraws. loadIcon picks an image source from the project's icon name and type,
 * and when there is no name it falls back to a letter avatar coloured by row position.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BasicDataIconHelper;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MultiEditItemListener;
import unnamed.LetterAvatarDrawable;
import unnamed.ProjectItem;

public class ProjectMultiEditAdapterV12 extends RecyclerView.Adapter<ProjectMultiEditAdapterV12.ProjectCellHolder> {

    /**
     * Holds the six child views of one row, found once by id so binding can reuse them.
     */
    public static class ProjectCellHolder extends RecyclerView.ViewHolder {

        private ImageView checkView;

        private ImageView iconView;

        private TextView titleView;

        private ImageView hideView;

        private ImageView editView;

        private ImageView sortView;

        public ProjectCellHolder(@NonNull View itemView) {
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
     * Empty until setItems, which keeps the caller's list reference rather than a copy.
     */
    private List<ProjectItem> items = new ArrayList<>();

    private MultiEditItemListener listener;

    public ProjectMultiEditAdapterV12() {
        // Has to be set before the adapter is attached for getItemId to be used.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position){
        // Any out-of-range position, NO_POSITION included, yields -1.
        if(position >= 0 && position < items.size()){
            return items.get(position).getSerial();
        }else{
            return -1L;
        }
    }

    @NonNull
    @Override
    public ProjectCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_data_multi_edit_item_layout_v12, parent, false);
        return new ProjectCellHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProjectCellHolder holder, int position) {
        final ProjectItem item = items.get(position);

        // Top, bottom and middle backgrounds follow list position; a single row counts as the top
        // row.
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

        // Only expanded rows show the icon and trigger loading; the row position is passed along
        // to seed the letter avatar.
        if(item.isExpanded()){
            holder.iconView.setVisibility(View.VISIBLE);
            loadIcon(position, item.getProject(), holder.iconView);
        }else{
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getName());

        // The marker is driven by the item's primary flag.
        if(item.isPrimary()){
            holder.hideView.setVisibility(View.VISIBLE);
        }else{
            holder.hideView.setVisibility(View.GONE);
        }

        // The position is read when the click happens, since rows may shift after binding; it can
        // be NO_POSITION during a pending change.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemRemoved(holder.getAdapterPosition());
                }
            }
        });

        // Consumes only ACTION_DOWN and reports the holder itself; other touch events return false
        // and pass through.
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
     * Rebinds everything on the main thread, so first and last backgrounds are recomputed.
     */
    public void setItems(List<ProjectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The builder starts with the default project icon as placeholder and error image, and each
     * branch below only overrides data or those images.
     */
    public final void loadIcon(int position, ProjectVo project, ImageView view){
        String iconName = project.getIconName();
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(view.getContext())
                .placeholder(BasicDataIconHelper.getProjectDefaultIcon())
                .error(BasicDataIconHelper.getProjectDefaultIcon())
                .crossfade(false)
                .target(view);
        if(!TextUtils.isEmpty(iconName)){
            // A bundled icon loads straight from its resource id, so no path is resolved.
            if(IconResources.containsIcon(iconName)){
                requestBuilder.data(IconResources.getIconResId(iconName));
            }else{
                requestBuilder.data(BasicDataIconHelper.resolveIconPath(iconName));
                // For a file icon on a project whose type is not 1, the placeholder and error are
                // cleared to 0, so nothing shows while it loads or if it fails.
                if(project.getType() != 1){
                    requestBuilder.placeholder(0);
                    requestBuilder.error(0);
                }
            }
        }else{
            // With no icon name, type 1 uses the default icon as the image itself, and every other
            // type gets a generated letter avatar.
            if(project.getType() == 1){
                requestBuilder.data(BasicDataIconHelper.getProjectDefaultIcon());
            }else{
                String name = project.getName();
                // Uses the first character of the name, for example "Travel" gives "T"; an empty
                // or null name uses a string resource instead, so substring never sees an empty
                // string.
                String letterName = TextUtils.isEmpty(name) ? BaseApplication.context.getString(R.string.trans_common_res_id_202) : name.substring(0, 1);
                LetterAvatarDrawable letterDrawable = new LetterAvatarDrawable(view.getContext(), letterName, position);
                requestBuilder.data(letterDrawable);
            }
        }
        ImageRequest r = requestBuilder.build();
        ImageLoaderProvider.with(view.getContext()).enqueue(r);
    }

    public void setListener(MultiEditItemListener listener) {
        this.listener = listener;
    }
}
