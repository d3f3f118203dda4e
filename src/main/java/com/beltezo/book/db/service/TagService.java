/*
 * Declares tag operations over Tag values: lookups that return ProjectVo, ordering and moves, bulk
 * deletion by a long[] of ids, and TagWrapper lists.
 */
package com.beltezo.book.db.service;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.Tag;
import com.beltezo.book.db.model.TagWrapper;

import java.util.List;

public interface TagService {

    boolean isTagNameUsed(String tagName, String categoryId, int projectId);

    boolean isTagDeleted(long tagId);

    void moveTag(long tagId, int type, int sortOrder, boolean addMode);

    void deleteTags(long[] tagIdArray, int isMult);

    List<TagWrapper> listTagWrappers(int projectId, boolean realLoad);

    boolean isTagInUse(long tagId, int isMult);

    Tag findTagById(long tagId);

    boolean updateTag(Tag tag);

    long countTagsByParent(long tagId);

    /**
     * LongSparseArray maps primitive long keys to Integer values, so many new tag orders are
     * applied in one call.
     */
    void updateTagSortOrder(LongSparseArray<Integer> orders, int isMult, boolean addMode);

    /**
     * Returns a raw double array, and this signature fixes neither its length nor the meaning of
     * each slot.
     */
    double[] getTagAmounts(int isExpense, boolean includeHidden);

    ProjectVo findTagProjectByName(String projectName);


    List<ProjectVo> listTagProjects(int id, boolean mode);

    ProjectVo getTagProject(long projectId);

    ProjectVo findTagProjectByCode(String projectCode);

    /**
     * Returns a long, while updateTag returns a boolean, so callers of the two get different kinds
     * of result.
     */
    long saveTag(Tag tagVo);
}
