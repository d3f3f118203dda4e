/*
 * Binds a mixed list of group headers, detail rows, dividers and empty placeholders into
 * RecyclerView rows, using one layout per item type registered in the constructor. The library
 * calls convert for each row, and convert routes by item type to one bind method; only group and
 * detail rows get data, while dividers and empty rows show their layouts unchanged. Two settings
 * shape detail rows: mode, set at construction or through setMode, picks the column colors and
 * whether the second column shows, and platformName, set through setPlatformName, can swap the
 * second and third columns. A change to either one affects only rows bound after it.
 */
package com.beltezo.biz.investment.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltezo.trans.R;
import com.beltezo.biz.investment.model.BaseItemVo;
import com.beltezo.biz.investment.model.WebMoneyDetailItemVo;

import java.util.List;

public class WebMoneyDetailAdapterV12 extends BaseMultiItemQuickAdapter<BaseItemVo, BaseViewHolder> {
    /**
     * Starts empty, so the platform check in bindItemView is false until setPlatformName is
     * called. The literal is compared first, so a null value here also falls to the unswapped
     * branch.
     */
    public String platformName = "";
    public int mode;

    /**
     * Registers one layout for each BaseItemVo type constant, so the library can inflate the
     * matching row for every getItemType value.
     */
    public WebMoneyDetailAdapterV12(int mode, List<BaseItemVo> data) {
        super(data);
        this.mode = mode;
        addItemType(BaseItemVo.TYPE_GROUP, R.layout.web_money_detail_group_layout_v12);
        addItemType(BaseItemVo.TYPE_ITEM, R.layout.web_money_item_layout_v12);
        addItemType(BaseItemVo.TYPE_DIVISION, R.layout.web_money_item_divide_layout_v12);
        addItemType(BaseItemVo.TYPE_EMPTY, R.layout.webmoney_empty_layout_v12);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseItemVo item) {
        // A null entry is left as an unbound row rather than throwing.
        if (null == item) {
            return;
        }

        switch (item.getItemType()) {
            case BaseItemVo.TYPE_ITEM:
                bindItemView(helper, item);
                break;

            case BaseItemVo.TYPE_GROUP:
                bindGroupView(helper, item);
                break;

            case BaseItemVo.TYPE_DIVISION:
                bindDivideView(helper, item);
                break;

            case BaseItemVo.TYPE_EMPTY:
                bindEmptyView(helper, item);
                break;
            default:
                break;
        }
    }

    public final void bindEmptyView(BaseViewHolder helper, final BaseItemVo vo) {
        //Do nothing
    }

    public final void bindDivideView(BaseViewHolder helper, BaseItemVo vo) {
        //Do nothing
    }

    /**
     * The group layout must contain web_money_group_title_tv, and the title comes straight from
     * the base item.
     */
    public final void bindGroupView(BaseViewHolder helper, BaseItemVo vo) {
        ((TextView) helper.getView(R.id.web_money_group_title_tv)).setText(vo.getTitle());
    }

    public final void bindItemView(BaseViewHolder helper, final BaseItemVo vo) {
        // A detail-type row whose object is some other BaseItemVo class is left as inflated, with
        // no text set.
        if (vo instanceof WebMoneyDetailItemVo) {
            WebMoneyDetailItemVo item = (WebMoneyDetailItemVo)vo;
            TextView firstTv = helper.getView(R.id.first_tv);
            TextView firstLabelTv = helper.getView(R.id.first_label_tv);
            TextView secondTv = helper.getView(R.id.second_tv);
            TextView secondLabelTv = helper.getView(R.id.second_label_tv);
            TextView thirdTv = helper.getView(R.id.third_tv);
            TextView thirdLabelTv = helper.getView(R.id.third_label_tv);
            TextView desFirstTv = helper.getView(R.id.des_first_tv);

            firstTv.setText(item.getFirstItem());
            firstLabelTv.setText(item.getFirstItemLabel());

            // This platform shows the second and third columns swapped
            if ("随手宝".equals(platformName)) {
                thirdTv.setText(item.getSecondItem());
                thirdLabelTv.setText(item.getSecondItemLabel());

                secondTv.setText(item.getThirdItem());
                secondLabelTv.setText(item.getThirdItemLabel());
            } else {
                secondTv.setText(item.getSecondItem());
                secondLabelTv.setText(item.getSecondItemLabel());

                thirdTv.setText(item.getThirdItem());
                thirdLabelTv.setText(item.getThirdItemLabel());
            }

            desFirstTv.setText(item.getDesText());

            View lineView = helper.getView(R.id.line_view);
            // Both branches set visibility explicitly because recycled row views keep whatever
            // state the previous item left.
            if (item.isShowLine()) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            // Mode 3: amounts are colored by the item's type
            if (mode == 3) {
                if (item.getItemType() == 1) {
                    firstTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                    thirdTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                } else if (item.getItemType() == 2) {
                    firstTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_g1));
                    thirdTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                } else {
                    firstTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                    thirdTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                }
            } else {
                firstTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                thirdTv.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
            }

            // Mode 1 hides the second column
            if (mode == 1) {
                helper.getView(R.id.second_container_ly).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.second_container_ly).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
