package unnamed;

import com.beltezo.utils.DateUtils;
import com.zenlanix.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * P2P holdings, each with a summary (AffineMatrix) built from its records.
 */
public class InvestP2pHoldingServiceImpl extends DataManagerBridge implements InvestP2pHoldingService {
    public static final String LOG_TAG = "InvestP2pHoldingServiceImpl";

    public RecordStore p2pHoldingDao;

    public BookRecordContract investP2pRecordService;

    public InvestP2pHoldingServiceImpl(ServiceContext context) {
        super(context);
        this.p2pHoldingDao = DaoManager2.getInstance(context.getContext()).getP2pHoldingDao();
        this.investP2pRecordService = BookServiceHolder.forBook(context).getInvestP2pRecordService();
    }

    @Override
    public boolean deleteById(long holdingId) {
        boolean result = false;
        try {
            beginTransaction();
            boolean deleteRecordSuccess = true;
            if (investP2pRecordService.getRecordCount(holdingId) > 0) {
                deleteRecordSuccess = investP2pRecordService.removeRecord(holdingId);
            }
            boolean deleteHoldingSuccess = false;
            if (deleteRecordSuccess && (holdingId <= 0 || p2pHoldingDao.findEntry(holdingId) != null)) {
                deleteHoldingSuccess = p2pHoldingDao.delete(holdingId);
            }
            result = deleteRecordSuccess && deleteHoldingSuccess;
            if (result) {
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
    public List<SyncRecord> listP2pHoldings() {
        List<RecordItem2> holdings = p2pHoldingDao.getAllEntries();
        List<SyncRecord> result = new ArrayList<>(holdings == null ? 0 : holdings.size());
        if (holdings != null) {
            for (RecordItem2 holding : holdings) {
                SyncRecord vo = toHoldingVo(holding);
                fillRecordSummary(holding.getRecordId(), vo);
                result.add(vo);
            }
        }
        return result;
    }

    @Override
    public SyncRecord getP2pHolding(long holdingId) {
        RecordItem2 holding = p2pHoldingDao.findEntry(holdingId);
        if (holding == null) {
            return null;
        }
        SyncRecord vo = toHoldingVo(holding);
        fillRecordSummary(holdingId, vo);
        return vo;
    }

    /**
     * The summary is set only when records exist; it holds the sums InvestmentDetailPresenter
     * shows (profit, principal, assets, prepaid capital, cumulative profit) and the fewest days
     * left to a record's end.
     */
    public final void fillRecordSummary(long holdingId, SyncRecord vo) {
        List<BookRecordVo> records = investP2pRecordService.listRecordsByBookId(holdingId);
        if (records == null || records.isEmpty()) {
            return;
        }
        AffineMatrix data = new AffineMatrix();
        int remainingDays = Integer.MAX_VALUE;
        for (BookRecordVo record : records) {
            data.scaleX += record.getPaidInterest();
            data.skewY += record.getAmount();
            data.skewX += record.getAmount() - record.getFee();
            data.translateX += record.getPaidAmount();
            data.translateY += record.getExtraInterest();
            int days = (int) ((record.getEndTime() - DateUtils.getTodayStartTime()) / 86400000L);
            if (days < remainingDays) {
                remainingDays = days;
            }
        }
        data.scaleY = data.scaleX + data.skewY;
        data.segmentCount = remainingDays;
        vo.setOwner(data);
    }

    /**
     * Reads the row as InvestP2pHoldingDao fills it: name = theCode, code = theName, icon = memo,
     * amount = FCreateTime.
     */
    public final SyncRecord toHoldingVo(RecordItem2 holding) {
        SyncRecord vo = new SyncRecord();
        vo.setTitle(holding.getName());
        vo.setSummary(holding.getCode());
        vo.setTag(holding.getIcon());
        vo.setType(holding.getType());
        vo.setUpdateTime(holding.amount);
        return vo;
    }
}
