package unnamed;

public class AccountOrgItem implements Indexed {

    public String indexKey;
    public String sortKey;
    public String name;

    public String getSortKey() {
        return sortKey;
    }

    @Override
    public String getIndex() {
        return indexKey;
    }

    public String getName() {
        return name;
    }

    /**
     * The "常用" and "#" keys share Integer.MIN_VALUE. Every other key, null included, gets 0.
     * Comparing orders by subtraction would overflow for MIN_VALUE.
     */
    @Override
    public int getOrder() {

        if("常用".equals(indexKey)) {
        	return Integer.MIN_VALUE;
        }
        if("#".equals(indexKey)) {
        	return Integer.MIN_VALUE;
        }
        return 0;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setIndexKey(String indexKey) {
        this.indexKey = indexKey;
    }

    public void setName(String name) {
        this.name = name;
    }
}
