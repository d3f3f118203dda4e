package unnamed;

import android.content.Context;

import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.model.invest.TransFilterVo;

/**
 * Presenter side of the transaction multi-edit screens (TransMultiEditPresenter); the view side is
 * TransMultiEditView.
 */
public interface ProgressCallback {

    TransShareData getShareData();

    void search(String keywords);

    void clearSelection();

    void enterEditMode();

    void selectAll();

    void toggleGroup(int whichGroup);

    void restoreOriginalFilter();

    void refresh();

    void addSelectedIds(Context context);

    void toggleItem(int whichGroup, int whichChild);

    void removeSelectedIds();

    int getSelectedTransType();

    int getSelectedCount();

    void onResume();

    void loadData();

    void applyFilter(TransFilterVo filterVo);

    void onDestroy();

    boolean deleteSelected(ItemSelectedListener listener) throws UnsupportTransTypeException;
}
