package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The global stock list (StockRecordServiceImpl).
 */
public interface StockService {
    boolean saveStocks(ArrayList<MediaTrack> stocks);

    int getStockCount();

    MediaTrack findStockByCode(String stockCode);

    ArrayList<MediaTrack> getAllStocks();

    // The forms the book services call.
    default MediaTrack getStock(String stockCode) {
        return findStockByCode(stockCode);
    }

    default MediaTrack findByName(String name) {
        for (MediaTrack stock : getAllStocks()) {
            if (stock != null && TextUtils.equals(stock.getName(), name)) {
                return stock;
            }
        }
        return null;
    }
}
