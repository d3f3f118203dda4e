package unnamed;

/**
 * One fund holding row (t_invest_fund_holding): the holding columns of FundRecord plus the fund's code and type.
 */
public class FundAccountVo extends FundRecord {
    public String fundCode;
    public int fundType;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public int getFundType() {
        return fundType;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }
}
