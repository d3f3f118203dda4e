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

    // The names the add-trans pages call. Each kind keeps two recent lists (LocalRecentService's
    // types, read back by RecentItemDao): tag type 1 = projects (recent type 2, save) and tag type 2
    // = members (type 3, update); trading entity type 2 = merchants (type 1, save) and type 3 =
    // creditors (type 4, update).

    default void saveRecentProjects(List<ProjectVo> projects) {
        saveProjects(projects);
    }

    default void saveRecentMembers(List<ProjectVo> members) {
        updateProjects(members);
    }

    default void saveRecentCorporations(List<CorporationVo> corporations) {
        saveCorporations(corporations);
    }

    default void saveRecentCreditors(List<CorporationVo> creditors) {
        updateCorporations(creditors);
    }
}
