package unnamed;

/**
 * An account row of the basic-data search: whether its group shows the account hierarchy, whether it has sub
 * accounts and whether it is in sub-account mode.
 */
public class TimedFlagState extends BasicDataSearchItem {

    public boolean hierarchyEnabled = false;
    public boolean hasSubAccounts = false;
    public boolean subAccountMode = false;

    public boolean isHierarchyEnabled() {
        return hierarchyEnabled;
    }

    public boolean hasSubAccounts() {
        return hasSubAccounts;
    }

    public boolean isSubAccountMode() {
        return subAccountMode;
    }

    public void setHierarchyEnabled(boolean hierarchyEnabled) {
        this.hierarchyEnabled = hierarchyEnabled;
    }

    public void setHasSubAccounts(boolean hasSubAccounts) {
        this.hasSubAccounts = hasSubAccounts;
    }

    public void setSubAccountMode(boolean subAccountMode) {
        this.subAccountMode = subAccountMode;
    }
}
