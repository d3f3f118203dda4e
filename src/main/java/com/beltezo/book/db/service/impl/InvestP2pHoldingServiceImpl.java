/*
 * Builds P2P holding views and deletes holdings together with their records. Holdings from
 * P2pHoldingDao are copied into P2pHoldingVo objects, then fillRecordSummary pulls each holding's
 * records through InvestP2pRecordService and sums them into a P2pHoldingData summary. Deletion
 * removes records through the same service before the holding, inside one transaction that is
 * marked successful only when both steps pass.
 */
package com.beltezo.book.db.service.impl;

import com.zenlanix.tlog.TLog;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.P2pHoldingDao;
import com.beltezo.book.db.dao.P2pRecordDao;
import com.beltezo.book.db.model.invest.P2pHolding;
import com.beltezo.book.db.model.invest.P2pHoldingData;
import com.beltezo.book.db.model.invest.P2pHoldingVo;
import com.beltezo.book.db.model.invest.P2pRecordVo;
import com.beltezo.book.db.service.InvestP2pHoldingService;
import com.beltezo.book.db.service.InvestP2pRecordService;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestP2pHoldingServiceImpl extends DataManagerBridge implements InvestP2pHoldingService {
    public static final String LOG_TAG = "InvestP2pHoldingServiceImpl";

    public P2pHoldingDao p2pHoldingDao;
    public P2pRecordDao p2pRecordDao;

    /**
     * Taken from ServiceFactory's shared instance rather than the bridge; used for counting,
     * deleting and listing a holding's records.
     */
    public InvestP2pRecordService investP2pRecordService;


    public InvestP2pHoldingServiceImpl(ServiceContext bridge) {
        super(bridge);
        DaoFactory daoFactory = DaoFactory.getInstance(bridge.getContext());

        this.p2pHoldingDao = daoFactory.getP2pHoldingDao();
        this.p2pRecordDao = daoFactory.getP2pRecordDao();
        this.investP2pRecordService = ServiceFactory.getInstance().getInvestP2pRecordService();
    }

    @Override
    public boolean isHoldingExists(long holdingId) {
        // Returns true only when the holding's records, if any, and the holding itself were
        // deleted; any exception returns false.
        boolean result = false;
        try {
            beginTransaction();
            // Starts true, so a holding with no records goes straight to the holding delete.
            boolean deleteRecordSuccess = true;
            int p2pRecordCount = investP2pRecordService.countP2pRecords(holdingId);
            if (p2pRecordCount > 0) {
                deleteRecordSuccess = investP2pRecordService.deleteP2pRecord(holdingId);
            }
            boolean deleteHoldingSuccess = false;
            // For a positive id, hasP2pHolding must report true before delete is called; a zero or
            // negative id skips that check. Example: id 5 with no records and an existing holding
            // ends with result true.
            if (deleteRecordSuccess && ((holdingId > 0) ? p2pHoldingDao.hasP2pHolding(holdingId) : true)) {
                deleteHoldingSuccess = p2pHoldingDao.delete(holdingId);
            }
            result = deleteRecordSuccess && deleteHoldingSuccess;
            if (result) {
                // Unless both deletes succeed, the transaction is left unmarked and false is
                // returned.
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            TLog.exception("", "book", LOG_TAG, e);
            return false;
        } finally {
            endTransaction();
        }

        return result;
    }

    
    @Override
    public List<P2pHoldingVo> listP2pHoldings() {
        List<P2pHolding> p2pHoldings = p2pHoldingDao.getAllP2pHoldings();
        // With no holdings, a new empty list is returned rather than null.
        if (CollectionUtils.isEmpty(p2pHoldings)) {
            return new ArrayList<P2pHoldingVo>(0);
        }
        List<P2pHoldingVo> p2pHoldingVos = new ArrayList<P2pHoldingVo>(p2pHoldings.size());
        for (P2pHolding p2pHolding : p2pHoldings) {
            P2pHoldingVo p2pHoldingVo = toP2pHoldingVo(p2pHolding);
            // Each holding costs one record query through fillRecordSummary.
            fillRecordSummary(p2pHoldingVo);
            p2pHoldingVos.add(p2pHoldingVo);
        }

        return p2pHoldingVos;
    }

    @Override
    public P2pHoldingVo findP2pHolding(long holdingId) {
        P2pHolding p2pHolding = p2pHoldingDao.getP2pHolding(holdingId);
        if (p2pHolding == null) {
            return null;
        }
        P2pHoldingVo p2pHoldingVo = toP2pHoldingVo(p2pHolding);
        fillRecordSummary(p2pHoldingVo);
        return p2pHoldingVo;
    }

    public final void fillRecordSummary(P2pHoldingVo p2pHoldingVo) {
        // With no records, no holding data is set here.
        List<P2pRecordVo> p2pRecordVos = investP2pRecordService.listP2pRecordsByHolding(p2pHoldingVo.getId());
        if (CollectionUtils.isNotEmpty(p2pRecordVos)) {
            P2pHoldingData p2pHoldingData = new P2pHoldingData();
            // Seeded with Integer.MAX_VALUE so the first record's day count always replaces it.
            int interestDays = Integer.MAX_VALUE;
            for (P2pRecordVo p2pRecordVo : p2pRecordVos) {
                p2pHoldingData.totalPrincipal += p2pRecordVo.getPrincipal();
                // Pending interest is interest minus interest already received, summed over all
                // records.
                p2pHoldingData.pendingInterest += p2pRecordVo.getInterest() - p2pRecordVo.getReceivedInterest();
                p2pHoldingData.totalInterest += p2pRecordVo.getInterest();
                // Total amount is principal plus interest; fee and reward are summed separately
                // and left out of it.
                p2pHoldingData.totalAmount += p2pRecordVo.getPrincipal() + p2pRecordVo.getInterest();
                p2pHoldingData.totalFee += p2pRecordVo.getFee();
                p2pHoldingData.totalReward += p2pRecordVo.getReward();

                // 距到期的天数，取所有记录中最小的
                int recordInterestDay = (int) ((p2pRecordVo.getDueTime() - DateUtils.getTodayStartTime()) / 86400000L);
                if (recordInterestDay < interestDays) {
                    interestDays = recordInterestDay;
                }
            }
            p2pHoldingData.interestDays = interestDays;
            p2pHoldingVo.setHoldingData(p2pHoldingData);
        }
    }
    
    public final P2pHoldingVo toP2pHoldingVo(P2pHolding p2pHolding) {
        // Copies id, name, platform id, type and create time; the input must be non-null, which
        // findP2pHolding checks before calling.
        P2pHoldingVo p2pHoldingVo = new P2pHoldingVo();
        p2pHoldingVo.setId(p2pHolding.getId());
        p2pHoldingVo.setName(p2pHolding.getName());
        p2pHoldingVo.setPlatformId(p2pHolding.getPlatformId());
        p2pHoldingVo.setType(p2pHolding.getType());
        p2pHoldingVo.setCreateTime(p2pHolding.getCreateTime());

        return p2pHoldingVo;
    }
}
