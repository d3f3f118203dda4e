package unnamed;

import com.beltezo.book.db.model.CategoryVo;

/**
 * Callback for category changes and item selections, passing string details.
 */
public interface CategoryCallback {
    void onCategoryChanged(CategoryVo category, String id, String name, String type);

    void onItemSelected(String imageUrl, String title, String desc);
}
