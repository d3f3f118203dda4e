/*
 * Gathers home popups from several sources into one sorted list. refreshPopups rebuilds the list
 * from the valid sources, and getPopupList hands out a copy.
 */
package unnamed;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePopupManager implements HomePopupSource {

    public final List<HomePopupData> mPopupDataList;

    public HomePopupManager() {
        mPopupDataList = new ArrayList<HomePopupData>();
    }

    @Override
    public List<HomePopupData> getPopupList() {
        List<HomePopupData> popupDataList = new ArrayList<HomePopupData>();
        popupDataList.addAll(mPopupDataList);
        return popupDataList;
    }

    @Override
    public boolean refreshPopups(PopupSource... sources) {
        // Clearing first means a call with no sources leaves the list empty; skipped sources are
        // neither refreshed nor read, and the method returns true in every case.
        mPopupDataList.clear();
        if (sources != null) {
            for (PopupSource source : sources) {
                if (source == null || !source.isLegal()) {
                    continue;
                }
                source.refresh();
                List<HomePopupData> popupDataList = source.getPopups();
                mPopupDataList.addAll(popupDataList);
            }
        }
        Collections.sort(mPopupDataList);
        return true;
    }

}
