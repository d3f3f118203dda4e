package unnamed;

import com.beltezo.bbs.biz.forum.model.ThreadBaseItem;

/**
 * A thread row of a forum list was tapped (ForumRecommendAdapter's rows).
 */
public interface ThreadClickListener {
    void onThreadClick(int position, ThreadBaseItem item);
}
