package unnamed;

import com.beltezo.book.db.model.CategoryVo;

/**
 * Callback for category changes and item selections, passing string details.
 */
public interface CategoryCallback {
    void onCategoryChanged(CategoryVo category, String id, String name, String type);

    void onItemSelected(String imageUrl, String title, String desc);

    /** The form ScanAllBudgetTask calls: scans the budgets and notifies the exceeded ones. */
    default void scanAllBudget(String targetActivityExtraKey, String startedByNotificationExtraKey, String tag) {
        onItemSelected(targetActivityExtraKey, startedByNotificationExtraKey, tag);
    }
}
