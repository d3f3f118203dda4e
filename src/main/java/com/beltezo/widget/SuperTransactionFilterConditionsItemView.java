/*
 * Vertical row inflated from an item layout, with a label text, a names text and a divider beneath
 * them. Each setter checks its view for null first, so a call does nothing if the layout lacks
 * that id.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

public class SuperTransactionFilterConditionsItemView extends LinearLayout {

    public Context context;

    public TextView labelView;
    public TextView namesView;

    //item的分割线
    public View dividerView;

    public SuperTransactionFilterConditionsItemView(Context context) {
        this(context, null);
    }

    public SuperTransactionFilterConditionsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before initView because initView inflates from this field.
        this.context = context;
        initView();
    }

    public final void initView(){
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.super_trans_filter_conditions_item, this);

        labelView = (TextView) findViewById(R.id.filter_condition_label_tv);
        namesView = (TextView) findViewById(R.id.filter_condition_names_tv);
        dividerView = findViewById(R.id.filter_condition_item_divider);
    }

    /**
     * False gives GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
     */
    public void setFilterConditionItemDividerVisibility(boolean isVisibility){
        if(dividerView != null){
            dividerView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setFilterConditionLabel(String label){
        if(labelView != null){
            labelView.setText(label);
        }
    }

    /**
     * Sets the text of the second TextView, the one below the label; null views are skipped.
     */
    public void setFilterConditionNams(String nams){
        if (namesView != null){
            namesView.setText(nams);
        }
    }
}
