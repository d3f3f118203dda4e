package unnamed;

import androidx.annotation.NonNull;

/**
 * 列表选中监听器
 */
public interface OnSelectListener {
    /**
     * 选中[view]对应的item
     *
     * @param view     内容
     */
    void onItemChanged(@NonNull RefreshLayout view);
}
