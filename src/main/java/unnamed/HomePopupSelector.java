package unnamed;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.List;

/**
 * 首页弹窗选择器，用于选择出最终显示的那一个弹窗
 */
public interface HomePopupSelector {

    /**
     * 选择出最终显示的那一个弹窗
     *
     * @param dataList 原始弹窗列表
     * @return {@link HomePopupData}
     */
    HomePopupData select(List<HomePopupData> dataList);

}
