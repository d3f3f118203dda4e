/*
 * Mutable holder of account, project, category and corporation selections, their to-side
 * counterparts, separate from- and target projects, and two boolean flags. It has no logic of its
 * own. Accessors read and write the public fields directly, with no validation or copying. Every
 * field starts as null or false.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

public class TransactionQueryFilter {
    /**
     * selectAll and enabled are plain flags; no method here reads them to change what the other
     * getters return.
     */
    public boolean selectAll;
    /**
     * Each setter writes one field only; for example, setAccount leaves toAccount as it was.
     */
    public AccountVo account;
    public ProjectVo project;
    public CategoryVo category;
    public AccountVo toAccount;
    public CategoryVo toCategory;
    public CorporationVo corporation;
    public boolean enabled;
    public CorporationVo toCorporation;
    public ProjectVo toProject;
    /**
     * fromProject and targetProject are stored apart from project and toProject, and nothing here
     * keeps the four in agreement.
     */
    public ProjectVo fromProject;
    public ProjectVo targetProject;

    /**
     * Getters return the stored reference itself, which may be null.
     */
    public AccountVo getAccount() {
        return this.account;
    }

    public CorporationVo getCorporation() {
        return this.corporation;
    }

    public AccountVo getToAccount() {
        return this.toAccount;
    }

    public CategoryVo getToCategory() {
        return this.toCategory;
    }

    public CorporationVo getToCorporation() {
        return this.toCorporation;
    }

    public ProjectVo getTargetProject() {
        return this.targetProject;
    }

    public ProjectVo getFromProject() {
        return this.fromProject;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ProjectVo getToProject() {
        return this.toProject;
    }

    public CategoryVo getCategory() {
        return this.category;
    }

    public ProjectVo getProject() {
        return this.project;
    }

    public boolean isSelectAll() {
        return this.selectAll;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setCorporation(CorporationVo corporation) {
        this.corporation = corporation;
    }

    public void setToAccount(AccountVo toAccount) {
        this.toAccount = toAccount;
    }

    public void setToCategory(CategoryVo toCategory) {
        this.toCategory = toCategory;
    }

    public void setToCorporation(CorporationVo toCorporation) {
        this.toCorporation = toCorporation;
    }

    public void setTargetProject(ProjectVo targetProject) {
        this.targetProject = targetProject;
    }

    public void setFromProject(ProjectVo fromProject) {
        this.fromProject = fromProject;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setToProject(ProjectVo toProject) {
        this.toProject = toProject;
    }

    public void setCategory(CategoryVo category) {
        this.category = category;
    }

    public void setProject(ProjectVo project) {
        this.project = project;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
