/*
 * Callbacks a company tab fragment raises when a name is typed, when an id is selected, or when
 * the list is re-sorted for a given type.
 */
package com.beltezo.biz.addtrans;

import com.beltezo.biz.addtrans.adapter.CommonDataSortableAdapterV12;

import java.util.List;

/**
 * V12 TabFragment 相关回调接口
 */

public interface OnCorpFragmentListenerV12 {
    void onCorpNameChanged(String corpName);

    void onCorpIdSelected(long corpId);
    //记录排序信息
    void onCorpListSorted(List<CommonDataSortableAdapterV12.SortableItem> list, int corpType);
}
