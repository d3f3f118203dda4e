package unnamed;

/**
 * One built-in account group (a row of AccountGroupCache): id, name, parent id, depth (0 root,
 * 1 top group, 2 sub group) and type (0 asset, 1 liability, 2 credit). The static part names the
 * sub groups with ids in 20..37 that are ordinary accounts rather than special ones, and those whose
 * accounts the account queries list.
 */
public class AccountGroupIds {

    /**
     * Ids in 20..37 that are not special groups (children of the liability group 12).
     */
    public static final int[] ids = {21, 22};

    public static final int[] excludedIds = ids;

    /**
     * Ids in 20..37 whose accounts the account queries list (AccountDaoImpl's group filter): the
     * liability sub groups 21 and 22, and the investment sub groups 24 (fund) and 25 (stock) that
     * the add-account and investment pages use.
     */
    public static final int[] INCLUDED_GROUP_IDS = {21, 22, 24, 25};

    /**
     * Title of the liability group 14's total and header.
     */
    public static final String LIABILITY_GROUP_NAME = "负债";

    public static final String NET_DEBT_GROUP_NAME = LIABILITY_GROUP_NAME;

    public static final String SPECIAL_GROUP_NAME = LIABILITY_GROUP_NAME;

    private final long id;
    private final String name;
    private final long parentId;
    private final int depth;
    private final int type;

    public AccountGroupIds(long id, String name, long parentId, int depth, int type) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.depth = depth;
        this.type = type;
    }

    /**
     * The first top group (2), used for ids no entry knows.
     */
    public static AccountGroupIds getDefault() {
        return AccountGroupCache.getEntry(2);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getDepth() {
        return depth;
    }

    public int getType() {
        return type;
    }

    /**
     * The root and every top group have sub groups; sub groups have none.
     */
    public boolean hasChildren() {
        return depth < 2;
    }
}
