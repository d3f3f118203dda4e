/*
 * Manages tags of two kinds, projects (type 1) and members (type 2), on top of TagDao, and
 * converts them to ProjectVo for callers. Multi-step writes such as deletion, bulk deletion and
 * reordering run between beginTransaction and endTransaction so that their steps commit together.
 * Most writes end by sending "updateProject" or "updateMember" so that listeners reload. Deleting
 * one tag also clears the places that refer to it: budget events, default payout and income
 * preferences, saved id lists and column filters.
 */
package com.beltezo.book.db.service.impl;

import androidx.collection.LongSparseArray;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.BudgetEventDao;
import unnamed.TagDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionDao;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.Tag;
import com.beltezo.book.db.model.TagWrapper;
import com.beltezo.book.db.service.TagService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.data.db.dao.SortBy;
import com.beltezo.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目服务类
 *
 */
public class TagServiceImpl extends DataManagerBridge implements TagService {
    public TagDao tagDao = null;
    public TransactionDao transactionDao;
    public BudgetEventDao budgetEventDao;

    /**
     * All three DAOs come from one factory for the bridge database, the same database that the
     * transactions here wrap.
     */
    public TagServiceImpl(ServiceContext bridge) {
        super(bridge);
        TransDaoFactory transDaoFactory = TransDaoFactory.getInstance(bridge.getDatabase());
        tagDao = transDaoFactory.getTagDao();
        transactionDao = transDaoFactory.getTransactionDao();
        budgetEventDao = transDaoFactory.getBudgetEventDao();
    }

    @Override
    public List<TagWrapper> listTagWrappers(int tagType, boolean includeHidden) {
        // Results are sorted by the user-defined order through SortBy.SORT_BY_ORDER.
        return tagDao.listTagWrappers(tagType, includeHidden, SortBy.SORT_BY_ORDER);
    }

    @Override
    public long countTagsByParent(long parentId) {
        return tagDao.countTagsByParent(parentId);
    }

    @Override
    public Tag findTagById(long tagId) {
        return tagDao.getTagById(tagId);
    }

    @Override
    public boolean isTagExists(long tagId) {
        // Existence is checked with a full lookup by id, where a null result means the tag is
        // absent.
        return tagDao.getTagById(tagId) != null;
    }

    @Override
    public double[] getTagAmounts(int tagType, boolean includeHidden) {
        return tagDao.getTagAmounts(tagType, includeHidden);
    }

    @Override
    public boolean isTagNameUsed(String tagName, String tagCode, int tagType) {
        return tagDao.isTagNameUsed(tagName, tagCode, tagType);
    }


    @Override
    public ProjectVo findMemberByName(String tagName) {
        // Type 2 selects members, and a missing name yields null because convertToProjectVo maps
        // null to null.
        return convertToProjectVo(tagDao.getTagByName(tagName, 2));
    }

    @Override
    public ProjectVo findProjectByName(String tagName) {
        return convertToProjectVo(tagDao.getTagByName(tagName, 1));
    }

    @Override
    public List<ProjectVo> listTagProjects(int tagType, boolean includeHidden) {
        // The DAO's order is kept, with one ProjectVo for each Tag.
        List<Tag> tagList = tagDao.listTags(tagType, includeHidden);
        List<ProjectVo> projectList = new ArrayList<>();
        for (Tag tag : tagList) {
            ProjectVo projectVo = convertToProjectVo(tag);
            projectList.add(projectVo);
        }
        return projectList;
    }

    @Override
    public ProjectVo getTagProject(long tagId) {
        return convertToProjectVo(tagDao.getTagById(tagId));
    }

    @Override
    public boolean deleteTag(long tagId, int tagType) {
        // Only the result of tagDao.deleteTag is kept, and the results of the other deletions are
        // not checked.
        boolean deleted;
        try {
            // If any step throws, setTransactionSuccessful is skipped, endTransaction still runs
            // in finally, and the exception propagates before notifyDataChanged.
            beginTransaction();
            tagDao.deleteTagReferences(tagId);
            deleted = tagDao.deleteTag(tagId);
            transactionDao.deleteTransactionsByAccount(tagId);
            transactionDao.deleteTransactionById(tagId);
            // Cleanup runs only when the tag row was deleted, but the transaction is still marked
            // successful and the event is still sent otherwise.
            if (deleted) {
                budgetEventDao.setEventStatus(tagType, tagId);
                if (tagType == 2) {
                    // For members, the payout (0) and income (1) default preferences holding this
                    // id are cleared, the id is removed from the "memberIds" list, and the
                    // memberPOID column is cleared.
                    TransServiceFactory.getInstance(accountBook)
                            .getPreferenceService()
                            .clearDefaultValue("defaultPayoutMemberId", tagId, 0);
                    TransServiceFactory.getInstance(accountBook)
                            .getPreferenceService().clearDefaultValue("defaultIncomeMemberId", tagId, 1);
                    TransDaoFactory.getInstance(accountBook.getDatabase()).getIdListDao()
                            .removeId("memberIds", tagId);

                    ArrayList<String> columns = new ArrayList<>();
                    columns.add("memberPOID");

                    TransDaoFactory.getInstance(accountBook.getDatabase()).getColumnDao()
                            .clearColumns(columns, tagId);
                } else {
                    // Any type other than 2 takes this branch and clears the project keys, the
                    // "projectIds" list and the tagPOID column.
                    TransServiceFactory.getInstance(accountBook)
                            .getPreferenceService()
                            .clearDefaultValue("defaultPayoutProjectId", tagId, 0);
                    TransServiceFactory.getInstance(accountBook)
                            .getPreferenceService().clearDefaultValue("defaultIncomeProjectId", tagId, 1);
                    TransDaoFactory.getInstance(accountBook.getDatabase()).getIdListDao()
                            .removeId("projectIds", tagId);

                    ArrayList<String> columns = new ArrayList<>();
                    columns.add("tagPOID");

                    TransDaoFactory.getInstance(accountBook.getDatabase()).getColumnDao()
                            .clearColumns(columns, tagId);
                }
            }
            // Success is marked only after every step has returned normally.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

        // The event is sent after endTransaction, so listeners read the finished state.
        notifyDataChanged(tagType);
        return deleted;
    }

    /**
     * This static helper maps null to null and otherwise copies six fields, and every lookup here
     * goes through it.
     */
    public static ProjectVo convertToProjectVo(Tag tag) {
        if (tag == null) return null;
        ProjectVo projectVo = new ProjectVo();
        projectVo.setId(tag.getId());
        projectVo.setName(tag.getName());
        projectVo.setType(tag.getType());
        projectVo.setOrdered(tag.getOrdered());
        projectVo.setHidden(tag.isHidden());
        projectVo.setIconName(tag.getIconName());

        return projectVo;
    }

    @Override
    public void moveTag(long tagId, int offset, int tagType, boolean isNotifyDataChanged) {
        // The && means moveTag always runs, and the event is sent only when it returns true and
        // the flag is set.
        if (tagDao.moveTag(tagId, offset) && isNotifyDataChanged) {
            notifyDataChanged(tagType);
        }
    }

    @Override
    public long saveTag(Tag tag) {
        // The current time is stamped before the insert so that the stored row carries it, and the
        // returned value is the id from the DAO.
        tag.setLastUpdateTime(DateUtils.getCurrentTimeInMillis());
        long tagId = tagDao.insertTag(tag);
        notifyDataChanged(tag.getType());
        return tagId;
    }

    @Override
    public void deleteTags(long[] tagIds, int tagType) {
        try {
            beginTransaction();
            transactionDao.deleteTransactions(tagIds);
            transactionDao.deleteTransactionsByIds(tagIds);
            tagDao.deleteTags(tagIds);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The events are sent from finally, so they go out even when a step throws, and here
            // type 2 means member while any other value means project.
            if (tagType == 2) {
                sendEvent("updateMember");
            } else {
                sendEvent("updateProject");
            }
        }
    }

    @Override
    public boolean updateTag(Tag tag) {
        boolean ret = tagDao.updateTag(tag);
        notifyDataChanged(tag.getType());
        return ret;
    }

    @Override
    public void updateTagSortOrder(LongSparseArray<Integer> idToSortOrders, int tagType, boolean force) {
        // The size is read once and entries are walked by index, so {5→0, 9→1} sets tag 5 to order
        // 0 and tag 9 to order 1 inside one transaction, while an empty array runs an empty
        // transaction.
        final int size = idToSortOrders.size();
        try {
            beginTransaction();
            for (int i = 0; i < size; i++) {
                long id = idToSortOrders.keyAt(i);
                int sortOrder = idToSortOrders.valueAt(i);
                tagDao.updateTagOrder(id, sortOrder);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        // Without force no event is sent, even when orders have changed.
        if (force) {
            notifyDataChanged(tagType);
        }

    }

    private void notifyDataChanged(int tagType) {
        // type 1 is a project, any other type is treated as a member
        if (tagType == 1) {
            sendEvent("updateProject");
        } else {
            sendEvent("updateMember");
        }
    }
}
