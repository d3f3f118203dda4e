/*
 * Plain holder for one method's call statistics: call count, total, minimum, average and maximum
 * duration, and the last call's timestamp. It computes nothing itself, so callers must keep
 * average and the extremes consistent with total and count.
 */
package unnamed;

/**
 * App的性能信息
 */
public class PerformanceStats {

    // 方法的名称
    public String name;
    // 调用次数
    public int count;
    // 总耗时
    public double total;
    // 最小耗时
    public double minValue;
    // 平均耗时
    public double average;
    // 最大耗时
    public double maxValue;
    // 最后调用的时间戳
    public long timestamp;

    /**
     * There are getters for neither name nor total; those public fields are read directly.
     */
    public int getCount() {
        return count;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getAverage() {
        return average;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
