package com.beltezo.biz.basicdataselector;

/**
 * 单选或多选的选中状态监听器
 */
public interface OnChoiceItemSelectListener {
    /**
     * 当部分选项被选中时回调此方法
     */
    void onSomeItemsSelected();

    /**
     * 当全部选项被选中时回调此方法
     */
    void onAllItemsSelected();

    /**
     * 当没有任何选项被选中时回调此方法
     */
    void onNoItemsSelected();
}
