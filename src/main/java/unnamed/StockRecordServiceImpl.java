/*
 * Stores and loads stock entries by converting between the caller-facing MediaTrack type and the
 * BoardItem records kept by a StockSource, which GlobalDaoFactory creates for the session. Writes
 * and bulk reads run between readable() and release(), and setSuccessful() is called only after
 * the work finishes. The two converters map the same ten fields in opposite directions, so a round
 * trip keeps them.
 */
package unnamed;

import com.beltezo.book.db.dao.global.GlobalDaoFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class StockRecordServiceImpl extends TransactionalServiceBase implements StockService {
    public StockSource dataService;

    public StockRecordServiceImpl(SQLiteManager.OpenOptions session) {
        super(session);
        this.dataService = GlobalDaoFactory.getInstance(session).createStockSource();
    }

    /**
     * Returns false for an empty input or when any step throws, logging the exception, and true
     * after addStocks returns; null entries are skipped, so a list holding only nulls still saves
     * an empty batch and returns true.
     */
    @Override
    public boolean saveStocks(ArrayList<MediaTrack> stocks) {
        ArrayList<BoardItem> stockRecords = new ArrayList();
        if (CollectionUtilsKt.isNotEmptyCollection(stocks)) {
            try {
                this.readable();
                this.dataService.isLoaded();
                Iterator iterator = stocks.iterator();

                while(iterator.hasNext()) {
                    MediaTrack stockInfo = (MediaTrack)iterator.next();
                    if (stockInfo != null) {
                        stockRecords.add(this.toStockRecord(stockInfo));
                    }
                }

                this.dataService.addStocks(stockRecords);
                this.setSuccessful();
            } catch (Exception e) {
                LogHelper.logCaught("", "book", "StockRecordServiceImpl", e);
                return false;
            } finally {
                // release() runs on every path, including the early return from the catch block.
                this.release();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getStockCount() {
        return this.dataService.getStockCount();
    }

    /**
     * A null record from the source comes back as null through toStockInfo.
     */
    @Override
    public MediaTrack findStockByCode(String stockCode) {
        BoardItem stock = this.dataService.findStockByCode(stockCode);
        return this.toStockInfo(stock);
    }

    /**
     * The records are fetched before readable(). Null records are skipped, and an exception inside
     * the loop is not caught here, so it propagates after release() runs.
     */
    @Override
    public ArrayList<MediaTrack> getAllStocks() {
        ArrayList<BoardItem> stockRecords = this.dataService.getAllStocks();
        ArrayList stocks = new ArrayList();

        try {
            this.readable();
            Iterator iterator = stockRecords.iterator();

            while(iterator.hasNext()) {
                BoardItem stockRecord = (BoardItem)iterator.next();
                if (stockRecord != null) {
                    stocks.add(this.toStockInfo(stockRecord));
                }
            }
            this.setSuccessful();
        } finally {
            this.release();
        }

        return stocks;
    }

    /**
     * Field pairing: subtitle to url, remark to path, title to name, createTime to startOffset,
     * count to status, rate to speed and amount to progress; type, startTime and endTime keep
     * their names. Null maps to null.
     */
    public final MediaTrack toStockInfo(BoardItem stockRecord) {
        if (null == stockRecord) {
            return null;
        } else {
            MediaTrack stock = new MediaTrack();
            stock.setUrl(stockRecord.getSubtitle());
            stock.setPath(stockRecord.getRemark());
            stock.setName(stockRecord.getTitle());
            stock.setStartOffset(stockRecord.getCreateTime());
            stock.setType(stockRecord.getType());
            stock.setStatus(stockRecord.getCount());
            stock.setStartTime(stockRecord.getStartTime());
            stock.setEndTime(stockRecord.getEndTime());
            stock.setSpeed(stockRecord.getRate());
            stock.setProgress(stockRecord.getAmount());
            return stock;
        }
    }

    /**
     * Exact inverse of toStockInfo, field by field; null maps to null.
     */
    public final BoardItem toStockRecord(MediaTrack stock) {
        if (null == stock) {
            return null;
        } else {
            BoardItem stockRecord = new BoardItem();
            stockRecord.setSubtitle(stock.getUrl());
            stockRecord.setRemark(stock.getPath());
            stockRecord.setTitle(stock.getName());
            stockRecord.setCreateTime(stock.getStartOffset());
            stockRecord.setType(stock.getType());
            stockRecord.setCount(stock.getStatus());
            stockRecord.setStartTime(stock.getStartTime());
            stockRecord.setEndTime(stock.getEndTime());
            stockRecord.setRate(stock.getSpeed());
            stockRecord.setAmount(stock.getProgress());
            return stockRecord;
        }
    }
}
