/*
 * Callback set for a transaction filter screen, covering amount, type, period and search choices
 * plus confirm, cancel, reset, refresh and applying a TransFilterParams.
 */
package unnamed;

import android.content.Context;

import com.beltezo.book.db.model.TransFilterParams;

public interface TransFilterCallback extends LifecycleListener2 {
    void onAmountSelected(Context context, String str, int position, double amount);

    void onCancel();

    void onConfirm();

    void onFilterApplied(TransFilterParams transFilterParams);

    void onPeriodChanged(String str);

    void onRefresh();

    void onReset();

    void onSearchQueryChanged(String str);

    void onTypeSelected(int position);
}
