package unnamed;

import android.util.SparseArray;

import java.util.List;

/**
 * The ids of what each completed precision task recommended (by task id), until the account changes.
 */
public final class RecommendCache {
    private static final RecommendCache INSTANCE = new RecommendCache();

    private final SparseArray<List<Integer>> idsByTask = new SparseArray<>();

    private RecommendCache() {
    }

    public static RecommendCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveRecommendIds(int taskId, List<Integer> ids) {
        idsByTask.put(taskId, ids);
    }

    public synchronized void clearAll() {
        idsByTask.clear();
    }
}
