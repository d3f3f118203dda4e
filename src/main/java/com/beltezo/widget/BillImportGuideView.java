/*
 * Builds in code a guide to the bill types that can be recognised: a black panel holding a heading
 * and a three-column grid of icon-and-label cells, followed by a button. Each construction runs
 * initLayout once, which reads the fixed list from getBillType. Tapping the button reports to the
 * DismissCallback if one is set; the view does not remove itself.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.ixterio.ui.btn.SuiMainButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextDimensionsKt;

/**
 * 账单收集引导
 */
public class BillImportGuideView extends LinearLayout {

    /**
     * Receives the button tap. It may be null, in which case the tap is ignored. It can be set
     * before or after the layout is built, because the listener reads it only when tapped.
     */
    public DismissCallback callback;

    public interface DismissCallback {
        void dismiss();
    }

    /**
     * One grid cell: a drawable resource shown as the image, with the label text shown beneath it.
     */
    public static class BillTypeItem {
        @DrawableRes
        public int iconRes;
        public String label;

        public BillTypeItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    public BillImportGuideView(Context context) {
        super(context);
        initLayout(context);
    }

    public BillImportGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BillImportGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * A fixed list of six entries, built fresh on each call. Its order becomes the grid order,
     * filling each row of three from left to right.
     */
    private List<BillTypeItem> getBillType() {
        List<BillTypeItem> list = new ArrayList<>();
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_vat, "增值税发票"));
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_train, "火车票"));
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_taxi, "出租车"));
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_plane, "飞机行程单"));
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_quota, "定额发票"));
        list.add(new BillTypeItem(com.beltezo.trans.R.drawable.pic_bill_type_parking, "停车路桥费"));
        return list;
    }

    public final void initLayout(Context context) {
        setOrientation(VERTICAL);

        LinearLayout iconLayout = new LinearLayout(context);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The heading and the grid live inside this black panel; the button area below it is a
        // separate child of the outer vertical layout.
        iconLayout.setBackgroundColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.black));
        iconLayout.setOrientation(VERTICAL);

        TextView title = new TextView(context);
        title.setText("可识别的票据类型");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.color_w));
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ContextDimensionsKt.dipToPx(context, 24);
        titleParams.bottomMargin = ContextDimensionsKt.dipToPx(context, 16);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconLayout.addView(title, titleParams);

        List<BillTypeItem> data = getBillType();
        // The row count is the item count divided by three, rounded up: six items give 2 rows, and
        // seven would give 3.
        int rows = (data.size() % 3 == 0) ? data.size() / 3 : data.size() / 3 + 1;

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        grid.setRowCount(rows);

        // Cell width is a third of the screen's short side after removing 28dp of grid side
        // margins and 24dp of cell margins (4dp on each side of three cells). For example, if the
        // short side is 1080 px and dipToPx(52) gives 156, each icon is 308 px wide and 231 px
        // tall, a 4:3 ratio.
        int iconWidth = (ContextDimensionsKt.getScreenShortSide(context) - ContextDimensionsKt.dipToPx(context, 14 * 2 + 12 * 2)) / 3;
        int iconHeight = (int) (iconWidth * 0.75);

        LayoutParams gridLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLayoutParams.leftMargin = ContextDimensionsKt.dipToPx(context, 14);
        gridLayoutParams.rightMargin = ContextDimensionsKt.dipToPx(context, 14);
        gridLayoutParams.bottomMargin = ContextDimensionsKt.dipToPx(context, 16);
        iconLayout.addView(grid, gridLayoutParams);

        for (int i = 0; i < data.size(); i++) {
            BillTypeItem item = data.get(i);
            //单元视图
            LinearLayout item_layout = new LinearLayout(context);
            item_layout.setOrientation(VERTICAL);

            ImageView icon = new ImageView(context);
            // FIT_XY stretches each image to fill the computed box exactly, whatever its own
            // aspect ratio.
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(item.iconRes);

            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            iconParam.bottomMargin = ContextDimensionsKt.dipToPx(context, 6);
            item_layout.addView(icon,iconParam);

            //文字
            TextView label = new TextView(context);
            label.setTextColor(context.getResources().getColor(R.color.white));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setText(item.label);
            LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER_HORIZONTAL;
            item_layout.addView(label, labelParams);

            // No row or column is given, so GridLayout places the cells in the order they are
            // added.
            GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams();
            itemParams.leftMargin = ContextDimensionsKt.dipToPx(context, 4);
            itemParams.topMargin = ContextDimensionsKt.dipToPx(context, 8);
            itemParams.rightMargin = ContextDimensionsKt.dipToPx(context, 4);
            itemParams.bottomMargin = ContextDimensionsKt.dipToPx(context, 8);
            grid.addView(item_layout, itemParams);
        }

        addView(iconLayout, iconParams);

        FrameLayout buttonLayout = new FrameLayout(context);
        // The button area is 104dp tall, which holds the 44dp button and its 16dp top margin.
        LayoutParams buttonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextDimensionsKt.dipToPx(context, 80 + 24));
        buttonLayoutParams.topMargin = ContextDimensionsKt.dipToPx(context, 22);
        addView(buttonLayout, buttonLayoutParams);

        SuiMainButton button = new SuiMainButton(context);
        button.setText("我知道了");

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextDimensionsKt.dipToPx(context, 44));
        buttonParams.topMargin = ContextDimensionsKt.dipToPx(context, 16);
        // The 88dp side margins keep the button narrower than its area and centred in it.
        buttonParams.leftMargin = ContextDimensionsKt.dipToPx(context, 88);
        buttonParams.rightMargin = ContextDimensionsKt.dipToPx(context, 88);
        buttonLayout.addView(button, buttonParams);
        // The click handler reads callback when tapped, not when the button is built.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
    }

}
