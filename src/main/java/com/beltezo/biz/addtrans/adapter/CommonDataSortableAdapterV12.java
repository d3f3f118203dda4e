/*
 * Feeds an indexable, sectioned RecyclerView list in which section headers show an index string
 * and content rows show an item's title with an optional subtitle. The holders are the section and
 * content holder classes nested in SelectCurrencyActivityV12, and each bind method casts to the
 * holder type that its matching create method returns. SortableItem carries the row data. Its
 * index ends up as a capital letter, as "#", or as "常用" through setType(1), and whichever of those
 * calls runs last wins.
 */
package com.beltezo.biz.addtrans.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectCurrencyActivityV12;
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter;

import unnamed.Indexed;

public class CommonDataSortableAdapterV12 extends IndexableAdapter<CommonDataSortableAdapterV12.SortableItem> {

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexName) {
        // The cast holds only because onCreateTitleViewHolder returns a SectionViewHolder; a title
        // holder of any other type would throw ClassCastException here.
        SelectCurrencyActivityV12.SectionViewHolder viewHolder = (SelectCurrencyActivityV12.SectionViewHolder) holder;
        viewHolder.sectionView.setText(indexName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indexable_list_item_section_layout, parent, false);
        return new SelectCurrencyActivityV12.SectionViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indexable_list_item_content_layout, parent, false);
        return new SelectCurrencyActivityV12.ContentViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SortableItem currencyVo) {
        SelectCurrencyActivityV12.ContentViewHolder contentViewHolder = (SelectCurrencyActivityV12.ContentViewHolder) holder;
        // The icon is hidden on every content row, and this adapter never sets one.
        contentViewHolder.iconView.setVisibility(View.GONE);
        contentViewHolder.titleView.setText(currencyVo.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle. The
        // VISIBLE branch is needed because a recycled holder may still be hidden from an earlier
        // item.
        if (TextUtils.isEmpty(currencyVo.getSubtitle())) {
            contentViewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            contentViewHolder.subtitleView.setVisibility(View.VISIBLE);
            contentViewHolder.subtitleView.setText(currencyVo.getSubtitle());
        }
    }

    /**
     * Row data for one entry. Equality and hash use only the title, so two items with the same
     * title but a different index, type or subtitle are equal and collapse into one entry in a
     * HashSet.
     */
    public static class SortableItem implements Indexed {

        public long sortTime;
        public String title;//标题
        //备注
        public String memo;
        public int sortPosition;
        public int sortWeight;
        public String index;
        /**
         * Only the value 1 has an effect in setType; other values are stored but leave index as it
         * was.
         */
        public int type = 0;//1-常用
        public boolean pinned;
        public String subtitle;

        public int getType() {
            return type;
        }

        /**
         * Gives the "常用" group Integer.MIN_VALUE and the "#" group Integer.MAX_VALUE, the two
         * extremes of int. Every letter group, and a null index, returns 0, so letters all tie
         * with each other on order.
         */
        @Override
        public int getOrder() {
            if ("常用".equals(index)) {
                return Integer.MIN_VALUE;
            }
            if ("#".equals(index)) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        public long getSortTime() {
            return sortTime;
        }

        public String getTitle() {
            return title;
        }

        public String getMemo() {
            return memo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SortableItem that = (SortableItem) o;

            // Two null titles compare equal, which matches hashCode mapping a null title to 0.
            return title != null ? title.equals(that.title) : that.title == null;

        }

        /**
         * Returns the same value as getIndex. That is the stored index, not the letter passed to
         * setIndexLetter, which may have been replaced by "#" or later by "常用".
         */
        public String getIndexLetter() {
            return index;
        }

        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getIndex() {
            return index;
        }

        public boolean isPinned() {
            return pinned;
        }

        @Override
        public int hashCode() {
            return title != null ? title.hashCode() : 0;
        }

        /**
         * Type 1 overwrites index with "常用". A later setIndexLetter call replaces it again, and
         * setting any other type does not restore the earlier letter.
         */
        public void setType(int type) {
            this.type = type;
            if (type == 1) {
                index = "常用";
            }
        }

        public void setSortTime(long sortTime) {
            this.sortTime = sortTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /**
         * Only a single uppercase ASCII letter is kept: "B" stays "B", while "b", "AB" or "" all
         * become "#". A null argument throws NullPointerException at length().
         */
        public void setIndexLetter(String indexLetter) {
            if (indexLetter.length() == 1 && indexLetter.toCharArray()[0] >= 'A' && indexLetter.toCharArray()[0] <= 'Z') {
                index = indexLetter;
            } else {
                index = "#";
            }
        }

        public void setSortPosition(int sortPosition) {
            this.sortPosition = sortPosition;
        }

        public void setSortWeight(int sortWeight) {
            this.sortWeight = sortWeight;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /** The id of the group the entry sits in (the cloud search's account group or parent category), as text. */
        public String parentId;

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
