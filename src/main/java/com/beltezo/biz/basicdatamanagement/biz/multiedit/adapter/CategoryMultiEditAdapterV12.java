/*
 * Shows a flat list of task items as a multi-edit category list: items of type 1 are drawn as
 * group header rows and all others as child rows. Both row kinds reuse the multi-edit layouts, and
 * the group holder hides its expand controls, so groups here never expand or collapse. Row taps,
 * edit taps and presses on the sort handle go to a MultiEditItemListener, using the holder's
 * position at the moment of the event. removeMarkedItems deletes type 2 items in place with a
 * removal notice for each, while setItems replaces the whole list.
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
import java.util.Iterator;
import java.util.List;

import unnamed.BasicDataIconHelper;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MultiEditItemListener;
import unnamed.TaskItem;

public class CategoryMultiEditAdapterV12 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list in display order; group rows and their children sit side by side without
     * nesting, and the list given to setItems is used directly.
     */
    public List<TaskItem> items = new ArrayList<>();
    /**
     * May be null; every handler checks it before calling.
     */
    public MultiEditItemListener listener;

    /**
     * Stable ids are supplied by getItemId below.
     */
    public CategoryMultiEditAdapterV12() {
        setHasStableIds(true);
    }

    /**
     * Bounds-checked lookup for callers: any position outside 0 to size - 1 returns null instead
     * of throwing.
     */
    public TaskItem getItem(int position){
        if (position >= 0 && position < items.size()){
            return items.get(position);
        }else {
            return null;
        }
    }

    /**
     * Walks the list once with an iterator, removing each type 2 item and notifying at the
     * position that item has at that moment. index counts only the items that are kept, so it
     * always equals the current position of the next item. For example, with [A, X, Y, B] where X
     * and Y are type 2, X is removed with a notice at 1, index stays 1, then Y (now at position 1)
     * is removed with a notice at 1, leaving [A, B].
     */
    public void removeMarkedItems(){
        int index = 0;
        Iterator<TaskItem> it = items.iterator();
        while (it.hasNext()){
            TaskItem item = it.next();
            // 类型2为需要移除的项
            if (item.getType() == 2){
                it.remove();
                notifyItemRemoved(index);
                //removeMarkedItems中不能用角标递增，不然连续移除时，会出问题
            }else {
                index++;
            }
        }
    }

    /**
     * Replaces the list reference and redraws all rows with no per-item animation.
     */
    public void setItems(List<TaskItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The stable id is the item's duration value, and -1 outside the list; these values must
     * differ between items for stable ids to keep each row's views with the right item.
     */
    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()){
            return items.get(position).getDuration();
        }else {
            return -1;
        }
    }

    /**
     * Type 1 items get view type 1 (group); every other type, including 2, gets view type 0
     * (child).
     */
    @Override
    public int getItemViewType(int position) {
        TaskItem item = items.get(position);
        // 类型1为分组
        return item.getType() == 1? 1:0;
    }

    /**
     * Each view type gets its own holder class, and onBindViewHolder casts back to it using the
     * same type test.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1){
            View view = mInflater.inflate(R.layout.basic_data_multi_edit_group_item_layout_v12, parent, false);
            return new CategoryGroupViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.basic_data_multi_edit_item_layout_v12, parent, false);
            return new CategoryItemViewHolder(view);
        }
    }

    /**
     * Binding branches on the item type, which must agree with getItemViewType so the casts below
     * match the holder created for that row.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rawHolder, int position) {
        TaskItem item = items.get(position);
        // group item
        if (item.getType() == 1) {
            final CategoryGroupViewHolder holder = (CategoryGroupViewHolder) rawHolder;
            // set check icon, 1: 选中, 2: 半选
            if (item.getSelectState() == 1) {
                CategoryGroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
            } else if (item.getSelectState() == 2) {
                CategoryGroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12);
            } else {
                CategoryGroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
            }

            CategoryGroupViewHolder.getTitle(holder).setText(item.getName());

            if (item.isHidden()) {
                CategoryGroupViewHolder.getHideIcon(holder).setVisibility(View.VISIBLE);
            } else {
                CategoryGroupViewHolder.getHideIcon(holder).setVisibility(View.GONE);
            }

            // Handlers are set on every bind but read holder.getAdapterPosition() when fired, so
            // they report the row's current position even after rows above it move or are removed;
            // the edit icon reports through onItemRemoved.
            CategoryGroupViewHolder.getEditIcon(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemRemoved(holder.getAdapterPosition());
                    }
                }
            });
            // A press on the sort handle passes the holder to the listener on ACTION_DOWN and
            // consumes the event by returning true; all other actions return false and are left to
            // the view's own handling.
            CategoryGroupViewHolder.getSortIcon(holder).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null){
                            listener.onItemSelected(holder);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // 事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // A row tap is reported through onItemMoved with the current position.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemMoved(holder.getAdapterPosition());
                    }
                }
            });
        }else {
            // In child rows, the last-row background comes from the item's own flag, and the check
            // box has all three states: 1 checked, 2 half-checked, anything else unchecked.
            final CategoryItemViewHolder holder = (CategoryItemViewHolder) rawHolder;
            if (item.isLastItem()) {
                holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_bottom_selector_v12);
            } else {
                holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
            }
            // set check icon
            if (item.getSelectState() == 1) {
                CategoryItemViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
            } else if (item.getSelectState() == 2) {
                CategoryItemViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12);
            } else {
                CategoryItemViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
            }
            // The icon is loaded from the item's icon URL only when its show-icon flag is set;
            // otherwise GONE takes the view out of the layout.
            if (item.isShowIcon()) {
                CategoryItemViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
                loadImage(item.getIconUrl(), CategoryItemViewHolder.getIcon(holder));
            } else {
                CategoryItemViewHolder.getIcon(holder).setVisibility(View.GONE);
            }

            CategoryItemViewHolder.getTitle(holder).setText(item.getName());

            if (item.isHidden()) {
                CategoryItemViewHolder.getHideIcon(holder).setVisibility(View.VISIBLE);
            }else {
                CategoryItemViewHolder.getHideIcon(holder).setVisibility(View.GONE);
            }

            // Same edit, sort-handle and row handlers as for group rows, all reading the position
            // when fired.
            CategoryItemViewHolder.getEditIcon(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemRemoved(holder.getAdapterPosition());
                    }
                }
            });

            CategoryItemViewHolder.getSortIcon(holder).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null){
                            listener.onItemSelected(holder);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // 事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemMoved(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 加载图片
     */
    public final void loadImage(String url, ImageView imageView){
        // Same request as in the account adapter's loadImage, except that icons not bundled fall
        // back to the default category icon; a bundled icon named by url serves as both
        // placeholder and error image, and the request fills imageView asynchronously.
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext())
                .data(BasicDataIconHelper.resolveIconPath(url))
                .crossfade(false)
                .target(imageView);
        if (IconResources.containsIcon(url)) {
            builder.placeholder(IconResources.getIconResId(url));
            builder.error(IconResources.getIconResId(url));
        } else {
            builder.placeholder(BasicDataIconHelper.getDefaultCategoryIconRes());
            builder.error(BasicDataIconHelper.getDefaultCategoryIconRes());
        }
        ImageLoaderProvider.get(imageView.getContext()).enqueue(builder.build());
    }

    /**
     * Views of one child row, looked up once when the holder is created.
     */
    public static class CategoryItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView checkIcon;
        public ImageView icon;
        public TextView title;
        public ImageView hideIcon;
        public ImageView editIcon;
        public ImageView sortIcon;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);

            checkIcon = (ImageView) itemView.findViewById(R.id.check_iv);
            icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            hideIcon = (ImageView) itemView.findViewById(R.id.hide_iv);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_iv);
            sortIcon = (ImageView) itemView.findViewById(R.id.sort_iv);
        }

        public static ImageView getEditIcon(CategoryItemViewHolder holder) {
            return holder.editIcon;
        }

        public static ImageView getHideIcon(CategoryItemViewHolder holder) {
            return holder.hideIcon;
        }

        public static ImageView getIcon(CategoryItemViewHolder holder) {
            return holder.icon;
        }

        public static ImageView getSortIcon(CategoryItemViewHolder holder) {
            return holder.sortIcon;
        }

        public static TextView getTitle(CategoryItemViewHolder holder) {
            return holder.title;
        }

        public static ImageView getCheckIcon(CategoryItemViewHolder holder) {
            return holder.checkIcon;
        }
    }

    /**
     * Views of a group row; the expand icon and its container are hidden at creation because these
     * groups cannot be expanded or collapsed.
     */
    public static class CategoryGroupViewHolder extends RecyclerView.ViewHolder{

        public View expandContainer;
        public TextView title;
        public ImageView checkIcon;
        public ImageView hideIcon;
        public ImageView editIcon;
        public ImageView sortIcon;
        public ImageView expandIcon;

        public CategoryGroupViewHolder(View itemView) {
            super(itemView);

            checkIcon = (ImageView) itemView.findViewById(R.id.check_iv);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            hideIcon = (ImageView) itemView.findViewById(R.id.hide_iv);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_iv);
            sortIcon = (ImageView) itemView.findViewById(R.id.sort_iv);
            expandIcon = (ImageView) itemView.findViewById(R.id.expand_iv);
            expandContainer = itemView.findViewById(R.id.expand_container);

            expandIcon.setVisibility(View.GONE);
            expandContainer.setVisibility(View.GONE);
        }

        public static ImageView getEditIcon(CategoryGroupViewHolder holder) {
            return holder.editIcon;
        }

        public static ImageView getHideIcon(CategoryGroupViewHolder holder) {
            return holder.hideIcon;
        }

        public static ImageView getSortIcon(CategoryGroupViewHolder holder) {
            return holder.sortIcon;
        }

        public static TextView getTitle(CategoryGroupViewHolder holder) {
            return holder.title;
        }

        public static ImageView getCheckIcon(CategoryGroupViewHolder holder) {
            return holder.checkIcon;
        }
    }

    /**
     * Passing null turns off all row callbacks.
     */
    public void setListener(MultiEditItemListener listener) {
        this.listener = listener;
    }
}
