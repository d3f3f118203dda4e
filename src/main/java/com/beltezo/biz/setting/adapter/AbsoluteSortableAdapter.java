/*
 * An abstract list adapter over ISortable items that implements SectionIndexer by prefix-matching
 * each item's sort key against a caller-supplied array of section strings. getPositionForSection
 * walks the items in order for the first key starting with the section, and getSectionForPosition
 * walks the sections in order for the first prefix of one item's key. Row ids come from each
 * item's getId. CurrencySortBean adapts a CurrencyVo, using the first character of its code as the
 * sort key unless its group type is set to 1.
 */
package com.beltezo.biz.setting.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.beltezo.BaseApplication;
import com.beltezo.adapter.ArrayAdapter;
import unnamed.CurrencyVo;
import com.beltezo.trans.R;
import com.beltezo.utils.ChinaDecimalFormat;

import java.util.List;

/**
 * 抽象的可排序的列表adapter
 */
public abstract class AbsoluteSortableAdapter extends ArrayAdapter<AbsoluteSortableAdapter.ISortable> implements
        SectionIndexer {

    /**
     * 排序字母
     */
    public String[] sections;

    /**
     * The array is kept as passed, and its order matters because getSectionForPosition returns the
     * first section that prefixes the key.
     */
    public AbsoluteSortableAdapter(Context context, int layout,
            List<ISortable> datas, String[] sections) {
        super(context, layout, datas);

        this.sections = sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes return -1 before sections is indexed.
        if (sectionIndex < 0 || sectionIndex >= getSections().length) {
            return -1;
        }
        // Linear scan: with sections {"A","B"} and keys "A","A","B", section 1 yields position 2.
        for (int i = 0; i < getCount(); i++) {
            ISortable bean = getItem(i);
            String sortKey = bean.getSortKey();
            if (sortKey.startsWith(sections[sectionIndex])) {
                return i;
            }
        }
        // No item begins with this section.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        ISortable bean = getItem(position);
        String sortKey = bean.getSortKey();
        // The first matching section wins, so a shorter prefix listed earlier shadows a longer
        // one.
        for (int i = 0; i < getSections().length; i++) {
            if (sortKey.startsWith(sections[i])) {
                return i;
            }
        }
        // Reached when the key matches no section, for example a key set from the group-type-1
        // resource string that is absent from sections.
        return -1;
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public static class CurrencySortBean implements ISortable<CurrencyVo> {
        public int groupType = 0;

        public String sortKey;
        public CurrencyVo currency;
        public boolean alwaysShowTitle;
        public ChinaDecimalFormat decimalFormat = new ChinaDecimalFormat("0.0000");

        public CurrencySortBean(CurrencyVo currencyCode) {
            currency = currencyCode;

            // The first character of the code, so "USD" gives "U"; an empty code throws
            // StringIndexOutOfBoundsException.
            sortKey = currencyCode.getCode().substring(0, 1);
        }

        @Override
        public boolean isAlwaysShowTitle() {
            return alwaysShowTitle;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public String getCode() {
            return currency.getCode();
        }

        @Override
        public String getSortKey() {
            return sortKey;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
            // Only type 1 replaces the key; setting any other type later leaves the current key
            // and does not restore the letter.
            if (groupType == 1) {
                // Requires BaseApplication.context to be initialised before this is called.
                setSortKey(BaseApplication.context.getString(R.string.AbsoluteSortableAdapter_res_id_1));
            }
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        @Override
        public String getIcon() {
            return currency.getIcon();
        }

        @Override
        public long getId() {
            return currency.getId();
        }

        @Override
        public String getName() {
            return currency.getName();
        }
    }

    public interface ISortable<T> {
        boolean isAlwaysShowTitle();

        int getGroupType();

        String getCode();

        String getSortKey();

        String getIcon();

        long getId();

        String getName();
    }
}
