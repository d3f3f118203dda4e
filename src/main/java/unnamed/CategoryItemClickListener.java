package unnamed;

import android.view.View;

import com.ixterio.ui.forumview.CategoryEditAdapter;
import com.ixterio.ui.forumview.ForumView;

/**
 * Every category click is forwarded to ForumView.performItemClick, with the listener given to
 * the constructor as the first argument.
 */
public final class CategoryItemClickListener implements CategoryEditAdapter.CategoryClickListener {
    private final ForumView.OnItemClickListener2 onItemClickListener2;

    public CategoryItemClickListener(ForumView.OnItemClickListener2 onItemClickListener2) {
        this.onItemClickListener2 = onItemClickListener2;
    }

    @Override // com.ixterio.ui.forumview.CategoryEditAdapter.CategoryClickListener
    public final void onCategoryClick(View v, int i) {
        ForumView.performItemClick(this.onItemClickListener2, v, i);
    }
}
