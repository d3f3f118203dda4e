/*
 * Holds one point of a line chart: a date range, the summed amount for that range, a ratio and the
 * x-axis label. Each constructor fills a different subset of fields. The two-date constructor
 * starts the amount at zero, while the label-and-amount constructor leaves both dates null.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 容器类，主要存储折线图的一个节点属性
 */
public class DateRangeAmount {
    //日期区域，其中beginDate代表该区域的开始时间
    public Date beginDate;
    //日期区域，其中endDate代表该区域的结束时间
    public Date endDate;
    //当前区域内的金额总和
    public BigDecimal amount;

    //当前占比
    public double ratio;

    //该节点在x轴上的名称
    public String xCoordinate;

    public DateRangeAmount(Date beginDate, Date endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        // Starting from BigDecimal.ZERO lets callers add amounts into the range without a null
        // check.
        this.amount = BigDecimal.ZERO;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getXCoordinate() {
        return xCoordinate;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }




    /**
     * 用于出错时返回，其中占位数据不要使用，否则可能业务处理异常
     */
    public static DateRangeAmount createInvalid() {
        // The result has label "wrong", a zero amount and null dates, so any code that reads its
        // dates, toString included, gets a NullPointerException.
        return new DateRangeAmount("wrong", BigDecimal.ZERO);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(16);
        // Both beginDate and endDate must be non-null here, since getTime is called on each before
        // formatting.
        return builder.append("beginDate:").append(DateUtil.formatMillis(beginDate.getTime()))
                .append("--endDate:").append(DateUtil.formatMillis(endDate.getTime()))
                .append("--Amount:").append(amount)
                .append("--xCoordinate:").append(xCoordinate)
                .toString();
    }

    public DateRangeAmount(Date beginDate, Date endDate, BigDecimal amount) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.amount = amount;
    }

    public DateRangeAmount(String xCoordinate, BigDecimal amount) {
        this.xCoordinate = xCoordinate;
        this.amount = amount;
    }

    public DateRangeAmount(Date beginDate, Date endDate, String xCoordinate, BigDecimal amount) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.xCoordinate = xCoordinate;
        this.amount = amount;
    }
}
