package unnamed;

import com.beltezo.book.db.model.invest.FundHolding;

import java.util.ArrayList;

/**
 * Service over the book's fund holdings (FundStore, the t_fund_holding DAO of DaoManager2). Writes send
 * "updateFundHolding" so investment screens reload.
 */
public class FundHoldingServiceImpl extends DataManagerBridge implements FundHoldingRepository {
    public FundStore fundStore;

    public FundHoldingServiceImpl(ServiceContext context) {
        super(context);
        fundStore = DaoManager2.getInstance(context.getOpenOptions()).getFundHoldingDao();
    }

    @Override
    public FundHolding findByCode(String fundCode) {
        return fundStore.findByFundCode(fundCode);
    }

    @Override
    public long saveHolding(FundHolding holding) {
        long id = fundStore.insertHolding(holding);
        notifyDataChanged("updateFundHolding");
        return id;
    }

    @Override
    public FundHolding getById(long id) {
        return fundStore.findById(id);
    }

    @Override
    public boolean recalculateHolding(long id) {
        return fundStore.refreshHolding(id);
    }

    @Override
    public boolean deleteHolding(long id) {
        boolean deleted = fundStore.deleteById(id);
        if (deleted) {
            notifyDataChanged("updateFundHolding");
        }
        return deleted;
    }

    @Override
    public ArrayList<FundHolding> getAllHoldings() {
        return fundStore.findAll();
    }

    @Override
    public boolean hasFundHolding() {
        return fundStore.hasHoldings();
    }

    @Override
    public double getTotalShares(long id, long startTime, long endTime) {
        return fundStore.sumTransactionShares(id, true, startTime, endTime)
                - fundStore.sumTransactionShares(id, false, startTime, endTime);
    }
}
