package unnamed;

import com.beltezo.biz.navtrans.base.BaseView;

/**
 * Callbacks for one loading flow: progress, status, results, errors, and added or removed ids.
 */
public interface TransMultiEditView extends BaseView<ProgressCallback> {

    void onCompleted();

    void onResult(SelectableGroupList selectableItems, boolean fromLocal, int count);

    void onLoadingChanged(boolean loading);

    void onEmptyChanged(boolean isEmpty);

    void onProgress(int progress);

    void onStatusChanged(int status);

    void onError(int errorCode, String errorMsg);

    void onIdsRemoved(long[] transIds);

    void onIdsAdded(long[] transIds);

}
