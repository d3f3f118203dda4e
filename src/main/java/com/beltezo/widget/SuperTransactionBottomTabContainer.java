/*
 * Horizontal bar of five tabs inflated from one layout: time, category, account, project and more.
 * Each tab is a RelativeLayout container holding a CheckedTextView. One shared TabClickListener
 * maps the clicked container's id to the matching method of an optional OnTabClickListener, and
 * clicks are dropped while none is set. selectTab restyles all five tabs at once, and it also
 * resets some tab texts, which interacts with setTimeTabText and setMoreTabText.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltezo.trans.R;

import unnamed.BaseApplication;

public class SuperTransactionBottomTabContainer extends LinearLayout {

    public Context context;

    /**
     * Null until setSuperTransactionBottomTabOperationCallback is called; every notify method
     * checks it, so clicks before then do nothing.
     */
    public OnTabClickListener callback;

    //底部导航组件
    public RelativeLayout timeTabContainer;
    public RelativeLayout categoryTabContainer;
    public RelativeLayout accountTabContainer;
    public RelativeLayout projectTabContainer;
    public RelativeLayout moreTabContainer;

    /**
     * Only the checked state, text, color, size and leading drawable of these views are changed,
     * and only by selectTab and the two text setters.
     */
    public CheckedTextView timeTab;
    public CheckedTextView categoryTab;
    public CheckedTextView accountTab;
    public CheckedTextView projectTab;
    public CheckedTextView moreTab;

    public SuperTransactionBottomTabContainer(Context context){
        this(context, null);
    }

    /**
     * There is no three-argument constructor, so a style attribute passed by an inflater would not
     * reach this view.
     */
    public SuperTransactionBottomTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Each notify method forwards the clicked container to one callback method, and does nothing
     * when no callback is registered.
     */
    public final void notifyTimeTabClick(View clickedView){
        if(callback != null){
            callback.onTimeTabClick(clickedView);
        }
    }

    public final void notifyCategoryTabClick(View clickedView) {
        if(callback != null){
            callback.onCategoryTabClick(clickedView);
        }
    }

    public final void notifyAccountTabClick(View clickedView) {
        if(callback != null){
            callback.onAccountTabClick(clickedView);
        }
    }

    public final void notifyProjectTabClick(View clickedView) {
        if(callback != null){
            callback.onProjectTabClick(clickedView);
        }
    }

    public final void notifyMoreTabClick(View clickedView) {
        if(callback != null){
            callback.onMoreTabClick(clickedView);
        }
    }

    /**
     * Orientation is set and the layout is inflated into this view before any lookup, because
     * findViewById only finds children after inflation. The click listener is set on the
     * containers, not on the CheckedTextViews, so the view passed on is the container and the
     * container ids are what TabClickListener compares.
     */
    public final void initView(Context context){
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.super_transaction_bottom_tab_container, this);

        //tab布局
        timeTabContainer = (RelativeLayout) findViewById(R.id.time_tab_container_rl);
        timeTab = (CheckedTextView) findViewById(R.id.time_tab);

        categoryTabContainer = (RelativeLayout) findViewById(R.id.category_tab_container_rl);
        categoryTab = (CheckedTextView) findViewById(R.id.category_tab);

        accountTabContainer = (RelativeLayout) findViewById(R.id.account_tab_container_rl);
        accountTab = (CheckedTextView) findViewById(R.id.account_tab);

        projectTabContainer = (RelativeLayout) findViewById(R.id.project_tab_container_rl);
        projectTab = (CheckedTextView) findViewById(R.id.project_tab);

        moreTabContainer = (RelativeLayout) findViewById(R.id.more_tab_container_rl);
        moreTab = (CheckedTextView) findViewById(R.id.more_tab);

        //tab 点击事件
        TabClickListener clickListener = new TabClickListener();
        timeTabContainer.setOnClickListener(clickListener);
        categoryTabContainer.setOnClickListener(clickListener);
        accountTabContainer.setOnClickListener(clickListener);
        projectTabContainer.setOnClickListener(clickListener);
        moreTabContainer.setOnClickListener(clickListener);

    }

    /**
     * Positions 1 to 5 map in order to time, category, account, project and more, and any other
     * value changes nothing. Each case checks exactly one tab and unchecks the other four. The
     * chosen tab gets the selected color and 18sp, and the others get the normal color and
     * 15.75sp. Only the time and more tabs swap their leading drawable between the selected and
     * normal images; category, account and project keep theirs.
     */
    public void selectTab(int position){
        switch (position){
            // The time tab keeps its current text here, while the more tab's text is reset to its
            // string resource and its drawable to the normal image.
            case 1:{
                timeTab.setChecked(true);
                categoryTab.setChecked(false);
                accountTab.setChecked(false);
                projectTab.setChecked(false);
                moreTab.setChecked(false);

                timeTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_selected_text_color));
                timeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                timeTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_selected), null, null, null);

                categoryTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                accountTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                projectTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                projectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                moreTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                // Resetting the text here means a label set earlier through setMoreTabText is lost
                // whenever a tab other than 5 is selected.
                moreTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_352));
                moreTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                moreTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);
            }
            break;
            // Cases 2 to 4 differ only in which middle tab is checked and enlarged; each resets
            // both the time and more tabs to their default texts and normal drawables.
            case 2:{
                timeTab.setChecked(false);
                categoryTab.setChecked(true);
                accountTab.setChecked(false);
                projectTab.setChecked(false);
                moreTab.setChecked(false);

                timeTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                // Resetting the text here means a label set earlier through setTimeTabText is lost
                // whenever a tab other than 1 is selected.
                timeTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_243));
                timeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                timeTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

                categoryTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_selected_text_color));
                categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                accountTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                projectTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                projectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                moreTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                moreTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_352));
                moreTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                moreTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

            }
            break;
            case 3:{
                timeTab.setChecked(false);
                categoryTab.setChecked(false);
                accountTab.setChecked(true);
                projectTab.setChecked(false);
                moreTab.setChecked(false);

                timeTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                timeTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_243));
                timeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                timeTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

                categoryTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                accountTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_selected_text_color));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                projectTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                projectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                moreTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                moreTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_352));
                moreTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                moreTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

            }
            break;
            case 4:{
                timeTab.setChecked(false);
                categoryTab.setChecked(false);
                accountTab.setChecked(false);
                projectTab.setChecked(true);
                moreTab.setChecked(false);

                timeTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                timeTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_243));
                timeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                timeTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

                categoryTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                accountTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                projectTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_selected_text_color));
                projectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                moreTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                moreTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_352));
                moreTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                moreTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);
            }
            break;
            // The more tab keeps its current text and gets the selected drawable, while the time
            // tab is reset to its default text and normal drawable.
            case 5:{
                timeTab.setChecked(false);
                categoryTab.setChecked(false);
                accountTab.setChecked(false);
                projectTab.setChecked(false);
                moreTab.setChecked(true);

                timeTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                timeTab.setText(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_243));
                timeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);
                timeTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_normal), null, null, null);

                categoryTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                accountTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                accountTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                projectTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_normal_text_color));
                projectTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.75f);

                moreTab.setTextColor(getResources().getColor(R.color.super_trans_bottom_tab_selected_text_color));
                moreTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                moreTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.super_trans_more_choice_selected), null, null, null);
            }
            break;
        }
    }

    /**
     * The text lasts only while position 1 stays selected, because selectTab with any of positions
     * 2 to 5 replaces it; call this after selectTab.
     */
    public void setTimeTabText(String  text){
        timeTab.setText(text);
    }

    /**
     * The text lasts only while position 5 stays selected, because selectTab with any of positions
     * 1 to 4 replaces it; call this after selectTab.
     */
    public void setMoreTabText(String text){
        moreTab.setText(text);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications again.
     */
    public void setSuperTransactionBottomTabOperationCallback(OnTabClickListener callback) {
        this.callback = callback;
    }

    /**
     * One method per tab, each receiving the clicked container view.
     */
    public interface OnTabClickListener{
        public void onTimeTabClick(View v);
        public void onCategoryTabClick(View v);
        public void onAccountTabClick(View v);
        public void onProjectTabClick(View v);
        public void onMoreTabClick(View v);
    }

    /**
     * Declared as an inner, non-static class so that onClick can call the enclosing view's notify
     * methods.
     */
    public class TabClickListener implements OnClickListener{

        public TabClickListener() {}

        @Override
        public void onClick(View v) {
            // An id that matches none of the five containers falls through every branch and is
            // ignored.
            int id = v.getId();
            if(id == R.id.time_tab_container_rl){
                notifyTimeTabClick(v);
            }else if(id == R.id.category_tab_container_rl){
                notifyCategoryTabClick(v);
            }else if(id == R.id.account_tab_container_rl){
                notifyAccountTabClick(v);
            }else if(id == R.id.project_tab_container_rl){
                notifyProjectTabClick(v);
            }else if(id == R.id.more_tab_container_rl){
                notifyMoreTabClick(v);
            }
        }
    }
}
