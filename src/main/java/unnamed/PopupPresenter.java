package unnamed;

import android.content.Context;

import com.beltezo.biz.precisionad.display.popup.PopupView;
import com.beltezo.biz.precisionad.display.popup.RecommendItemView;

/**
 * The precision-ad popup's presenter: holds the popup style the page was opened with.
 */
public interface PopupPresenter {

    void attachView(PopupView view);

    /** Whether the page's popup style can be shown (PopupStyleDisplay.isLegal). */
    boolean isLegal();

    void loadData(Context context);

    void onRecommendItemClick(Context context, RecommendItemView itemView);

    void onTaskClick();
}
