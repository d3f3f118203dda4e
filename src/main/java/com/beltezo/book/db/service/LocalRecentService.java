/*
 * Declares storage of recent and frequent accounts, categories, corporations and projects. Writes
 * take whole lists of value objects through save or replace calls. Reads return either those value
 * objects or only their long ids. The interface keeps no state of its own.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

import java.util.List;

/**
 * 本地记账可用常用项目
 *
 */
public interface LocalRecentService {

    void saveRecentProjects(List<ProjectVo> catIds);

    List<CorporationVo> listRecentCorporations();

    void saveRecentCorporations(List<CorporationVo> sortMap);

    List<Long> listRecentProjectIds();

    void replaceRecentProjects(List<ProjectVo> projects);

    /**
     * Tags appear here only as a list of ids, with no save call or value-object read for them.
     */
    List<Long> listRecentTagIds();

    List<CorporationVo> listFrequentCorporations();

    List<AccountVo> listRecentAccounts();

    List<CorporationVo> listPinnedCorporations();

    /**
     * Of the list reads, only this one takes an argument, an int named week.
     */
    List<CategoryVo> listRecentCategories(int week);

    List<Long> listRecentAccountIds();

    List<ProjectVo> listRecentProjects();

    void saveRecentAccounts(List<AccountVo> recentProjectIds);

    List<ProjectVo> listFrequentProjects();

    void replaceRecentAccounts(List<AccountVo> accounts);

    List<AccountVo> listFrequentAccounts();

    List<Long> listRecentCategoryIds();

    void saveRecentCategories(List<CategoryVo> categories);

    void replaceRecentCorporations(List<CorporationVo> corporations);

    List<Long> listRecentCorporationIds();
}
