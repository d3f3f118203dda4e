/*
 * View contract that receives filter, sticker, text and template lists, loading and progress
 * state, and a time range. mergeBitmaps takes background, layer and result bitmaps and returns a
 * Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public interface ImageEditorView extends RefreshListener {
    void showFilters(List<PriceItem> data);

    void updateTimeRange(long start, long end);

    void setLoading(boolean isLoading);

    void showProgress(int progress);

    Bitmap mergeBitmaps(Bitmap background, Bitmap layer, Bitmap result);

    void clearSelection();

    void showStickers(List<TradeRecord3> stickers);

    void showTexts(List<AmountBean> texts);

    void showTemplates(List<RecurringTransaction> tagsNewCache);

    void reset();
}
