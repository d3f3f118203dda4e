/*
 * Mutable holder for one quote, whose public fields are read and written with no checks or
 * conversion. The fund-named accessors at the end alias these same fields, so a fund record and a
 * price quote share storage and a write through one name shows through the other. For example,
 * setNav(1.5) makes getMaxValue() return 1.5.
 */
package unnamed;

public class PriceQuote {
    /**
     * updateTime and timestamp are separate fields: lastUpdateTime maps to the first and
     * netAssetDate to the second.
     */
    public long updateTime;
    /**
     * 编号
     */
    public String code;
    public double minValue;
    public double maxValue;
    /**
     * openValue and closeValue have setters but no getters under these names; they are read
     * through getPerMillionFundNetRevenue and getOnThe7thOfTheYearYield.
     */
    public double openValue;
    public double closeValue;
    public long timestamp;
    public double highPrice;
    public double lowPrice;
    public String label;
    /**
     * precision doubles as the fund type, so a value stored with setType comes back from
     * getPrecision.
     */
    public int precision;
    public String unit;

    /**
     * 获取最大值
     */
    public double getMaxValue() {
        return maxValue;
    }

    /**
     * 获取单位
     */
    public String getUnit() {
        return unit;
    }

    /**
     * 获取数据精度
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * Gets update time.
     *
     * @return the update time
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 获取编号
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取最小值
     */
    public double getMinValue() {
        return minValue;
    }

    public long getTimestamp() {
        return timestamp;
    }


    /**
     * 获取最高价格
     */
    public double getHighPrice() {
        return highPrice;
    }

    /**
     * 获取最低价格
     */
    public double getLowPrice() {
        return lowPrice;
    }

    public String getLabel() {
        return label;
    }

    public void setMaxValue(double value) {
        maxValue = value;
    }

    public void setOpenValue(double value) {
        openValue = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCloseValue(double closeValue) {
        this.closeValue = closeValue;
    }

    // A t_fund row (FundTableDaoImpl) fills the quote through these names: code holds the fund name, unit the
    // fund code, precision the fund type, label the pinyin code, minValue the net asset value.
    public String getName() { return code; }

    /**
     * setName overwrites code, so setting a name replaces any quote code already stored.
     */
    public void setName(String value) { this.code = value; }

    public String getFundCode() { return unit; }

    public void setFundCode(String value) { this.unit = value; }

    public int getType() { return precision; }

    public void setType(int value) { this.precision = value; }

    public double getNetAsset() { return minValue; }

    public void setNetAsset(double value) { this.minValue = value; }

    public long getNetAssetDate() { return timestamp; }

    public void setNetAssetDate(long value) { this.timestamp = value; }

    /**
     * Nav uses maxValue, while net asset value uses minValue, so the two never share a slot.
     */
    public double getNav() { return maxValue; }

    public void setNav(double value) { this.maxValue = value; }

    public double getPerMillionFundNetRevenue() { return openValue; }

    public void setPerMillionFundNetRevenue(double value) { this.openValue = value; }

    public double getOnThe7thOfTheYearYield() { return closeValue; }

    public void setOnThe7thOfTheYearYield(double value) { this.closeValue = value; }

    public long getLastUpdateTime() { return updateTime; }

    public void setLastUpdateTime(long value) { this.updateTime = value; }

    /**
     * Seller and buyer rates share highPrice and lowPrice, so a fund record filled with rates also
     * changes the reported high and low prices.
     */
    public double getSellerRate() { return highPrice; }

    public void setSellerRate(double value) { this.highPrice = value; }

    public double getBuyerRate() { return lowPrice; }

    public void setBuyerRate(double value) { this.lowPrice = value; }

    public String getPinyinCode() { return label; }

    public void setPinyinCode(String value) { this.label = value; }
}
