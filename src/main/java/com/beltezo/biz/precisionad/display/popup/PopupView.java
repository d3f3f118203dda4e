package com.beltezo.biz.precisionad.display.popup;

import unnamed.PopupData;

/**
 * The precision-ad popup's view (PopupStyleActivity), driven by PopupPresenter: shows the completed task and lists
 * the tasks it recommends next.
 */
public interface PopupView {

    void bindPopupData(PopupData data);

    void addRecommendItem(RecommendItemView recommendItemView);
}
