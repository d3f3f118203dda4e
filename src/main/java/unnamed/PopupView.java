package unnamed;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

/**
 * The home popup's view (HomePopupFragment), driven by HomePopupPresenter: shows the popup image, and the close
 * container when the popup has an action URL.
 */
public interface PopupView {

    void showPopupImage(HomePopupData data);

    void showCloseContainer();
}
