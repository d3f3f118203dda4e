/*
 * Customises the group-header titles of the SuperTransAdapter expandable transaction list. The
 * constructor hands context, item manager and provider to SuperTransAdapter and keeps layoutType,
 * which matters only when bindGroupTitle gets 8. bindGroupTitle picks a title width, a text size
 * and the subtitle's visibility from its int argument, then writes the group's title into the
 * holder.
 */
package com.beltezo.biz.navtrans.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.model.invest.SuperTransGroupVo;

import unnamed.ContextDimensionsKt;
import unnamed.TransactionSectionAdapter;

public class NavTransAdapter extends SuperTransAdapter {
    public NavTransAdapter(Context context, RecyclerViewExpandableItemManager itemManager, TransactionSectionAdapter provider, int layoutType) {
        super(context, itemManager, provider);
        this.layoutType = layoutType;
    }
    /**
     * Set once by the constructor and read only in the branch for argument 8, where the value 2
     * selects the larger text and a visible subtitle.
     */
    public int layoutType;


    // The title width, text size and subtitle depend on the group's type
    @Override
    public void bindGroupTitle(SuperTransGroupVo group, GroupHolder groupHolder, int position) {
        // Every branch sets width, text size and subtitle visibility. A recycled GroupHolder can
        // carry the layout of the branch it was last bound with, so dropping any one of these
        // would leak that earlier layout into this group.
        if (5 == position || 6 == position) {
            ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
            // The width comes from ContextDimensionsKt.dimensionToPx with the holder's own
            // context, so it follows that screen's density. Arguments 5 and 6 get 68, 7 gets 52, 8
            // gets 68, 9 gets 56, and 10 and the fallback get 84.
            int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68f);
            layoutParams.width = width;
            groupHolder.titleText.setLayoutParams(layoutParams);
            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(group.getTitle());
        } else if (7 == position) {
            ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
            int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 52f);
            layoutParams.width = width;
            groupHolder.titleText.setLayoutParams(layoutParams);
            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(group.getTitle());
        } else if (8 == position) {

            // With layoutType 2 this case matches argument 9 in text size and visible subtitle but
            // uses width 68 rather than 56. Any other layoutType gives the same layout as
            // arguments 5 and 6.
            if (layoutType == 2) {
                ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
                int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68f);
                layoutParams.width = width;
                groupHolder.titleText.setLayoutParams(layoutParams);
                groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
                groupHolder.subTitleText.setVisibility(View.VISIBLE);
                groupHolder.titleText.setText(group.getTitle());
                groupHolder.subTitleText.setText(group.getSubTitle());
            } else {
                ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
                int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68f);
                layoutParams.width = width;
                groupHolder.titleText.setLayoutParams(layoutParams);
                groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                groupHolder.subTitleText.setVisibility(View.GONE);
                groupHolder.titleText.setText(group.getTitle());
            }

        } else if (9 == position) {
            ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
            int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 56f);
            layoutParams.width = width;
            groupHolder.titleText.setLayoutParams(layoutParams);
            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
            // Visibility must be set back to VISIBLE here because other branches set GONE on the
            // same reusable holder.
            groupHolder.subTitleText.setVisibility(View.VISIBLE);
            groupHolder.titleText.setText(group.getTitle());
            groupHolder.subTitleText.setText(group.getSubTitle());
        } else if (10 == position) {
            ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
            int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 84f);
            layoutParams.width = width;
            groupHolder.titleText.setLayoutParams(layoutParams);
            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(group.getTitle());
        } else {
            // For any argument not matched above, such as 0 or 11, the title is 84 wide at 16sp.
            // The subtitle text is still written, but the subtitle stays hidden.
            ViewGroup.LayoutParams layoutParams = groupHolder.titleText.getLayoutParams();
            int width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 84f);
            layoutParams.width = width;
            groupHolder.titleText.setLayoutParams(layoutParams);
            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(group.getTitle());
            groupHolder.subTitleText.setText(group.getSubTitle());
        }
    }
}
