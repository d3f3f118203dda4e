package unnamed;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.List;

/**
 * The merged list of home popups (HomePopupManager), refreshed from one or more PopupSource.
 */
public interface HomePopupSource {

    List<HomePopupData> getPopupList();

    boolean refreshPopups(PopupSource... sources);
}
