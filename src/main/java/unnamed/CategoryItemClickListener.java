package unnamed;

import android.view.View;

import com.ixterio.ui.forumview.CategoryEditAdapter;
import com.ixterio.ui.forumview.ForumView;

/**
 * Every category click is forwarded to ForumView.performItemClick, with null as the first
 * argument.
 */
public final class CategoryItemClickListener implements CategoryEditAdapter.CategoryClickListener {
    public CategoryItemClickListener(ForumView.OnItemClickListener2 onItemClickListener2) {
    }

    @Override // com.ixterio.ui.forumview.CategoryEditAdapter.CategoryClickListener
    public final void onCategoryClick(View v, int i) {
        ForumView.performItemClick(null, v, i);
    }
}
