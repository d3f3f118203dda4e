/*
 * Callback contract for an import screen: progress and step display, errors and messages, a
 * transaction preview, the parsed result, the host Activity and whether the screen is still
 * active.
 */
package unnamed;

import com.beltezo.biz.share.data.TransShareContentInfo;
import android.app.Activity;

public interface ImportView{
    void showProgress();

    void hideProgress();

    void setStep(int step);

    void showError(String errorMsg);

    void showMessage(String message);

    void showTitle(String title);

    void showPreview(TransactionListBuilder listBuilder);

    void showResult(TransShareContentInfo shareParseInfo);

    Activity getContext();

    boolean isActive();
}
