/*
 * Holds one fund's figures as public fields with a matching getter and setter for each, and
 * contains no logic or validation.
 */
package unnamed;

/**
 * Every field is public, so code can read or write it directly without going through the
 * accessors.
 */
public class FundInfo {

	public String fundName; //基金名称
	public String fundCode; //基金代码
	/**
	 * Amounts and values are stored as double, so sums and differences can carry binary rounding
	 * errors.
	 */
	public double unitNetValue;  //单位净值
	public double accumulatedReturn; //累计收益
	public double netValue; //资产净值
	public double totalAmount; //买入总金额
	/**
	 * updateTime and timestamp are plain longs; no unit or time zone is enforced here.
	 */
	public long updateTime; //变更时间
	public double previousValue; //昨日净值
	public String category; //基金分类
	public int rank; //排序次序
	/**
	 * Stays 0 until a caller sets it; nothing in this class fills it automatically.
	 */
	public long timestamp; //创建时间
	public double weight; //基金权重

	public double getUnitNetValue() {
		return unitNetValue;
	}

	public void setUnitNetValue(double unitNetValue) {
		this.unitNetValue = unitNetValue;
	}

	public double getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(double previousValue) {
		this.previousValue = previousValue;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public double getNetValue() {
		return netValue;
	}

	public void setNetValue(double netValue) {
		this.netValue = netValue;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public double getAccumulatedReturn() {
		return accumulatedReturn;
	}

	public void setAccumulatedReturn(double accumulatedReturn) {
		this.accumulatedReturn = accumulatedReturn;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
