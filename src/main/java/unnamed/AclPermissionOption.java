package unnamed;

public final class AclPermissionOption {
    public AclPermissionVo value;
    public boolean selected;

    /**
     * Returns the permission code, or null when value is unset.
     */
    public String getDisplayName() {
        if (value != null) {
            return value.getCode();
        }
        return null;
    }
}
