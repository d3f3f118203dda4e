/*
 * Base screen for editing many basic-data items at once. It inflates a shared layout with a search
 * box, a select-all label, a selection count, copy, delete and hide/show buttons, an optional
 * add-category row and a list. It then sends clicks, back presses and debounced search changes to
 * abstract hooks that subclasses fill in. Subclasses report selection state back through
 * updateSelectionText and updateBottomBar, which restyle the header and bottom bar. searchKeyword
 * holds the last keyword handed to onSearchChanged, so subclasses can reuse it when they query
 * again.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;

import unnamed.BaseApplication;
import unnamed.DrawableUtils;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 基础数据多项编辑的父类
 */
public abstract class BasicDataMultiEditActivityV12 extends BaseToolBarActivity {
    public TextView selectAllTv;
    public TextView selectResultCountTv;
    public EditText searchEt;
    public ImageView copyIv;
    public TextView copyTv;
    public ImageView deleteIv;
    public TextView deleteTv;
    public ImageView hideIv;
    public TextView hideTv;
    public LinearLayout addCategoryContainer;
    public RecyclerView recyclerView;
    public View shadowView;
    public View supportView;
    /**
     * The last search text passed to onSearchChanged, or null before the first search;
     * handleMessage compares the box text against it so the hook fires only on a real change.
     */
    public String searchKeyword;
    /**
     * Set by showLoadingDialog and closed by dismissLoadingDialog; each call to showLoadingDialog
     * replaces the reference.
     */
    public ProgressDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.basic_data_multi_edit_layout_v12);
        initViews();

    }

    public final void initViews() {
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.header_container));
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectResultCountTv = findViewById(R.id.select_result_count_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        copyIv = (ImageView) findViewById(R.id.copy_iv);
        copyTv = (TextView) findViewById(R.id.copy_tv);
        deleteIv = (ImageView) findViewById(R.id.delete_iv);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        hideIv = (ImageView) findViewById(R.id.hide_iv);
        hideTv = (TextView) findViewById(R.id.hide_tv);
        addCategoryContainer = (LinearLayout) findViewById(R.id.ll_add_category);
        supportView = findViewById(R.id.support_view);
        shadowView = findViewById(R.id.shadow_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // These clicks all arrive at this activity's onClick, which dispatches on the view id.
        selectAllTv.setOnClickListener(this);
        addCategoryContainer.setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.copy_container).setOnClickListener(this);
        findViewById(R.id.delete_container).setOnClickListener(this);
        findViewById(R.id.hide_container).setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This debounces the search. Any pending message 1 is cancelled and a new one is
                // queued 500 ms out. Typing "a" then "b" within 500 ms therefore leads to a single
                // search for "ab".
                BasicDataMultiEditActivityV12.this.handler.removeMessages(1);
                BasicDataMultiEditActivityV12.this.handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, the text sits at the left for typing. When focus leaves, it is
                // centered again only if the box is empty, so a typed keyword stays left-aligned.
                if (hasFocus) {
                    searchEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    if (TextUtils.isEmpty(BasicDataMultiEditActivityV12.this.searchEt.getText())) {
                        searchEt.setGravity(Gravity.CENTER);
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1 is the debounced search. If the box holds "ab" and the user types "c" and
        // deletes it within 500 ms, the text is still equal to searchKeyword, so onSearchChanged
        // is not called.
        if (msg.what == 1) {
            //搜索关键字变化
            String text = searchEt.getText().toString();
            if (!TextUtils.equals(searchKeyword, text)) {
                searchKeyword = text;
                onSearchChanged();
            }
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The default toolbar and title are turned off because the layout brings its own header,
        // which gets status bar padding in initViews.
        getStateHelper().setToolbarEnabled(false);
        getStateHelper().setTitleEnabled(false);
    }

    public void updateSelectionText(boolean isSelectAll, int total) {
        // The select-all label switches between two strings according to isSelectAll. The count
        // line formats total into a string resource.
        if (isSelectAll){
            selectAllTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_424));
        }else{
            selectAllTv.setText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        }

        selectResultCountTv.setText(BaseApplication.application.getString(R.string.basic_multi_edit_selected_count, total));
    }

    @Override
    public void onBackPressed(){
        // Back is routed to the same hook as the close icon, so a subclass controls both exits.
        onCloseClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only copy, delete, hide/show and add-category need the network; select-all and close
        // still work offline. When offline, those four show a toast and do nothing else.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)
                && (id == R.id.copy_container || id == R.id.delete_container
                || id == R.id.hide_container || id == R.id.ll_add_category)){
            ToastUtils.show("网络异常，请检测网络");
            return;
        }
        if (id == R.id.select_all_tv){
            onSelectAllClick();
        }else if (id == R.id.close_iv){
            onCloseClick();
        }else if (id == R.id.copy_container){
            onCopyClick();
        }else if (id == R.id.delete_container){
            onDeleteClick();
        }else if (id == R.id.hide_container){
            onHideClick();
        }else if (id == R.id.ll_add_category){
            openAddCategory();
        }
    }

    /**
     * 展示/隐藏 撑满屏幕的透明蒙层
     * @param visible：hide:true
     */
    public void setShadowVisible(boolean visible){
        // The flag works in reverse: true makes the mask GONE, and false makes it VISIBLE.
        shadowView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示添加分类View
     */
    public void showAddCategoryView(){
        supportView.setVisibility(View.VISIBLE);
        addCategoryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 添加分类
     */
    public final void openAddCategory(){
        // The category type comes from the "categoryType" extra. If that is missing (-1), the
        // "type" extra is used, and 0 is the default.
        int type = getIntent().getIntExtra("categoryType", -1);
        if (type == -1){
            type = getIntent().getIntExtra("type", 0);
        }
        TransActivityNavHelper.startFirstCategorySelector(activity,type, "", 0);
    }

    /**
     * Subclass hooks, called from onBackPressed, onClick and handleMessage.
     */
    public abstract void onCloseClick();

    public abstract void onSearchChanged();

    public abstract void onSelectAllClick();

    public abstract void onCopyClick();

    public abstract void onDeleteClick();

    public abstract void onHideClick();

    /**
     * @param canDelete 为true时展示隐藏操作，否则展示显示操作
     * @param selectCount 已选择的个数
     */
    public void updateBottomBar(int selectCount, boolean canDelete) {
        // With at least one item selected, the buttons get white text and untinted icons.
        // canDelete picks between the hide label and icon and the show label and icon.
        if (selectCount > 0){
            int colorRes = getResources().getColor(com.zenlanix.lib.base.R.color.white);
            copyIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_copy_move_v12);
            copyTv.setTextColor(colorRes);

            deleteIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_trash_v12);
            deleteTv.setTextColor(colorRes);

            hideTv.setTextColor(colorRes);
            if (canDelete){
                hideTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_edit_5));
                hideIv.setImageResource(R.drawable.icon_basic_data_multi_edit_hide_v12);
            }else{
                hideTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_206));
                hideIv.setImageResource(R.drawable.icon_basic_data_multi_edit_show_v12);
            }
        }else{
            // With nothing selected, all three buttons are tinted with color_b and the third
            // button always shows the show label and icon, whatever canDelete is.
            int simpleTextColor = getResources().getColor(com.beltezo.widget.R.color.color_b);
            Drawable copyDrawable = DrawableUtils.tintDrawable(getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_copy_move_v12), simpleTextColor);
            Drawable deleteDrawable = DrawableUtils.tintDrawable(getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_trash_v12), simpleTextColor);
            Drawable showDrawable = DrawableUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_basic_data_multi_edit_show_v12), simpleTextColor);

            copyTv.setTextColor(simpleTextColor);
            copyIv.setImageDrawable(copyDrawable);

            deleteTv.setTextColor(simpleTextColor);
            deleteIv.setImageDrawable(deleteDrawable);

            hideTv.setTextColor(simpleTextColor);
            hideTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_206));
            hideIv.setImageDrawable(showDrawable);
        }
    }

    public void showLoadingDialog(){
        // Builds the dialog with the loading text and keeps it in loadingDialog for
        // dismissLoadingDialog.
        loadingDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(R.string.trans_common_res_id_463));
    }

    public void dismissLoadingDialog(){
        // It is dismissed only if it exists, is showing and the activity is not finishing. Calling
        // this without showLoadingDialog first does nothing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after finish, using no enter animation and the close-to-top
        // exit animation.
        this.overridePendingTransition(0, R.anim.activity_close_top);
    }
}
