package unnamed;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.List;

/**
 * One source of home popups (PopupConfigSource and its subclasses), merged by HomePopupSource.refreshPopups.
 */
public interface PopupSource {

    List<HomePopupData> getPopups();

    boolean isLegal();

    boolean refresh();
}
