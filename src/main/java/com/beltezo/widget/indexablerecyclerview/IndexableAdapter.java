/*
 * Feeds a RecyclerView with an optional header row, a flat list of section title rows and content
 * rows built from sorted data, and an optional footer row. setItems sorts the values, inserts a
 * title row wherever the section text changes, rebuilds the label array, and then notifies the
 * sections listener and the view. View types are plain ints: 1 header, 2 footer, 3 title and 4
 * content, and every position is offset by the header count. Subclasses create and bind the title
 * and content holders, and getPositionForSection turns a label index into the adapter position of
 * that section's first row.
 */
package com.beltezo.widget.indexablerecyclerview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.IndexItem;
import unnamed.Indexed;

/**
 * 支持索引的Adapter
 *
 */

public abstract class IndexableAdapter<T extends Indexed>
        extends RecyclerView.Adapter {
    /**
     * Title and content rows, plus an optional trailing footer entry; the header is not included.
     */
    public ArrayList<IndexItem<T>> items = new ArrayList<>();
    /**
     * Labels for the index bar, rebuilt by setItems and null before the first call.
     */
    public String[] sections;
    /**
     * Created lazily by setHeaderView and setFooterView. Their mere presence sets the header or
     * footer count to one.
     */
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public OnSectionsChangedListener sectionsChangedListener;
    public OnItemClickListener2 itemClickListener;

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder,
                                               String title);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder,
                                                 T item);

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public final int getHeaderCount() {
        return headerLayout == null ? 0 : 1;
    }

    public final int getFooterCount() {
        return footerLayout == null ? 0 : 1;
    }

    /**
     * Subclasses return true to get a footer row from createFooterView when no footer view has
     * been set.
     */
    public boolean isFooterEnabled() {
        return false;
    }

    public View createFooterView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    /**
     * Called only when the footer row's view is a LinearLayout, which the default createFooterView
     * does not return.
     */
    public void onBindFooter(LinearLayout layout) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 3 is a title, 1 the header and 2 the footer. Every other type, including content
        // rows, gets a content holder.
        if (viewType == 3) {
            // 标题
            viewHolder = onCreateTitleViewHolder(parent);

        } else if (viewType == 1) {
            // 头部
            viewHolder = new HeaderViewHolder(headerLayout);

        } else if (viewType == 2) {
            // 底部
            if (footerLayout != null) {
                viewHolder = new FooterViewHolder(footerLayout);
            } else {
                // Without a footer view set, the subclass supplies the footer view.
                viewHolder = new FooterViewHolder(createFooterView(parent));
            }

        } else {
            // 内容
            viewHolder = onCreateContentViewHolder(parent);
            final RecyclerView.ViewHolder contentHolder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The reported position indexes items, so title rows count too. With a
                        // header, adapter position 3 reports 2.
                        itemClickListener.onItemClick(contentHolder.getAdapterPosition() - getHeaderCount());
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == 1) {
            // 头部View不进行处理
            return;

        } else if (type == 2) {
            // Only a footer built by the subclass is bound here; a footer view that was set is
            // shown as it is.
            if (footerLayout == null && isFooterEnabled()) {
                if (holder.itemView instanceof LinearLayout) {
                    onBindFooter((LinearLayout) holder.itemView);
                }
            }
            return;

        } else {
            // The position is shifted past the header row, so with a header, position 1 reads
            // items[0].
            IndexItem<T> item = items.get(position - getHeaderCount());
            if (item.getType() == 3) {
                onBindTitleViewHolder(holder, item.getTitle());
            } else {
                // 内容
                onBindContentViewHolder(holder, item.getItem());
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 rows with a header and a footer view give 12.
        return items.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map in order to the header, the items and then the footer view. Positions
        // beyond these get type 0.
        if (position < getHeaderCount()) {
            return 1;
        } else {
            position = position - getHeaderCount();
        }

        if (position < items.size()) {
            return items.get(position).getType();
        } else {
            position = position - items.size();
        }

        if (position < getFooterCount()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 获取position位置对应的item
     *
     * @param position item位置
     * @return 返回对应的item
     */
    public IndexItem<T> getItem(int position) {
        // Returns null for the header row and for positions past items, such as the footer view
        // row.
        if (position < getHeaderCount()) {
            return null;
        } else {
            position = position - getHeaderCount();
        }

        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 清除footer.
     *
     */
    public void clearFooter() {
        if (footerLayout != null) {
            // This only empties the wrapper; the footer row itself stays and still counts in
            // getItemCount.
            footerLayout.removeAllViews();
        }
    }

    /**
     * 设置innerItems.
     *
     * @param values 设置的item数据
     */
    public void setItems(@NonNull List<T> values) {
        // 排序值为Integer.MIN_VALUE的分组, 置于索引最前
        String pinnedSection = null;
        // 数据源排序
        Collections.sort(values, new SectionComparator());
        // Collections.sort above reorders the caller's list in place.
        String section = null;
        String lastSection = null;
        List<IndexItem<T>> indexedList = new ArrayList<>();
        // The sorted values are walked once, and a title row goes before each run of equal section
        // text. Indexes A, A, B give title A, item, item, title B, item.
        for (T value : values) {
            section = value.getIndex();
            if (!TextUtils.equals(lastSection, section)) {
                IndexItem<T> item = new IndexItem<>(3);
                item.setTitle(section);
                indexedList.add(item);
            }

            // Content rows also carry their section text, so getPositionForSection can match
            // either kind; the title row comes first.
            IndexItem<T> item = new IndexItem<>(4);
            item.setTitle(section);
            item.setItem(value);
            indexedList.add(item);

            // Values with order Integer.MIN_VALUE sort first, so their section becomes the extra
            // leading label. If there are several, the last one seen wins.
            if (value.getOrder() == Integer.MIN_VALUE) {
                pinnedSection = section;
            }
            lastSection = section;
        }

        // 添加"A~Z"的字母
        List<String> sectionList = new ArrayList<>();
        if (pinnedSection != null) {
            sectionList.add(pinnedSection);
        }
        // These 27 labels are fixed and do not depend on which sections have data, so some labels
        // may have no rows.
        char[] azArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
        for (char c : azArray) {
            sectionList.add(String.valueOf(c));
        }

        // 重新布局
        items.clear();
        items.addAll(indexedList);
        // 添加底部始终存在的entity
        if (footerLayout == null && isFooterEnabled()) {
            items.add(new IndexItem<T>(2));
        }

        sections = new String[sectionList.size()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = sectionList.get(i);
        }
        // The listener receives 27 labels, or 28 when a pinned section leads.
        if (sectionsChangedListener != null) {
            sectionsChangedListener.onSectionsChanged(sections);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置可索引序列变化监听器.
     *
     * @param listener 监听器
     */
    public void setSectionsChangedListener(OnSectionsChangedListener listener) {
        this.sectionsChangedListener = listener;
    }

    /**
     * 设置Footer view.
     *
     * @param view Footer view
     */
    public void setFooterView(@NonNull View view) {
        if (footerLayout == null) {
            footerLayout =
                    new LinearLayout(view.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            footerLayout.addView(view);
            // The new footer row sits right after the header and item rows.
            notifyItemInserted(items.size() + getHeaderCount());
        } else {
            footerLayout.removeAllViews();
            footerLayout.addView(view);
            // The footer is the last row, so only that row is refreshed.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置Header view.
     *
     * @param view Header view
     */
    public void setHeaderView(@NonNull View view) {
        if (headerLayout == null) {
            headerLayout =
                    new LinearLayout(view.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(view);
            notifyItemInserted(0);
        } else {
            // The header row keeps holding the same layout, so swapping its child needs no adapter
            // notification.
            headerLayout.removeAllViews();
            headerLayout.addView(view);
        }
    }

    /**
     * 根据索引(A ~ Z)的位置去定位typeTitle所在列表中的位置.
     * 
     * @param index 选中的索引位置
     * @return  真实items中的item位置
     */
    public int getPositionForSection(int index) {
        int position = -1;
        // index must not be negative. The method returns -1 when the label has no rows, such as a
        // letter that no value uses.
        if (sections != null && index < sections.length) {
            String section = sections[index];
            final int itemSize = items.size();
            for (int i = 0; i < itemSize; i++) {
                // Title rows come before their content, so the first match is the section's title.
                // Adding the header offset turns it into an adapter position.
                if (TextUtils.equals(section, items.get(i).getTitle())) {
                    position = i + getHeaderCount();
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 排序.
     *
     */
    public static final class SectionComparator implements Comparator<Indexed> {
        @Override
        public int compare(Indexed o1, Indexed o2) {
            // A lower order sorts first, and equal orders fall back to the natural order of the
            // section strings. For example, B and A at order 0 sort as A then B.
            final int order1 = o1.getOrder();
            final int order2 = o2.getOrder();
            if (order1 > order2) {
                return 1;
            } else if (order1 < order2) {
                return -1;
            } else {
                return o1.getIndex().compareTo(o2.getIndex());
            }
        }
    }

    /**
     * HeaderViewHolder.
     *
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * FooterViewHolder.
     *
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item点击事件.
     *
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    /**
     * 可索引字母变化监听器.
     *
     */
    public interface OnSectionsChangedListener {
        void onSectionsChanged(String[] sections);
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
