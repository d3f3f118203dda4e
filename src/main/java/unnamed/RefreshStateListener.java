/*
 * Callback that receives a refresh layout together with the previous and the new RefreshState
 * whenever the state changes. Its use is restricted to library and subclass scope.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshStateListener {
    /**
     * 状态改变
     *
     * @param newState the new RefreshState.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onRefreshStateChanged(@NonNull kh7 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
