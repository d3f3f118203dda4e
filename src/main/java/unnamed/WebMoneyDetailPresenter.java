/*
 * Loads one investment detail record for a view and turns it into a flat list of display rows.
 * loadWebMoneyDetail shows the loading state, asks InvestDataRepository for the record by type and
 * id, and maps it off the main thread into a WebMoneyUiDetailVo. It then hands the result to the
 * view, and buildDetailItem converts each list entry along the way. start() only asks the view to
 * set up its views and then its data; it does not trigger a load.
 */
package unnamed;


import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.beltezo.biz.investment.model.BaseItemVo;
import com.beltezo.biz.investment.model.WebMoney;
import com.beltezo.biz.investment.model.WebMoneyDetailItemVo;
import com.beltezo.biz.investment.model.WebMoneyUiDetailVo;

import java.util.ArrayList;
import java.util.List;

public class WebMoneyDetailPresenter implements Startable {
    public WebMoneyDetailView view;
    public InvestDataRepository repository;

    public WebMoneyDetailPresenter(WebMoneyDetailView view) {
        this.view = view;
        this.repository = new InvestDataRepository();
    }

    /**
     * Maps one list entry to a type-1 row, copying its three value/label pairs. The description
     * joins the two messages, skipping any empty one, but the newline depends only on the second.
     * So an empty first with second 'B' gives a newline followed by B, while 'A' with no second
     * gives just 'A'.
     */
    public final WebMoneyDetailItemVo buildDetailItem(WebMoney.DataBean.FirstListBean child) {
        WebMoneyDetailItemVo itemVo = new WebMoneyDetailItemVo();
        itemVo.setType(1);
        itemVo.setFirstItem(child.getFirstValue());
        itemVo.setFirstItemLabel(child.getFirstLabel());
        itemVo.setSecondItem(child.getSecondValue());
        itemVo.setSecondItemLabel(child.getSecondLabel());
        itemVo.setThirdItem(child.getThirdValue());
        itemVo.setThirdItemLabel(child.getThirdLabel());

        // 描述
        StringBuilder builder = new StringBuilder();
        String itemFirstMsg = child.getItemFirstMsg();
        String itemSecondMsg = child.getItemSecondMsg();
        if (!TextUtils.isEmpty(itemFirstMsg)) {
            builder.append(itemFirstMsg);
        }
        if (!TextUtils.isEmpty(itemSecondMsg)) {
            builder.append("\n");
            builder.append(itemSecondMsg);
        }
        itemVo.setDesText(builder.toString());

        return itemVo;
    }

    /**
     * showLoading comes first. hideLoading is then called only by the success consumer when the
     * mapped result is non-null, or by the error consumer.
     */
    public void loadWebMoneyDetail(int type, String txId) {
        view.showLoading();
        repository.queryInvestDataByKey2(String.valueOf(type), txId)
                .map(new Function<WebMoney, WebMoneyUiDetailVo>() {
                    @Override
                    public WebMoneyUiDetailVo apply(WebMoney webMoney) throws Exception {
                        // Returning null here never reaches the success consumer: RxJava 2's map
                        // turns a null result into a NullPointerException, so the error consumer
                        // hides the loading state and logs it. This happens for a null response, a
                        // response whose isSuccess() is false, or a missing data object.
                        if (webMoney == null || !webMoney.isSuccess()) {
                            return null;
                        }

                        WebMoney.DataBean data = webMoney.getData();
                        if (data == null) {
                            return null;
                        }

                        WebMoneyUiDetailVo webMoneyUiDetailVo = new WebMoneyUiDetailVo();
                        webMoneyUiDetailVo.setHeaderAmountValue(data.getHeaderAmountValue());
                        webMoneyUiDetailVo.setHeaderAmountLabel(data.getHeaderAmountLabel());
                        webMoneyUiDetailVo.setFirstItem(data.getFirstValue());
                        webMoneyUiDetailVo.setFirstItemLabel(data.getFirstLabel());
                        webMoneyUiDetailVo.setSecondItem(data.getSecondValue());
                        webMoneyUiDetailVo.setSecondItemLabel(data.getSecondLabel());
                        webMoneyUiDetailVo.setThirdItem(data.getThirdValue());
                        webMoneyUiDetailVo.setThirdItemLabel(data.getThirdLabel());
                        webMoneyUiDetailVo.setFourthItem(data.getFourthValue());
                        webMoneyUiDetailVo.setFourthItemLabel(data.getFourthLabel());
                        webMoneyUiDetailVo.setDesEarningsText(data.getPageMsg());

                        // Row types assigned in this method are: 0 for a section title, 1 for a
                        // detail entry from buildDetailItem, 2 for the divider and 3 for the empty
                        // placeholder.
                        List<BaseItemVo> detailItems = new ArrayList<>();
                        List<WebMoney.DataBean.FirstListBean> firstList = data.getFirstList();
                        if (firstList != null && !firstList.isEmpty()) {
                            String firstListLabel = data.getFirstListLabel();
                            BaseItemVo title = new BaseItemVo();
                            title.setTitle(firstListLabel);
                            title.setType(0);
                            detailItems.add(title);
                            // Only the final entry of the section has its line hidden; with a
                            // single entry, index 0 is also lastIndex.
                            int lastIndex = firstList.size() - 1;
                            for (int i = 0; i < firstList.size(); i++) {
                                WebMoneyDetailItemVo itemVo = buildDetailItem(firstList.get(i));
                                if(i == lastIndex){
                                    itemVo.setShowLine(false);
                                }
                                detailItems.add(itemVo);
                            }
                        }

                        // The divider is appended whether or not either section has entries, so it
                        // always sits after the first section, if any, and before the second.
                        BaseItemVo dividerItem = new BaseItemVo();
                        dividerItem.setType(2);
                        detailItems.add(dividerItem);

                        List<WebMoney.DataBean.FirstListBean> secondList = data.getSecondList();
                        if (secondList != null && !secondList.isEmpty()) {
                            String firstListLabel = data.getSecondListLabel();
                            BaseItemVo title = new BaseItemVo();
                            title.setTitle(firstListLabel);
                            title.setType(0);
                            detailItems.add(title);
                            int lastIndex = secondList.size() - 1;
                            for (int i = 0; i < secondList.size(); i++) {
                                WebMoneyDetailItemVo itemVo = buildDetailItem(secondList.get(i));
                                if(i == lastIndex){
                                    itemVo.setShowLine(false);
                                }
                                detailItems.add(itemVo);
                            }
                        }

                        // 没有明细数据时提供一个占位符
                        if (detailItems.isEmpty()
                                || (detailItems.size() == 1 && detailItems.get(0).getItemType() == 2)) {
                            BaseItemVo placeHolder = new BaseItemVo();
                            placeHolder.setType(3);
                            detailItems.add(placeHolder);
                        }
                        webMoneyUiDetailVo.setWebMoneyDetailItemVos(detailItems);
                        return webMoneyUiDetailVo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Consumer<WebMoneyUiDetailVo>() {
                    // Runs on the scheduler from SchedulerProvider.getMainScheduler(), while the
                    // request and the map above run on Schedulers.io(), so every view call happens
                    // on the main scheduler.
                    @Override
                    public void accept(WebMoneyUiDetailVo webMoneyUiDetailVo) throws Exception {
                        if (webMoneyUiDetailVo != null) {
                            view.showDetail(webMoneyUiDetailVo);
                            view.hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request or the mapping ends the load: loading is
                        // hidden and the throwable is logged under the 'trans' tag, with no error
                        // call made on the view.
                        view.hideLoading();
                        LogHelper.logCaught("", "trans", "WebMoneyDetailPresenter", throwable);
                    }
                });

    }

    @Override
    public void start() {
        // The view is set up first, then its data.
        view.initViews();
        view.initData();
    }
}
