/*
 * Holds one fund's values (category, record id, code, name, nav, net asset, dates, type) as public
 * mutable fields with plain accessors. The class is abstract, so only a subclass can be created,
 * and it is marked deprecated; it has no logic beyond storing and returning values.
 */
package unnamed;

/**
 * 基金数据实体
 */
@Deprecated
public abstract class FundRecord2 {
    public FundCategory fundClass;

    public long recordId;

    public String fundCode;

    public String name;

    public double nav;

    /**
     * netAsset has a getter but no setter, so callers that need to change it write the public
     * field directly.
     */
    public double netAsset;

    public long netAssetDate;

    public int type;
    /**
     * lastUpdateTime, like netAsset, has only a getter; it can still be written through the public
     * field.
     */
    public long lastUpdateTime;

    public FundCategory getFundClass() {
        return fundClass;
    }

    public String getFundCode() {
        return fundCode;
    }

    public double getNav() {
        return nav;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public double getNetAsset() {
        return netAsset;
    }

    public int getType() {
        return type;
    }

    public long getNetAssetDate() {
        return netAssetDate;
    }

    public void setFundClass(FundCategory fundClass) {
        this.fundClass = fundClass;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setNav(double nav) {
        this.nav = nav;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAssetDate(long netAssetDate) {
        this.netAssetDate = netAssetDate;
    }

    public void setType(int type) {
        this.type = type;
    }

}
