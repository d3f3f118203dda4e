package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

import java.util.List;

/**
 * Accounts, corporations and projects each have separate queries for active and deleted rows.
 */
public interface BookDataSource {

    List<AccountVo> getAccounts();

    List<CategoryVo> getCategories(int childCategoryDefinitions);

    List<CorporationVo> getActiveCorporations();

    List<CorporationVo> getDeletedCorporations();

    List<ProjectVo> getProjects();

    List<ProjectVo> getDeletedProjects();

    List<AccountVo> getDeletedAccounts();

    List<Long> getCategoryIds();

    List<Long> getAccountIds();

    /**
     * Projects, accounts and corporations have both update and save methods. Categories have only
     * save.
     */
    void updateProjects(List<ProjectVo> syncLocalData);

    List<Long> getTemplateIds();

    void saveProjects(List<ProjectVo> projectVos);

    List<Long> getProjectIds();

    void saveAccounts(List<AccountVo> mAccountList);

    void updateAccounts(List<AccountVo> syncLocalData);

    void updateCorporations(List<CorporationVo> corporationVos);

    List<CorporationVo> getCorporations();

    void saveCorporations(List<CorporationVo> corporations);

    List<Long> getLegacyIds();

    void saveCategories(List<CategoryVo> mCategoryList);
}
