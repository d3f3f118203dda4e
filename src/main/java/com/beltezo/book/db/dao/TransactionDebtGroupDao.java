/*
 * Declares storage of TransactionDebtGroup records by group id: insert, create, update, rename,
 * clearing a group's items and delete. It also provides a String-keyed summary map and migrate-in
 * details for a target group.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.LoanMigrateInDetailVo;
import com.beltezo.book.db.model.TransactionDebtGroup;

import java.util.List;
import java.util.Map;

/**
 * 债务组
 */
public interface TransactionDebtGroupDao {

    boolean updateDebtGroup(TransactionDebtGroup group);

    long insertDebtGroup(TransactionDebtGroup group);

    void deleteDebtGroup(long groupId);

    long createDebtGroup(TransactionDebtGroup group);

    boolean renameDebtGroup(long groupId, String name);

    void clearDebtGroupItems(long groupId);

    TransactionDebtGroup getDebtGroup(long groupId);

    List<TransactionDebtGroup> getAllDebtGroups();

    Map<String, Object> getGroupSummary();

    /**
     * groupIds is a single String, not an array, so callers pass the ids already joined into one
     * value.
     */
    List<LoanMigrateInDetailVo> getMigrateInDetails(long targetGroupId, String groupIds);
}
