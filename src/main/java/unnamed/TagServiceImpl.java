package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目服务类: projects (tag type 1) and members (tag type 2) of the book, rows of t_tag through TagDao (RecordDao5).
 * A tag row stands in TransactionQuery3 as TagDao.readTag fills it (accountId = id, accountName = name,
 * level = tag type, status, memo = icon, projectId = last update time).
 */
public class TagServiceImpl extends DataManagerBridge implements ProjectDao {
    public RecordDao5 tagDao;
    public TransactionDao2 transactionDao;
    public TransactionDao4 budgetEventDao;

    public TagServiceImpl(ServiceContext context) {
        super(context);
        TransDaoFactory factory = TransDaoFactory.getInstance(context.getOpenOptions());
        tagDao = factory.getRecordDao();
        transactionDao = factory.getTransactionDao2();
        budgetEventDao = factory.getTransactionDao4();
    }

    /** Results come back in the user's stored sort order. */
    @Override
    public List<ProjectEntry> getChildList(int tagType, boolean includeHidden) {
        return tagDao.listSorted(tagType, includeHidden, SortBy.SORT_BY_ORDER);
    }

    @Override
    public long getParentId(long clientId) {
        return tagDao.countById(clientId);
    }

    @Override
    public TransactionQuery3 getProjectEntity(long tagId) {
        return tagDao.findById(tagId);
    }

    @Override
    public boolean existsById(long tagId) {
        return tagDao.findById(tagId) != null;
    }

    @Override
    public double[] getTotals(int tagType, boolean includeHidden) {
        return tagDao.getTotals(tagType, includeHidden);
    }

    @Override
    public boolean hasSameName(String tagName, String tagCode, int tagType) {
        return tagDao.hasSameName(tagName, tagCode, tagType);
    }

    /** A member (tag type 2) by name. */
    @Override
    public ProjectVo getProjectByName(String tagName) {
        return toProjectVo(tagDao.findByName(tagName, 2));
    }

    /** A project (tag type 1) by name. */
    @Override
    public ProjectVo getProjectByCode(String tagName) {
        return toProjectVo(tagDao.findByName(tagName, 1));
    }

    @Override
    public List<ProjectVo> getProjectList(int tagType, boolean includeHidden) {
        List<TransactionQuery3> tagList = tagDao.listAll(tagType, includeHidden);
        List<ProjectVo> projectList = new ArrayList<>();
        for (TransactionQuery3 tag : tagList) {
            projectList.add(toProjectVo(tag));
        }
        return projectList;
    }

    @Override
    public ProjectVo getProjectById(long tagId) {
        return toProjectVo(tagDao.findById(tagId));
    }

    /**
     * Deletes the tag. All removals run in one database transaction; defaults, id lists and columns are
     * cleared only when the tag row itself was deleted.
     */
    @Override
    public boolean updateStatus(long tagId, int tagType) {
        boolean deleted;
        try {
            beginTransaction();
            tagDao.deleteById(tagId);
            deleted = tagDao.existsById(tagId);
            transactionDao.deleteTransactionsByAccount(tagId);
            transactionDao.deleteTransactionById(tagId);
            if (deleted) {
                budgetEventDao.markDeletedByType(tagType, tagId);
                AccountBookConfig preferences = ServiceRegistry.getInstance(accountBook).getPreferenceService();
                TransDaoFactory factory = TransDaoFactory.getInstance(accountBook.getOpenOptions());
                ArrayList<String> columns = new ArrayList<>();
                // Only type 2 takes the member branch; every other type is handled as a project.
                if (tagType == 2) {
                    preferences.clearDefaultIfMatches("defaultPayoutMemberId", tagId, 0);
                    preferences.clearDefaultIfMatches("defaultIncomeMemberId", tagId, 1);
                    factory.getFilterConfigDao().removeIdFromList("memberIds", tagId);
                    columns.add("memberPOID");
                } else {
                    preferences.clearDefaultIfMatches("defaultPayoutProjectId", tagId, 0);
                    preferences.clearDefaultIfMatches("defaultIncomeProjectId", tagId, 1);
                    factory.getFilterConfigDao().removeIdFromList("projectIds", tagId);
                    columns.add("tagPOID");
                }
                factory.getScheduledTaskDao().clearReferenceFlags(columns, tagId);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        notifyTagChanged(tagType);
        return deleted;
    }

    /** A null tag maps to null, so the lookups pass null through for a missing id or name. */
    public static ProjectVo toProjectVo(TransactionQuery3 tag) {
        if (tag == null) {
            return null;
        }
        ProjectVo projectVo = new ProjectVo();
        projectVo.setId(tag.getAccountId());
        projectVo.setName(tag.getAccountName());
        projectVo.setType(tag.getLevel());
        projectVo.setStatus(tag.getStatus());
        projectVo.setIconName(tag.getMemo());
        return projectVo;
    }

    @Override
    public void updateProjectFlags(long tagId, int offset, int tagType, boolean notify) {
        // The move always runs; only the event depends on the flag, and it is sent only on success.
        if (tagDao.updateFlag(tagId, offset) && notify) {
            notifyTagChanged(tagType);
        }
    }

    @Override
    public long insertProject(TransactionQuery3 tag) {
        // Stamps the caller's tag object before the insert.
        tag.setProjectId(System.currentTimeMillis());
        long tagId = tagDao.insert(tag);
        notifyTagChanged(tag.getLevel());
        return tagId;
    }

    /** Deletes the tags; the event is sent from the finally block, so it also fires when a step throws. */
    @Override
    public void updateSortOrder(long[] tagIds, int tagType) {
        try {
            beginTransaction();
            transactionDao.deleteTransactions(tagIds);
            transactionDao.deleteTransactionsByIds(tagIds);
            tagDao.deleteByIds(tagIds);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            notifyTagChanged(tagType);
        }
    }

    @Override
    public boolean updateProject(TransactionQuery3 tag) {
        boolean ret = tagDao.delete(tag);
        notifyTagChanged(tag.getLevel());
        return ret;
    }

    @Override
    public void updateOrders(LongSparseArray<Integer> idToSortOrders, int tagType, boolean force) {
        // All order updates commit together or not at all.
        try {
            beginTransaction();
            for (int i = 0, size = idToSortOrders.size(); i < size; i++) {
                tagDao.updateType(idToSortOrders.keyAt(i), idToSortOrders.valueAt(i));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        // Without force, the orders are saved but no listener is told about the change.
        if (force) {
            notifyTagChanged(tagType);
        }
    }

    public final void notifyTagChanged(int tagType) {
        // type 1 is a project, any other type is treated as a member
        if (tagType == 1) {
            sendEvent("updateProject");
        } else {
            sendEvent("updateMember");
        }
    }
}
