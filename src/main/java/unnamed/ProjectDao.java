/*
 * Declares data access for projects: lookups by id, name and code, listings and totals with an
 * option to skip hidden entries, inserts, updates, name checks and sort-order changes.
 */
package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.ProjectVo;

import java.util.List;

public interface ProjectDao {
    boolean existsById(long id);

    List<ProjectVo> getProjectList(int accountId, boolean ignoreHidden);

    List<ProjectEntry> getChildList(int parentId, boolean ignoreHidden);

    double[] getTotals(int accountId, boolean ignoreHidden);

    ProjectVo getProjectById(long projectId);

    TransactionQuery3 getProjectEntity(long projectId);

    boolean updateProject(TransactionQuery3 project);

    boolean updateStatus(long projectId, int status);

    ProjectVo getProjectByName(String name);

    long insertProject(TransactionQuery3 project);

    void updateProjectFlags(long orderId, int hideFee, int pinTop, boolean includeBudget);

    boolean hasSameName(String name, String orig, int parentId);

    void updateOrders(LongSparseArray<Integer> highPrioItems, int count, boolean highPrio);

    void updateSortOrder(long[] projIds, int arrLen);

    long getParentId(long projId);

    ProjectVo getProjectByCode(String ident);

    /** Members are stored as projects. */
    default ProjectVo getMemberById(long memberId) {
        // Reuses the project lookup with the same id, so a member id has to be a project id.
        return getProjectById(memberId);
    }
}
