package com.beltezo.model.invest;

/**
 * 超级流水的分组（按周、月、分类等）：标题、收支合计与排序时间。
 */
public class SuperTransGroupVo {

    private final String key;
    private String title;
    private String subTitle;
    private double incomeSum;
    private double payoutSum;
    private double maxSum;
    private String incomeLabel;
    private String payoutLabel;
    private long sortTime;
    private boolean isPayout;

    public SuperTransGroupVo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getIncomeSum() {
        return incomeSum;
    }

    public void setIncomeSum(double incomeSum) {
        this.incomeSum = incomeSum;
    }

    public double getPayoutSum() {
        return payoutSum;
    }

    public void setPayoutSum(double payoutSum) {
        this.payoutSum = payoutSum;
    }

    public double getMaxSum() {
        return maxSum;
    }

    public void setMaxSum(double maxSum) {
        this.maxSum = maxSum;
    }

    public String getIncomeLabel() {
        return incomeLabel;
    }

    public void setIncomeLabel(String incomeLabel) {
        this.incomeLabel = incomeLabel;
    }

    public String getPayoutLabel() {
        return payoutLabel;
    }

    public void setPayoutLabel(String payoutLabel) {
        this.payoutLabel = payoutLabel;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public boolean isPayout() {
        return isPayout;
    }

    public void setIsPayout(boolean isPayout) {
        this.isPayout = isPayout;
    }
}
