/*
 * Callbacks a report screen implements, bound through BaseView to CouponPresenter, to show a list
 * of HomePopupRecord items, a message, a page index and a loading state.
 */
package unnamed;

import java.util.List;

public interface ReportView extends BaseView<CouponPresenter> {
    /**
     * 显示数据
     */
    void showItems(List<HomePopupRecord> items);

    /**
     * 显示消息
     */
    void showMessage(String msg);

    /**
     * 显示页面
     */
    void showPage(int pageIndex);

    /**
     * 显示加载状态
     */
    void setLoading(boolean isLoading);

}
