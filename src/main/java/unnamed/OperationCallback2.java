package unnamed;

import androidx.annotation.Nullable;

/**
 * 操作回调
 */
public interface OperationCallback2 {

    /**
     * 操作开始
     */
    void onStart();

    /**
     * 操作结果
     */
    void onResult(@Nullable String path, @Nullable String toast);

    /**
     * 操作取消
     */
    void onCancel();

    /**
     * 操作失败
     */
    void onError();

}
