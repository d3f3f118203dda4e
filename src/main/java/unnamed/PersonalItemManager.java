/*
 * Keeps one shared PersonalItemData, created on attachListener, and answers list and key lookups
 * on it. When an item is selected, it reports that item's position to the attached listener. Until
 * attachListener runs, data is null, so lookups return null or -1 and setInfoList throws
 * NullPointerException.
 */
package unnamed;

import com.beltezo.biz.personalcenter.model.PersonalItemData;
import com.beltezo.biz.personalcenter.model.PersonalItemInfo;

import java.util.List;
import java.util.Map;

/**
 * 个人中心item管理类，用于获取item映射信息
 */
public class PersonalItemManager {
    public static PersonalItemManager instance;

    public interface OnItemListener {
        void onItemRemoved(int position);
    }

    public OnItemListener listener;
    public PersonalItemData data;

    public static PersonalItemManager getInstance() {
        if (instance == null) {
            instance = new PersonalItemManager();
        }

        return instance;
    }

    /**
     * 获取指定{@link PersonalItemInfo}在列表中的下标值
     *
     * @param info item对象
     * @return 位置下标
     */
    public int indexOfItem(PersonalItemInfo info) {
        List<PersonalItemInfo> list = getInfoList();
        int index = -1;
        if (list != null) {
            // indexOf matches by equals and returns the first match, or -1 when the item is
            // absent.
            index = list.indexOf(info);
        }

        return index;
    }

    /**
     * 获取item信息列表
     *
     * @return list
     */
    public List<PersonalItemInfo> getInfoList() {
        if (data != null) {
            return data.getPersonalItemInfoList();
        }

        return null;
    }

    /**
     * 获取item信息Map
     *
     * @return map
     */
    public Map<String, PersonalItemInfo> getInfoMap() {
        if (data != null) {
            return data.getPersonalItemInfoMap();
        }

        return null;
    }

    /**
     * 通过key获取指定item信息
     *
     * @return item
     */
    public PersonalItemInfo getInfoByKey(String key) {
        Map<String, PersonalItemInfo> infoMap = getInfoMap();
        if (infoMap != null && infoMap.containsKey(key)) {
            return infoMap.get(key);
        }

        return null;
    }

    /**
     * 指定item变化监听器
     *
     * @param l listener
     */
    public void attachListener(OnItemListener l) {
        this.listener = l;
        // Each attach creates new data bound to this manager, dropping any list set before.
        this.data = new PersonalItemData(this);
    }

    /**
     * 通知item被选中
     *
     * @param userInfo item
     */
    public void notifyItemSelected(PersonalItemInfo userInfo) {
        int index = indexOfItem(userInfo);
        if (index != -1 && listener != null) {
            // The selected item's current index goes to onItemRemoved. Nothing is sent when the
            // item is not in the list or no listener is attached; selecting the third item calls
            // onItemRemoved(2).
            listener.onItemRemoved(index);
        }
    }

    /**
     * 解绑item变化监听器
     */
    public void detachListener() {
        // Only the listener is cleared; data and its list stay for later lookups.
        this.listener = null;
    }

    public void setInfoList(List<PersonalItemInfo> userInfoList) {
        data.setPersonalItemInfoList(userInfoList);
    }
}
